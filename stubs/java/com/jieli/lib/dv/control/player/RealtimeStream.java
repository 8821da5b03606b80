// Stand-in for the Jieli DV SDK's RealtimeStream: reads the live stream the device sends and relays each packet as RTP to the local player ports.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Net mode 0: TCP to the device, each packet as 1-byte type (1 video, 2 audio) + 4-byte length + data.
 * Net mode 1: UDP datagrams on the local port, first byte the type.
 */
public class RealtimeStream implements IClient {
    private static final String TAG = "RealtimeStream";
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;

    private final int netMode;
    private final List<OnRealTimeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Socket tcpSocket;
    private volatile DatagramSocket udpSocket;
    private volatile boolean open;
    /** True once the device's packets arrive, until the stream is closed. */
    private volatile boolean receiving;
    private volatile boolean useDeviceTimestamp;
    private int soTimeout;
    private int rtpVideoPort;
    private int rtpAudioPort;
    private int width;
    private int height;
    private int frameRate;
    private int sampleRate;
    private DatagramSocket relay;
    private int sequence;

    public RealtimeStream(int netMode) {
        this.netMode = netMode;
    }

    /** UDP: listens on the local port. */
    public boolean create(int port) {
        try {
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            udpSocket = socket;
        } catch (IOException e) {
            Dlog.e(TAG, "bind " + port + " failed: " + e);
            return false;
        }
        start();
        return true;
    }

    /** TCP: connects to the device's stream port. */
    public boolean create(int port, String ip) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), 5000);
            if (soTimeout > 0) {
                socket.setSoTimeout(soTimeout);
            }
            tcpSocket = socket;
        } catch (IOException e) {
            Dlog.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
            return false;
        }
        start();
        return true;
    }

    private void start() {
        open = true;
        Thread thread = new Thread(this::receiveLoop, TAG);
        thread.start();
        dispatchState(1);
    }

    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
        try {
            if (tcpSocket != null) {
                tcpSocket.setSoTimeout(timeout);
            }
            if (udpSocket != null) {
                udpSocket.setSoTimeout(timeout);
            }
        } catch (IOException e) {
            Dlog.w(TAG, "setSoTimeout: " + e);
        }
    }

    public void useDeviceTimestamp(boolean use) {
        useDeviceTimestamp = use;
    }

    /** Local RTP ports the packets are relayed to. */
    public void configure(int videoPort, int audioPort) {
        rtpVideoPort = videoPort;
        rtpAudioPort = audioPort;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public boolean isReceiving() {
        return receiving;
    }

    @Override
    public void registerStreamListener(OnRealTimeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterStreamListener(OnRealTimeListener listener) {
        listeners.remove(listener);
    }

    public void close() {
        boolean was = open;
        open = false;
        receiving = false;
        try {
            if (tcpSocket != null) {
                tcpSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
        tcpSocket = null;
        udpSocket = null;
        if (relay != null) {
            relay.close();
            relay = null;
        }
        if (was) {
            dispatchState(0);
        }
    }

    public void release() {
        close();
        listeners.clear();
    }

    private void receiveLoop() {
        try {
            if (tcpSocket != null) {
                DataInputStream in = new DataInputStream(tcpSocket.getInputStream());
                while (open) {
                    int type = in.readUnsignedByte();
                    int length = in.readInt();
                    byte[] data = new byte[length];
                    in.readFully(data);
                    onPacket(type, data);
                }
            } else if (udpSocket != null) {
                byte[] buffer = new byte[65536];
                while (open) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udpSocket.receive(packet);
                    if (packet.getLength() < 1) {
                        continue;
                    }
                    byte[] data = new byte[packet.getLength() - 1];
                    System.arraycopy(buffer, 1, data, 0, data.length);
                    onPacket(buffer[0] & 0xFF, data);
                }
            }
        } catch (IOException e) {
            if (open) {
                Dlog.e(TAG, "stream read failed: " + e);
                String message = String.valueOf(e.getMessage());
                ClientContext.post(() -> {
                    for (OnRealTimeListener listener : listeners) {
                        listener.onError(-1, message);
                    }
                });
                close();
            }
        }
    }

    private void onPacket(int type, byte[] data) throws IOException {
        receiving = true;
        long timestamp = System.currentTimeMillis();
        if (type == TYPE_VIDEO) {
            for (OnRealTimeListener listener : listeners) {
                listener.onVideo(width * height, type, data, timestamp, timestamp);
            }
        }
        int port = type == TYPE_VIDEO ? rtpVideoPort : rtpAudioPort;
        if (port <= 0) {
            return;
        }
        if (relay == null) {
            relay = new DatagramSocket();
        }
        byte[] rtp = new byte[12 + data.length];
        rtp[0] = (byte) 0x80;
        rtp[1] = (byte) (type == TYPE_VIDEO ? 96 : 97);
        int seq = sequence++;
        rtp[2] = (byte) (seq >> 8);
        rtp[3] = (byte) seq;
        int clockRate = type == TYPE_VIDEO ? 90000 : Math.max(sampleRate, 1);
        long ts = timestamp * clockRate / 1000;
        rtp[4] = (byte) (ts >> 24);
        rtp[5] = (byte) (ts >> 16);
        rtp[6] = (byte) (ts >> 8);
        rtp[7] = (byte) ts;
        System.arraycopy(data, 0, rtp, 12, data.length);
        relay.send(new DatagramPacket(rtp, rtp.length, InetAddress.getLoopbackAddress(), port));
    }

    private void dispatchState(int state) {
        ClientContext.post(() -> {
            for (OnRealTimeListener listener : listeners) {
                listener.onStateChanged(state);
            }
        });
    }
}
