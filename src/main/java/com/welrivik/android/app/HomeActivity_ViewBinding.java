/*
 * Binds HomeActivity's toolbar, battery label and Bluetooth icon from a root view, and routes
 * clicks on the icon and on the start, calibrate and settings buttons to the matching handlers.
 * unbind clears the fields and listeners once and throws if it is called again. The three buttons
 * are held only as listener owners, with no field on the target.
 */
package com.welrivik.android.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Each held view is kept only so that unbind can remove its click listener.
   */
  private View connectionImageView;
  private View startButtonView;
  private View calibrateButtonView;
  private View settingsButtonView;

  public HomeActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mBatteryTextView = Utils.findRequiredViewAsType(view, R.id.battery_life_textView, "field 'mBatteryTextView'", TextView.class);
    // Fetched as a plain View so that one lookup feeds both the typed icon field and its listener.
    // If the id is missing, the error message names both the field and onCheckConnectionClicked.
    View connectionView = Utils.findRequiredView(view, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView' and method 'onCheckConnectionClicked'");
    target.mBluetoothConnectionImageView = Utils.castView(connectionView, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    connectionImageView = connectionView;
    connectionImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCheckConnectionClicked();
      }
    });
    // Debounced listeners ignore a repeat click until the main thread runs their posted re-enable,
    // so a quick double tap on start usually opens only one prompt or screen.
    startButtonView = Utils.findRequiredView(view, R.id.start_button, "method 'onStartClicked'");
    startButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStartClicked();
      }
    });
    calibrateButtonView = Utils.findRequiredView(view, R.id.calibrate_button, "method 'onCalibrateClicked'");
    calibrateButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCalibrateClicked();
      }
    });
    settingsButtonView = Utils.findRequiredView(view, R.id.settings_button, "method 'onSettingsClicked'");
    settingsButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBatteryTextView = null;
    target.mBluetoothConnectionImageView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // an activity whose bound fields are now null.
    connectionImageView.setOnClickListener(null);
    connectionImageView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    calibrateButtonView.setOnClickListener(null);
    calibrateButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;

    this.target = null;
  }
}
