/*
 * Covers the history screens: SessionSelectActivity lists saved sessions newest first, deletes
 * them with their laps after a confirmation dialog, and opens one in ViewSessionActivity.
 * ViewSessionActivity numbers laps, shows the fastest and average lap, and recomputes both as laps
 * are deleted. Sessions and laps are saved to the store before each activity is built, because the
 * activities read the store during setup.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Lap;
import com.welrivik.android.app.models.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SessionHistoryTest {

  /**
   * The session is saved before its laps so that each Lap can refer to a stored session.
   */
  private static Session session(String name, long date, long... lapTimes) {
    Session session = new Session(name, new Date(date), new ArrayList<Lap>(), null);
    session.save();
    for (long lapTime : lapTimes) {
      new Lap(lapTime, session).save();
    }
    return session;
  }

  /**
   * Builds the row with a null convertView, taps its delete button and then confirms the dialog
   * that the tap opens; a row's position decides which record goes.
   */
  private static void delete(ListView list, int position, int button) {
    list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    Ui.answer(DialogInterface.BUTTON_POSITIVE);
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  @Test
  public void historyListsNewestFirstDeletesAndOpensSessions() {
    SessionSelectActivity empty = Robolectric.buildActivity(SessionSelectActivity.class).setup().get();
    // With nothing saved, the empty-state text is visible.
    assertEquals(View.VISIBLE, empty.mNoSessionsTextView.getVisibility());

    // Dates are epoch milliseconds, so "Newer" (2000000) is later than "Older" (1000); only
    // "Older" gets a lap.
    session("Older", 1000L, 5000L);
    session("Newer", 2000000L);
    SessionSelectActivity history = Robolectric.buildActivity(SessionSelectActivity.class).setup().get();
    ListView list = history.mSessionsListView;
    assertEquals("Newer", ((Session) list.getItemAtPosition(0)).name);
    assertEquals("Older", ((Session) list.getItemAtPosition(1)).name);

    // Deleting "Older" also removes its one lap, and the shown list shrinks without the activity
    // being rebuilt.
    delete(list, 1, R.id.sessionDeleteButton);
    assertEquals(1, Session.count(Session.class));
    assertEquals(0, Lap.count(Lap.class));
    assertEquals(1, list.getCount());

    shadowOf(list).performItemClick(0);
    // A tap opens ViewSessionActivity with the session carried as JSON under "selected_session".
    Intent open = shadowOf(history).getNextStartedActivity();
    assertEquals(ViewSessionActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("Newer", Session.fromJson(open.getStringExtra("selected_session")).name);

    // Removing the last session swaps the list for the empty-state text.
    delete(list, 0, R.id.sessionDeleteButton);
    assertEquals(View.VISIBLE, history.mNoSessionsTextView.getVisibility());
    assertEquals(View.GONE, list.getVisibility());
  }

  @Test
  public void oneSessionNumbersLapsAndUpdatesOnDelete() {
    // Laps are 5000, 3000 and 4000 ms, so the fastest is 3000 and the average is
    // (5000+3000+4000)/3 = 4000.
    Session session = session("Road Atlanta", 1000L, 5000L, 3000L, 4000L);
    Intent intent = new Intent().putExtra("selected_session", session.toJson());
    ViewSessionActivity view = Robolectric.buildActivity(ViewSessionActivity.class, intent).setup().get();
    ListView laps = view.mLapsListView;
    assertEquals("Road Atlanta", text(view.mSessionNameTextView));
    // Lap numbers are the row position plus one.
    assertEquals("Lap 2", text(laps.getAdapter().getView(1, null, laps).findViewById(R.id.lapNumberTextView)));
    assertEquals("00:03:000", text(view.mSessionFastLapTextView));
    assertEquals("00:04:000", text(view.mSessionAvgLapTextView));

    // Deleting row 1 (3000) leaves 5000 and 4000, so the fastest becomes 4000 and the average
    // 4500; row 1 now shows 4000.
    delete(laps, 1, R.id.lapDeleteButton);
    assertEquals(2, Lap.count(Lap.class));
    assertEquals("00:04:000", text(view.mSessionFastLapTextView));
    assertEquals("00:04:500", text(view.mSessionAvgLapTextView));
    assertEquals("00:04:000",
        text(laps.getAdapter().getView(1, null, laps).findViewById(R.id.lapTimeTextView)));

    // Row 0 is deleted twice, which empties the list and brings up the no-laps text.
    delete(laps, 0, R.id.lapDeleteButton);
    delete(laps, 0, R.id.lapDeleteButton);
    assertEquals(View.VISIBLE, view.mNoLapsTextView.getVisibility());

    // Without a "selected_session" extra, the activity shows a toast and finishes.
    ViewSessionActivity none = Robolectric.buildActivity(ViewSessionActivity.class).setup().get();
    assertEquals("No session selected.", ShadowToast.getTextOfLatestToast());
    assertTrue(none.isFinishing());
  }
}
