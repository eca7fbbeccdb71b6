/*
 * Lists stored tracks and starts MonitorActivity, with the chosen track as JSON or, through the
 * skip button, with no track. When the caller passes a "last_location" Location, the list is
 * sorted nearest first and each row shows its distance in miles; otherwise tracks keep the listAll
 * order and distance rows are hidden. Both ways into MonitorActivity finish this screen. BLE
 * callbacks only update the connection icon.
 */
package com.welrivik.android.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TrackSelectActivity extends BaseBleActivity {

  @BindView(R.id.tracksList) ListView mTracksListView;
  @BindView(R.id.toolBar) Toolbar mToolbar;
  @BindView(R.id.apex_logo_imageView) ImageView mApexLogoImageView;
  @BindView(R.id.blueooth_connection_imageView) ImageView mBluetoothConnectionImageView;

  ArrayList<Track> tracks;
  TrackAdapter adapter;
  /**
   * Read by both the sort comparator and the adapter; null means no location was passed.
   */
  Location lastLocation;

  @Override
  protected void onDataReceived(String data) {
  }

  @Override
  protected void onConnectionStateChanged(final boolean connected) {
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              if (mBluetoothConnectionImageView != null) {
                  if (connected) {
                      mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_white);
                  } else {
                      mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_disabled_red);
                  }
              }
          }
      });
  }

  @OnClick(R.id.trackCancelButton)
  public void onCancelClicked() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_track_select);
    ButterKnife.bind(this);
    mApexLogoImageView.setVisibility(View.GONE);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The location extra is optional; without it no sorting happens and distance rows stay hidden.
    if (getIntent().hasExtra("last_location")) {
      lastLocation = getIntent().getParcelableExtra("last_location");
    }

    tracks = new ArrayList<>();
    tracks.addAll(Track.listAll(Track.class));
    // nearest tracks first when a location is known
    if (lastLocation != null) {
      Collections.sort(tracks, new Comparator<Track>() {
        public int compare(Track t1, Track t2) {
          // Subtracts the two distances in meters and rounds to int: 1000 m against 3000 m gives
          // -2000, putting t1 first, while distances less than half a meter apart round to 0 and
          // count as equal.
          return Math.round(t1.getCenter().distanceTo(lastLocation) - t2.getCenter().distanceTo(lastLocation));
        }
      });
    }

    // Attached even when no tracks are stored; unlike the session list, there is no empty message
    // here.
    adapter = new TrackAdapter(this, tracks);
    mTracksListView.setAdapter(adapter);
    mTracksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(TrackSelectActivity.this, MonitorActivity.class);
        // The receiving screen reads the track from the "track" extra as a JSON string.
        intent.putExtra("track", tracks.get(position).toJson());

        startActivity(intent);
        // Finishing here means Back from MonitorActivity does not return to the track picker.
        TrackSelectActivity.this.finish();
      }
    });
  }

  @OnClick(R.id.trackSkipButton)
  public void onSkipClicked() {
    // No "track" extra is added, so MonitorActivity starts without a track.
    startActivity(new Intent(this, MonitorActivity.class));
    finish();
  }

  public class TrackAdapter extends ArrayAdapter<Track>
  {
    public TrackAdapter(Context context, ArrayList<Track> tracks) {
      // Passes 0 as the layout resource because getView inflates layout_track_item itself.
      super(context, 0, tracks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      Track track = getItem(position);
      if (convertView == null) {
        // Rows are recycled, so the distance row's visibility is set in both branches below to
        // undo a previous row's state.
        convertView = LayoutInflater.from(TrackSelectActivity.this)
            .inflate(R.layout.layout_track_item, parent, false);
      }
      TextView name = convertView.findViewById(R.id.trackNameTextView);
      TextView city = convertView.findViewById(R.id.trackLocationTextView);
      TextView distance = convertView.findViewById(R.id.trackDistanceTextView);

      LinearLayout distanceLayout = convertView.findViewById(R.id.trackDistanceLayout);

      name.setText(track.name);
      city.setText(track.city);
      if (lastLocation != null) {

        distanceLayout.setVisibility(View.VISIBLE);

        Location local = track.getCenter();
        float distanceInMeters = lastLocation.distanceTo(local);
        // Converts meters to miles; 1609 m gives about 1.0 mi, shown with one decimal using the
        // default locale's decimal separator.
        double mi = distanceInMeters * 0.000621371;
        distance.setText(String.format("%.1f", mi));
      } else {
        distanceLayout.setVisibility(View.GONE);
      }
      return convertView;
    }

  }

  @Override
  protected void onResume() {
    // Records the screen view before the base class resumes.
    analytics.trackScreen("TrackSelect");
    super.onResume();
  }

}
