/*
 * Callbacks for one connection attempt and for later link loss; success hands over the connected
 * socket.
 */
package com.classic.bluetooth;

import android.bluetooth.BluetoothSocket;

public interface IConnectListener  {
    public void onConnectStarted();
    public void onConnectSuccess(BluetoothSocket bluetoothSocket);

    public void onConnectFailure();//蓝牙连接失败

    public void onDisconnected();
}
