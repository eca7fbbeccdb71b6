/*
 * Looks up four views of TrackSelectActivity by id into its fields and wires the skip and cancel
 * buttons to onSkipClicked and onCancelClicked through debouncing listeners. The two buttons are
 * kept so unbind can remove their listeners. unbind then clears the fields and the target, and may
 * run once per binding.
 */
package com.welrivik.android.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class TrackSelectActivity_ViewBinding<T extends TrackSelectActivity> implements Unbinder {
  protected T target;

  private View skipButton;
  private View cancelButton;

  public TrackSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTracksListView = Utils.findRequiredViewAsType(source, R.id.tracksList, "field 'mTracksListView'", ListView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mApexLogoImageView = Utils.findRequiredViewAsType(source, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
    target.mBluetoothConnectionImageView = Utils.findRequiredViewAsType(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    View view;
    // The buttons have no field in the activity, so only findRequiredView is used; the error text
    // names the method it backs.
    view = Utils.findRequiredView(source, R.id.trackSkipButton, "method 'onSkipClicked'");
    skipButton = view;
    // The debouncing listener ignores further clicks before the next frame, so a double tap does
    // not start MonitorActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.trackCancelButton, "method 'onCancelClicked'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTracksListView = null;
    target.mToolbar = null;
    target.mApexLogoImageView = null;
    target.mBluetoothConnectionImageView = null;

    // Removing the listeners drops their reference to the activity held by these views.
    skipButton.setOnClickListener(null);
    skipButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;

    this.target = null;
  }
}
