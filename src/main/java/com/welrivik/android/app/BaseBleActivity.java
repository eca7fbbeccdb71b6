package com.welrivik.android.app;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welrivik.android.ble.BleConnectionManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of the screens that talk to the device. While a screen is in front it receives the device's
 * text and connection changes from the manager, and on coming to the front it is told the current
 * state, so its connection icon is right.
 */
public abstract class BaseBleActivity extends AppCompatActivity {

  protected BleConnectionManager bleConnectionManager;
  /**
   * The device that this screen has seen connected; null while disconnected.
   */
  protected BluetoothDevice connectedDevice;
  /**
   * Set once the start/stop "0" command has gone out on this connection; cleared on disconnect.
   */
  protected boolean commandSent;
  protected final Analytics analytics = new Analytics();

  /**
   * Wraps the subclass callbacks so connectedDevice and commandSent are updated before a subclass
   * sees the change.
   */
  private final BleConnectionManager.Listener listener = new BleConnectionManager.Listener() {
    @Override
    public void onDataReceived(String data) {
      BaseBleActivity.this.onDataReceived(data);
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
      // Taken from the manager when it reports connected, so it names the device of the current
      // connection.
      connectedDevice = connected ? bleConnectionManager.getDevice() : null;
      if (!connected) {
        // Cleared so the next connection sends the command again.
        commandSent = false;
      }
      BaseBleActivity.this.onConnectionStateChanged(connected);
    }
  };

  /**
   * May be called off the main thread; view work must be posted to it.
   */
  protected abstract void onDataReceived(String data);

  protected abstract void onConnectionStateChanged(boolean connected);

  /**
   * Writes a command to the device; withResponse makes the write wait for the device's
   * acknowledgement.
   */
  protected void sendCommand(String command, boolean withResponse) {
    bleConnectionManager.write(command, withResponse);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The manager is shared across the application, so a connection made on one screen stays up on
    // the next.
    bleConnectionManager = BleConnectionManager.getInstance(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Listen first, then replay the current state. Changes made while another screen was in front
    // never reached this one, and a change after the replay still does.
    bleConnectionManager.setListener(listener);
    listener.onConnectionStateChanged(
        bleConnectionManager.getConnectionState() == BluetoothProfile.STATE_CONNECTED);
  }

  @Override
  protected void onPause() {
    // A paused screen stops hearing the device; onResume catches it up.
    bleConnectionManager.setListener(null);
    super.onPause();
  }

  /**
   * Reports screens to the application's analytics tracker.
   */
  protected class Analytics {
    public void trackScreen(String name) {
      // Requires the application class to be WelriVikApplication.
      Tracker tracker = ((WelriVikApplication) getApplication()).getTracker();
      tracker.setScreenName(name);
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }
}
