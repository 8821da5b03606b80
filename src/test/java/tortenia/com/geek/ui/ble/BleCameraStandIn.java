/*
 * Puts a BLE camera into Robolectric's Bluetooth host. The constructor turns the adapter on, names
 * a remote device and builds one primary service with a write characteristic and a notify
 * characteristic. It also installs a GATT connection interceptor. When the app connects, the
 * interceptor keeps the GATT, makes the service discoverable, swaps the app's callback for
 * Recorder and, if asked, reports the link as up. Recorder passes every event on to the app and
 * logs each write. Tests drive the app with advertise, notifyApp and dropLink, and read written or
 * answer through onWrite.
 */
package tortenia.com.geek.ui.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * A BLE camera put into Robolectric's Bluetooth host: it advertises its name, offers one service
 * with a write and a notify characteristic, records what the app writes, and notifies back.
 */
public final class BleCameraStandIn {

    /**
     * Added under the notify characteristic; writes to it reach the app through Recorder's
     * onDescriptorWrite.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /**
     * Every value the app wrote, oldest first, each copied when the write callback fires.
     */
    public final List<byte[]> written = new ArrayList<>();
    /** Runs for each write, after it is recorded: the camera's answer. */
    public Consumer<byte[]> onWrite = value -> { };
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mNotify;
    /**
     * Both are null until the app opens a connection, so notifyApp and dropLink need a connection
     * first.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;

    /** autoConnect: the link comes up by itself when the app opens it (the old screen calls connect()). */
    public BleCameraStandIn(String name, String mac, String service, String write, String notify, boolean autoConnect) {
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        // mac must be a valid Bluetooth address, or Android's getRemoteDevice throws
        // IllegalArgumentException.
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        mService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Accepts both write types, so the app can write with or without a response.
        mService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(write),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        mNotify = new BluetoothGattCharacteristic(UUID.fromString(notify),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        mService.addCharacteristic(mNotify);
        // Runs when the app connects to this device, which is the point where the GATT object
        // exists.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            mGatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(mService);
            shadow.allowCharacteristicNotification(mNotify);
            // Read before setGattCallback below; reading it afterwards would return Recorder
            // itself, and every forwarded event would call back into Recorder.
            mAppCallback = shadow.getGattCallback();
            shadow.setGattCallback(new Recorder());
            // With autoConnect false, this interceptor reports no connection.
            if (autoConnect) {
                shadow.notifyConnection(mac);
            }
        });
    }

    static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Puts the camera's advertisement (its complete local name) into the scanner's results. */
    public BleCameraStandIn advertise(int rssi) {
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[name.length + 2];
        // The length byte counts the type byte plus the name. For a 3-byte name "CAM" the record
        // is [4, 0x09, C, A, M], five bytes in all.
        record[0] = (byte) (name.length + 1);
        record[1] = 0x09;
        System.arraycopy(name, 0, record, 2, name.length);
        // The scan result uses the caller's RSSI and a timestamp of 0.
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, 0));
        return this;
    }

    /** The camera notifies the app. */
    public void notifyApp(byte[] value) {
        // Calls the app's callback directly, on the caller's thread, with the given value.
        mAppCallback.onCharacteristicChanged(mGatt, mNotify, value);
    }

    public void dropLink() {
        shadowOf(mGatt).notifyDisconnection(device.getAddress());
    }

    public byte[] lastWritten() {
        // Throws IndexOutOfBoundsException if the app has written nothing yet.
        return written.get(written.size() - 1);
    }

    /**
     * Forwards each event to the app's callback unchanged; a characteristic write is also recorded
     * and answered.
     */
    private final class Recorder extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mAppCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mAppCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mAppCallback.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mAppCallback.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A copy, so later changes to the characteristic's value do not alter what was
            // recorded.
            byte[] value = characteristic.getValue().clone();
            written.add(value);
            // The app sees its write complete before onWrite sends the camera's answer.
            mAppCallback.onCharacteristicWrite(gatt, characteristic, status);
            onWrite.accept(value);
        }
    }
}
