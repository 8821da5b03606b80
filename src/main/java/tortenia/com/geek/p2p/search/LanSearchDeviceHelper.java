/*
 * Singleton that discovers devices on the LAN over UDP. startSearch increments a search id and
 * starts an init thread that binds a broadcast socket on port 18523, retrying on failure. Once
 * bound, it starts a reader thread and a sender thread that broadcasts a 4-byte probe 30 times at
 * 300 ms intervals, and schedules a 15 s timeout on the main looper. The reader takes a DID from
 * each reply, drops DIDs already seen in this search and posts onSearchResult to the main thread.
 * stopSearch clears mIsSearching, interrupts both threads and closes the socket, after which the
 * reader posts onSearchStop. The search id lets a reader left over from an earlier search close
 * its own socket and exit without reporting.
 */
package tortenia.com.geek.p2p.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.utils.StringUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 局域网搜索设备助手类
 */
public class LanSearchDeviceHelper {

    private static final String TAG = "LanSearchDeviceHelper";
    /**
     * Local bind port, used regardless of sSearchPort.
     */
    private static final int PORT = 18523;
    /**
     * The setting for where the probe goes: the LAN broadcast address and the search port (a run
     * or test points it at 127.0.0.1, where a device stand-in listens).
     */
    public static String sSearchHost = "255.255.255.255";
    /**
     * These public fields are read in createSearchPacket each time a sender starts, so a change
     * takes effect with the next search.
     */
    public static int sSearchPort = PORT;
    /**
     * Milliseconds: 15 s.
     */
    private static final int TIME_OUT_NUM = 15 * 1000; // 搜索超时时间
    /**
     * Counts retries after the first attempt: failures raise the count 0→1→2→3, and the fourth
     * failure sees 3 < 3 as false, so there are at most 4 attempts about 500 ms apart.
     */
    private static final int MAX_SOCKET_RETRY_COUNT = 3; // 最大重试次数
    /**
     * Main-looper handler: the timeout and every listener callback run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    // 单例实例
    private static class Holder {
        /**
         * Holder idiom: the JVM creates the instance once, on the first getInstance call.
         */
        private static final LanSearchDeviceHelper INSTANCE = new LanSearchDeviceHelper();
    }

    public static LanSearchDeviceHelper getInstance() {
        return Holder.INSTANCE;
    }

    // 搜索状态
    private boolean mIsSearching = false;

    // 搜索回调
    private ISearchDeviceListener mListener = null;

    // Socket 实例
    private DatagramSocket mClient = null;

    // 发现的设备 DID 集合（去重）
    private final Set<String> mDiscoveredDids = new HashSet<>();

    // 超时任务
    private final Runnable mTimeoutRunnable = () -> {
        P2PConnectionManager.log(TAG, "Search timeout reached");
        // The timeout only stops the search; the reader that then exits posts onSearchStop.
        stopSearch();
    };

    // 发送线程
    private Thread mSendThread = null;

    // 接收线程
    private Thread mReadThread = null;

    // Socket 初始化重试计数
    private int mSocketRetryCount = 0;

    // Identifies the current search so a reader from an earlier one can tell it is stale.
    private volatile int mSearchId = 0;

    private LanSearchDeviceHelper() {
    }

    /**
     * 开始搜索设备
     *
     * @param listener 搜索结果回调
     */
    public synchronized void startSearch(ISearchDeviceListener listener) {
        // The old reader sees the incremented mSearchId below, closes its captured socket and
        // exits without posting onSearchStop to the new listener.
        if (mIsSearching) {
            stopSearch();
        }

        mListener = listener;
        mDiscoveredDids.clear();
        mSearchId++;
        mIsSearching = true;

        // onSearchStart is called synchronously on the caller's thread, unlike the other
        // callbacks.
        if (mListener != null) {
            mListener.onSearchStart();
        }

        // 重置重试计数
        mSocketRetryCount = 0;

        // 在子线程中初始化 Socket 并开始搜索
        initSocketAndSearch();
    }

    /**
     * 初始化 Socket 并开始搜索（支持重试）
     */
    private void initSocketAndSearch() {
        new Thread(() -> {
            try {
                // The socket is created unbound so that setReuseAddress can take effect before
                // bind.
                mClient = new DatagramSocket(null);
                mClient.setReuseAddress(true);
                mClient.setBroadcast(true);
                // Binds on the wildcard address, so replies on any interface reach this socket.
                mClient.bind(new InetSocketAddress(PORT));

                // 启动接收和发送线程
                readData();
                sendData();

                // 设置超时
                HANDLER.postDelayed(mTimeoutRunnable, TIME_OUT_NUM);

                // 重置重试计数
                mSocketRetryCount = 0;

            } catch (SocketException e) {
                P2PConnectionManager.log(TAG, "Failed to create DatagramSocket", e);
                // closeSocket also sets mClient to null.
                closeSocket();

                // 检查是否还在搜索且未达到最大重试次数
                if (mIsSearching && mSocketRetryCount < MAX_SOCKET_RETRY_COUNT) {
                    mSocketRetryCount++;
                    P2PConnectionManager.log(TAG, "Retrying socket initialization... (" + mSocketRetryCount + "/" + MAX_SOCKET_RETRY_COUNT + ")");

                    // 延迟后重试
                    try {
                        // Each retry runs on a new init thread started from the failed one.
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }

                    // 递归重试
                    initSocketAndSearch();
                } else {
                    // 达到最大重试次数或已停止搜索
                    P2PConnectionManager.log(TAG, "Socket initialization failed after max retries.");
                    // After the last failure the listener still gets onSearchStop on the main
                    // thread, so the UI leaves the scanning state.
                    mIsSearching = false;
                    mSocketRetryCount = 0;

                    HANDLER.post(() -> {
                        if (mListener != null) {
                            mListener.onSearchStop();
                        }
                    });
                }
            }
        }, "LanSearch_InitThread").start();
    }

    /**
     * 发送搜索数据包
     */
    private void sendData() {
        mSendThread = new Thread(() -> {
            try {
                // The packet is built once per sender; if sSearchHost cannot be resolved, the
                // generic catch below ends the sender.
                DatagramPacket packet = createSearchPacket();

                // 发送 30 次
                for (int i = 0; i < 30; i++) {
                    // Checked before each send, so a stop ends the probes within one 300 ms sleep.
                    if (!mIsSearching || Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    // 检查 Socket 是否有效
                    if (mClient != null && !mClient.isClosed()) {
                        // mClient is read on each pass rather than captured, so a closed or nulled
                        // socket is skipped.
                        mClient.send(packet);
                        P2PConnectionManager.log(TAG, "Sent search broadcast " + (i + 1));
                    }

                    // 30 sends × 300 ms is about 9 s of probing, within the 15 s timeout.
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
                // stopSearch's interrupt usually lands in sleep; the flag is set again after the
                // exception clears it.
                P2PConnectionManager.log(TAG, "SendThread interrupted, stopping sendData");
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Send errors after a stop come from the closed socket and are not logged.
                if (mIsSearching) {
                    P2PConnectionManager.log(TAG, "Error sending search data", e);
                }
            } finally {
                P2PConnectionManager.log(TAG, "SendThread finished");
            }
        }, "LanSearch_SendThread");
        mSendThread.start();
    }

    /**
     * 读取响应数据
     */
    private void readData() {
        // Snapshots tie this reader to its own search, even after mClient is replaced.
        final int searchId = mSearchId;
        final DatagramSocket socket = mClient;
        mReadThread = new Thread(() -> {
            // Replies longer than 1024 bytes are truncated by receive.
            byte[] buffer = new byte[1024];

            // receive blocks, so the loop ends when the socket is closed and receive throws
            // after mIsSearching is cleared, or when a newer search has started.
            while (mIsSearching && searchId == mSearchId) {
                try {
                    // A fresh packet on each pass resets the receive length to the whole buffer;
                    // the buffer is shared, which works because handleReadData finishes before the
                    // next receive.
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                    // 检查 Socket 是否有效
                    if (socket != null && !socket.isClosed()) {
                        // 阻塞等待数据
                        socket.receive(packet);
                        handleReadData(packet);
                    }
                } catch (Exception e) {
                    // Socket 关闭时会抛出异常，这是正常行为
                    if (mIsSearching) {
                        P2PConnectionManager.log(TAG, "Socket receive error: " + e.getMessage());
                    }
                }
            }

            // 退出循环，确保 Socket 关闭
            if (searchId != mSearchId) {
                // A stale reader closes only its own socket and leaves mClient and the listener to
                // the newer search.
                if (socket != null) {
                    socket.close();
                }
                return;
            }
            // Clears mClient for this search before reporting the stop.
            closeSocket();
            P2PConnectionManager.log(TAG, "Search stopped");

            HANDLER.post(() -> {
                if (mListener != null) {
                    mListener.onSearchStop();
                }
            });
        }, "LanSearch_ReadThread");
        mReadThread.start();
    }

    /**
     * 处理接收到的响应数据
     * 从第17个字节（索引16）开始截取最多40个字节并转换为字符串作为ID号
     *
     * @param packet 接收到的数据包
     */
    private void handleReadData(DatagramPacket packet) {
        // getData returns the whole buffer; only the first getLength bytes belong to this reply.
        byte[] data = packet.getData();
        int dataLen = packet.getLength();
        
        // 数据长度小于40时直接忽略
        if (dataLen < 40) {
            // Replies under 40 bytes are ignored.
            return;
        }
        
        P2PConnectionManager.log(TAG, "Received raw packet (length=" + dataLen + "): " + 
                StringUtils.printByteArrayHex(Arrays.copyOf(data, dataLen)));
        
        // 从第17个字节（索引16）开始截取最多40个字节
        int startIndex = 16;
        // Length is capped at 40: a 56-byte reply gives bytes 16–55, and a 50-byte reply gives 34
        // bytes, 16–49; the minimum is 40 − 16 = 24.
        int length = dataLen - startIndex;
        if (length > 40) {
            length = 40;
        }
        
        // Decoded with the platform default charset, UTF-8 on Android.
        String didStr = new String(data, startIndex, length);
        P2PConnectionManager.log(TAG, "Raw parsed string: " + didStr);
        
        String did;
        // 使用正则表达式匹配 字母-数字-字母 格式的ID
        Pattern pattern = Pattern.compile("[A-Za-z]+-\\d+-[A-Za-z]+");
        // find returns the first letters-digits-letters run; for example "ABC-123456-DEF" followed
        // by zero bytes yields "ABC-123456-DEF". Without a match, the fallback trims the string
        // and strips everything except letters, digits and hyphens.
        Matcher matcher = pattern.matcher(didStr);
        if (matcher.find()) {
            did = matcher.group();
        } else {
            // 如果没匹配到完整标准ID格式，取字符串清理后的结果
            did = didStr.trim().replaceAll("[^a-zA-Z0-9-]", "");
        }

        // DID 为空时忽略
        if (TextUtils.isEmpty(did)) {
            // A reply whose bytes were all stripped yields no device.
            return;
        }

        // 检查是否已存在该设备（去重）
        synchronized (mDiscoveredDids) {
            // The lock is needed because the reader thread checks this set while startSearch
            // clears it; duplicates are suppressed only within one search.
            if (mDiscoveredDids.contains(did)) {
                return;
            }
            mDiscoveredDids.add(did);
        }

        // 获取发送方 IP 地址
        String ip = packet.getAddress().getHostAddress();
        // Name is empty and port is 0; the added flag reflects P2PDeviceStore only, whatever the
        // caller's scene.
        SearchDeviceBean searchDeviceBean = new SearchDeviceBean("", did, ip, 0, P2PDeviceStore.isAdded(did));
        P2PConnectionManager.log(TAG, "Discovered device: " + searchDeviceBean);

        // 在主线程中通知回调
        HANDLER.post(() -> {
            // mListener is read when the post runs, so after release has cleared it, pending
            // results are dropped.
            if (mListener != null) {
                mListener.onSearchResult(searchDeviceBean);
            }
        });
    }

    /**
     * 创建搜索数据包
     * 包格式: "YH" + 0x01 + 0x01
     *
     * @return DatagramPacket
     * @throws UnknownHostException 当广播地址无效时
     */
    private DatagramPacket createSearchPacket() throws UnknownHostException {
        // "YH" -> 0x59 0x48
        byte[] data = new byte[]{0x59, 0x48, 0x01, 0x01};

        // Resolved on each call; a numeric address such as the default needs no DNS lookup.
        InetAddress address = InetAddress.getByName(sSearchHost);
        return new DatagramPacket(data, data.length, address, sSearchPort);
    }

    /**
     * 停止搜索
     */
    public synchronized void stopSearch() {
        // Returns at once when no search is active, so repeated calls are harmless.
        if (!mIsSearching) return;
        
        mIsSearching = false;
        // Removing the timeout keeps it from stopping a later search.
        HANDLER.removeCallbacks(mTimeoutRunnable);

        P2PConnectionManager.log(TAG, "stopSearch called, interrupting threads...");

        // 中断线程
        if (mSendThread != null && mSendThread.isAlive()) {
            // The interrupt wakes the sender's sleep; the reader blocked in receive is released by
            // the socket close below, not by the interrupt.
            mSendThread.interrupt();
        }
        if (mReadThread != null && mReadThread.isAlive()) {
            mReadThread.interrupt();
        }

        // 在后台线程中关闭 Socket，避免阻塞主线程
        // The socket of this search is closed, not a new search's that mClient may hold by then.
        final DatagramSocket socket = mClient;
        // Closing makes the blocked receive throw, so the reader exits its loop and posts
        // onSearchStop.
        new Thread(() -> {
            if (socket != null) {
                socket.close();
            }
        }, "LanSearch_CloseThread").start();
    }

    /**
     * 关闭 Socket
     */
    private synchronized void closeSocket() {
        // Synchronized on the same monitor as startSearch and stopSearch.
        try {
            if (mClient != null) {
                if (!mClient.isClosed()) {
                    mClient.close();
                }
                mClient = null;
            }
        } catch (Exception e) {
            P2PConnectionManager.log(TAG, "Error closing socket", e);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The listener is cleared first, so the onSearchStop posted by the exiting reader reaches
        // no one.
        mListener = null;
        stopSearch();
    }
}
