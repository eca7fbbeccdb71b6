/*
 * Shows one saved session: its name, completion date, fastest and average lap, and a list of its
 * laps, each of which can be deleted after a confirmation dialog. onCreate reads the session from
 * a JSON intent extra, loads its stored laps into the laps list, fills the stats through
 * updateStats and hands that same list to LapAdapter. A confirmed delete updates the shared list,
 * the stored record, the rows and the stats together. onResume reports a screen view to the
 * analytics tracker.
 */
package com.welrivik.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Lap;
import com.welrivik.android.app.models.Session;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ViewSessionActivity extends AppCompatActivity {

    @BindView(R.id.blueooth_connection_imageView)
    ImageView mBluetoothConnectionImageView;
    @BindView(R.id.sessionNameTextView)
    TextView mSessionNameTextView;
    @BindView(R.id.sessionDateTextView)
    TextView mSessionDateTextView;
    @BindView(R.id.sessionAvgLapTextView)
    TextView mSessionAvgLapTextView;
    @BindView(R.id.sessionFastLapTextView)
    TextView mSessionFastLapTextView;
    @BindView(R.id.noLapsTextView)
    TextView mNoLapsTextView;
    @BindView(R.id.lapsList)
    ListView mLapsListView;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.apex_logo_imageView)
    ImageView mApexLogoImageView;

    /**
     * Shared by updateStats and lapAdapter; the adapter wraps this same list, so removing a lap
     * here removes its row once notifyDataSetChanged is called.
     */
    ArrayList<Lap> laps;
    Session session;
    LapAdapter lapAdapter;
    private Tracker tracker;

    // Formats a duration in milliseconds as [hh:]mm:ss:mmm
    private String formatTime(long milliseconds) {
        DecimalFormat twoDigits = new DecimalFormat("00");
        DecimalFormat threeDigits = new DecimalFormat("000");
        // Example: 3,723,456 ms gives hours 1, remainder 123,456, minutes 2, remainder 3,456, secs
        // 3 and ms 456, so the result is "01:02:03:456".
        int hours = (int) (milliseconds / 3600000);
        int remainder = (int) (milliseconds % 3600000);
        int minutes = remainder / 60000;
        remainder = remainder % 60000;
        int secs = remainder / 1000;
        int ms = (int) milliseconds % 1000;
        String output = "";
        // The hour field is left out below one hour, so 83,250 ms gives "01:23:250".
        if (hours > 0) {
            output += twoDigits.format(hours) + ":";
        }
        output += twoDigits.format(minutes) + ":";
        output += twoDigits.format(secs) + ":";
        output += threeDigits.format(ms);
        return output;
    }

    /**
     * Recomputes the fastest and mean lap from laps and writes them to the stat views; called once
     * from onCreate and again after each confirmed delete.
     */
    private void updateStats() {

        long avg = 0;
        // Starting at Long.MAX_VALUE lets the first lap always become the fastest.
        long fastest = Long.MAX_VALUE;
        for (int i = 0; i < laps.size(); i++) {
            if (laps.get(i).getLaptime() < fastest)
                fastest = laps.get(i).getLaptime();
            avg += laps.get(i).getLaptime();
        }
        if (laps.size() > 0) {
            mSessionFastLapTextView.setText(formatTime(fastest));
            // Integer division truncates: laps of 1,000 and 1,001 ms average to 1,000.
            mSessionAvgLapTextView.setText(formatTime(avg / laps.size()));
        } else {
            mSessionFastLapTextView.setText("");
            mSessionAvgLapTextView.setText("");
            mLapsListView.setVisibility(View.GONE);
            mNoLapsTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_session);
        ButterKnife.bind(this);

        WelriVikApplication application = (WelriVikApplication) getApplication();
        tracker = application.getTracker();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBluetoothConnectionImageView.setVisibility(View.GONE);
        mApexLogoImageView.setVisibility(View.GONE);

        // Without the extra the activity finishes; the return stops the lines below, which would
        // otherwise use a null session.
        if (getIntent().hasExtra("selected_session")) {
            session = Session.fromJson(getIntent().getStringExtra("selected_session"));
        } else {
            Toast.makeText(ViewSessionActivity.this, "No session selected.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mSessionNameTextView.setText(session.getName());
        mSessionDateTextView.setText(session.getCompleteDate().toString());

        // getLapTimes queries the database by the session's id; this copy is the list that both
        // the adapter and the stats work on.
        laps = new ArrayList<Lap>(session.getLapTimes());

        // Runs before the adapter is set, which is fine because it only reads laps and the stat
        // views.
        updateStats();

        lapAdapter = new LapAdapter(this, laps);
        mLapsListView.setAdapter(lapAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so each visit counts as a separate screen view.
        tracker.setScreenName("ViewSession");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public class LapAdapter extends ArrayAdapter<Lap> {
        public LapAdapter(Context context, ArrayList<Lap> laps) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, laps);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Lap lap = getItem(position);

            // Reuses a recycled row when the ListView offers one; otherwise inflates
            // layout_lap_item.
            if (convertView == null) {
                convertView = LayoutInflater.from(ViewSessionActivity.this).inflate(R.layout.layout_lap_item, parent, false);
            }

            TextView lapTime = convertView.findViewById(R.id.lapTimeTextView);
            TextView lapNumber = convertView.findViewById(R.id.lapNumberTextView);
            LinearLayout deleteButton = convertView.findViewById(R.id.lapDeleteButton);
            // The listener is set again on each bind, so a recycled row's button always refers to
            // the lap it now shows.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ask for confirmation before deleting the lap
                    new AlertDialog.Builder(ViewSessionActivity.this)
                            .setTitle("Delete Lap")
                            .setMessage("Are you sure you want to delete this lap?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Removes the lap from the shared list, deletes its stored
                                    // record, refreshes the rows, then recomputes the stats, which
                                    // shows the no-laps message if this was the last lap.
                                    laps.remove(lap);
                                    lap.delete();
                                    lapAdapter.notifyDataSetChanged();
                                    dialogInterface.dismiss();
                                    updateStats();
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                }
            });


            lapTime.setText(formatTime(lap.getLaptime()));
            // The number comes from the position, not the lap, so after deleting lap 2 of 3 the
            // former lap 3 shows as "Lap 2".
            lapNumber.setText("Lap " + (position + 1));

            return convertView;
        }
    }


}
