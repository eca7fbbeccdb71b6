/*
 * Fills the view fields of a CalibrateActivity from a root view and wires the calibrate button's
 * clicks to onCalibrateClicked, and unbind later undoes both. The constructor runs once per bound
 * instance. unbind may run only once, because a second call finds target null and throws.
 */
package com.welrivik.android.app;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class CalibrateActivity_ViewBinding<T extends CalibrateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener after the button field on the target has
   * been nulled.
   */
  private View calibrateButtonView;

  public CalibrateActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mCompleteLayout = Utils.findRequiredViewAsType(view, R.id.complete_layout, "field 'mCompleteLayout'", LinearLayout.class);
    // The view with id setup_textView must be a CardView, or the typed lookup fails and binding
    // stops with an error.
    target.mSetupCardView = Utils.findRequiredViewAsType(view, R.id.setup_textView, "field 'mSetupCardView'", CardView.class);
    target.mStartCardView = Utils.findRequiredViewAsType(view, R.id.start_cardView, "field 'mStartCardView'", CardView.class);
    // Looked up once as a plain View so that the same object feeds both the typed button field and
    // the click listener.
    View calibrateView = Utils.findRequiredView(view, R.id.calibrate_button, "field 'mCalibrateButton' and method 'onCalibrateClicked'");
    target.mCalibrateButton = Utils.castView(calibrateView, R.id.calibrate_button, "field 'mCalibrateButton'", Button.class);
    calibrateButtonView = calibrateView;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap usually reaches onCalibrateClicked once.
    calibrateButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCalibrateClicked();
      }
    });
    target.mBluetoothConnectionImageView = Utils.findRequiredViewAsType(view, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mApexLogoImageView = Utils.findRequiredViewAsType(view, R.id.apex_logo_imageView, "field 'mApexLogoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCompleteLayout = null;
    target.mSetupCardView = null;
    target.mStartCardView = null;
    target.mCalibrateButton = null;
    target.mBluetoothConnectionImageView = null;
    target.mToolbar = null;
    target.mApexLogoImageView = null;

    calibrateButtonView.setOnClickListener(null);
    calibrateButtonView = null;

    this.target = null;
  }
}
