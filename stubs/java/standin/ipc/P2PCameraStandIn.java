// Stand-in for a P2P IP camera or alarm clock: listens on 127.0.0.1 for the sessions the PPCS/TUTK stand-ins open to its device id, answers the AVIOCTRL commands the app sends from state a test sets, streams video/audio/playback/download, and answers the LAN search probe on UDP.
package standin.ipc;

import com.p2p.pppp_api.PPCS_APIs;
import com.tutk.IOTC.IOTCAPIs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class P2PCameraStandIn {
    public static final byte CH_CMD = 0;
    public static final byte CH_TALK = 1;
    public static final byte CH_LIVE = 2;
    public static final byte CH_PLAYBACK = 3;
    public static final byte CH_DOWNLOAD = 4;
    public static final byte CH_AUDIO = 5;
    public static final byte CH_PHONE_VIDEO = 6;

    /** One command the app sent. */
    public static class Command {
        public final int type;
        public final byte[] data;

        Command(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public final String did;
    public volatile String password;
    /** Capability bytes 8..11 of the login reply (byte 11 = 1: month record flags supported). */
    public final byte[] capabilities = {(byte) 0x07, 0, 0, 1};
    public volatile int width = 640;
    public volatile int height = 480;
    /** The video frames sent after a live or playback start: codec, kind, payload. */
    public volatile int frameType = 4;
    public volatile int frameKind = 4;
    public volatile byte[] frameData = "FRAME".getBytes(StandardCharsets.US_ASCII);
    public volatile int framesPerStart = 5;
    /** The recordings on the card (IoCtrl.SAvEvent layout): listed by 792 within its window, flagged by 1287, played by 794. */
    public final List<byte[]> events = new CopyOnWriteArrayList<>();
    /** One byte per day for the 1287 reply, besides the days of the events. */
    public volatile byte[] monthFlags = new byte[32];
    /** The file a 33068 download sends. */
    public volatile byte[] downloadFile = new byte[3000];
    /** The device info (816): model, SD card size and free space in MB, firmware; and its name (1105/1107). */
    public volatile String model = "IPC-STANDIN";
    public volatile int cardTotalMb;
    public volatile int cardFreeMb;
    public volatile short[] firmware = {1, 2, 3};
    public volatile String name = "IPCAM";
    // The settings that the gets answer (reply type get+1) and the sets change (each set answered 0, done).
    /** Record mode 0 off, 1 full time, 2 alarm, 3 plan (784/786) and its clip length in seconds (33306). */
    public volatile int recordMode;
    public volatile int recordSeconds;
    /** Motion alarm: linkage (1 or 3 linked) and sensitivity 0..100 (804/806); human and sound detection levels (33282/33280, 33286/33284); people tracking (33148/33146). */
    public volatile int motionLinkage;
    public volatile int motionLevel;
    public volatile int humanLevel;
    public volatile int soundLevel;
    public volatile int tracking;
    /** Video mode 0 normal, 1 flip, 2 mirror, 3 both (880/882); LED (33118/33116) and privacy mode (33290/33288) on or off. */
    public volatile int videoMode;
    public volatile int led;
    public volatile int privacyMode;
    /** Night mode 1 on, 2 off, 3 auto (33126/33124); microphone and speaker volume (33050/33048). */
    public volatile int nightMode;
    public volatile int micVolume;
    public volatile int speakerVolume;
    /** The time zone record (IoCtrl.SMsgAVIoctrlTimeZoneExt layout) that 1137 answers and 1139 replaces. */
    public volatile byte[] timeZone = new byte[276];
    /** The networks the camera sees (IoCtrl.SWifiAp records, status 1 joined), listed by 832; 834 joins the one it names. */
    public final List<byte[]> wifiNetworks = new CopyOnWriteArrayList<>();
    public final List<Command> received = new CopyOnWriteArrayList<>();
    public final AtomicInteger talkBytes = new AtomicInteger();
    public final AtomicInteger phoneVideoFrames = new AtomicInteger();
    public final AtomicInteger lanProbes = new AtomicInteger();

    private final ServerSocket server;
    private final DatagramSocket lanSocket;
    private final List<Socket> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean audioOn;
    private volatile boolean closed;

    public P2PCameraStandIn(String did, String password) throws IOException {
        this.did = did;
        this.password = password;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        lanSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        String address = "127.0.0.1:" + server.getLocalPort();
        PPCS_APIs.DEVICE_ADDRESSES.put(did, address);
        IOTCAPIs.DEVICE_ADDRESSES.put(did, address);
        start(this::acceptSessions, "standin-accept");
        start(this::answerLanSearch, "standin-lan");
    }

    public int getLanSearchPort() {
        return lanSocket.getLocalPort();
    }

    private static void start(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptSessions() {
        while (!closed) {
            try {
                Socket socket = server.accept();
                sessions.add(socket);
                start(() -> serve(socket), "standin-session");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers "YH" 01 01 probes with 56 bytes: a header of 16, then the device id. */
    private void answerLanSearch() {
        byte[] buffer = new byte[64];
        while (!closed) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                lanSocket.receive(probe);
                if (probe.getLength() < 4 || buffer[0] != 0x59 || buffer[1] != 0x48) {
                    continue;
                }
                lanProbes.incrementAndGet();
                byte[] reply = new byte[56];
                reply[0] = 0x59;
                reply[1] = 0x48;
                byte[] id = did.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(id, 0, reply, 16, Math.min(id.length, 40));
                lanSocket.send(new DatagramPacket(reply, reply.length, probe.getAddress(), probe.getPort()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte channel = in.readByte();
                byte[] length = new byte[4];
                in.readFully(length);
                byte[] data = new byte[le(length, 0)];
                in.readFully(data);
                if (channel == CH_CMD && data.length >= 8) {
                    byte[] payload = new byte[le(data, 4)];
                    System.arraycopy(data, 8, payload, 0, payload.length);
                    handle(out, le(data, 0), payload);
                } else if (channel == CH_TALK) {
                    talkBytes.addAndGet(Math.max(0, data.length - 4));
                } else if (channel == CH_PHONE_VIDEO) {
                    phoneVideoFrames.incrementAndGet();
                }
            }
        } catch (IOException e) {
            sessions.remove(socket);
        }
    }

    private void handle(OutputStream out, int type, byte[] data) throws IOException {
        received.add(new Command(type, data));
        switch (type) {
            case 16:
                String given = new String(data, 32, 32, StandardCharsets.UTF_8).trim();
                byte[] login = new byte[16];
                login[0] = (byte) (given.equals(password) ? 0 : 1);
                System.arraycopy(capabilities, 0, login, 8, 4);
                sendCommand(out, 16, login);
                break;
            case 1:
                sendCommand(out, 2, ints(0, width, height, 0));
                sendFrames(out, CH_LIVE);
                break;
            case 4:
                audioOn = true;
                sendCommand(out, 4, ints(0));
                start(() -> streamAudio(out), "standin-audio");
                break;
            case 5:
                audioOn = false;
                sendCommand(out, 5, ints(0));
                break;
            case 818:
                String oldPassword = new String(data, 0, 32, StandardCharsets.UTF_8).trim();
                boolean ok = oldPassword.equals(password);
                if (ok) {
                    password = new String(data, 32, 32, StandardCharsets.UTF_8).trim();
                }
                sendCommand(out, 819, ints(ok ? 0 : -1));
                break;
            case 792:
                // the events whose time lies in the asked window (start and end at 4 and 12)
                List<byte[]> found = new java.util.ArrayList<>();
                for (byte[] event : events) {
                    long time = timeKey(event, 0);
                    if (time >= timeKey(data, 4) && time <= timeKey(data, 12)) {
                        found.add(event);
                    }
                }
                ByteBuffer list = ByteBuffer.allocate(16 + found.size() * 20).order(ByteOrder.LITTLE_ENDIAN);
                list.putInt(0).putInt(found.size()).putInt(found.size()).put((byte) 0).put((byte) 1).putShort((short) 0);
                for (byte[] event : found) {
                    list.put(event);
                }
                sendCommand(out, 793, list.array());
                break;
            case 794:
                int command = le(data, 4);
                if (command != 16) {
                    sendCommand(out, 795, ints(command, 0));
                    break;
                }
                // play start: the event at the asked time (at 12), its duration as a short at 8; -1 if none
                byte[] clip = eventAt(timeKey(data, 12));
                ByteBuffer started = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
                started.putInt(16).putInt(clip != null ? 0 : -1).putShort(clip != null ? (short) le(clip, 12) : 0);
                sendCommand(out, 795, started.array());
                if (clip != null) {
                    sendFrames(out, CH_PLAYBACK);
                    sendFrame(out, CH_PLAYBACK, new byte[0]);
                }
                break;
            case 1287:
                // the days flagged in monthFlags and those of the asked year (4) and month (8) with events
                byte[] flags = new byte[36];
                System.arraycopy(monthFlags, 0, flags, 4, Math.min(32, monthFlags.length));
                for (byte[] event : events) {
                    if ((timeKey(event, 0) / 100000000L) == le(data, 4) * 100L + le(data, 8)) {
                        flags[4 + event[3] - 1] = 1;
                    }
                }
                sendCommand(out, 1288, flags);
                break;
            case 33068:
                byte[] file = downloadFile;
                sendCommand(out, 33069, ints(file.length));
                start(() -> sendDownload(out, file), "standin-download");
                break;
            case 816:
                ByteBuffer info = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
                byte[] modelBytes = model.getBytes(StandardCharsets.US_ASCII);
                info.put(modelBytes, 0, Math.min(16, modelBytes.length));
                info.position(40);
                info.putInt(cardTotalMb).putInt(cardFreeMb).putShort(firmware[0]).putShort(firmware[1]).putShort(firmware[2]);
                sendCommand(out, 817, info.array());
                break;
            case 896:
                cardFreeMb = cardTotalMb;
                sendCommand(out, 897, new byte[8]);
                break;
            case 1107:
                int end = 0;
                while (end < data.length && data[end] != 0) {
                    end++;
                }
                name = new String(data, 0, end, StandardCharsets.UTF_8);
                // fall through: the rename is answered with the name now held, like the name request
            case 1105:
                byte[] nameReply = new byte[128];
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(nameBytes, 0, nameReply, 0, Math.min(127, nameBytes.length));
                sendCommand(out, type + 1, nameReply);
                break;
            default:
                byte[] reply = setting(type, data);
                sendCommand(out, type + 1, reply != null ? reply : ints(0));
                break;
        }
    }

    /** A get's reply from the settings held; a set changes them and returns null, as does a command with no setting. */
    private byte[] setting(int type, byte[] data) {
        switch (type) {
            case 786:
                return ints(0, recordMode, recordSeconds);
            case 784:
                recordMode = le(data, 4);
                break;
            case 33306:
                recordSeconds = le(data, 4);
                break;
            case 806:
                return ints(motionLinkage, motionLevel);
            case 804:
                motionLinkage = le(data, 4);
                motionLevel = le(data, 8);
                break;
            case 33280:
                return ints(0, humanLevel);
            case 33282:
                humanLevel = le(data, 4);
                break;
            case 33284:
                return ints(0, soundLevel);
            case 33286:
                soundLevel = le(data, 4);
                break;
            case 33146:
                return ints(tracking);
            case 33148:
                tracking = le(data, 4);
                break;
            case 882:
                return ints(0, videoMode);
            case 880:
                videoMode = data[4];
                break;
            case 33116:
                return ints(led);
            case 33118:
                led = le(data, 4);
                break;
            case 33288:
                return ints(0, privacyMode);
            case 33290:
                privacyMode = le(data, 4);
                break;
            case 33124:
                return ints(nightMode);
            case 33126:
                nightMode = le(data, 0);
                break;
            case 33048:
                return ints(micVolume, speakerVolume);
            case 33050:
                micVolume = le(data, 0);
                speakerVolume = le(data, 4);
                break;
            case 1137:
                return timeZone;
            case 1139:
                timeZone = data;
                break;
            case 832:
                ByteBuffer list = ByteBuffer.allocate(4 + wifiNetworks.size() * 36).order(ByteOrder.LITTLE_ENDIAN);
                list.putInt(wifiNetworks.size());
                for (byte[] network : wifiNetworks) {
                    list.put(network);
                }
                return list.array();
            case 834:
                for (byte[] network : wifiNetworks) {
                    network[35] = (byte) (Arrays.equals(Arrays.copyOf(network, 32), Arrays.copyOf(data, 32)) ? 1 : 0);
                }
                break;
            default:
                break;
        }
        return null;
    }

    private void sendFrames(OutputStream out, byte channel) throws IOException {
        for (int i = 0; i < framesPerStart; i++) {
            sendFrame(out, channel, frameData);
        }
    }

    private void sendFrame(OutputStream out, byte channel, byte[] payload) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(20 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(frameType).putInt(1).putInt(frameKind).putInt((int) (System.currentTimeMillis() / 1000)).putInt(payload.length);
        frame.put(payload);
        send(out, channel, frame.array());
    }

    private void streamAudio(OutputStream out) {
        try {
            while (audioOn && !closed) {
                byte[] pcm = new byte[640];
                ByteBuffer packet = ByteBuffer.allocate(4 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
                packet.putInt(pcm.length).put(pcm);
                send(out, CH_AUDIO, packet.array());
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void sendDownload(OutputStream out, byte[] file) {
        try {
            for (int offset = 0; offset < file.length; offset += 1024) {
                int size = Math.min(1024, file.length - offset);
                ByteBuffer chunk = ByteBuffer.allocate(4 + size).order(ByteOrder.LITTLE_ENDIAN);
                chunk.putInt(size).put(file, offset, size);
                send(out, CH_DOWNLOAD, chunk.array());
            }
            send(out, CH_DOWNLOAD, ints(0));
        } catch (IOException ignored) {
        }
    }

    /** Sends a command the device starts (e.g. 65533, the call notice) to every session. */
    public void notifyApp(int type, byte[] data) throws IOException {
        for (Socket socket : sessions) {
            sendCommand(socket.getOutputStream(), type, data);
        }
    }

    public Command lastCommand(int type) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).type == type) {
                return received.get(i);
            }
        }
        return null;
    }

    private static void sendCommand(OutputStream out, int type, byte[] data) throws IOException {
        ByteBuffer packet = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(type).putInt(data.length).put(data);
        send(out, CH_CMD, packet.array());
    }

    private static void send(OutputStream out, byte channel, byte[] data) throws IOException {
        synchronized (out) {
            out.write(channel);
            out.write(ints(data.length));
            out.write(data);
            out.flush();
        }
    }

    public static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** An 8-byte time (year short, month, day, weekday, hour, minute, second) as yyyyMMddHHmmss. */
    private static long timeKey(byte[] data, int offset) {
        long year = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
        return ((((year * 100 + data[offset + 2]) * 100 + data[offset + 3]) * 100 + data[offset + 5]) * 100
                + data[offset + 6]) * 100 + data[offset + 7];
    }

    private byte[] eventAt(long time) {
        for (byte[] event : events) {
            if (timeKey(event, 0) == time) {
                return event;
            }
        }
        return null;
    }

    private static int le(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public void close() {
        closed = true;
        PPCS_APIs.DEVICE_ADDRESSES.remove(did);
        IOTCAPIs.DEVICE_ADDRESSES.remove(did);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        lanSocket.close();
        for (Socket socket : sessions) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
