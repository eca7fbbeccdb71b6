/*
 * Connects MonitorActivity's annotated fields and click handlers to its inflated layout;
 * ButterKnife.bind in onCreate creates this binding. The constructor looks up each view by id,
 * stores it in the target's field, and routes clicks on four views through
 * DebouncingOnClickListener to the matching handler. unbind reverses this, clearing the fields and
 * listeners, and a second call throws IllegalStateException because target is already null.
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
import com.welrivik.android.app.view.MilliChronometer;

public class MonitorActivity_ViewBinding<T extends MonitorActivity> implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as released.
   */
  protected T target;

  /**
   * Views that carry listeners are kept so that unbind can detach them.
   */
  private View brightnessView;

  private View checkConnectionView;

  private View orientationView;

  private View finishView;

  /**
   * Each lookup finds a view by id in source; the quoted string names the field or method in the
   * error raised when the view is absent or has the wrong type.
   */
  public MonitorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMilliChronometer = Utils.findRequiredViewAsType(source, R.id.current_lap_chronometer, "field 'mMilliChronometer'", MilliChronometer.class);
    target.mPreviousLapTextView = Utils.findRequiredViewAsType(source, R.id.previous_lap_textView, "field 'mPreviousLapTextView'", TextView.class);
    target.mFastestLapTextView = Utils.findRequiredViewAsType(source, R.id.fast_lap_textView, "field 'mFastestLapTextView'", TextView.class);
    // The Bluetooth icon is both a field and a click target, so it is found once, cast for the
    // field and kept as checkConnectionView.
    view = Utils.findRequiredView(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView' and method 'onCheckConnectionClicked'");
    target.mBluetoothConnectionImageView = Utils.castView(view, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    checkConnectionView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckConnectionClicked();
      }
    });
    target.mApexLogoImageView = Utils.findRequiredViewAsType(source, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.brightness_button, "method 'onBrightnessClicked'");
    brightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrightnessClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.orientation_button, "method 'onOrientationClicked'");
    orientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrientationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_button, "method 'onFinishClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMilliChronometer = null;
    target.mPreviousLapTextView = null;
    target.mFastestLapTextView = null;
    target.mBluetoothConnectionImageView = null;
    target.mApexLogoImageView = null;
    target.mToolbar = null;

    // Listeners are detached before the references are dropped so the views stop calling into the
    // released activity.
    checkConnectionView.setOnClickListener(null);
    checkConnectionView = null;
    brightnessView.setOnClickListener(null);
    brightnessView = null;
    orientationView.setOnClickListener(null);
    orientationView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
