/*
 * Connects ViewSessionActivity's annotated view fields to views in an inflated layout and clears
 * them again. The constructor looks up each id under source and assigns the view to the matching
 * field of target; unbind sets those fields to null and drops target, so each binding can be
 * unbound once.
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

public class ViewSessionActivity_ViewBinding<T extends ViewSessionActivity> implements Unbinder {
  protected T target;

  public ViewSessionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mBluetoothConnectionImageView = Utils.findRequiredViewAsType(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    target.mSessionNameTextView = Utils.findRequiredViewAsType(source, R.id.sessionNameTextView, "field 'mSessionNameTextView'", TextView.class);
    target.mNoLapsTextView = Utils.findRequiredViewAsType(source, R.id.noLapsTextView, "field 'mNoLapsTextView'", TextView.class);
    target.mSessionDateTextView = Utils.findRequiredViewAsType(source, R.id.sessionDateTextView, "field 'mSessionDateTextView'", TextView.class);
    target.mSessionAvgLapTextView = Utils.findRequiredViewAsType(source, R.id.sessionAvgLapTextView, "field 'mSessionAvgLapTextView'", TextView.class);
    target.mSessionFastLapTextView = Utils.findRequiredViewAsType(source, R.id.sessionFastLapTextView, "field 'mSessionFastLapTextView'", TextView.class);
    target.mLapsListView = Utils.findRequiredViewAsType(source, R.id.lapsList, "field 'mLapsListView'", ListView.class);
    target.mApexLogoImageView = Utils.findRequiredViewAsType(source, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBluetoothConnectionImageView = null;
    target.mSessionNameTextView = null;
    target.mNoLapsTextView = null;
    target.mSessionDateTextView = null;
    target.mSessionAvgLapTextView = null;
    target.mSessionFastLapTextView = null;
    target.mLapsListView = null;
    target.mApexLogoImageView = null;

    // Clearing target is what marks this binding as already unbound.
    this.target = null;
  }
}
