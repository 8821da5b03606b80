/*
 * Holds one lazily created BluetoothClient on the application context, and getClient hands that
 * same instance to every caller.
 */
package tortenia.com.geek.ui.ble;

import com.blankj.utilcode.util.Utils;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 蓝牙管理类
 */
public class BleClientManager {

    public static class Holder {
        private static final BluetoothClient mClient = new BluetoothClient(Utils.getApp());
    }

    public static BluetoothClient getClient() {
        return Holder.mClient;
    }

}
