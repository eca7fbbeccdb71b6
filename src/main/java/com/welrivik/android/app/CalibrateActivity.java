/*
 * Shows the calibration screen. Once its views are bound, a tap on the calibrate button writes the
 * calibration command to the connected device. The tap then swaps the setup and start cards for
 * the completed layout. Connection changes from the shared manager arrive through the base class
 * and only repaint the Bluetooth icon, and the device's text is ignored here.
 */
package com.welrivik.android.app;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivik.android.R;

/**
 * Sends the calibration command to the device; the setup and start cards give way to the
 * completed state once it is sent.
 */
public class CalibrateActivity extends BaseBleActivity {

  @BindView(R.id.complete_layout) LinearLayout mCompleteLayout;
  @BindView(R.id.setup_textView) CardView mSetupCardView;
  @BindView(R.id.start_cardView) CardView mStartCardView;
  @BindView(R.id.calibrate_button) Button mCalibrateButton;
  @BindView(R.id.blueooth_connection_imageView) ImageView mBluetoothConnectionImageView;
  @BindView(R.id.toolBar) Toolbar mToolbar;
  @BindView(R.id.apex_logo_imageView) ImageView mApexLogoImageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calibrate);
    // The bound fields are null until this call, so the toolbar lines must come after it.
    ButterKnife.bind(this);
    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);
  }

  @OnClick(R.id.calibrate_button)
  public void onCalibrateClicked() {
    // Sent as a write without response, so the device returns no acknowledgement for it.
    sendCommand(getString(R.string.command_calibrate), false);
    mSetupCardView.setVisibility(View.GONE);
    mStartCardView.setVisibility(View.GONE);
    mCompleteLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onDataReceived(String data) {
  }

  @Override
  protected void onConnectionStateChanged(final boolean connected) {
    // The manager may call back off the main thread, and views may only be touched on it.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mBluetoothConnectionImageView != null) {
          mBluetoothConnectionImageView.setImageResource(connected ? R.drawable.ic_bluetooth_white
              : R.drawable.ic_bluetooth_disabled_red);
        }
      }
    });
  }

  @Override
  protected void onResume() {
    // Reported before super.onResume, which hooks the listener and pushes the current connection
    // state to the icon.
    analytics.trackScreen("Calibrate");
    super.onResume();
  }
}
