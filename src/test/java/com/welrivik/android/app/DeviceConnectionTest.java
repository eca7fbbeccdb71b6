/*
 * Follows one device connection from end to end. It starts at the home screen's start prompt and
 * goes through the device screen's scan list and tap, then back to home with the device connected.
 * Status text then arrives split in two, and the test ends with a disconnect. The connection icon
 * is checked by the drawable resource it was created from.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectionTest {

  private static int icon(BaseBleActivity activity) {
    ImageView icon = activity.findViewById(R.id.blueooth_connection_imageView);
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void deviceScreenConnectsTheTappedDeviceForHome() {
    TestDevice display = new TestDevice();
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    assertEquals(R.drawable.ic_bluetooth_disabled_red, icon(home.get()));

    Ui.click(home.get(), R.id.start_button);
    Ui.answer(DialogInterface.BUTTON_POSITIVE);
    ShadowActivity.IntentForResult request = shadowOf(home.get()).getNextStartedActivityForResult();
    assertEquals(2, request.requestCode);
    // Home is paused first so that, as on a real switch of screens, the device screen holds the
    // manager's only listener.
    home.pause();
    ActivityController<MainActivity> main =
        Robolectric.buildActivity(MainActivity.class, request.intent).setup();
    display.advertise();
    ListView devices = main.get().findViewById(R.id.devicesList);
    assertEquals("WelriVik", devices.getAdapter().getItem(0));
    shadowOf(devices).performItemClick(0);
    assertTrue(display.acceptConnection());
    assertTrue(main.get().isFinishing());

    main.pause();
    home.resume();
    assertEquals(R.drawable.ic_bluetooth_white, icon(home.get()));
    // The two pieces join into $STAT,x,87,y, so the expected 87% only appears if home reads them
    // as one line.
    display.send("$STAT,x,8");
    display.send("7,y");
    TextView battery = home.get().findViewById(R.id.battery_life_textView);
    assertEquals("87%", battery.getText().toString());
    home.pause();
    // A second resume on the same connection must not resend the "0" command, so exactly one write
    // is expected in all.
    home.resume();
    assertEquals(Collections.singletonList("$STST,0,"), display.written);

    display.disconnect();
    assertEquals(R.drawable.ic_bluetooth_disabled_red, icon(home.get()));
    assertEquals(View.GONE, battery.getVisibility());
  }
}
