/*
 * Looks up five views of SessionSelectActivity's layout by id and stores them in its fields, then
 * clears those fields on unbind. The constructor needs the inflated layout as source;
 * findRequiredViewAsType fails with the quoted field name when a view is missing or has the wrong
 * type. unbind may run once per binding.
 */
package com.welrivik.android.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class SessionSelectActivity_ViewBinding<T extends SessionSelectActivity> implements Unbinder {
  protected T target;

  public SessionSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSessionsListView = Utils.findRequiredViewAsType(source, R.id.sessionsList, "field 'mSessionsListView'", ListView.class);
    target.mNoSessionsTextView = Utils.findRequiredViewAsType(source, R.id.noSessionsTextView, "field 'mNoSessionsTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mBluetoothConnectionImageView = Utils.findRequiredViewAsType(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    target.mApexLogoImageView = Utils.findRequiredViewAsType(source, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSessionsListView = null;
    target.mNoSessionsTextView = null;
    target.mToolbar = null;
    target.mBluetoothConnectionImageView = null;
    target.mApexLogoImageView = null;

    this.target = null;
  }
}
