/*
 * Checks the track list: without a location it shows all eleven seeded tracks with distances
 * hidden. With a last location it sorts the nearest first and shows a distance. Tapping a track
 * starts MonitorActivity with that track and finishes the list; skip starts a session with no
 * track, and cancel just finishes. The intent comes from HomeActivity's start button and is reused
 * for every later instance.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectTest {

  @Test
  public void trackListSortsByLastLocationAndOpensTheSession() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // HomeActivity seeds tracks off the main thread, so this polls the count before the list is
    // built.
    Ui.awaitSeededTracks();
    Ui.click(home, R.id.start_button);
    // The negative answer to the start dialog is what leads to the track list.
    Ui.answer(DialogInterface.BUTTON_NEGATIVE);
    Intent intent = shadowOf(home).getNextStartedActivity();

    TrackSelectActivity unsorted = Robolectric.buildActivity(TrackSelectActivity.class, intent).setup().get();
    assertEquals(11, unsorted.mTracksListView.getCount());
    View row = unsorted.mTracksListView.getAdapter().getView(0, null, unsorted.mTracksListView);
    // With no "last_location" extra, rows hide the distance layout.
    assertEquals(View.GONE, row.findViewById(R.id.trackDistanceLayout).getVisibility());

    // The host's last fix, in Braselton, GA.
    Location here = new Location("fused");
    here.setLatitude(34.16);
    here.setLongitude(-83.815719);
    // Later instances are built from this same intent, so all of them are sorted by this location.
    intent.putExtra("last_location", here);
    TrackSelectActivity list = Robolectric.buildActivity(TrackSelectActivity.class, intent).setup().get();
    ListView tracks = list.mTracksListView;
    assertEquals("Road Atlanta", ((Track) tracks.getItemAtPosition(0)).name);
    row = tracks.getAdapter().getView(0, null, tracks);
    assertEquals("Braselton, GA", ((TextView) row.findViewById(R.id.trackLocationTextView)).getText());
    assertEquals("1.0", ((TextView) row.findViewById(R.id.trackDistanceTextView)).getText());

    // Tapping a track starts MonitorActivity with the track as JSON under "track" and closes the
    // list.
    shadowOf(tracks).performItemClick(0);
    Intent session = shadowOf(list).getNextStartedActivity();
    assertEquals(MonitorActivity.class.getName(), session.getComponent().getClassName());
    assertEquals("Road Atlanta", Track.fromJson(session.getStringExtra("track")).name);
    assertTrue(list.isFinishing());

    TrackSelectActivity skipping = Robolectric.buildActivity(TrackSelectActivity.class, intent).setup().get();
    Ui.click(skipping, R.id.trackSkipButton);
    // Skip still starts a session, only without the "track" extra.
    assertFalse(shadowOf(skipping).getNextStartedActivity().hasExtra("track"));
    TrackSelectActivity cancelling = Robolectric.buildActivity(TrackSelectActivity.class, intent).setup().get();
    Ui.click(cancelling, R.id.trackCancelButton);
    assertTrue(cancelling.isFinishing());
    // Cancel finishes the list without starting anything.
    assertEquals(null, shadowOf(cancelling).getNextStartedActivity());
  }
}
