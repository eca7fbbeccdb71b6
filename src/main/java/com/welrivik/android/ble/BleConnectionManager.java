package com.welrivik.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Holds the one connection to the device for every screen. The device speaks text over a
 * serial-style GATT service: commands are written to its receive characteristic and its status
 * lines arrive, possibly in pieces, as notifications of its transmit characteristic.
 */
public class BleConnectionManager {

  /**
   * The device's serial-style service, its receive (write) and transmit (notify) characteristics.
   */
  static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
  static final UUID RX_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
  static final UUID TX_CHARACTERISTIC_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
  /**
   * The standard Client Characteristic Configuration descriptor; writing it turns notifications on
   * at the device.
   */
  static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  /**
   * Receives the device's text and the connection changes; calls may come off the main thread.
   */
  public interface Listener {
    void onDataReceived(String data);

    void onConnectionStateChanged(boolean connected);
  }

  private static BleConnectionManager instance;

  private final Context context;
  /**
   * Set from the main thread, read on GATT callback threads.
   */
  private volatile Listener listener;
  private BluetoothDevice device;
  private BluetoothGatt gatt;
  private BluetoothGattCharacteristic rxCharacteristic;
  /**
   * STATE_CONNECTED only once notifications are on and commands can be written.
   */
  private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;

  private final BluetoothGattCallback callback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      if (newState == BluetoothProfile.STATE_CONNECTED) {
        // The link alone cannot carry commands yet: the state stays CONNECTING until notifications
        // are on.
        gatt.discoverServices();
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        // Every disconnected gatt is closed, but only the current one clears the state. A late
        // disconnect from a gatt dropped by connect() cannot wipe the newer connection.
        gatt.close();
        if (gatt == BleConnectionManager.this.gatt) {
          BleConnectionManager.this.gatt = null;
          device = null;
          rxCharacteristic = null;
          setState(BluetoothProfile.STATE_DISCONNECTED);
        }
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      BluetoothGattService service = gatt.getService(SERVICE_UUID);
      // A failed discovery or a device without the service is dropped; the disconnect callback
      // then resets the state.
      if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
        gatt.disconnect();
        return;
      }
      rxCharacteristic = service.getCharacteristic(RX_CHARACTERISTIC_UUID);
      BluetoothGattCharacteristic tx = service.getCharacteristic(TX_CHARACTERISTIC_UUID);
      // This only routes notifications locally; the descriptor write below is what makes the
      // device send them.
      gatt.setCharacteristicNotification(tx, true);
      BluetoothGattDescriptor config = tx.getDescriptor(CLIENT_CONFIG_UUID);
      config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      gatt.writeDescriptor(config);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      // The configuration descriptor is the only one written here, so success means notifications
      // are on.
      if (status == BluetoothGatt.GATT_SUCCESS) {
        setState(BluetoothProfile.STATE_CONNECTED);
      } else {
        gatt.disconnect();
      }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      // One read of the volatile field, so the check and the call use the same listener.
      Listener current = listener;
      if (current != null && TX_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
        // Each notification is one piece of text, possibly part of a line. Joining the pieces is
        // left to the listener.
        current.onDataReceived(new String(characteristic.getValue(), StandardCharsets.US_ASCII));
      }
    }
  };

  private BleConnectionManager(Context context) {
    this.context = context;
  }

  /**
   * One manager for the application, whichever screen asks for it.
   */
  public static synchronized BleConnectionManager getInstance(Context context) {
    // Keyed on the application context so no activity is held. A different application context
    // gets a new manager.
    Context application = context.getApplicationContext();
    if (instance == null || instance.context != application) {
      instance = new BleConnectionManager(application);
    }
    return instance;
  }

  /**
   * Runs on GATT callback threads, and so does the listener call.
   */
  private void setState(int state) {
    connectionState = state;
    Listener current = listener;
    if (current != null) {
      current.onConnectionStateChanged(state == BluetoothProfile.STATE_CONNECTED);
    }
  }

  /**
   * The screen in front, or null; only it hears from the device.
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * One of BluetoothProfile's STATE_DISCONNECTED, STATE_CONNECTING and STATE_CONNECTED.
   */
  public int getConnectionState() {
    return connectionState;
  }

  /**
   * The device connected or being connected, or null.
   */
  public BluetoothDevice getDevice() {
    return device;
  }

  /**
   * Drops any earlier connection and connects to this device.
   */
  public synchronized void connect(BluetoothDevice device) {
    if (gatt != null) {
      // Closed without waiting for its disconnect callback. The identity check on disconnect keeps
      // that gatt from touching the new one.
      gatt.close();
    }
    rxCharacteristic = null;
    this.device = device;
    // Set without telling the listener: screens only hear connected or not.
    connectionState = BluetoothProfile.STATE_CONNECTING;
    // A direct attempt (autoConnect false) rather than waiting for the device to appear.
    gatt = device.connectGatt(context, false, callback);
  }

  /**
   * Writes a command to the device; withResponse makes the write wait for the device's
   * acknowledgement. Returns false when no device is ready to take it.
   */
  public synchronized boolean write(String command, boolean withResponse) {
    if (gatt == null || rxCharacteristic == null) {
      return false;
    }
    // WRITE_TYPE_DEFAULT is the acknowledged write.
    rxCharacteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    // Characters outside ASCII are replaced by '?'.
    rxCharacteristic.setValue(command.getBytes(StandardCharsets.US_ASCII));
    // Also false when Android refuses the write, for example while another GATT operation is still
    // in flight.
    return gatt.writeCharacteristic(rxCharacteristic);
  }
}
