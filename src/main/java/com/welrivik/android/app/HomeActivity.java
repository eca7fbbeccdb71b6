/*
 * Runs the home screen: it binds the toolbar, Bluetooth icon and battery label, seeds the track
 * table in the background, and routes the start, calibrate, settings and connection buttons to
 * other screens. A Google API client is built in onCreate, connected in onStart and disconnected
 * in onStop. Each connect leads to onConnected, which stores the last known location and asks for
 * a location settings check whose answer arrives in onResult. BLE callbacks from the base class
 * update the UI: onConnectionStateChanged swaps the Bluetooth icon and may send a start/stop
 * command, and onDataReceived assembles status text into a battery percentage.
 */
package com.welrivik.android.app;

import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivik.android.R;
import com.welrivik.android.ble.BleConnectionManager;
import com.welrivik.android.app.models.Track;
import com.orm.SugarRecord;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseBleActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult> {
	private static final String HOME_ACTIVITY = "HOME_ACTIVITY";
	/**
	 * Request code for the location settings resolution dialog; its result comes back through
	 * onActivityResult, which here only passes it to the superclass.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 22;

	@BindView(R.id.toolBar)
	Toolbar mToolbar;
	@BindView(R.id.blueooth_connection_imageView)
	ImageView mBluetoothConnectionImageView;
	@BindView(R.id.battery_life_textView)
	TextView mBatteryTextView;
	/**
	 * Start-session prompt, kept so that onStartClicked does not build a second one while this one
	 * is showing.
	 */
	private AlertDialog dialog;
	private GoogleApiClient apiClient;
	/**
	 * Status text buffer: each chunk starting with $STAT resets it, and later chunks extend it
	 * until the next $STAT replaces it.
	 */
	private String receivedData;
	private LocationRequest locationRequest;
	/**
	 * Last known fix from onConnected; it is null until then and may stay null when the fused
	 * provider has no fix.
	 */
	private Location lastLocation;

	/**
	 * Replaces every stored Track with a fixed list of eleven circuits, and runs on each onCreate,
	 * so changes to this list take effect on the next launch. Each Track gets a name, a place and
	 * five coordinate pairs, where the third and fourth pairs repeat the first and second.
	 */
	private void seedTracks() {
		SugarRecord.deleteAll(Track.class);
		List<Track> tracks = new ArrayList<>();

		tracks.add(new Track("Barber Motorsports Park", "Birmingham, AL", 33.532779, -86.619826,
		                     33.532539, -86.619557, 33.532779, -86.619826, 33.532539, -86.619557,
		                     33.532178, -86.618927));
		tracks.add(new Track("Talladega Gran Prix Raceway", "Munford, AL", 33.504439, -86.001242,
		                     33.504834, -86.001523, 33.504439, -86.001242, 33.504834, -86.001523,
		                     33.502956, -86.000448));
		tracks.add(new Track("Mazda Raceway Laguna Seca", "Monterey, CA", 36.586854, -121.755867,
		                     36.587089, -121.756275, 36.586854, -121.755867, 36.587089, -121.756275,
		                     36.584807, -121.753178));
		tracks.add(new Track("Lime Rock Park", "Lakeville, CT", 41.928726, -73.38093, 41.928325,
		                     -73.381183, 41.928726, -73.38093, 41.928325, -73.381183, 41.927417,
		                     -73.38425));
		tracks.add(new Track("Daytona International Speedway (Road Course)", "Daytona, FL",
		                     29.187146, -81.071958, 29.187806, -81.072994, 29.187146, -81.071958,
		                     29.187806, -81.072994, 29.185917, -81.068972));
		tracks.add(new Track("Sebring International Raceway", "Sebring, FL", 27.450852, -81.353726,
		                     27.449939, -81.353739, 27.450852, -81.353726, 27.449939, -81.353739,
		                     27.453357, -81.352804));
		tracks.add(new Track("Road Atlanta", "Braselton, GA", 34.150502, -83.814126, 34.150172,
		                     -83.814396, 34.150502, -83.814126, 34.150172, -83.814396, 34.14515,
		                     -83.815719));
		tracks.add(new Track("Mid-Ohio Sports Car Course", "Lexington, OH", 40.689217, -82.635283,
		                     40.689624, -82.635263, 40.689217, -82.635283, 40.689624, -82.635263,
		                     40.689201, -82.637585));
		tracks.add(new Track("Circuit of the Americas", "Austin, TX", 30.132077, -97.639643, 30.131713,
		                     -97.639998, 30.132077, -97.639643, 30.131713, -97.639998, 30.136144,
		                     -97.634235));
		tracks.add(new Track("Virginia International Raceway", "Alton, VA", 36.568963, -79.206686,
		                     36.568604, -79.206632, 36.568963, -79.206686, 36.568604, -79.206632,
		                     36.56149, -79.207484));
		tracks.add(new Track("Road America", "Elkhart Lake, WI", 43.797907, -87.989485, 43.797908,
		                     -87.990008, 43.797907, -87.989485, 43.797908, -87.990008, 43.798327,
		                     -87.99244));

		// Saves all eleven rows in one transaction; between deleteAll above and this call, a
		// reader on another thread can find the table empty.
		SugarRecord.saveInTx(tracks);
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Runs on every connect from onStart, so the stored fix is refreshed each time the screen
		// comes back.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
		// The settings answer is delivered to onResult on this activity.
		result.setResultCallback(this);
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// Status codes other than the three below pass through the switch with no action.
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				Log.i(HOME_ACTIVITY, "All location settings are satisfied.");
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				// Location settings are not satisfied, but this can be fixed
				// by showing the user a dialog.
				Log.i(HOME_ACTIVITY, "Location settings are not satisfied. Show the user a dialog to" +
						"upgrade location settings ");

				try {
					// Shows the system dialog for changing location settings; the user's choice
					// returns to onActivityResult under REQUEST_CHECK_SETTINGS.
					status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
					Log.i(HOME_ACTIVITY, "PendingIntent unable to execute request.");
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				// Location settings are not satisfied. However, we have no way to fix the
				// settings so we won't show the dialog.
				Log.i(HOME_ACTIVITY, "Location settings are inadequate, and cannot be " +
						"fixed here. Dialog not created.");
				break;
		}
	}

	@Override
	protected void onDataReceived(String data) {

		// Example: a chunk $STAT,1,87 becomes the buffer, which has only three parts. A following
		// chunk ,5 is appended to give $STAT,1,87,5, which splits into four parts, so the label
		// shows 87%. Chunks starting with $STST are neither stored nor appended, but the check
		// below still runs on the existing buffer.
		if (data.startsWith("$STAT")) {
			receivedData = data;

		} else if (!data.startsWith("$STST")) {
			receivedData = receivedData + data;
		}

		// receivedData is still null here only when every chunk so far has started with $STST.
		// With at least four comma-separated parts, the third part is shown, and this repeats on
		// every later chunk while the buffer still qualifies.
		if (receivedData != null && receivedData.length() > 4) {
			final String[] parts = receivedData.split(",");

			if (parts.length >= 4) {
				// The label is changed only inside runOnUiThread, which runs the task at once on
				// the main thread and posts it otherwise.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBatteryTextView.setVisibility(View.VISIBLE);
						mBatteryTextView.setText(parts[2] + "%");
					}
				});
			}
		}
	}

	@Override
	protected void onConnectionStateChanged(final boolean state) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the update when the icon field is null, such as before ButterKnife.bind in
				// onCreate or after the bindings are cleared.
				if (mBluetoothConnectionImageView != null) {

					if (state) {
						// commandSent is inherited; setting it before sending means the start/stop
						// command with argument 0 goes out only on the first connect seen while
						// the flag is false.
						if (!commandSent) {
							commandSent = true;
							sendCommand(getString(R.string.command_start_stop) + "0,", false);
						}
						mBluetoothConnectionImageView.setImageResource(R.drawable
								                                              .ic_bluetooth_white);

					} else {
						// Hiding the battery label on disconnect keeps an old percentage off
						// screen; onDataReceived makes the label visible again.
						mBatteryTextView.setVisibility(View.GONE);
						mBluetoothConnectionImageView.setImageResource(R.drawable
								                                              .ic_bluetooth_disabled_red);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates, so results for REQUEST_CHECK_SETTINGS and for request 2 from
		// onStartClicked get no handling in this class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.calibrate_button)
	public void onCalibrateClicked() {
		startActivity(new Intent(this, SessionSelectActivity.class));
	}

	@OnClick(R.id.blueooth_connection_imageView)
	public void onCheckConnectionClicked() {
		// The reconnect prompt appears only when all three checks report no device: the manager is
		// not connected, it holds no device, and the inherited connectedDevice is null.
		if (bleConnectionManager.getConnectionState() != BluetoothProfile.STATE_CONNECTED &&
				bleConnectionManager.getDevice() == null && connectedDevice == null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
					.setTitle("Device Disconnected")
					.setMessage("Your device is disconnected, do you want to connect?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(HomeActivity.this, MainActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					}).setNegativeButton("Cancel", null).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Fills the @BindView fields and wires the @OnClick methods through
		// HomeActivity_ViewBinding; the toolbar setup below needs this to have run first.
		ButterKnife.bind(this);

		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);

		bleConnectionManager = BleConnectionManager.getInstance(this);

		// The client is built once per activity instance and must exist before onStart connects
		// it.
		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
		// The settings check in onConnected asks for what a session's location updates need.
		locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Seed tracks on background thread
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				seedTracks();
			}
		});
	}

	@Override
	protected void onResume() {
		analytics.trackScreen("Home");
		super.onResume();
	}

	@OnClick(R.id.settings_button)
	public void onSettingsClicked() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	protected void onStart() {
		apiClient.connect();

		super.onStart();
	}

	@OnClick(R.id.start_button)
	public void onStartClicked() {
		// The prompt is built only when none is showing and the manager holds no device. Otherwise
		// the user goes straight to track selection with the stored location, which may be null.
		if ((dialog == null || !dialog.isShowing()) && bleConnectionManager.getDevice() == null) {

			AlertDialog.Builder builder
					= new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
			builder.setCancelable(true);
			builder
					.setMessage("Do you want to connect to your WelriVik before starting a session?")
					.setTitle("Connect a device");
			builder.setPositiveButton("YES",
			          new DialogInterface.OnClickListener() {

				          @Override
				          public void onClick(DialogInterface dialog,
				                              int which) {
					          dialog.cancel();
					          Intent intent = new Intent(HomeActivity.this, MainActivity
							                                        .class);
					          startActivityForResult(intent, 2);
				          }
			          });
			builder.setNegativeButton("NO",
			          new DialogInterface.OnClickListener() {
				          @Override
				          public void onClick(DialogInterface dialog,
				                              int which) {
					          dialog.cancel();
					          Intent intent = new Intent(HomeActivity.this, TrackSelectActivity.class);
					          // Location is Parcelable, so the last fix, possibly null, travels in
					          // the intent under last_location.
					          intent.putExtra("last_location", lastLocation);
					          startActivity(intent);
				          }
			          });
			dialog = builder.create();
			dialog.show();

		} else {
			Intent intent = new Intent(HomeActivity.this, TrackSelectActivity.class);
			intent.putExtra("last_location", lastLocation);
			startActivity(intent);
		}
	}

	@Override
	protected void onStop() {
		// Pairs with connect in onStart, so each return to the screen triggers a fresh onConnected
		// and settings check.
		apiClient.disconnect();

		super.onStop();
	}

}
