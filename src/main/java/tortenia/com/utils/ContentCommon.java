package tortenia.com.utils;

import android.bluetooth.BluetoothGatt;

/**
 * State of the BLE camera that the old Wi-Fi setup screen connected, shared with the home screen.
 */
public class ContentCommon {

    public static String DEV_NAME = "";
    public static String DEV_MAC = "";
    public static boolean isConnect = false;
    public static boolean isConfig = false;
    /**
     * Holds no value until assigned, so readers check for null.
     */
    public static BluetoothGatt BLUETOOTHGATT;
}
