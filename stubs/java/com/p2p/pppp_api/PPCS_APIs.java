// Stand-in for the PPCS P2P SDK (com.p2p.pppp_api): a session to a device id is a TCP connection to the address DEVICE_ADDRESSES maps that id to (the device's stand-in listens there); frames are [channel:1][length:4 LE][data].
package com.p2p.pppp_api;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_ID = -4;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_USER_CONNECT_BREAK = -10;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;

    /** The setting: device id to "host:port" of the device (a test points it at 127.0.0.1). */
    public static final Map<String, String> DEVICE_ADDRESSES = new ConcurrentHashMap<>();

    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static int nextHandle = 1;
    /**
     * Set and cleared here but read by no call, so this stub never returns
     * ERROR_PPCS_NOT_INITIALIZED, which the SDK returns for calls made before PPCS_Initialize.
     */
    private static volatile boolean initialized;
    private static volatile boolean connectBreak;

    public static int PPCS_Initialize(byte[] parameter) {
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        for (Integer handle : SESSIONS.keySet()) {
            PPCS_Close(handle);
        }
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Returns one fixed value in this stub, whereas the SDK's call reports information on the
     * loaded library.
     */
    public static int PPCS_GetAPIInformation() {
        return 0x04000000;
    }

    /** Stops connection attempts in progress. */
    public static int PPCS_Connect_Break() {
        // The flag is read only after socket.connect returns, so a pending connect still runs up
        // to its 3000 ms time-out, unlike the SDK's call, which breaks off attempts in progress.
        connectBreak = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Opens a session to the device; returns its handle (>= 0) or an error. */
    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        // Only did is used; enableLanSearch and udpPort are ignored here, unlike the SDK, which
        // uses them for its connection mode and local UDP port.
        connectBreak = false;
        String address = did == null ? null : DEVICE_ADDRESSES.get(did);
        if (address == null) {
            return ERROR_PPCS_INVALID_ID;
        }
        int colon = address.lastIndexOf(':');
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 3000);
            socket.setTcpNoDelay(true);
            if (connectBreak) {
                socket.close();
                return ERROR_PPCS_USER_CONNECT_BREAK;
            }
            int handle;
            synchronized (PPCS_APIs.class) {
                handle = nextHandle++;
            }
            SESSIONS.put(handle, new Session(socket));
            return handle;
        } catch (IOException | RuntimeException e) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
    }

    public static int PPCS_Check(int handle, st_PPCS_Session info) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (session.closed) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        if (info != null) {
            Socket socket = session.socket;
            // Mode is always 0 in this stub, whereas the SDK reports whether the session runs P2P
            // or through a relay.
            info.setInfo(socket.getInetAddress().getHostAddress(), socket.getPort(),
                    socket.getLocalAddress().getHostAddress(), socket.getLocalPort(), 0);
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Sends size bytes of buf on a channel; returns the bytes sent or an error. */
    public static int PPCS_Write(int handle, byte channel, byte[] buf, int size) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        try {
            synchronized (session.out) {
                session.out.write(new byte[]{channel, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
                session.out.write(buf, 0, size);
                session.out.flush();
            }
            return size;
        } catch (IOException e) {
            session.closed = true;
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
    }

    /**
     * Reads size[0] bytes of a channel into buf, waiting at most timeoutMs. On a time-out size[0]
     * holds the bytes read so far and ERROR_PPCS_TIME_OUT is returned.
     */
    public static int PPCS_Read(int handle, byte channel, byte[] buf, int[] size, int timeoutMs) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        ChannelBuffer buffer = session.channel(channel);
        long deadline = System.currentTimeMillis() + timeoutMs;
        int wanted = size[0];
        synchronized (buffer) {
            while (buffer.available() < wanted && !session.closed) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    break;
                }
                try {
                    buffer.wait(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (buffer.available() < wanted) {
                size[0] = 0;
                return session.closed ? ERROR_PPCS_SESSION_CLOSED_REMOTE : ERROR_PPCS_TIME_OUT;
            }
            buffer.take(buf, wanted);
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Close(int handle) {
        Session session = SESSIONS.remove(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        session.close();
        return ERROR_PPCS_SUCCESSFUL;
    }

    private static class ChannelBuffer {
        private byte[] data = new byte[0];
        private int start;

        int available() {
            return data.length - start;
        }

        void append(byte[] bytes) {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            joined.write(data, start, data.length - start);
            joined.write(bytes, 0, bytes.length);
            data = joined.toByteArray();
            start = 0;
            notifyAll();
        }

        void take(byte[] target, int count) {
            System.arraycopy(data, start, target, 0, count);
            start += count;
        }
    }

    private static class Session {
        final Socket socket;
        final OutputStream out;
        final Map<Byte, ChannelBuffer> channels = new ConcurrentHashMap<>();
        volatile boolean closed;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        byte channel = in.readByte();
                        byte[] length = new byte[4];
                        in.readFully(length);
                        byte[] data = new byte[(length[0] & 0xFF) | (length[1] & 0xFF) << 8 | (length[2] & 0xFF) << 16 | (length[3] & 0xFF) << 24];
                        in.readFully(data);
                        ChannelBuffer buffer = channel(channel);
                        synchronized (buffer) {
                            buffer.append(data);
                        }
                    }
                } catch (IOException e) {
                    closed = true;
                    for (ChannelBuffer buffer : channels.values()) {
                        synchronized (buffer) {
                            buffer.notifyAll();
                        }
                    }
                }
            }, "PPCS-session");
            reader.setDaemon(true);
            reader.start();
        }

        ChannelBuffer channel(byte channel) {
            return channels.computeIfAbsent(channel, c -> new ChannelBuffer());
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
