/*
 * Wraps each Bluetooth callback as a MethodInfo carrying the callback's method name and its
 * arguments, each paired with the parameter type it should match.
 */
package tortenia.com.GPCamDemo.ble;

import android.bluetooth.BluetoothDevice;

import cn.wandersnail.commons.poster.MethodInfo;

class MethodInfoGenerator {
    /**
     * Integer.TYPE and Boolean.TYPE stand for primitive int and boolean, so the recorded types are
     * the primitives rather than the boxed classes.
     */
    static MethodInfo onBluetoothAdapterStateChanged(int state) {
        return new MethodInfo("onBluetoothAdapterStateChanged", new MethodInfo.Parameter(Integer.TYPE, state));
    }

    static MethodInfo onConnectionStateChanged(BluetoothDevice device, int status) {
        return new MethodInfo("onConnectionStateChanged", new MethodInfo.Parameter(BluetoothDevice.class, device), new MethodInfo.Parameter(Integer.TYPE, status));
    }

    static MethodInfo onRead(BluetoothDevice device, byte[] value) {
        return new MethodInfo("onRead", new MethodInfo.Parameter(BluetoothDevice.class, device), new MethodInfo.Parameter(byte[].class, value));
    }

    /**
     * Arguments are listed in the same order as the named callback's parameters.
     */
    static MethodInfo onWrite(BluetoothDevice device, String uuid, byte[] value, boolean success) {
        return new MethodInfo("onWrite", new MethodInfo.Parameter(BluetoothDevice.class, device), new MethodInfo.Parameter(String.class, uuid), new MethodInfo.Parameter(byte[].class, value), new MethodInfo.Parameter(Boolean.TYPE, success));
    }

}
