/*
 * Operations of the classic Bluetooth client: receiver registration, discovery, RFCOMM connect
 * with a timeout, disconnect, and socket reading and writing, each reporting through its listener.
 */
package com.classic.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public interface IBluetoothClassicClient {
    public void registerReceiver(Application application);
    public void unregisterReceiver();
    public void search(ISearchListener searchListener);
    public void stopSearch();
    public void connect(BluetoothDevice bluetoothDevice, long timeout, IConnectListener connectListener);
    public void disconnect();
    public void read(BluetoothSocket bluetoothSocket,IReadListener readListener);
    public void write(BluetoothSocket bluetoothSocket,byte[] data, IWriteListener writeListener);
}
