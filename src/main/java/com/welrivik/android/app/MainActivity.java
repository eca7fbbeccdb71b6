/*
 * Scans for nearby Bluetooth LE devices while the screen is in front and lists each one once, by
 * name or address. The tapped device goes to the shared connection manager. The scan starts in
 * onResume and stops on pause or on a tap. When the manager reports connected after a tap here,
 * the screen returns RESULT_OK and finishes. A connection that was already up when the screen
 * opened does not close it.
 */
package com.welrivik.android.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrivik.android.R;

import java.util.ArrayList;

/**
 * The device screen: lists the devices that a scan finds and connects the one tapped, then returns
 * to the screen that opened it.
 */
public class MainActivity extends BaseBleActivity {

  /**
   * Kept in step with the adapter's rows, since both are appended together on the main thread, so
   * a row position indexes the right device.
   */
  private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
  private ArrayAdapter<String> adapter;
  private BluetoothLeScanner scanner;
  /**
   * Set by a tap, so that only the connection made here closes the screen.
   */
  private boolean connecting;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          BluetoothDevice device = result.getDevice();
          // BluetoothDevice equality is by address, so repeated advertisements of one device add
          // no second row.
          if (!devices.contains(device)) {
            devices.add(device);
            adapter.add(device.getName() != null ? device.getName() : device.getAddress());
          }
        }
      });
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
    ListView devicesList = findViewById(R.id.devicesList);
    devicesList.setAdapter(adapter);
    devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        stopScan();
        // Set before connect, so the state change that the connection leads to finds it set.
        connecting = true;
        bleConnectionManager.connect(devices.get(position));
      }
    });

    findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(MainActivity.this, MainHelpActivity.class));
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A null adapter means the phone has no Bluetooth. With Bluetooth off no scan starts, and the
    // list stays empty.
    BluetoothAdapter bluetoothAdapter =
        ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
      scanner = bluetoothAdapter.getBluetoothLeScanner();
      scanner.startScan(scanCallback);
    }
  }

  @Override
  protected void onPause() {
    stopScan();
    super.onPause();
  }

  private void stopScan() {
    if (scanner != null) {
      scanner.stopScan(scanCallback);
      // Cleared so that a second call, as from a tap and then onPause, does nothing.
      scanner = null;
    }
  }

  @Override
  protected void onDataReceived(String data) {
  }

  @Override
  protected void onConnectionStateChanged(boolean connected) {
    // The base class's onResume reports the current state at once, so without the flag an already
    // connected device would close this screen as it opens.
    if (connected && connecting) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          setResult(RESULT_OK);
          finish();
        }
      });
    }
  }
}
