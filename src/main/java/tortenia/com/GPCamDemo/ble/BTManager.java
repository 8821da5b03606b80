/*
 * One shared GATT client. connectGatt drops any previous link and connects over LE. The callback
 * then discovers services, picks the first writable and the first notifying characteristic, and
 * turns notifications on for the latter. Each event is forwarded on the main thread to the single
 * static BluetoothGattInterface, and is dropped if none is set when it runs. The open
 * BluetoothGatt and the connection flag are mirrored into ContentCommon, and release resets them.
 */
package tortenia.com.GPCamDemo.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tortenia.com.utils.ContentCommon;

import java.util.UUID;

/**
 * The GATT link of the old BLE camera screen. It finds the device's writable and notifying
 * characteristics, turns the notifications on, and hands every event to the screen on the main
 * thread.
 */
public class BTManager {

    /**
     * Standard client characteristic configuration descriptor; writing the enable value to it asks
     * the device to send notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * onConnectionStateChange gets 0 once the link is up and a non-zero value when it is lost.
     */
    public interface BluetoothGattInterface {
        void onServicesDiscovered(BluetoothGattCharacteristic writeGattCharacteristic);

        void onCharacteristicChanged(byte[] value);

        void onConnectionStateChange(int newState);
    }

    /**
     * Static and shared by every caller: setting a new listener replaces the old one, and events
     * already queued go to whichever listener is set when they run.
     */
    private static BluetoothGattInterface sGattInterface;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    private static class Holder {
        private static final BTManager INSTANCE = new BTManager();
    }

    public static BTManager getInstance() {
        return Holder.INSTANCE;
    }

    public static void setBluetoothGattInterface(BluetoothGattInterface gattInterface) {
        sGattInterface = gattInterface;
    }

    public BluetoothGatt connectGatt(Context context, BluetoothDevice device) {
        // Releasing first keeps a single BluetoothGatt open; autoConnect is false, so the attempt
        // is direct rather than waiting in the background.
        release();
        mBluetoothGatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        ContentCommon.BLUETOOTHGATT = mBluetoothGatt;
        return mBluetoothGatt;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return mWriteCharacteristic;
    }

    public void release() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mWriteCharacteristic = null;
        ContentCommon.BLUETOOTHGATT = null;
        ContentCommon.isConnect = false;
    }

    private void post(Runnable event) {
        // GATT callbacks arrive off the main thread, and posting moves each event to the main
        // looper; the null check happens at delivery time.
        mHandler.post(() -> {
            if (sGattInterface != null) {
                event.run();
            }
        });
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery is requested before the screen hears 0. The status argument is not
                // checked, and states other than connected or disconnected are ignored.
                gatt.discoverServices();
                post(() -> sGattInterface.onConnectionStateChange(0));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ContentCommon.isConnect = false;
                post(() -> sGattInterface.onConnectionStateChange(BluetoothGatt.GATT_FAILURE));
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic write = null;
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // Services and characteristics are scanned in order and the first match of
                    // each kind wins; a characteristic with both write and notify properties can
                    // fill both roles.
                    if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = characteristic;
                    }
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                }
            }
            // Turning notifications on needs both the local switch and the descriptor write; if
            // the characteristic lacks the descriptor, only the local part is done.
            if (notify != null && gatt.setCharacteristicNotification(notify, true)) {
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            // Stored before posting, so getWriteCharacteristic already returns it when the screen
            // hears the event; it is null when nothing writable was found.
            mWriteCharacteristic = write;
            BluetoothGattCharacteristic found = write;
            post(() -> sGattInterface.onServicesDiscovered(found));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Newer platforms call this overload with the value and older ones call the deprecated
            // one below, so both forward a cloned array.
            byte[] copy = value.clone();
            post(() -> sGattInterface.onCharacteristicChanged(copy));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The characteristic's value can be overwritten by the next notification before the
            // main thread runs, so a copy is posted.
            byte[] copy = characteristic.getValue().clone();
            post(() -> sGattInterface.onCharacteristicChanged(copy));
        }
    };
}
