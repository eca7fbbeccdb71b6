/*
 * Shows every stored session newest first, opens a tapped session in ViewSessionActivity, and
 * deletes a session and its laps after the user confirms. onCreate loads and sorts the sessions,
 * then either shows the empty message or attaches a SessionAdapter. The adapter and the item click
 * listener share the same sessions list, so positions and deletions stay in step between them. The
 * analytics tracker is fetched in onCreate and used in onResume, which sends a screen view each
 * time the screen comes back.
 */
package com.welrivik.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Lap;
import com.welrivik.android.app.models.Session;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SessionSelectActivity extends AppCompatActivity {

  @BindView(R.id.sessionsList) ListView mSessionsListView;
  @BindView(R.id.noSessionsTextView) TextView mNoSessionsTextView;
  @BindView(R.id.toolBar) Toolbar mToolbar;
  @BindView(R.id.blueooth_connection_imageView) ImageView mBluetoothConnectionImageView;
  @BindView(R.id.apex_logo_imageView) ImageView mApexLogoImageView;

  /**
   * Backing list for the adapter and the list the click listener indexes by position, so a removal
   * here is seen by both.
   */
  ArrayList<Session> sessions;
  SessionAdapter adapter;
  private Tracker tracker;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_session_select);
    ButterKnife.bind(this);

    // Requires the application object to be a WelriVikApplication; set here because onResume,
    // which always follows onCreate, uses it.
    tracker = ((WelriVikApplication)getApplication()).getTracker();

    mApexLogoImageView.setVisibility(View.GONE);

    setSupportActionBar(mToolbar);
    // getSupportActionBar only returns the toolbar after setSupportActionBar has run on the line
    // above.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mBluetoothConnectionImageView.setVisibility(View.GONE);

    sessions = new ArrayList<>();
    sessions.addAll(Session.listAll(Session.class));
    // newest sessions first
    Collections.sort(sessions, new Comparator<Session>()
    {
      public int compare(Session s1, Session s2) {
        // s2 is compared to s1 to reverse the natural order, so a session completed later sorts
        // ahead of one completed earlier.
        return s2.getCompleteDate().compareTo(s1.getCompleteDate());
      }
    });

    // With no sessions the adapter stays null and no click listener is set; the adapter is only
    // touched from rows it has drawn itself, so nothing reads it in this case.
    if (sessions.size() == 0) {
      mSessionsListView.setVisibility(View.GONE);
      mNoSessionsTextView.setVisibility(View.VISIBLE);
    } else {
      adapter = new SessionAdapter(this, sessions);
      mSessionsListView.setAdapter(adapter);
      mSessionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent(SessionSelectActivity.this, ViewSessionActivity.class);
          // The session travels as a JSON string under "selected_session", so the receiving screen
          // must read that same key.
          intent.putExtra("selected_session", sessions.get(position).toJson());
          startActivity(intent);
        }
      });

    }
  }

  /**
   * Passes 0 as the layout resource because getView inflates layout_session_item itself; the list
   * given is kept as the adapter's data, which is why deletions only need notifyDataSetChanged.
   */
  public class SessionAdapter extends ArrayAdapter<Session>
  {
    public SessionAdapter(Context context, ArrayList<Session> sessions) {
      super(context, 0, sessions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Final so the delete dialog's listener deletes the session this row shows at bind time.
      final Session session = getItem(position);
      // Rows are recycled, so a reused view keeps its old listener and text until they are reset
      // below.
      if (convertView == null) {
        convertView = LayoutInflater.from(SessionSelectActivity.this)
            .inflate(R.layout.layout_session_item, parent, false);
      }
      TextView sessionName = convertView.findViewById(R.id.sessionNameTextView);
      TextView dateName = convertView.findViewById(R.id.sessionCompleteDateTextView);

      LinearLayout deleteButton = convertView.findViewById(R.id.sessionDeleteButton);
      // Set on every bind, replacing the listener of a recycled row, so the button always deletes
      // the session now shown in that row.
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          new AlertDialog.Builder(SessionSelectActivity.this)
              .setTitle("Delete Session")
              .setMessage("Are you sure you want to delete this session?")
              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The list entry is removed first, then each lap and finally the session itself,
                  // so no Lap record of the deleted session stays stored.
                  sessions.remove(session);
                  for (Lap lap : session.getLapTimes()) {
                    lap.delete();
                  }
                  session.delete();
                  // Redraws the list from the shared sessions list that just lost this session.
                  adapter.notifyDataSetChanged();
                  // Deleting the last session switches to the same empty-message state that
                  // onCreate shows when nothing is stored.
                  if (sessions.size() == 0) {
                    mSessionsListView.setVisibility(View.GONE);
                    mNoSessionsTextView.setVisibility(View.VISIBLE);
                  }
                  dialog.dismiss();
                }
              }).setNegativeButton("Cancel", null).show();
        }
      });

      sessionName.setText(session.getName());
      dateName.setText(session.getCompleteDate().toString());
      return convertView;
    }

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every resume, so returning from ViewSessionActivity counts as another screen view.
    tracker.setScreenName("SessionSelect");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

}
