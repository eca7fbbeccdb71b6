/*
 * Looks up six views of SettingsActivity by id into its fields and wires five clickable views to
 * its handler methods, keeping each clicked view so unbind can detach its listener. The Bluetooth
 * icon is both a field and a click target, so it is found once with findRequiredView and then
 * cast, and the error text names both the field and the method. unbind clears the fields, removes
 * the listeners and drops the target, and may run once per binding.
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

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View connectionImageView;
  private View brightnessButton;
  private View connectButton;
  private View calibrateButton;
  private View skillButton;

  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'mVersionTextView'", TextView.class);
    target.mFeedbackTextView = Utils.findRequiredViewAsType(source, R.id.feedbackTextView, "field 'mFeedbackTextView'", TextView.class);
    target.mSkillLevelDisplay = Utils.findRequiredViewAsType(source, R.id.skill_level_display_textView, "field 'mSkillLevelDisplay'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click binding, so the same view object gets the
    // listener and fills the field.
    view = Utils.findRequiredView(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView' and method 'onCheckConnectionClicked'");
    target.mBluetoothConnectionImageView = Utils.castView(view, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    connectionImageView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the next frame,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckConnectionClicked();
      }
    });
    target.mApexLogoImageView = Utils.findRequiredViewAsType(source, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
    // The remaining buttons have no field, so only findRequiredView is used and the view is kept
    // just for its listener.
    view = Utils.findRequiredView(source, R.id.brightness_button, "method 'onBrightnessClicked'");
    brightnessButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBrightnessClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_button, "method 'onConnectClicked'");
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibrate_button, "method 'onCalibrateClicked'");
    calibrateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCalibrateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skill_button, "method 'onSkillClicked'");
    skillButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkillClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVersionTextView = null;
    target.mFeedbackTextView = null;
    target.mSkillLevelDisplay = null;
    target.mToolbar = null;
    target.mBluetoothConnectionImageView = null;
    target.mApexLogoImageView = null;

    // The anonymous listeners hold the target, so clearing them stops the views from keeping the
    // activity reachable.
    connectionImageView.setOnClickListener(null);
    connectionImageView = null;
    brightnessButton.setOnClickListener(null);
    brightnessButton = null;
    connectButton.setOnClickListener(null);
    connectButton = null;
    calibrateButton.setOnClickListener(null);
    calibrateButton = null;
    skillButton.setOnClickListener(null);
    skillButton = null;

    this.target = null;
  }
}
