/*
 * Discovery callbacks: start, each found device, finish, and bond-state changes seen while this
 * listener is set.
 */
package com.classic.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ISearchListener {
     public void onSearchStarted();
     public void onDeviceFounded(BluetoothDevice device);
     public void onSearchStopped();  // 搜索扫描超时 或者 停止搜索
     public void onBondSate(BluetoothDevice device, int bondState);
}
