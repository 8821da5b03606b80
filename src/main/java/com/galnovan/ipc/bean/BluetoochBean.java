/*
 * Holds a discovered Bluetooth device together with a display name passed in separately, plus a
 * did and a GATT connection that are attached later through their setters.
 */
package com.galnovan.ipc.bean;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class BluetoochBean {

    private BluetoothDevice bluetoochDevice;
    private String device_name, did;
    private BluetoothGatt gatt;

    /**
     * did and gatt stay null until setDid and setGatt are called.
     */
    public BluetoochBean(String device_name, BluetoothDevice device) {
        this.device_name = device_name;
        this.bluetoochDevice = device;
    }

    public String getName() {
        return device_name;
    }

    public BluetoothDevice getDevice() {
        return bluetoochDevice;
    }
    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }
    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
