// Stand-in for the unserved com.inuker.bluetooth library: BLE search, connect, MTU, write and notify through Android's own Bluetooth API.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One client for every device. Gatt callbacks are handed to the main thread, where all state lives;
 * the operations of one connection (MTU, writes, enabling notifications) run one after another.
 * getConnectStatus answers 0 disconnected, 1 connecting, 2 connected; status listeners hear 16
 * connected and 32 disconnected; responses carry 0 for success and -1 for failure.
 */
public class BluetoothClient {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = -1;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> mConnections = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> mStatusListeners = new HashMap<>();

    private ScanCallback mScanCallback;
    private SearchResponse mSearchResponse;
    private final Runnable mSearchTimeoutRunnable = () -> endSearch(false);

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBleSupported() {
        return getAdapter() != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /* ---------------- search ---------------- */

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        mSearchResponse = response;
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord record = result.getScanRecord();
                SearchResult found = new SearchResult(result.getDevice(), result.getRssi(), record == null ? null : record.getBytes());
                mHandler.post(() -> {
                    if (mSearchResponse == response) {
                        response.onDeviceFounded(found);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                mHandler.post(() -> {
                    if (mSearchResponse == response) {
                        endSearch(true);
                    }
                });
            }
        };
        response.onSearchStarted();
        // Each search here is one BLE scan that lasts for the request's duration. BluetoothKit's
        // search requests can hold several BLE and classic Bluetooth scans run in turn, which this
        // stub never performs.
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(mSearchTimeoutRunnable, request.getDuration());
    }

    public void stopSearch() {
        endSearch(true);
    }

    private void endSearch(boolean canceled) {
        mHandler.removeCallbacks(mSearchTimeoutRunnable);
        SearchResponse response = mSearchResponse;
        if (response == null) {
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mSearchResponse = null;
        mScanCallback = null;
        if (canceled) {
            response.onSearchCanceled();
        } else {
            response.onSearchStopped();
        }
    }

    /* ---------------- connection ---------------- */

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mStatusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners == null) {
            return;
        }
        for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    public int getConnectStatus(String mac) {
        Connection connection = mConnections.get(mac);
        return connection == null ? STATE_DISCONNECTED : connection.state;
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Connection connection = mConnections.get(mac);
        if (connection == null) {
            connection = new Connection(mac);
            mConnections.put(mac, connection);
        }
        connection.connect(options, response);
    }

    public void disconnect(String mac) {
        Connection connection = mConnections.get(mac);
        if (connection != null) {
            connection.disconnect();
        }
    }

    /* ---------------- operations ---------------- */

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        Connection connection = connectedOrNull(mac);
        if (connection == null) {
            response.onResponse(CODE_FAILED, null);
            return;
        }
        connection.enqueue(() -> {
            connection.mPendingMtu = response;
            if (!connection.gatt.requestMtu(mtu)) {
                connection.mPendingMtu = null;
                response.onResponse(CODE_FAILED, null);
                connection.next();
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, response);
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        write(mac, service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, response);
    }

    @SuppressWarnings("deprecation")
    private void write(String mac, UUID service, UUID character, byte[] value, int writeType, BleWriteResponse response) {
        Connection connection = connectedOrNull(mac);
        if (connection == null) {
            response.onResponse(CODE_FAILED);
            return;
        }
        byte[] copy = value.clone();
        connection.enqueue(() -> {
            BluetoothGattCharacteristic characteristic = connection.find(service, character);
            if (characteristic == null) {
                response.onResponse(CODE_FAILED);
                connection.next();
                return;
            }
            characteristic.setWriteType(writeType);
            characteristic.setValue(copy);
            connection.mPendingWrite = response;
            if (!connection.gatt.writeCharacteristic(characteristic)) {
                connection.mPendingWrite = null;
                response.onResponse(CODE_FAILED);
                connection.next();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Connection connection = connectedOrNull(mac);
        if (connection == null) {
            response.onResponse(CODE_FAILED);
            return;
        }
        connection.enqueue(() -> {
            BluetoothGattCharacteristic characteristic = connection.find(service, character);
            if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
                response.onResponse(CODE_FAILED);
                connection.next();
                return;
            }
            connection.mNotifyResponses.put(key(service, character), response);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                response.onResponse(CODE_SUCCESS);
                connection.next();
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            connection.mPendingNotify = response;
            if (!connection.gatt.writeDescriptor(descriptor)) {
                connection.mPendingNotify = null;
                response.onResponse(CODE_FAILED);
                connection.next();
            }
        });
    }

    private Connection connectedOrNull(String mac) {
        Connection connection = mConnections.get(mac);
        return connection != null && connection.state == STATE_CONNECTED && connection.gatt != null ? connection : null;
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private final class Connection extends BluetoothGattCallback {

        private final String mac;
        private BluetoothGatt gatt;
        private int state = STATE_DISCONNECTED;
        private BleConnectOptions mOptions;
        private BleConnectResponse mConnectResponse;
        private int mRetriesLeft;

        private final ArrayDeque<Runnable> mOperations = new ArrayDeque<>();
        private boolean mBusy;
        private BleWriteResponse mPendingWrite;
        private BleMtuResponse mPendingMtu;
        private BleNotifyResponse mPendingNotify;
        private final Map<String, BleNotifyResponse> mNotifyResponses = new HashMap<>();

        private final Runnable mTimeoutRunnable = this::failAttempt;

        Connection(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectOptions options, BleConnectResponse response) {
            if (state == STATE_CONNECTED) {
                response.onResponse(CODE_SUCCESS, new BleGattProfile(gatt.getServices()));
                return;
            }
            if (state == STATE_CONNECTING) {
                mConnectResponse = response;
                return;
            }
            mOptions = options;
            mConnectResponse = response;
            mRetriesLeft = options.getConnectRetry();
            attempt();
        }

        private void attempt() {
            BluetoothAdapter adapter = getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                finishConnect(CODE_FAILED);
                return;
            }
            state = STATE_CONNECTING;
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            mHandler.postDelayed(mTimeoutRunnable, mOptions.getConnectTimeout());
            gatt = device.connectGatt(mContext, false, this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                failAttempt();
            }
        }

        private void failAttempt() {
            mHandler.removeCallbacks(mTimeoutRunnable);
            closeGatt();
            if (mRetriesLeft > 0) {
                mRetriesLeft--;
                attempt();
            } else {
                finishConnect(CODE_FAILED);
            }
        }

        private void finishConnect(int code) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            BleConnectResponse response = mConnectResponse;
            mConnectResponse = null;
            if (code == CODE_SUCCESS) {
                state = STATE_CONNECTED;
                notifyStatus(mac, STATUS_CONNECTED);
            } else {
                state = STATE_DISCONNECTED;
            }
            if (response != null) {
                response.onResponse(code, code == CODE_SUCCESS ? new BleGattProfile(gatt.getServices()) : null);
            }
        }

        void disconnect() {
            if (gatt != null) {
                gatt.disconnect();
            }
            onDisconnected();
        }

        private void onDisconnected() {
            boolean wasConnected = state == STATE_CONNECTED;
            closeGatt();
            if (mConnectResponse != null) {
                failAttempt();
                return;
            }
            state = STATE_DISCONNECTED;
            if (wasConnected) {
                notifyStatus(mac, STATUS_DISCONNECTED);
            }
        }

        private void closeGatt() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            mOperations.clear();
            mBusy = false;
            BleWriteResponse write = mPendingWrite;
            BleMtuResponse mtu = mPendingMtu;
            BleNotifyResponse notify = mPendingNotify;
            mPendingWrite = null;
            mPendingMtu = null;
            mPendingNotify = null;
            mNotifyResponses.clear();
            if (write != null) {
                write.onResponse(CODE_FAILED);
            }
            if (mtu != null) {
                mtu.onResponse(CODE_FAILED, null);
            }
            if (notify != null) {
                notify.onResponse(CODE_FAILED);
            }
        }

        BluetoothGattCharacteristic find(UUID service, UUID character) {
            BluetoothGattService gattService = gatt.getService(service);
            return gattService == null ? null : gattService.getCharacteristic(character);
        }

        void enqueue(Runnable operation) {
            mOperations.add(operation);
            if (!mBusy) {
                next();
            }
        }

        void next() {
            Runnable operation = mOperations.poll();
            mBusy = operation != null;
            if (operation != null) {
                operation.run();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mHandler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && state == STATE_CONNECTING) {
                    mHandler.removeCallbacks(mTimeoutRunnable);
                    mHandler.postDelayed(mTimeoutRunnable, mOptions.getServiceDiscoverTimeout());
                    // When service discovery fails or times out, it uses up one of the connect
                    // retries here. BluetoothKit counts service-discovery retries separately,
                    // through their own connect option.
                    if (!g.discoverServices()) {
                        failAttempt();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    onDisconnected();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mHandler.post(() -> {
                if (g != gatt || state != STATE_CONNECTING) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    finishConnect(CODE_SUCCESS);
                } else {
                    failAttempt();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            mHandler.post(() -> {
                BleMtuResponse response = mPendingMtu;
                if (g != gatt || response == null) {
                    return;
                }
                mPendingMtu = null;
                response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAILED, mtu);
                next();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                BleWriteResponse response = mPendingWrite;
                if (g != gatt || response == null) {
                    return;
                }
                mPendingWrite = null;
                response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAILED);
                next();
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                BleNotifyResponse response = mPendingNotify;
                if (g != gatt || response == null) {
                    return;
                }
                mPendingNotify = null;
                response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? CODE_SUCCESS : CODE_FAILED);
                next();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliver(g, characteristic, value.clone());
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            deliver(g, characteristic, characteristic.getValue().clone());
        }

        private void deliver(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            UUID service = characteristic.getService().getUuid();
            UUID character = characteristic.getUuid();
            mHandler.post(() -> {
                BleNotifyResponse response = mNotifyResponses.get(key(service, character));
                if (g == gatt && response != null) {
                    response.onNotify(service, character, value);
                }
            });
        }
    }
}
