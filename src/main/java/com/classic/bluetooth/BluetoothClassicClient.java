/*
 * A single shared client that runs classic Bluetooth discovery, RFCOMM connections and socket
 * reads and writes. It reports each stage through listener fields, which ClassicBluetoothReceiver
 * and ReadWriteThread read back through getClient(). registerReceiver has to be called with the
 * Application first, because discovery results and link losses arrive only as broadcasts. search
 * and connect each schedule a delayed main-looper message that stops discovery or disconnects when
 * it fires. Completion paths remove that message. connect opens the socket on a background thread,
 * and read or write then start one ReadWriteThread over that socket, which disconnect closes and
 * clears.
 */
package com.classic.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.IOException;
import java.util.UUID;

public class BluetoothClassicClient implements IBluetoothClassicClient, Handler.Callback {

    /**
     * Service record UUID parsed on each connect attempt and passed to
     * createRfcommSocketToServiceRecord in handleConnect.
     */
    private static final String RFCOMM_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private Application mApplication = null;

    private IReadListener mReadListener = null;

    private IWriteListener mWriteListener = null;

    private ISearchListener mSearchListener = null;

    private IConnectListener mConnectListener = null;

    /**
     * Written by the connect thread and used by the socket-less write overload; disconnect closes
     * it and sets it to null.
     */
    private BluetoothSocket mBluetoothSocket = null;

    /**
     * At most one reader/writer per client: read and write create it only when null, so later
     * calls reuse the thread bound to the first socket until disconnect clears it.
     */
    private ReadWriteThread mReadWriteThread = null;

    private ClassicBluetoothReceiver mClassicBluetoothReceiver = null;
    /**
     * Fetched once when the singleton is built; used to start, check and cancel discovery.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Timeouts in milliseconds. The three-argument connect overwrites mConnectOutTime on every
     * call, so the two-argument connect reuses the last value given, or 15000 until then.
     */
    private long mConnectOutTime = 15000L;
    private long mSearchOutTime = 15000L;

    /**
     * Returns the instance built when Holder is first loaded; the receiver and ReadWriteThread use
     * it to reach the current listeners.
     */
    public static BluetoothClassicClient getClient() {
        return Holder.mClient;
    }

    public ISearchListener getSearchListener() {
        return mSearchListener;
    }

    public IReadListener getReadListener() {
        return mReadListener;
    }

    public IWriteListener getWriteListener() {
        return mWriteListener;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }

    /**
     * After this, connect-thread callbacks and onDisconnected broadcasts are dropped, since every
     * caller checks the listener for null first.
     */
    public void removeConnectListener() {
        if (null != mConnectListener) {
            mConnectListener = null;
        }
    }

    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public ReadWriteThread getReadWriteThread() {
        return mReadWriteThread;
    }

    private BluetoothClassicClient() {
    }

    private static final int MSG_CONNECT_TIMEOUT = 0x10;
    private static final int MSG_SEARCH_TIMEOUT = 0x11;
    /**
     * Created on the main looper by the first delayed send, so timeout handling (disconnect,
     * stopSearch) runs on the main thread.
     */
    private static Handler mHandler;

    private void sendEmptyMessageDelayed(int what, long delayMills) {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
        mHandler.sendEmptyMessageDelayed(what, delayMills);
    }

    /**
     * Does nothing before any message was sent, because the handler does not exist yet.
     */
    private void removeMessages(int what) {
        if (null != mHandler) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Public so the receiver can cancel the search timeout when discovery finishes on its own.
     */
    public void removeSearchTimeOutMessages() {
        removeMessages(MSG_SEARCH_TIMEOUT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A connect timeout calls disconnect; closing a socket blocked in connect() makes that
        // call throw, which sends the connect thread into its failure branch.
        switch (msg.what) {
            case MSG_CONNECT_TIMEOUT:
                disconnect();
                break;
            case MSG_SEARCH_TIMEOUT:
                BluetoothLog.e("search time out cancel");
                stopSearch();
                break;
            default:
        }
        // Returning true marks every message as handled, unknown codes included.
        return true;
    }

    @Override
    public void registerReceiver(Application application) {
        if (null == application) {
            return;
        }
        // Kept so unregisterReceiver uses the same context; a null argument returns early and
        // leaves any earlier registration untouched.
        mApplication = application;
        if (null == mClassicBluetoothReceiver) {
            mClassicBluetoothReceiver = new ClassicBluetoothReceiver();
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // From API 33 registerReceiver takes an export flag; older releases use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(mClassicBluetoothReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mApplication.registerReceiver(mClassicBluetoothReceiver, filter);
        }
    }

    @Override
    public void unregisterReceiver() {
        // Exceptions, such as unregistering a receiver that is not registered, are swallowed, so a
        // repeated call only does nothing.
        try {
            if (null != mApplication && null != mClassicBluetoothReceiver) {
                mApplication.unregisterReceiver(mClassicBluetoothReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void search(ISearchListener searchListener) {
        this.mSearchListener = searchListener;
        // Starting a search drops the connect listener, so a disconnect broadcast during the
        // search reaches no connect callback.
        this.mConnectListener = null;
        BluetoothLog.e("search: mBluetoothAdapter.isDiscovering()= " + mBluetoothAdapter.isDiscovering());
        // A discovery already running is left alone, but the timeout is still scheduled; each call
        // adds another timeout message.
        if (!mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery();
        }

        sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, mSearchOutTime);
    }

    @Override
    public void stopSearch() {
        // Removing the timeout first keeps it from calling stopSearch later; onSearchStopped comes
        // from the DISCOVERY_FINISHED broadcast, not from here.
        removeSearchTimeOutMessages();
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
            BluetoothLog.e("cancelDiscovery");
        }
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice, long timeout
            , IConnectListener connectListener) {
        this.mConnectOutTime = timeout;
        this.mConnectListener = connectListener;
        handleConnect(bluetoothDevice);
    }

    public void connect(BluetoothDevice device, IConnectListener connectListener) {
        connect(device, mConnectOutTime, connectListener);
    }

    @Override
    public void disconnect() {
        // The thread's close shuts its streams and its own socket; the client socket is closed
        // separately, because a freshly connected socket has no thread yet.
        if (null != mReadWriteThread) {
            mReadWriteThread.close();
            mReadWriteThread = null;
        }
        if (null != mBluetoothSocket) {
            try {
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The connect listener is kept, so the receiver can still deliver onDisconnected to it.
        mWriteListener = null;
        mReadListener = null;
    }

    @Override
    public void read(BluetoothSocket bluetoothSocket, IReadListener readListener) {
        // The listener is replaced on every call, but the socket argument is used only when no
        // thread exists; otherwise reading continues on the existing thread's socket.
        this.mReadListener = readListener;
        if (mReadWriteThread == null) {
            mReadWriteThread = new ReadWriteThread(bluetoothSocket);
            mReadWriteThread.start();
        }
    }

    @Override
    public void write(BluetoothSocket bluetoothSocket, byte[] data, IWriteListener writeListener) {
        this.mWriteListener = writeListener;
        if (mReadWriteThread == null) {
            mReadWriteThread = new ReadWriteThread(bluetoothSocket);
            mReadWriteThread.start();
        }
        // The bytes are written on the caller's thread, which waits until the stream accepts them.
        mReadWriteThread.write(data);
    }

    public void write(byte[] data, IWriteListener writeListener) {
        // Needs a prior connect, because the thread is built from mBluetoothSocket.
        write(mBluetoothSocket, data, writeListener);
    }

    private void handleConnect(final BluetoothDevice bluetoothDevice) {

        // The timeout is scheduled before the thread starts, so a connect() that blocks is cut off
        // by disconnect on the main thread.
        sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, mConnectOutTime);
        Thread mConnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A socket left from an earlier connection is closed first, which also stops its
                // ReadWriteThread and clears the read and write listeners.
                if (mBluetoothSocket != null) {
                    BluetoothLog.e("mSocket != null 要进行释放--  mBluetoothSocket.isConnected()： " + mBluetoothSocket.isConnected());
                    disconnect();
                }
                BluetoothSocket tmp = null;
                try {
                    UUID uuid = UUID.fromString(RFCOMM_UUID);
                    tmp = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
                } catch (IOException e) {
                    BluetoothLog.e("获取BluetoothSocket异常!" + e.getMessage());
                }

                mBluetoothSocket = tmp;

                // Socket creation failed: report the failure and remove the timeout so it cannot
                // fire disconnect later.
                if (mBluetoothSocket == null) {
                    BluetoothLog.e("mBluetoothSocket == null");
                    if (getClient().getConnectListener() != null) {
                        getClient().getConnectListener().onConnectFailure();
                    }
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    return;
                }

                //先关闭设备发现
                if (mBluetoothAdapter.isDiscovering()) {
                    // An ongoing discovery slows the RFCOMM connection.
                    mBluetoothAdapter.cancelDiscovery();
                }
                if (getClient().getConnectListener() != null) {
                    getClient().getConnectListener().onConnectStarted();
                }
                if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                    BluetoothLog.e("mBluetoothSocket != null && mBluetoothSocket.isConnected() 不需要在进行连接*******************");
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    if (getClient().getConnectListener() != null) {
                        getClient().getConnectListener().onConnectSuccess(mBluetoothSocket);
                    }
                    return;
                }

                try {
                    BluetoothLog.e("开始连接设备");
                    // Blocks this background thread until the link is up, the attempt fails, or
                    // the timeout's disconnect closes the socket.
                    mBluetoothSocket.connect();
                    BluetoothLog.e("连接成功");
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    if (getClient().getConnectListener() != null) {
                        getClient().getConnectListener().onConnectSuccess(mBluetoothSocket);
                    }
                } catch (IOException e) {
                    // The listener hears onConnectFailure before disconnect closes the socket and
                    // drops the read and write listeners.
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    if (getClient().getConnectListener() != null) {
                        getClient().getConnectListener().onConnectFailure();
                    }
                    BluetoothLog.e("连接异常: " + e.getMessage());
                    disconnect();
                }
            }
        });
        mConnectThread.start();
    }


    public static class Holder {

        /**
         * Built once, during initialization of Holder on first access, which gives lazy single
         * construction without locking.
         */
        private static final BluetoothClassicClient mClient = new BluetoothClassicClient();

    }


}
