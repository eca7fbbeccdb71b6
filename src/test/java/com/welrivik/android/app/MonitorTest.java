/*
 * Drives the live session screen with hand-built location fixes and Robolectric's clock. It checks
 * lap timing, the commands sent to the device, and what survives pausing and recreation. Each test
 * starts with a connected device whose writes are cleared and one stored track. Sessions open as
 * the track list opens them, by a tap on its first row. Lap times are checked in the stored laps,
 * in the mm:ss:mmm labels and in the summary that the finish button starts.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Lap;
import com.welrivik.android.app.models.Session;
import com.welrivik.android.app.models.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

  private TestDevice display;

  @Before
  public void connectDeviceAndStoreTrack() {
    display = new TestDevice();
    display.connect();
    // Drops the writes from connecting, so each test sees only the session's own commands.
    display.written.clear();
    // The start line's left end is at 40.0 N, 80.0 W.
    new Track("Test Raceway", "Testville", 40.0, -80.0, 40.0, -79.9999, 40.0, -80.0, 40.0,
        -79.9999, 40.001, -80.0).save();
  }

  /** Opens the session with the stored track, as the track list does. */
  private static ActivityController<MonitorActivity> startSessionOnTrack() {
    TrackSelectActivity list = Robolectric.buildActivity(TrackSelectActivity.class).setup().get();
    shadowOf((ListView) list.findViewById(R.id.tracksList)).performItemClick(0);
    return Robolectric.buildActivity(MonitorActivity.class, shadowOf(list).getNextStartedActivity())
        .setup();
  }

  private static Location fix(double latitude, double longitude, long time) {
    Location location = new Location("fused");
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(time);
    // Every fix carries this speed unless a test overrides it, as the second lap does.
    location.setSpeed(40f);
    return location;
  }

  @Test
  public void crossingTheStartLineRecordsTheRealLapTime() {
    MonitorActivity monitor = startSessionOnTrack().get();
    assertEquals(1, Session.count(Session.class));
    assertEquals("Test Raceway", Session.first(Session.class).name);
    assertEquals("$STST,1,", display.written.get(0));

    monitor.onConnected(null);
    monitor.onLocationChanged(fix(39.9999, -80.0002, 0));
    // Later fix times are given relative to the lap start that the first fix sets, so the expected
    // lap times do not depend on its value.
    long start = monitor.lapStartTime;
    // Moves the emulated clock 61 s on, in step with the fix times that follow.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
    // Eastbound past the line: the crossing is halfway between the two fixes, 61 s after start.
    monitor.onLocationChanged(fix(39.9999, -80.0002, start + 60000));
    monitor.onLocationChanged(fix(39.9999, -79.9998, start + 62000));

    List<Lap> laps = Lap.listAll(Lap.class);
    assertEquals(1, laps.size());
    // The crossing falls at start + 61000, and subtracting the lap start leaves 61000.
    assertEquals(61000, laps.get(0).laptime);
    assertEquals("01:01:000", monitor.mPreviousLapTextView.getText().toString());
    assertEquals("01:01:000", monitor.mFastestLapTextView.getText().toString());

    // Jitter across the line right after the lap is turned down, and stays so once 8 s have passed.
    monitor.onLocationChanged(fix(39.9999, -80.0002, start + 63000));
    monitor.onLocationChanged(fix(39.9999, -79.9998, start + 64000));
    ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
    // This fix stays east of the one before it, so it crosses nothing.
    monitor.onLocationChanged(fix(39.9999, -79.9996, start + 73000));
    assertEquals(1, Lap.count(Lap.class));

    // The next crossing is 38.7 m between fixes 2 s apart while the speed rises from 17.35 to
    // 21.35 m/s: solving s = v0*t + k*t*t/2 for the line halfway puts it 1,051 ms after the first.
    long lapStart = monitor.lapStartTime;
    ShadowSystemClock.advanceBy(Duration.ofSeconds(81));
    Location before = fix(39.9999, -80.000174, lapStart + 79000);
    before.setSpeed(17.35f);
    Location after = fix(39.9999, -79.999826, lapStart + 81000);
    after.setSpeed(21.35f);
    monitor.onLocationChanged(before);
    monitor.onLocationChanged(after);
    // 79000 ms to the first fix plus 1,051 ms to the crossing gives 80051.
    assertEquals(80051, Lap.listAll(Lap.class).get(1).laptime);
    assertEquals("01:20:051", monitor.mPreviousLapTextView.getText().toString());
    // The fastest label keeps 01:01:000, because the new lap is slower.
    assertEquals("01:01:000", monitor.mFastestLapTextView.getText().toString());

    for (int i = 0; i < 3; i++) {
      // Three presses step the brightness through 150, 250 and back to 50, each sent as its own
      // $BRIT write.
      Ui.click(monitor, R.id.brightness_button);
    }
    Ui.click(monitor, R.id.finish_button);
    assertEquals(Arrays.asList("$STST,1,", "$BRIT,150,0,", "$BRIT,250,0,", "$BRIT,50,0,", "$STST,0,"),
        display.written);
    Intent summary = shadowOf(monitor).getNextStartedActivity();
    assertEquals(SessionCompleteActivity.class.getName(), summary.getComponent().getClassName());
    // 70525 is (61000 + 80051) / 2 with the half dropped; 61000 matches the faster lap and 2
    // matches the lap count.
    assertArrayEquals(new long[] {61000, 70525, 2}, summary.getLongArrayExtra("lap_data"));
  }

  @Test
  public void withoutAFixTheSessionAsksAndCanGoOnUntracked() {
    MonitorActivity monitor = startSessionOnTrack().get();
    // Six seconds with no fix is expected to bring up the question.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals("We were unable to find your location. Continue the session without tracking?",
        Ui.dialogMessage());
    assertEquals(0, monitor.lapStartTime);
    long asked = SystemClock.elapsedRealtime();
    Ui.answer(DialogInterface.BUTTON_POSITIVE);
    assertTrue(monitor.lapStartTime > 0);
    // The chronometer is expected to restart from the answer, not from when the screen opened.
    assertTrue(monitor.mMilliChronometer.getBase() >= asked);
  }

  @Test
  public void pausingAndRecreatingLeaveOneLocationWaitAndKeepTheLapStart() {
    ActivityController<MonitorActivity> session = startSessionOnTrack();
    ProgressDialog first = session.get().progressDialog;
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // The pause comes 5 s into the first wait, and the first dialog must be gone after it.
    session.pause().resume();
    assertFalse(first.isShowing());
    // The wait starts over on resume: the first 6 s have run out, the new ones have not.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertTrue(session.get().progressDialog.isShowing());

    // Recreating mid-session checks that the lap start survives: the fix 20 s later must leave it
    // unchanged.
    session.recreate();
    session.get().onLocationChanged(fix(39.9999, -80.0002, 0));
    long start = session.get().lapStartTime;
    ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
    session.recreate();
    session.get().onLocationChanged(fix(39.9999, -80.0002, start + 20000));
    assertEquals(start, session.get().lapStartTime);
    // No screen's wait runs out with "Location not found": the fixes answered the live ones.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Any dialog other than a location wait fails this loop.
      assertTrue(dialog instanceof ProgressDialog);
    }
  }

  @Test
  public void aSessionWithoutATrackKeepsItsSessionWhenRecreated() {
    ActivityController<MonitorActivity> session =
        Robolectric.buildActivity(MonitorActivity.class).setup();
    Ui.click(session.get(), R.id.orientation_button);
    session.recreate();
    Ui.click(session.get(), R.id.finish_button);
    assertEquals(1, Session.count(Session.class));
    // The lap written at finish must belong to the session made before recreation, and no second
    // session may exist.
    assertEquals(Session.first(Session.class).getId(), Lap.first(Lap.class).session.getId());
  }
}
