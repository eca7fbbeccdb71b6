/*
 * Walks the home screen's buttons. It expects the track table seeded on first start and a prompt
 * before Start and before the connection icon while no device is connected. Each button must open
 * its screen. With a device connected, Start goes straight to the track list.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  private static String next(HomeActivity home) {
    // Each call takes the next started activity off Robolectric's record, so each check sees a
    // newer start.
    return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void homeSeedsTracksAndLeadsToEachScreen() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Ui.awaitSeededTracks();
    // Exactly 11 tracks, with a single Road Atlanta row, are expected after seeding.
    assertEquals(11, Track.count(Track.class));
    assertEquals(1, Track.find(Track.class, "name = ?", "Road Atlanta").size());

    Ui.click(home, R.id.start_button);
    assertEquals("Do you want to connect to your WelriVik before starting a session?", Ui.dialogMessage());
    Ui.answer(DialogInterface.BUTTON_NEGATIVE);
    Intent tracks = shadowOf(home).getNextStartedActivity();
    assertEquals(TrackSelectActivity.class.getName(), tracks.getComponent().getClassName());
    assertTrue(tracks.hasExtra("last_location"));

    Ui.click(home, R.id.calibrate_button);
    // The calibrate button is expected to lead to session selection, not straight to calibration.
    assertEquals(SessionSelectActivity.class.getName(), next(home));
    Ui.click(home, R.id.settings_button);
    assertEquals(SettingsActivity.class.getName(), next(home));

    Ui.click(home, R.id.blueooth_connection_imageView);
    assertEquals("Your device is disconnected, do you want to connect?", Ui.dialogMessage());
    Ui.answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals(MainActivity.class.getName(), next(home));

    // With a device set, Start opens the track list without asking.
    new TestDevice().connect();
    // Clears the recorded dialogs, so a null latest dialog proves that Start asked nothing.
    ShadowDialog.reset();
    Ui.click(home, R.id.start_button);
    assertEquals(TrackSelectActivity.class.getName(), next(home));
    assertEquals(null, ShadowDialog.getLatestDialog());
  }
}
