/*
 * Runs a live lap-timing session. On a fresh start it tells the connected device over BLE to
 * start, saves a new Session and runs a lap chronometer. When a Track is given, the clock waits
 * for a first fix from the fused location provider, and each later fix is tested against the start
 * point to find a crossing, estimate its instant, save a Lap and update the fastest and previous
 * lap labels. Location flows from onStart's connect to onConnected (start point and settings
 * check), then onResult, requestLocationUpdates and onLocationChanged. Finishing sends the stop
 * command and passes fastest, average and count to SessionCompleteActivity, while lap state
 * survives recreation through onSaveInstanceState and onCreate.
 */
package com.welrivik.android.app;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivik.android.R;
import com.welrivik.android.app.models.Lap;
import com.welrivik.android.app.models.Session;
import com.welrivik.android.app.models.Track;
import com.welrivik.android.app.view.MilliChronometer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own listener for sensor, API client, settings-check and location callbacks, so all
 * of them share the fields below; sendCommand, analytics and the BLE connection state are
 * inherited.
 */
public class MonitorActivity extends BaseBleActivity implements
        SensorEventListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    @BindView(R.id.current_lap_chronometer)
    MilliChronometer mMilliChronometer;
    @BindView(R.id.previous_lap_textView)
    TextView mPreviousLapTextView;
    @BindView(R.id.fast_lap_textView)
    TextView mFastestLapTextView;
    @BindView(R.id.blueooth_connection_imageView)
    ImageView mBluetoothConnectionImageView;
    @BindView(R.id.apex_logo_imageView)
    ImageView mApexLogoImageView;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;

    /**
     * Completed lap durations in milliseconds, in order; the last entry is the previous lap shown
     * on screen, and onFinishClicked reduces them to fastest, average and count.
     */
    private ArrayList<Long> lapTimes;
    /**
     * Smallest lap so far, kept across laps; Long.MAX_VALUE until the first lap so that any real
     * lap replaces it.
     */
    protected long fastestLapTime;
    protected long averageLapTime;
    /**
     * Next brightness level to send to the device; from the default 150 it cycles 150, 250, 50 in
     * onBrightnessClicked and is written to preferences in onSaveInstanceState.
     */
    private int brightness;
    /**
     * Wall-clock start of the current lap from System.currentTimeMillis; stays 0 until the clock
     * first starts, which onLocationChanged tests so that a restored start is kept.
     */
    protected long lapStartTime;
    protected Track track;
    protected Session session;
    SensorManager sensorManager;

    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Latest reading of each sensor, three axes each, overwritten per event and combined in
     * onSensorChanged.
     */
    private float[] accelerometerValues;
    private float[] magnetometerValues;

    private float[] rotationMatrix;
    private float[] inclinationMatrix;
    private float[] orientationAngles;
    /**
     * Heading in degrees from the rotation matrix; 999 means no orientation has been computed yet.
     */
    private double azimuth = 999;

    protected String lastUpdatedTimeString;
    /**
     * Either both come from the track, or only startLeft is derived from the last known location
     * in onConnected; onLocationChanged tests crossings against startLeft.
     */
    protected Location startLeft;
    protected Location startRight;
    /**
     * Fixes received since the current lap began; replaced by an empty list on each lap so that a
     * tested segment never spans two laps.
     */
    protected ArrayList<Location> locations;
    protected Location currentLocation;
    /**
     * Shown by onResume while waiting for a first fix; whether it is still showing is how
     * onLocationChanged and the countdown tell whether a fix has arrived.
     */
    protected ProgressDialog progressDialog;
    /**
     * Six-second limit for the first fix, canceled in onPause.
     */
    private CountDownTimer locationTimer;

    private LocationRequest locationRequest;
    /**
     * Set in the callback of requestLocationUpdates and written to the saved state.
     */
    protected boolean requestingLocationUpdates;
    /**
     * Fused location client, built once in onCreate, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient apiClient;
    private Location lastLocation;

    /**
     * Builds the request used both for the settings check in onConnected and for
     * requestLocationUpdates, so it must exist before the client connects; onCreate calls it
     * before onStart can run.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Desired interval for active location updates, in milliseconds.
        locationRequest.setInterval(500L);

        // Fastest rate for active location updates, in milliseconds.
        locationRequest.setFastestInterval(500L);

        // High accuracy at 500 ms asks for about two fixes a second, which bounds how far apart
        // the two ends of a tested segment are.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    @Override
    protected void onDataReceived(String message) {

    }

    /**
     * The icon change is posted with runOnUiThread so it runs on the UI thread whichever thread
     * reports the change; the null check skips it while the view isn't bound.
     */
    @Override
    protected void onConnectionStateChanged(boolean connected) {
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

    /**
     * Splits a millisecond count into hours, minutes, seconds and milliseconds joined by colons,
     * dropping the hour field when it is zero; e.g. 3723456 gives 01:02:03:456 and 83456 gives
     * 01:23:456.
     */
    private String formatTime(long time){
        DecimalFormat decimalFormat = new DecimalFormat("00");
        DecimalFormat milliFormat = new DecimalFormat("000");
        int hours = (int) (time / (60 * 60 * 1000));
        int minutes = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
        int millis = (int) time % 1000;
        String display = "";
        if (hours > 0) {
            display += decimalFormat.format(hours) + ":";
        }
        display += decimalFormat.format(minutes) + ":";
        display += decimalFormat.format(seconds) + ":";
        display += milliFormat.format(millis);
        return display;
    }

    /**
     * Binds views, keeps the screen on, sets up sensors and reads the track from the intent, then
     * either restores a running session from saved state or starts a new one; the API client is
     * only built here and connects later in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Same preferences file and key that onSaveInstanceState writes, so the brightness cycle
        // resumes where it left off; 150 when nothing is stored.
        brightness = getSharedPreferences("SettingsActivity_prefs", MODE_PRIVATE).getInt("brightness", 150);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        accelerometerValues = new float[3];
        magnetometerValues = new float[3];

        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        orientationAngles = new float[3];
        // The intent's track is read first so that a saved session_track below replaces it on
        // recreation.
        if (getIntent().hasExtra("track")) {
            track = Track.fromJson(getIntent().getStringExtra("track"));
        }
        lapTimes = new ArrayList<>();
        fastestLapTime = Long.MAX_VALUE;
        // Restored keys mirror those written in onSaveInstanceState; the chronometer base and the
        // lap start are restored together, keyed on base_time.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("base_time")) {
                mMilliChronometer.setBase(savedInstanceState.getLong("base_time"));
                lapStartTime = savedInstanceState.getLong("lap_start_time");
            }
            if (savedInstanceState.containsKey("session_track")) {
                track = Track.fromJson(savedInstanceState.getString("session_track"));
            }
            if (savedInstanceState.containsKey("session")) {
                session = Session.fromJson(savedInstanceState.getString("session"));
            }
            if (savedInstanceState.containsKey("lap_data")) {
                long[] times = savedInstanceState.getLongArray("lap_data");
                if (times != null) {
                    for (long time : times) {
                        lapTimes.add(time);
                    }
                }
            }
        } else {
            // Only a fresh start sends the start command (trailing 1) and creates a Session, so a
            // recreated activity neither restarts the device nor saves a second session.
            sendCommand(getString(R.string.command_start_stop) + "1,", false);
            session = new Session();
            // Named after the track, or Custom Session when there is no track or it has no name;
            // saved before any Lap is created with it.
            session.name = track != null && track.name != null ? track.name : "Custom Session";
            session.completeDate = new Date();
            session.track = track;
            session.save();
        }

        createLocationRequest();

        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // A restored activity starts with an empty fix list, so crossing detection needs two new
        // fixes after recreation.
        locations = new ArrayList<>();
    }

    /**
     * Sends the current level, then advances it by 100, wrapping anything above 250 to 50; from
     * 150 the sends go 150, 250, 50, 150.
     */
    @OnClick(R.id.brightness_button)
    public void onBrightnessClicked(){
        sendCommand(getString(R.string.command_brightness) + brightness + ",0,", false);
        brightness += 100;
        if (brightness > 250) {
            brightness = 50;
        }
    }

    /**
     * Any orientation other than portrait, including an unspecified one, switches to portrait;
     * only portrait switches to landscape.
     */
    @OnClick(R.id.orientation_button)
    public void onOrientationClicked(){
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stops the device, reduces the laps to {fastest, integer mean, count} for
     * SessionCompleteActivity and closes this screen. With no laps, the current chronometer time
     * is saved as a single lap first, so the mean never divides by zero.
     */
    @OnClick(R.id.finish_button)
    public void onFinishClicked(){
        sendCommand(getString(R.string.command_start_stop) + "0,", false);
        if (lapTimes.size() == 0) {
            Lap newLap = new Lap(SystemClock.elapsedRealtime() - mMilliChronometer.getBase(), session);
            newLap.save();
            lapTimes.add(newLap.getLaptime());
        }
        // Example: laps of 60000, 62000 and 65000 ms give {60000, 62333, 3}, since 187000 / 3
        // truncates.
        long[] lapData = new long[]{Long.MAX_VALUE, 0, lapTimes.size()};
        for(int i=0; i<lapTimes.size(); i++){
            if (lapTimes.get(i) < lapData[0]) {
                lapData[0] = lapTimes.get(i);
            }
            lapData[1] += lapTimes.get(i);
        }
        lapData[1] = lapData[1] / lapTimes.size();
        Intent intent = new Intent(this, SessionCompleteActivity.class);
        intent.putExtra("lap_data", lapData);
        startActivity(intent);
        finish();
    }

    /**
     * Prompts only when nothing is connected and no device is known to either the connection
     * manager or connectedDevice; Yes opens MainActivity, Cancel just closes the dialog.
     */
    @OnClick(R.id.blueooth_connection_imageView)
    public void onCheckConnectionClicked() {
        boolean bleConnected = bleConnectionManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED;
        if (!bleConnected && bleConnectionManager.getDevice() == null && connectedDevice == null){
            final Intent intent = new Intent(this, MainActivity.class);
            new AlertDialog.Builder(this)
                    .setTitle("Device Disconnected")
                    .setMessage("Your device is disconnected, do you want to connect?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }


    /**
     * Sensor listeners are dropped while paused and registered again in onResume, keeping the two
     * calls paired.
     */
    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
        // The wait for a first fix ends here; onResume starts a new one.
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * With a track, the clock waits for the first fix: a progress dialog is shown and a 6000 ms
     * countdown started, and onLocationChanged starts the clock if a fix comes first. Without a
     * track the clock starts at once.
     */
    @Override
    public void onResume() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        analytics.trackScreen("Session");
        super.onResume();
        if (track != null) {
            progressDialog = ProgressDialog.show(this, "", "Finding your location...");
            // Captured so that Yes dismisses the dialog from this resume even if progressDialog is
            // later replaced.
            final ProgressDialog dialog = progressDialog;
            locationTimer = new CountDownTimer(6000, 1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                // Fires after 6 s; if the dialog is no longer showing, a fix already arrived and
                // canceled it, so nothing is asked.
                @Override
                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                        new AlertDialog.Builder(MonitorActivity.this)
                                .setTitle("Location not found")
                                .setMessage("We were unable to find your location. Continue the session without tracking?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        // Yes starts the clock and lapStartTime from now;
                                        // crossings are still detected if fixes arrive later.
                                        mMilliChronometer.setBase(SystemClock.elapsedRealtime());
                                        mMilliChronometer.startTimer();
                                        lapStartTime = System.currentTimeMillis();
                                        d.dismiss();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        // No sends the same stop command as onFinishClicked, then
                                        // leaves without the summary screen and without saving a
                                        // lap.
                                        sendCommand(getString(R.string.command_start_stop) + "0,", false);
                                        d.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                    }
                }
            }.start();
        } else {
            mMilliChronometer.startTimer();
            lapStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes the keys onCreate restores; the chronometer base is on the elapsedRealtime clock
     * while lap_start_time is wall-clock time, and each goes back to the clock it came from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("base_time", mMilliChronometer.getBase());
        long[] lapTimesList = new long[lapTimes.size()];
        for(int i=0; i<lapTimes.size(); i++){
            lapTimesList[i] = lapTimes.get(i);
        }
        outState.putLongArray("lap_data", lapTimesList);
        outState.putLong("lap_start_time", lapStartTime);
        if (track != null) {
            outState.putString("session_track", track.toJson());
        }
        if (session != null) {
            outState.putString("session", session.toJson());
        }
        // Brightness goes to shared preferences rather than the bundle so it also outlives the
        // session.
        getSharedPreferences("SettingsActivity_prefs", MODE_PRIVATE).edit().putInt("brightness", brightness).apply();
        outState.putBoolean("requesting-location-updates", requestingLocationUpdates);
        if (currentLocation != null) {
            outState.putParcelable("location", currentLocation);
        }
        if (lastUpdatedTimeString != null) {
            outState.putString("last-updated-time-string", lastUpdatedTimeString);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Each event updates only its own sensor's array, then the orientation is recomputed from the
     * latest reading of both.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                for (int i = 0; i < 3; i++) {
                    accelerometerValues[i] = event.values[i];
                }
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                for (int i = 0; i < 3; i++) {
                    magnetometerValues[i] = event.values[i];
                }
                break;
        }
        // When getRotationMatrix reports failure, azimuth keeps its previous value, 999 until the
        // first success.
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magnetometerValues);
        if(success){
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // orientationAngles[0] is the azimuth in radians, converted here to degrees.
            azimuth = Math.toDegrees(orientationAngles[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Back both finishes through super and runs onFinishClicked, which stops the device and opens
     * the summary.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinishClicked();
    }

    /**
     * Each fix is appended, and with a track and a start line the segment from the previous fix to
     * this one is tested for passing startLeft. A crossing records a lap, restarts the clock and
     * the fix list, and refreshes the fastest and previous lap labels.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The first fix closes the "Finding your location" dialog and starts the lap clock. Later
        // fixes skip this because the dialog is no longer showing. A lap already under way, as
        // after a rotation, keeps its start.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            mMilliChronometer.startTimer();
            if (lapStartTime == 0) {
                lapStartTime = System.currentTimeMillis();
            }
        }
        currentLocation = location;
        lastUpdatedTimeString = DateFormat.getTimeInstance().format(new Date());
        locations.add(location);
        // At least two fixes are needed to form a segment. startRight must be set even though only
        // startLeft is tested, so a start point derived in onConnected alone never triggers laps.
        // Only the segment that this fix closes is tested; earlier ones were tested on arrival.
        if (track != null && startRight != null && (locations.size() > 1)) {
            // x is longitude and y latitude, so the geometry below works in degrees on a flat
            // longitude/latitude plane.
            double x = startLeft.getLongitude();
            double y = startLeft.getLatitude();
            // The loop runs once, for j = size - 1, the segment ending at the newest fix; break
            // leaves it after a lap.
            for (int j = locations.size() - 1; j < locations.size(); j++) {
                double ax = locations.get(j - 1).getLongitude();
                double ay = locations.get(j - 1).getLatitude();
                double v0 = locations.get(j - 1).getSpeed();
                double t0 = locations.get(j - 1).getTime();
                double bx = locations.get(j).getLongitude();
                double by = locations.get(j).getLatitude();
                double v1 = locations.get(j).getSpeed();
                double t1 = locations.get(j).getTime();

                // v is the segment A to B between the two fixes; w runs from A to the start point
                // P.
                double vx = bx - ax;
                double vy = by - ay;
                double wx = x - ax;
                double wy = y - ay;
                double lap_dist_local = Math.sqrt(vx * vx + vy * vy);
                double scalar_product = vx * wx + vy * wy;
                // stime is the length of w's projection onto AB, in degrees; 0 < stime < |AB|
                // means P's foot on the line falls inside the segment.
                double stime = scalar_product / lap_dist_local;

                // signAB is the 2D cross product v × w; it is positive when P lies
                // counterclockwise of the direction of travel, that is to its left with x east and
                // y north.
                double signAB = vx * wy - wx * vy;

                // Worked case: A=(0,0), B=(2,0) and P=(1,1) give |AB|=2, scalar 2, stime 1 and
                // signAB 2, so it counts. Any crossing within the first 8000 ms of a lap is
                // ignored.
                if (stime > 0 && stime < lap_dist_local && signAB > 0
                        && (System.currentTimeMillis() - lapStartTime > 8000)) {
                    long time;
                    //CREATE LAP
                    double k = (v1 - v0) / ((t1 - t0) / 1000);
                    // k is the speed change per second: v0=10 and v1=20 m/s with fixes 1000 ms
                    // apart give k=10, and a crossing 15 m along solves to (sqrt(100+300) - 10) /
                    // 10 = 1 s, so time = t0 + 1000.
                    if (v0 != v1) {
                        // When the speed changes between the two fixes, the speed is taken to
                        // change at a steady rate k, in m/s per second. The crossing instant is
                        // solved from that, with stime converted from degrees to meters by the
                        // factor noted inline; the seconds found are turned into milliseconds
                        // before t0 is added.
                        time = (long) ((Math.sqrt(v0 * v0 + stime * 111194.92664455874 /* meters per degree */ * (2 * k)) / k - v0 / k) * 1000 + t0);
                    } else {
                        // With equal speeds the instant is interpolated linearly by how far along
                        // AB P projects, scalar / |AB|²; in the case above 2 / 4 = 0.5, so
                        // t0=10000 and t1=11000 give 10500.
                        time = (long) (t0 + (scalar_product / (lap_dist_local * lap_dist_local)) * (t1 - t0));
                    }
                    // The lap time is the crossing instant less the lap's start.
                    lapTimes.add(time - lapStartTime);
                    Lap newLap = new Lap(lapTimes.get(lapTimes.size()-1), session);
                    newLap.save();

                    Log.d("NEW_LAP", "time: " + lapTimes.get(lapTimes.size() - 1));


                    // The clock and lapStartTime restart at the time this fix is handled, not at
                    // the computed crossing, and the fix list is cleared so the next test waits
                    // for two fresh fixes.
                    mMilliChronometer.stopTimer();
                    mMilliChronometer.setBase(SystemClock.elapsedRealtime());
                    mMilliChronometer.startTimer();
                    lapStartTime = System.currentTimeMillis();
                    locations = new ArrayList<>();
                    // Fastest and average are recomputed over all laps; the fastest can only go
                    // down.
                    averageLapTime = 0;
                    for (long l : lapTimes){
                        if (fastestLapTime > l) {
                            fastestLapTime = l;
                        }
                        averageLapTime += l;
                    }
                    averageLapTime = (averageLapTime / lapTimes.size());

                    mFastestLapTextView.setText(formatTime(fastestLapTime));

                    mPreviousLapTextView.setText(formatTime(lapTimes.get(lapTimes.size() - 1)));
                    break;
                }
            }
        }
    }


    /**
     * Runs once the client connects in onStart: picks the start point, then checks location
     * settings with the same request, whose answer arrives in onResult.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        // A track with a stored startLeft supplies both points; otherwise only startLeft is
        // derived from the last known location, and without one no start point is set.
        if (track != null && track.getStartLeft() != null) {
            startLeft = track.getStartLeft();
            startRight = track.getStartRight();
        }else if (lastLocation != null) {
            // alpha is added to the last bearing to give the offset direction; the 10 m of
            // deltaDistance is split by cos and sin of that angle into longitude and latitude
            // parts, with the longitude divisor scaled by cos(latitude).
            float alpha = -90;//angle between gps line and right.
            double deltaDistance = 10;//meters
            double deltaLongitude = (deltaDistance*Math.cos(Math.toRadians(lastLocation.getBearing() + alpha))) / (111320 * Math.cos(Math.toRadians(lastLocation.getLatitude())));
            double deltaLatitude = (deltaDistance*Math.sin(Math.toRadians(lastLocation.getBearing() + alpha))) / 110540;

            double gpsLatitudeLeft = lastLocation.getLatitude() + deltaLatitude;
            double gpsLongitudeLeft = lastLocation.getLongitude() + deltaLongitude;
            startLeft = new Location("");
            startLeft.setLatitude(gpsLatitudeLeft);
            startLeft.setLongitude(gpsLongitudeLeft);
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        LocationServices.SettingsApi
                .checkLocationSettings(apiClient, builder.build())
                .setResultCallback(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Asks the fused provider to send fixes to onLocationChanged using locationRequest; it needs a
     * connected apiClient, which both callers ensure, since onResult follows onConnected and
     * onActivityResult tests isConnected.
     */
    protected void requestLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient,
                locationRequest,
                this
        ).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // The flag is set when the request's status arrives, without reading that
                        // status.
                        requestingLocationUpdates = true;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user accepted the location settings change asked for in onResult. A client that
        // is reconnecting after onStop runs the check again in onConnected instead.
        if (requestCode == 22 && resultCode == RESULT_OK && apiClient.isConnected()) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int id){

    }

    /**
     * Answers the settings check started in onConnected. Success requests updates; a fixable
     * shortfall shows the system dialog under request code 22, answered in onActivityResult; an
     * unfixable one is only logged, so no fixes arrive and, with a track, a still-showing dialog
     * turns into the Location not found prompt.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("BaseBleActivity", "All location settings are satisfied.");
                requestLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("BaseBleActivity", "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(MonitorActivity.this, 22);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("BaseBleActivity", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("BaseBleActivity", "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }

    }

    /**
     * Connect and disconnect pair with start and stop, so each return to the foreground runs
     * onConnected again, rechecking settings and requesting updates anew.
     */
    @Override
    protected void onStart() {
        apiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        apiClient.disconnect();
        super.onStop();
    }

}
