/*
 * Checks the device screen's help page and the calibration screen. Each screen is built from the
 * intent that the screen before it started, as navigation would deliver it.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HelpAndCalibrationTest {

  @Test
  public void deviceScreenHelpShowsVersionAndHelpPage() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Ui.click(main, R.id.helpButton);
    MainHelpActivity help = Robolectric.buildActivity(MainHelpActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();

    assertEquals("v0.95", ((TextView) help.findViewById(R.id.versionTextView)).getText().toString());
    String url = shadowOf((WebView) help.findViewById(R.id.infoWebView)).getLastLoadedUrl();
    assertEquals("file:///android_asset/app_help.html", url);
    try (InputStream page = help.getAssets().open("app_help.html")) {
      // read returns -1 on an empty file, so a positive first byte shows that the page has
      // content.
      assertTrue(page.read() > 0);
    }
  }

  @Test
  public void calibrateSendsCalibrationAndShowsCompleted() {
    TestDevice display = new TestDevice();
    // The device is connected before any screen opens, so the calibration screen finds it ready to
    // take writes.
    display.connect();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Ui.click(settings, R.id.calibrate_button);
    CalibrateActivity calibrate = Robolectric.buildActivity(CalibrateActivity.class,
        shadowOf(settings).getNextStartedActivity()).setup().get();
    // Drops the writes made while the earlier screens came up, so only the calibration command is
    // compared.
    display.written.clear();

    // The completed layout starts hidden, so the click below is what turns it visible.
    assertEquals(View.GONE, calibrate.mCompleteLayout.getVisibility());
    Ui.click(calibrate, R.id.calibrate_button);
    assertEquals(Collections.singletonList("$CALB,"), display.written);
    assertEquals(View.VISIBLE, calibrate.mCompleteLayout.getVisibility());
    assertEquals(View.GONE, calibrate.mStartCardView.getVisibility());
  }
}
