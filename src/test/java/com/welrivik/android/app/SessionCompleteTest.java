/*
 * Checks that finishing a timed session with no laps recorded opens a summary showing one lap
 * equal to the elapsed time, and that the summary's own finish button closes it. MonitorActivity
 * is built, the shadow clock is moved so the chronometer reads exactly 83456 ms, and the summary
 * is built from the intent MonitorActivity started on finish.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionCompleteTest {

  @Test
  public void summaryShowsTheSessionsLapData() {
    // Skipping the track list times the session at once; finished with no lap, it counts as one.
    MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
    // Setup may already have moved the clock past the chronometer's base, so the time counted so
    // far is measured first.
    long elapsed = SystemClock.elapsedRealtime() - monitor.mMilliChronometer.getBase();
    // Advancing by only the remainder makes the total exactly 83456 ms, which the summary formats
    // as minutes, seconds and milliseconds: 01:23:456.
    ShadowSystemClock.advanceBy(Duration.ofMillis(83456 - elapsed));
    Ui.click(monitor, R.id.finish_button);
    SessionCompleteActivity summary = Robolectric.buildActivity(SessionCompleteActivity.class,
        shadowOf(monitor).getNextStartedActivity()).setup().get();

    assertEquals("01:23:456", summary.mFastestLapTextView.getText().toString());
    assertEquals("01:23:456", summary.mAverageLapTextView.getText().toString());
    assertEquals("1", summary.mTotalLapsTextView.getText().toString());
    Ui.click(summary, R.id.finish_button);
    assertTrue(summary.isFinishing());
  }
}
