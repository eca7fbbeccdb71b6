/*
 * Settings screen that sends brightness and skill-level commands to the BLE device through the
 * inherited sendCommand, opens calibration and connection screens, and shows the app version and a
 * feedback link. Brightness and skill level are read from preferences in onCreate, changed by
 * button clicks, and written back in onPause. Connection changes update the Bluetooth icon on the
 * UI thread and, through the inherited commandSent flag, send a start/stop command with argument 0
 * only on the first connection.
 */
package com.welrivik.android.app;

import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivik.android.R;

public class SettingsActivity extends BaseBleActivity {

  private static final String TAG = SettingsActivity.class.getSimpleName();
  @BindView(R.id.versionTextView) TextView mVersionTextView;
  @BindView(R.id.feedbackTextView) TextView mFeedbackTextView;
  @BindView(R.id.skill_level_display_textView) TextView mSkillLevelDisplay;
  @BindView (R.id.toolBar) Toolbar mToolbar;
  @BindView(R.id.blueooth_connection_imageView) ImageView mBluetoothConnectionImageView;
  @BindView(R.id.apex_logo_imageView) ImageView mApexLogoImageView;

  private int brightness;
  private float skillLevel;

  /**
   * Matches exact float values; 1, 1.5 and 2 are exact in binary and onSkillClicked only adds .5,
   * so == is reliable here, and any other stored value shows an empty label.
   */
  private void updateSkillLevelDisplay(){
    if (skillLevel == 1f){
      mSkillLevelDisplay.setText("Level: Beginner");
    } else if (skillLevel == 1.5f) {
      mSkillLevelDisplay.setText("Level: Intermediate");
    } else if (skillLevel == 2f) {
      mSkillLevelDisplay.setText("Level: Expert");
    } else {
      mSkillLevelDisplay.setText("");
    }
  }

  @Override
  protected void onDataReceived(String data) {

  }

  @Override
  protected void onConnectionStateChanged(final boolean connected) {
    // The callback may arrive off the UI thread, so view updates are posted to it.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The bound icon is null before binding or after unbind, so the update is skipped then.
        if (mBluetoothConnectionImageView != null){
          if (connected) {
            // commandSent makes the start/stop command with argument 0 go out once, not on every
            // reconnect.
            if (!commandSent) {
              commandSent = true;
              sendCommand(getString(R.string.command_start_stop) + "0,",
                  false);
            }
            mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_white);
          } else {
            mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_disabled_red);
          }
        }
      }
    });
  }

  @OnClick(R.id.brightness_button)
  public void onBrightnessClicked() {
    // Send brightness
    sendCommand(getString(R.string.command_brightness) + brightness + ",1,",
        false);
    // The value just sent is advanced afterwards; from the default 150 clicks send 150, 250, then
    // 50 (350 is over 250), then 150 again.
    brightness += 100;
    if (brightness > 250) {
      brightness = 50;
    }
    // cycle from 50 to 250 to 50

  }

  @OnClick(R.id.calibrate_button)
  public void onCalibrateClicked() {

    Intent intent = new Intent(this, CalibrateActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.blueooth_connection_imageView)
  public void onCheckConnectionClicked() {

    // The prompt appears only when all three checks say there is no device: not connected, no
    // device held by the manager, and no connectedDevice; otherwise tapping the icon does nothing.
    if (bleConnectionManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED
        && bleConnectionManager.getDevice() == null
        && connectedDevice == null) {

      new AlertDialog.Builder(this)
          .setTitle("Device Disconnected")
          .setMessage("Your device is disconnected, do you want to connect?")
          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Yes leads to MainActivity, the same screen the connect button opens.
              Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
              startActivity(intent);
              dialog.dismiss();
            }
          }).setNegativeButton("Cancel", null).show();

    }

  }

  @OnClick(R.id.connect_button)
  public void onConnectClicked() {

    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mApexLogoImageView.setVisibility(View.GONE);

    // The file name and the keys "brightness" and "skill_level" must match those written in
    // onPause; the defaults are 150 and 1.5 (Intermediate).
    SharedPreferences preferences = getSharedPreferences("SettingsActivity_prefs", MODE_PRIVATE);
    brightness = preferences.getInt("brightness", 150);

    skillLevel = preferences.getFloat("skill_level", 1.5f);
    updateSkillLevelDisplay();

    PackageInfo pInfo = null;
    try {
      pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    mVersionTextView.setText(pInfo.versionName);

    // Html.fromHtml turns the anchor into a link span; the link movement method is what makes a
    // tap on it open the mailto target.
    mFeedbackTextView.setText(Html.fromHtml("<a href=\"mailto:feedback@vendor.example\">Send Feedback</a>"));
    mFeedbackTextView.setMovementMethod(LinkMovementMethod.getInstance());

  }

  @Override
  protected void onPause() {
    super.onPause();


    // Saved on every pause so the values survive leaving the screen; apply writes in the
    // background without blocking.
    SharedPreferences preferences = getSharedPreferences("SettingsActivity_prefs", MODE_PRIVATE);
    preferences.edit().putInt("brightness", brightness).apply();

    preferences.edit().putFloat("skill_level", skillLevel).apply();
  }

  @Override
  protected void onResume() {
    // Records the screen view before the base class resumes.
    analytics.trackScreen("Settings");
    super.onResume();
  }

  @OnClick(R.id.skill_button)
  public void onSkillClicked() {

    // Steps 1.5 to 2, then 2.5 is over 2 and wraps to 1, then 1.5 again; the value is appended as
    // a float string, such as "2.0,".
    skillLevel += .5f;
    if (skillLevel > 2f) {
      skillLevel = 1f;
    }

    sendCommand(getString(R.string.skill_command) + skillLevel + ",", false);

    updateSkillLevelDisplay();

  }
}
