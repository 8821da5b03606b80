// Stand-in for a GP (Generalplus) dashcam: the TCP command protocol of CamWrapper, on 127.0.0.1.
package standin.gp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GP dashcam on 127.0.0.1: answers CamWrapper's frames ('G' 'P', type, mode, id, length LE,
 * payload) from its state: files, parameters, mode and recording.
 */
public final class GPCameraStandIn implements AutoCloseable {

    public static final class CamFile {
        public final String name;
        public final byte[] time;
        public final byte[] content;

        public CamFile(String name, String yyMMddHHmmss, int size) {
            this.name = name;
            this.time = new byte[6];
            for (int i = 0; i < 6; i++) {
                time[i] = (byte) Integer.parseInt(yyMMddHHmmss.substring(i * 2, i * 2 + 2));
            }
            this.content = new byte[size];
            Arrays.fill(content, (byte) name.length());
        }
    }

    public final List<CamFile> files = new ArrayList<>();
    public final Map<Integer, byte[]> params = new HashMap<>();
    private final List<String> commands = new ArrayList<>();
    /** Settings the camera refuses to change. */
    public final java.util.Set<Integer> lockedSettings = new java.util.HashSet<>();
    public volatile String menuXml;
    public volatile int mode = 0;
    public volatile boolean recording = false;
    public volatile int battery = 3;
    public volatile boolean sdCard = true;
    public volatile int captures = 0;
    /** The port it listens on (the app dials 8081). */
    public final int port;
    private volatile long mRecordingSince;

    private final ServerSocket mServer;
    private final Thread mThread;
    private volatile Socket mClient;

    public GPCameraStandIn(int port) throws IOException {
        mServer = new ServerSocket();
        mServer.setReuseAddress(true);
        mServer.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        this.port = mServer.getLocalPort();
        mThread = new Thread(this::serve, "gp-camera-stand-in");
        mThread.start();
    }

    public synchronized boolean received(String modeAndId) {
        return commands.contains(modeAndId);
    }

    /** Drops the phone's connection, as a camera that goes away. */
    public void dropClient() throws IOException {
        Socket client = mClient;
        if (client != null) {
            client.close();
        }
    }

    @Override
    public void close() throws IOException {
        mServer.close();
        dropClient();
    }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket client = mServer.accept()) {
                mClient = client;
                DataInputStream in = new DataInputStream(client.getInputStream());
                OutputStream out = client.getOutputStream();
                while (true) {
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                    in.readUnsignedByte();
                    int cmdMode = in.readUnsignedByte();
                    int cmdId = in.readUnsignedByte();
                    byte[] payload = new byte[Integer.reverseBytes(in.readInt())];
                    in.readFully(payload);
                    synchronized (this) {
                        commands.add(cmdMode + ":" + cmdId);
                    }
                    answer(out, cmdMode, cmdId, payload);
                }
            } catch (IOException ignored) {
                // client gone or server closed
            }
        }
    }

    private void answer(OutputStream out, int cmdMode, int cmdId, byte[] p) throws IOException {
        switch (cmdMode * 16 + cmdId) {
            case 0x00:
                mode = p[0];
                ack(out, cmdMode, cmdId, new byte[0]);
                break;
            case 0x01: {
                int seconds = recording ? (int) ((System.currentTimeMillis() - mRecordingSince) / 1000) : 0;
                ack(out, cmdMode, cmdId, new byte[]{(byte) mode, (byte) (recording ? 1 : 0), (byte) battery, (byte) (sdCard ? 1 : 0), (byte) seconds, (byte) (seconds >> 8)});
                break;
            }
            case 0x02:
                if (menuXml == null) {
                    nak(out, cmdMode, cmdId, 0xFFF3);
                } else {
                    ack(out, cmdMode, cmdId, menuXml.getBytes(StandardCharsets.UTF_8));
                }
                break;
            case 0x10:
                recording = !recording;
                mRecordingSince = System.currentTimeMillis();
                ack(out, cmdMode, cmdId, new byte[]{(byte) (recording ? 1 : 0)});
                break;
            case 0x20:
                captures++;
                ack(out, cmdMode, cmdId, new byte[0]);
                break;
            case 0x32:
                ack(out, cmdMode, cmdId, new byte[]{(byte) files.size(), (byte) (files.size() >> 8)});
                break;
            case 0x33: {
                int start = (p[0] & 0xFF) | ((p[1] & 0xFF) << 8);
                int count = Math.min(p[2] & 0xFF, files.size() - start);
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(p, 0, 2);
                data.write(count);
                for (int i = start; i < start + count; i++) {
                    CamFile file = files.get(i);
                    // the size in KB, as the camera reports it
                    data.write(le((file.content.length + 1023) / 1024, 4));
                    data.write(file.time);
                    byte[] name = file.name.getBytes(StandardCharsets.UTF_8);
                    data.write(name.length);
                    data.write(name);
                }
                ack(out, cmdMode, cmdId, data.toByteArray());
                break;
            }
            case 0x34:
                if (index(p) >= files.size()) {
                    nak(out, cmdMode, cmdId, 0xFFFE);
                } else {
                    ack(out, cmdMode, cmdId, thumbnail(files.get(index(p)).content));
                }
                break;
            case 0x35: {
                if (index(p) >= files.size()) {
                    nak(out, cmdMode, cmdId, 0xFFFE);
                    break;
                }
                byte[] content = files.get(index(p)).content;
                for (int sent = 0; sent < content.length; ) {
                    int size = Math.min(4096, content.length - sent);
                    byte[] chunk = new byte[2 + size];
                    sent += size;
                    chunk[1] = (byte) (sent * 100 / content.length);
                    System.arraycopy(content, sent - size, chunk, 2, size);
                    ack(out, cmdMode, cmdId, chunk);
                }
                ack(out, cmdMode, cmdId, new byte[]{1});
                break;
            }
            case 0x38:
                if (index(p) >= files.size()) {
                    nak(out, cmdMode, cmdId, 0xFFFE);
                } else {
                    files.remove(index(p));
                    ack(out, cmdMode, cmdId, new byte[0]);
                }
                break;
            case 0x40: {
                int id = (p[0] & 0xFF) | ((p[1] & 0xFF) << 8) | ((p[2] & 0xFF) << 16) | ((p[3] & 0xFF) << 24);
                byte[] value = params.get(id);
                if (value == null) {
                    nak(out, cmdMode, cmdId, 0xFFFE);
                } else {
                    byte[] data = Arrays.copyOf(p, 4 + value.length);
                    System.arraycopy(value, 0, data, 4, value.length);
                    ack(out, cmdMode, cmdId, data);
                }
                break;
            }
            case 0x41: {
                int id = (p[0] & 0xFF) | ((p[1] & 0xFF) << 8) | ((p[2] & 0xFF) << 16) | ((p[3] & 0xFF) << 24);
                if (lockedSettings.contains(id)) {
                    nak(out, cmdMode, cmdId, 0xFFFC);
                    break;
                }
                params.put(id, Arrays.copyOfRange(p, 5, 5 + (p[4] & 0xFF)));
                ack(out, cmdMode, cmdId, new byte[0]);
                break;
            }
            default:
                ack(out, cmdMode, cmdId, new byte[0]);
                break;
        }
    }

    /** A small JPEG of one colour, taken from the file's bytes. */
    public static byte[] thumbnail(byte[] content) {
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | Arrays.hashCode(content));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        return jpeg.toByteArray();
    }

    private static int index(byte[] p) {
        return (p[0] & 0xFF) | ((p[1] & 0xFF) << 8);
    }

    private static void ack(OutputStream out, int cmdMode, int cmdId, byte[] data) throws IOException {
        send(out, 2, cmdMode, cmdId, data);
    }

    private static void nak(OutputStream out, int cmdMode, int cmdId, int errorCode) throws IOException {
        send(out, 3, cmdMode, cmdId, le(errorCode, 2));
    }

    private static void send(OutputStream out, int type, int cmdMode, int cmdId, byte[] data) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write('G');
        frame.write('P');
        frame.write(type);
        frame.write(cmdMode);
        frame.write(cmdId);
        frame.write(le(data.length, 4));
        frame.write(data);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static byte[] le(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
