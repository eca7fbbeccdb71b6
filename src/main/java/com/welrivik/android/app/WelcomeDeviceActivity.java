/*
 * Offers two ways on from the welcome: connect first through the device screen, which is started
 * for a result, or skip straight to the home screen. Both paths end in openHome, which also
 * finishes this screen.
 */
package com.welrivik.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welrivik.android.R;

/**
 * After the welcome: connect the device first (the device screen), or go on to the home screen.
 */
public class WelcomeDeviceActivity extends AppCompatActivity {

  private static final int REQUEST_CONNECT = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_device);

    findViewById(R.id.connectDeviceButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivityForResult(new Intent(WelcomeDeviceActivity.this, MainActivity.class),
            REQUEST_CONNECT);
      }
    });
    findViewById(R.id.skipDeviceButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openHome();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a completed connection (RESULT_OK) goes on to home. Backing out of the device screen
    // leaves the user here.
    if (requestCode == REQUEST_CONNECT && resultCode == RESULT_OK) {
      openHome();
    }
  }

  private void openHome() {
    startActivity(new Intent(this, HomeActivity.class));
    // Finishing keeps this screen off the back stack behind home.
    finish();
  }
}
