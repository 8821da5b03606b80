// Stand-in for the TUTK IOTC SDK (com.tutk.IOTC): a session to a UID is a TCP connection to the address DEVICE_ADDRESSES maps it to, carrying packets [channel:1][length:4 LE][data]; the LAN search asks LAN_SEARCH_HOST:LAN_SEARCH_PORT over UDP.
package com.tutk.IOTC;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_UNLICENSE = -10;
    public static final int IOTC_ER_DEVICE_NOT_LISTENING = -24;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_SESSION_CLOSE_BY_REMOTE = -22;
    public static final int IOTC_ER_TIMEOUT = -13;

    /** The setting: UID to "host:port" of the device (a test points it at 127.0.0.1). */
    public static final Map<String, String> DEVICE_ADDRESSES = new ConcurrentHashMap<>();
    /** The setting for the LAN search: where the search request goes. */
    public static volatile String LAN_SEARCH_HOST = "255.255.255.255";
    public static volatile int LAN_SEARCH_PORT = 32761;

    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static int nextSid;

    /** Sends one search request and collects the UIDs that answer within timeoutMs. */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] num, int timeoutMs) {
        List<st_LanSearchInfo> found = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            byte[] request = "IOTC_LAN_SEARCH".getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(LAN_SEARCH_HOST), LAN_SEARCH_PORT));
            long deadline = System.currentTimeMillis() + timeoutMs;
            byte[] buffer = new byte[256];
            while (System.currentTimeMillis() < deadline) {
                socket.setSoTimeout((int) Math.max(1, deadline - System.currentTimeMillis()));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                st_LanSearchInfo info = new st_LanSearchInfo();
                System.arraycopy(reply.getData(), 0, info.UID, 0, Math.min(reply.getLength(), info.UID.length));
                info.IP = reply.getAddress().getHostAddress().getBytes(StandardCharsets.US_ASCII);
                info.port = reply.getPort();
                found.add(info);
            }
        } catch (IOException e) {
            num[0] = 0;
            return null;
        }
        num[0] = found.size();
        return found.toArray(new st_LanSearchInfo[0]);
    }

    /** Opens a session to the UID; returns the session id (>= 0) or an error. */
    public static int IOTC_Connect_ByUID(String uid) {
        // A UID missing from DEVICE_ADDRESSES gives IOTC_ER_UNLICENSE, and the session is a plain
        // TCP socket. No IOTC_Initialize call has to come first, unlike the SDK, which returns an
        // error when it was not initialised and reaches devices over its own P2P protocol.
        String address = uid == null ? null : DEVICE_ADDRESSES.get(uid);
        if (address == null) {
            return IOTC_ER_UNLICENSE;
        }
        int colon = address.lastIndexOf(':');
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 3000);
            socket.setTcpNoDelay(true);
            int sid;
            synchronized (IOTCAPIs.class) {
                sid = nextSid++;
            }
            SESSIONS.put(sid, new Session(socket));
            return sid;
        } catch (IOException | RuntimeException e) {
            return IOTC_ER_DEVICE_NOT_LISTENING;
        }
    }

    public static int IOTC_Session_Check(int sid) {
        Session session = SESSIONS.get(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        return session.closed ? IOTC_ER_SESSION_CLOSE_BY_REMOTE : IOTC_ER_NoERROR;
    }

    public static int IOTC_Session_Write(int sid, byte[] buf, int size, int channel) {
        Session session = SESSIONS.get(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        try {
            synchronized (session.out) {
                session.out.write(new byte[]{(byte) channel, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
                session.out.write(buf, 0, size);
                session.out.flush();
            }
            return size;
        } catch (IOException e) {
            session.closed = true;
            return IOTC_ER_SESSION_CLOSE_BY_REMOTE;
        }
    }

    /** Reads the next packet of a channel into buf; returns its length or an error. */
    public static int IOTC_Session_Read(int sid, byte[] buf, int maxSize, int timeoutMs, int channel) {
        Session session = SESSIONS.get(sid);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        try {
            // Any channel can be read or written here without first being turned on, whereas the
            // SDK expects IOTC_Session_Channel_ON for channels other than 0.
            byte[] packet = session.channel(channel).poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (packet == null) {
                return session.closed ? IOTC_ER_SESSION_CLOSE_BY_REMOTE : IOTC_ER_TIMEOUT;
            }
            int size = Math.min(packet.length, maxSize);
            System.arraycopy(packet, 0, buf, 0, size);
            return size;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return IOTC_ER_TIMEOUT;
        }
    }

    public static void IOTC_Session_Close(int sid) {
        Session session = SESSIONS.remove(sid);
        if (session != null) {
            session.closed = true;
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String IOTC_Get_Version() {
        return "1.0.0.0";
    }

    private static class Session {
        final Socket socket;
        final OutputStream out;
        final Map<Integer, BlockingQueue<byte[]>> channels = new ConcurrentHashMap<>();
        volatile boolean closed;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        int channel = in.readByte();
                        byte[] length = new byte[4];
                        in.readFully(length);
                        byte[] data = new byte[Packet.byteArrayToInt_Little(length, 0)];
                        in.readFully(data);
                        channel(channel).add(data);
                    }
                } catch (IOException e) {
                    closed = true;
                }
            }, "IOTC-session");
            reader.setDaemon(true);
            reader.start();
        }

        BlockingQueue<byte[]> channel(int channel) {
            return channels.computeIfAbsent(channel, c -> new LinkedBlockingQueue<>());
        }
    }
}
