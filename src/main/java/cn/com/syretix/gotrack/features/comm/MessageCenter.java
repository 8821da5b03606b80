/*
 * Keeps one connection thread per start() that connects, reads frames and sends heartbeats, and
 * reconnects after a failure until stop(). Outgoing messages are queued on a separate single
 * sender thread and written through the connection's synchronized write, so frames from the two
 * threads never interleave. Incoming frames are handled on the connection thread: a check listener
 * sees each one as hex, heartbeats go no further, the card status is remembered, and every other
 * message replaces its id's entry in a shared cache before it is posted to the bus on the main
 * thread. stop() ends the thread and empties the cache and the card status.
 */
package cn.com.syretix.gotrack.features.comm;

import android.util.Log;

import cn.com.syretix.gotrack.config.Config;
import cn.com.syretix.gotrack.eventbus.BusProvider;
import cn.com.syretix.gotrack.features.common.MainThread;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The command channel of the JianRong (old protocol) camera: one TCP connection to
 * Config.SERVER_IP:Config.SERVER_PORT.
 * <p>
 * Each message is framed as one id byte, one length byte and that many content bytes. A setting
 * is changed by sending its id with the new value; the camera answers with the same id and the
 * value now in force, and reports its state (settings, battery, card, recording) the same way on
 * its own. Every message from the camera is kept in a cache by id (read by traverseCache) and
 * posted on the bus as a TCPMessage on the main thread. A heartbeat keeps the connection checked:
 * the camera counts as connected while it has answered within DEVICE_TIMEOUT_MS.
 */
public class MessageCenter {

    private static final String TAG = "MessageCenter";

    /**
     * Values of the first frame byte; the setters below send one value byte, or 1 and 0 for on and
     * off.
     */
    public static final byte MSG_ID_HEARTBEAT = 1;
    public static final byte MSG_ID_CARD_STATUS = 4;
    public static final byte MSG_ID_PREVIEW_RESOLUTION = 8;
    public static final byte MSG_ID_PREVIEW_QUALITY = 9;
    public static final byte MSG_ID_VIDEO_RESOLUTION = 16;
    public static final byte MSG_ID_VIDEO_SOUND = 18;
    public static final byte MSG_ID_VIDEO_CYCLIC_RECORD = 19;
    public static final byte MSG_ID_PHOTO_RESOLUTION = 24;
    public static final byte MSG_ID_PHOTO_QUALITY = 25;
    public static final byte MSG_ID_PHOTO_BURST = 26;
    public static final byte MSG_ID_PHOTO_TIMELAPSE = 27;
    public static final byte MSG_ID_WHITE_BALANCE = 32;
    public static final byte MSG_ID_EXPOSURE_COMPENSATION = 33;
    public static final byte MSG_ID_RECORD_VIDEO = 64;
    public static final byte MSG_ID_TAKE_PHOTO = 65;
    public static final byte MSG_ID_LANGUAGE = 81;
    public static final byte MSG_ID_MOTION_DETECTION = 82;
    public static final byte MSG_ID_DATE_STAMP = 84;
    public static final byte MSG_ID_SCREEN_SAVER = 85;
    public static final byte MSG_ID_AUTO_SHUTDOWN = 87;
    public static final byte MSG_ID_BUTTON_SOUND = 88;

    /**
     * A heartbeat goes out every 2 s, and a socket read waits at most that long; 6 s of silence,
     * three intervals, counts as a lost connection.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int HEARTBEAT_INTERVAL_MS = 2000;
    private static final int DEVICE_TIMEOUT_MS = 6000;
    /**
     * Pause between a lost connection and the next attempt, so an absent camera is tried about
     * once every 4 s (a 3 s connect timeout plus 1 s).
     */
    private static final int RECONNECT_DELAY_MS = 1000;

    /** Card status before the camera has reported one: actions are let through. */
    private static final int CARD_STATUS_UNKNOWN = -1;

    public interface OnMessageIDSendedListener {
        void onMessageIDSended(byte messageId, byte[] content);
    }

    public interface OnCheckConnectReceiveDataListener {
        void onReceiveData(String data);
    }

    public interface OnTraverseCacheListener {
        void onCachedMessage(byte messageId, byte[] content);
    }

    private static final MessageCenter ourInstance = new MessageCenter();

    /** The last content the camera sent for each message id, in arrival order. */
    private static final Map<Byte, byte[]> sCache = new LinkedHashMap<>();

    /**
     * Single thread, so outgoing messages are written in the order they were sent.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();

    /**
     * Null while stopped; it is read without the lock by senders and by isDeviceConnected, hence
     * volatile.
     */
    private volatile Connection mConnection;
    private volatile int mCardStatus = CARD_STATUS_UNKNOWN;
    private volatile OnMessageIDSendedListener mOnMessageIDSendedListener;
    private volatile OnCheckConnectReceiveDataListener mCheckConnectReceiveDataListener;

    public static MessageCenter getInstance() {
        return ourInstance;
    }

    private MessageCenter() {
    }

    /**
     * Connects to the camera in the background and keeps reconnecting until stop(). A second call
     * while running does nothing.
     */
    public synchronized void start() {
        // Config.SERVER_IP and SERVER_PORT are read only here, so a changed address takes effect
        // only after stop() and start().
        if (mConnection != null) {
            return;
        }
        mConnection = new Connection(Config.SERVER_IP, Config.SERVER_PORT);
        mConnection.start();
    }

    /**
     * Closes the connection and forgets what the camera reported.
     */
    public synchronized void stop() {
        // Closing the socket wakes a blocked read, so the connection thread leaves its loop.
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
        synchronized (sCache) {
            sCache.clear();
        }
        // Back to -1, so actions are let through until the next connection reports a card state.
        mCardStatus = CARD_STATUS_UNKNOWN;
    }

    public boolean isDeviceConnected() {
        // Read once into a local so that a concurrent stop() cannot null the field between the
        // check and the call.
        Connection connection = mConnection;
        return connection != null && connection.isAnswering();
    }

    /**
     * The card state the camera last reported: 0 no card, 1 ready, 2 not formatted;
     * -1 before any report.
     */
    public int getCardStatus() {
        return mCardStatus;
    }

    public void setOnMessageIDSendedListener(OnMessageIDSendedListener listener) {
        mOnMessageIDSendedListener = listener;
    }

    public void setCheckConnectReceiveDataListener(OnCheckConnectReceiveDataListener listener) {
        mCheckConnectReceiveDataListener = listener;
    }

    /**
     * Hands every cached camera message to the listener, oldest first.
     */
    public static void traverseCache(OnTraverseCacheListener listener) {
        List<Map.Entry<Byte, byte[]>> entries;
        synchronized (sCache) {
            // The entries are copied under the lock, so the listener runs without holding it, and
            // a message that arrives meanwhile does not disturb this pass.
            entries = new ArrayList<>(sCache.entrySet());
        }
        for (Map.Entry<Byte, byte[]> entry : entries) {
            listener.onCachedMessage(entry.getKey(), entry.getValue());
        }
    }

    // Record: 0 toggles, 1 starts, 2 stops.
    public void sendMessageRecordVideo(byte action) {
        sendMessage(MSG_ID_RECORD_VIDEO, action);
    }

    public void sendMessageTakePhoto() {
        // An empty content gives a two-byte frame: the id and a zero length.
        sendMessage(MSG_ID_TAKE_PHOTO, new byte[0]);
    }

    public void sendMessagePhotoTimelapse(byte timelapse) {
        sendMessage(MSG_ID_PHOTO_TIMELAPSE, timelapse);
    }

    public void sendMessagePhotoBurst(byte burst) {
        sendMessage(MSG_ID_PHOTO_BURST, burst);
    }

    public void sendMessagePreviewResolution(byte resolution) {
        sendMessage(MSG_ID_PREVIEW_RESOLUTION, resolution);
    }

    public void sendMessagePreviewQuality(byte quality) {
        sendMessage(MSG_ID_PREVIEW_QUALITY, quality);
    }

    public void sendMessageWhiteBalance(byte whiteBalance) {
        sendMessage(MSG_ID_WHITE_BALANCE, whiteBalance);
    }

    public void sendMessageVideoResolution(byte resolution) {
        sendMessage(MSG_ID_VIDEO_RESOLUTION, resolution);
    }

    public void sendMessagePhotoResolution(byte resolution) {
        sendMessage(MSG_ID_PHOTO_RESOLUTION, resolution);
    }

    public void sendMessagePhotoQuality(byte quality) {
        sendMessage(MSG_ID_PHOTO_QUALITY, quality);
    }

    public void sendMessageScreenSaver(byte screenSaver) {
        sendMessage(MSG_ID_SCREEN_SAVER, screenSaver);
    }

    public void sendMessageButtonSound(boolean on) {
        sendMessage(MSG_ID_BUTTON_SOUND, on);
    }

    public void sendMessageAutoShutdown(byte autoShutdown) {
        sendMessage(MSG_ID_AUTO_SHUTDOWN, autoShutdown);
    }

    public void sendMessageLanguage(byte language) {
        sendMessage(MSG_ID_LANGUAGE, language);
    }

    public void sendMessageVideoCyclicRecord(byte cyclicRecord) {
        sendMessage(MSG_ID_VIDEO_CYCLIC_RECORD, cyclicRecord);
    }

    public void sendMessageVideoSound(boolean on) {
        sendMessage(MSG_ID_VIDEO_SOUND, on);
    }

    public void sendMessageExposureCompensation(byte exposureCompensation) {
        sendMessage(MSG_ID_EXPOSURE_COMPENSATION, exposureCompensation);
    }

    public void sendMessageMotionDetection(boolean on) {
        sendMessage(MSG_ID_MOTION_DETECTION, on);
    }

    public void sendMessageDateStamp(boolean on) {
        sendMessage(MSG_ID_DATE_STAMP, on);
    }

    public void sendMessageTimeCalibration(byte messageId, byte[] time) {
        sendMessage(messageId, time);
    }

    private void sendMessage(byte messageId, boolean on) {
        // true becomes 1 and false becomes 0.
        sendMessage(messageId, (byte) (on ? 1 : 0));
    }

    private void sendMessage(byte messageId, byte value) {
        sendMessage(messageId, new byte[]{value});
    }

    /**
     * Queued on the sender thread; a message sent while no connection is up is dropped.
     */
    private void sendMessage(final byte messageId, final byte[] content) {
        // The connection is captured now; if it is closed later, its write returns false and the
        // message is lost without a listener call.
        final Connection connection = mConnection;
        if (connection == null) {
            Log.w(TAG, "not started, message dropped: " + messageId);
            return;
        }
        mSender.execute(() -> {
            // The listener hears only of messages that were actually written to the socket, and it
            // is called on the sender thread.
            if (connection.write(messageId, content)) {
                OnMessageIDSendedListener listener = mOnMessageIDSendedListener;
                if (listener != null) {
                    listener.onMessageIDSended(messageId, content);
                }
            }
        });
    }

    /**
     * Runs on the connection thread for each complete frame.
     */
    private void onMessageReceived(byte messageId, byte[] content) {
        OnCheckConnectReceiveDataListener checkListener = mCheckConnectReceiveDataListener;
        if (checkListener != null) {
            // For example, id 4 with content {1} reads "04 01".
            checkListener.onReceiveData(toHex(messageId, content));
        }
        // Heartbeat replies only refresh the liveness time in the read loop; they are neither
        // cached nor posted.
        if (messageId == MSG_ID_HEARTBEAT) {
            return;
        }
        if (messageId == MSG_ID_CARD_STATUS && content.length > 0) {
            // Only the first content byte is taken; an empty report leaves the old status in
            // place.
            mCardStatus = content[0];
        }
        synchronized (sCache) {
            // Re-inserting moves the id to the end, so the cache keeps arrival order.
            sCache.remove(messageId);
            sCache.put(messageId, content);
        }
        // The bus enforces the main thread, so the post is handed to MainThread.
        final TCPMessage message = new TCPMessage(messageId, content);
        MainThread.post(() -> BusProvider.getBus().post(message));
    }

    private static String toHex(byte messageId, byte[] content) {
        // A negative byte prints as its unsigned value, for example (byte) 0xF0 as F0.
        StringBuilder builder = new StringBuilder(String.format("%02X", messageId));
        for (byte b : content) {
            builder.append(String.format(" %02X", b));
        }
        return builder.toString();
    }

    /**
     * One connection attempt loop to one address, ended by close().
     */
    private class Connection extends Thread {
        private final String host;
        private final int port;
        private volatile boolean closed;
        private volatile Socket socket;
        /**
         * Time of the last frame from the camera on the current socket; 0 until one arrives after
         * each connect.
         */
        private volatile long lastReceivedAt;

        Connection(String host, int port) {
            super("MessageCenter-" + host);
            this.host = host;
            this.port = port;
            // Daemon, so a running connection thread does not hold the JVM open.
            setDaemon(true);
        }

        boolean isAnswering() {
            // True only after the camera has sent a frame on the current socket within 6 s: a
            // frame at 10 000 ms means it is answering at 15 999 ms but not at 16 000 ms.
            return socket != null && lastReceivedAt > 0
                    && System.currentTimeMillis() - lastReceivedAt < DEVICE_TIMEOUT_MS;
        }

        @Override
        public void run() {
            while (!closed) {
                // Try-with-resources closes each socket, whether the read loop fails or close()
                // ends it.
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    // The read timeout equals the heartbeat interval, so the read loop wakes at
                    // least every 2 s to check liveness and send heartbeats.
                    s.setSoTimeout(HEARTBEAT_INTERVAL_MS);
                    socket = s;
                    // A heartbeat is sent at once so that the camera's reply can mark the link as
                    // answering without waiting one interval.
                    write(MSG_ID_HEARTBEAT, new byte[0]);
                    readLoop(new DataInputStream(s.getInputStream()));
                } catch (IOException e) {
                    Log.w(TAG, "connection to " + host + ":" + port + " lost: " + e.getMessage());
                }
                // Cleared so that isAnswering turns false and writes are refused until the next
                // connect succeeds.
                socket = null;
                lastReceivedAt = 0;
                if (!closed) {
                    try {
                        Thread.sleep(RECONNECT_DELAY_MS);
                    } catch (InterruptedException e) {
                        // close() interrupts this sleep; the thread then ends without another
                        // attempt.
                        return;
                    }
                }
            }
        }

        private void readLoop(DataInputStream in) throws IOException {
            long lastHeartbeatAt = System.currentTimeMillis();
            // Counts from the connect, so a camera that never sends anything is dropped after 6 s.
            long lastHeardAt = lastHeartbeatAt;
            while (!closed) {
                try {
                    byte messageId = in.readByte();
                    // The length byte is read unsigned, so the content holds 0 to 255 bytes.
                    byte[] content = new byte[in.readUnsignedByte()];
                    // readFully blocks until the whole content has arrived, which keeps the next
                    // frame aligned on its id byte.
                    in.readFully(content);
                    lastReceivedAt = System.currentTimeMillis();
                    lastHeardAt = lastReceivedAt;
                    onMessageReceived(messageId, content);
                } catch (SocketTimeoutException e) {
                    // Nothing arrived for a heartbeat interval; the check below sends one.
                }
                long now = System.currentTimeMillis();
                if (now - lastHeardAt >= DEVICE_TIMEOUT_MS) {
                    // Throwing here ends the read loop, and run() reconnects after the delay.
                    throw new IOException("camera stopped answering");
                }
                if (now - lastHeartbeatAt >= HEARTBEAT_INTERVAL_MS) {
                    write(MSG_ID_HEARTBEAT, new byte[0]);
                    lastHeartbeatAt = now;
                }
            }
        }

        /**
         * Synchronized so that a heartbeat from the connection thread and a message from the
         * sender thread never interleave their bytes on the socket.
         */
        synchronized boolean write(byte messageId, byte[] content) {
            Socket s = socket;
            if (s == null) {
                return false;
            }
            try {
                OutputStream out = s.getOutputStream();
                // The frame is laid out as id, length, content; for example, id 8 with value 2
                // becomes the three bytes 08 01 02.
                byte[] frame = new byte[content.length + 2];
                frame[0] = messageId;
                frame[1] = (byte) content.length;
                System.arraycopy(content, 0, frame, 2, content.length);
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                // A failed write is only logged; the read loop's own checks decide when to
                // reconnect.
                Log.w(TAG, "send " + messageId + " failed: " + e.getMessage());
                return false;
            }
        }

        void close() {
            // The flag is set first so that the run loop, once woken by the closed socket or the
            // interrupt, makes no further attempt.
            closed = true;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            // Interrupting wakes the reconnect sleep; a blocked socket read is ended by the close
            // above instead.
            interrupt();
        }
    }
}
