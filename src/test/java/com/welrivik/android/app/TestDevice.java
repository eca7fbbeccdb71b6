package com.welrivik.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.welrivik.android.ble.BleConnectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The display unit, played through Robolectric's Bluetooth shadows: it advertises to the app's
 * scan, serves its serial service when the app connects, notifies text and records what the app
 * writes to it.
 */
final class TestDevice {
  static final String ADDRESS = "00:11:22:33:44:55";
  /**
   * The service UUID and both characteristic UUIDs share this tail and differ only in their first
   * eight hex digits.
   */
  private static final String BASE = "-b5a3-f393-e0a9-e50e24dcca9e";

  final BluetoothDevice device;
  private final BluetoothAdapter adapter;
  final List<String> written = new ArrayList<>();
  private BluetoothGatt gatt;
  private BluetoothGattCharacteristic tx;
  private BluetoothGattCallback app;

  TestDevice() {
    adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    // The app's scan and connect calls need the adapter to report that it is on.
    shadowOf(adapter).setEnabled(true);
    device = adapter.getRemoteDevice(ADDRESS);
    shadowOf(device).setName("WelriVik");
  }

  /** Answers the app's running scan with this device. */
  void advertise() {
    for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
      // Reports this device to every scan callback the app has registered.
      callback.onScanResult(1, new ScanResult(device, null, -50, 0));
    }
  }

  /** Connects the app's manager to this device, as the device screen does on a tap. */
  void connect() {
    BleConnectionManager.getInstance(RuntimeEnvironment.getApplication()).connect(device);
    acceptConnection();
  }

  /** Completes the connection that the app asked for; true when the app asked for one. */
  boolean acceptConnection() {
    // Serves the app's latest connectGatt call. With none, nothing is set up and tx and app stay
    // null.
    List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
    if (gatts.isEmpty()) {
      return false;
    }
    gatt = gatts.get(gatts.size() - 1);
    ShadowBluetoothGatt shadow = shadowOf(gatt);
    BluetoothGattService service =
        new BluetoothGattService(UUID.fromString("6e400001" + BASE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UUID.fromString("6e400002" + BASE),
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    tx = new BluetoothGattCharacteristic(UUID.fromString("6e400003" + BASE),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    // 0x2902 is the standard client configuration descriptor, which the app writes to turn on
    // notifications.
    tx.addDescriptor(new BluetoothGattDescriptor(
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(rx);
    service.addCharacteristic(tx);
    shadow.addDiscoverableService(service);
    shadow.allowCharacteristicNotification(tx);
    // Keeps the app's callback and wraps it. Writes are recorded instead of passed on, while the
    // other listed events go through.
    app = shadow.getGattCallback();
    shadow.setGattCallback(new BluetoothGattCallback() {
      @Override
      public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
      }

      @Override
      public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(g, descriptor, status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // Decodes as ASCII to match the command strings the tests compare.
        written.add(new String(c.getValue(), StandardCharsets.US_ASCII));
      }
    });
    // Must come after the wrapper is set, so the app hears the connection through it.
    shadow.notifyConnection(ADDRESS);
    return true;
  }

  /** Sends a chunk of text as a notification of the transmit characteristic. */
  void send(String text) {
    // Needs acceptConnection to have succeeded, otherwise tx and app are null.
    tx.setValue(text.getBytes(StandardCharsets.US_ASCII));
    app.onCharacteristicChanged(gatt, tx);
  }

  void disconnect() {
    shadowOf(gatt).notifyDisconnection(ADDRESS);
  }
}
