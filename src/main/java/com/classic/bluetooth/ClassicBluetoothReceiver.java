/*
 * Passes system Bluetooth broadcasts to the listeners currently held by the BluetoothClassicClient
 * singleton. It looks them up on each event, so a listener swapped by search or connect takes
 * effect at once. Discovery start, found devices and discovery finish go to the search listener,
 * and the finish event also cancels the client's search timeout. Bond changes go to the search
 * listener as well. An ACL disconnect, or the adapter turning off, reaches the connect listener as
 * onDisconnected. Other handled actions are only logged.
 */
package com.classic.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.Locale;

/**
 * 经典蓝牙通信
 */
public class ClassicBluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The actions are tested in a fixed chain, and at most one branch runs per intent.
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            BluetoothLog.e("经典蓝牙扫描开始");
            if (BluetoothClassicClient.getClient().getSearchListener() != null) {
                BluetoothClassicClient.getClient().getSearchListener().onSearchStarted();
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice == null) {
                // Intents without a device extra are ignored.
                return;
            }
            // Replaced only for the log line; the listener gets the device itself, whose name may
            // still be null.
            final String name = bluetoothDevice.getName() == null ? "null" : bluetoothDevice.getName();
            String deviceHardwareAddress = bluetoothDevice.getAddress(); // MAC address
            BluetoothLog.e(String.format(Locale.US, "经典蓝牙扫描结果：%s  %s", name, deviceHardwareAddress));
            if (BluetoothClassicClient.getClient().getSearchListener() != null) {
                BluetoothClassicClient.getClient().getSearchListener().onDeviceFounded(bluetoothDevice);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            BluetoothLog.e("经典蓝牙扫描结束");
            if (BluetoothClassicClient.getClient().getSearchListener() != null) {
                BluetoothClassicClient.getClient().getSearchListener().onSearchStopped();
            }
            // Discovery ended before the timeout, so the pending timeout message is removed to
            // keep it from calling stopSearch later.
            BluetoothClassicClient.getClient().removeSearchTimeOutMessages();
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            BluetoothLog.e("蓝牙配对请求***************");
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothLog.e("ACTION_BOND_STATE_CHANGED***************");
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice != null) {
                if (BluetoothClassicClient.getClient().getSearchListener() != null) {
                    // The listener gets the bond state read at delivery time, not the intent's
                    // bond-state extra.
                    BluetoothClassicClient.getClient().getSearchListener().onBondSate(bluetoothDevice, bluetoothDevice.getBondState());
                }

                switch (bluetoothDevice.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        BluetoothLog.e("ACTION_BOND_STATE_CHANGED*************** " + "未配对 " + bluetoothDevice.getName());
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        BluetoothLog.e("ACTION_BOND_STATE_CHANGED*************** " + "配对中 " + bluetoothDevice.getName());
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        BluetoothLog.e("ACTION_BOND_STATE_CHANGED*************** " + "已配对 " + bluetoothDevice.getName());
                        break;
                    // Any value other than the three bond constants is logged as a failure.
                    default:
                        BluetoothLog.e("ACTION_BOND_STATE_CHANGED*************** " + "配对失败 " + bluetoothDevice.getName());
                        break;
                }

            }

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            //蓝牙连接成功
            try {
                BluetoothDevice connectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothLog.e("经典蓝牙设备已连接");
                if(connectDevice!=null) {
                    BluetoothLog.e("经典蓝牙设备已连接:  "+connectDevice.getName()+"  "+ connectDevice.getAddress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            BluetoothLog.e("经典蓝牙设备请求断开连接");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                || (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF)
        ) {
            // A STATE_CHANGED intent carries no device extra, so connectDevice is null there and
            // only the generic line is logged.
            BluetoothDevice connectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothLog.e("经典蓝牙设备断开连接");
            if(connectDevice!=null) {
                BluetoothLog.e("经典蓝牙设备断开连接:  "+connectDevice.getName()+"  "+ connectDevice.getAddress());
            }
            if (BluetoothClassicClient.getClient().getConnectListener() != null) {
                BluetoothClassicClient.getClient().getConnectListener().onDisconnected();
            }
        }

    }
}
