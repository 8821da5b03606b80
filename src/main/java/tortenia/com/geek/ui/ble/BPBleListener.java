/*
 * Callback contract for BLE scan results, connection-state changes and notified data.
 */
package tortenia.com.geek.ui.ble;

public interface BPBleListener {

     void onScanResult(BleSearchResult data);

     void onConnectStatusChanged(String macAddress, int status);

     void onNotifyData(byte[] data);
}
