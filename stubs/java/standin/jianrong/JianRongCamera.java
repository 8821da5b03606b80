// Stand-in for the JianRong (old protocol) camera: its TCP command channel and HTTP file server, on 127.0.0.1.
package standin.jianrong;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera that speaks the command channel MessageCenter uses (id byte, length byte, content):
 * it answers the heartbeat, keeps the settings it is sent and answers with the value in force,
 * reports its whole state to each new connection, records, takes photos (counting down the
 * self-timer first) and sets its clock. Its HTTP server serves the files of its card under
 * /video, /photo and their /thumb folders, with byte ranges, and deletes them on DELETE.
 */
public class JianRongCamera {

    private static final byte HEARTBEAT = 1;
    private static final byte DEVICE_STATUS = 3;
    private static final byte CARD_STATUS = 4;
    private static final byte TIME_CALIBRATION = 5;
    private static final byte PHOTO_TIMELAPSE = 27;
    private static final byte RECORD_VIDEO = 64;
    private static final byte TAKE_PHOTO = 65;
    private static final byte BATTERY = 93;

    /** Settings the camera keeps, with their values at power-on. */
    private static final byte[][] SETTINGS = {
            {8, 1}, {9, 1}, {10, 1}, {16, 1}, {18, 1}, {19, 1}, {24, 2}, {25, 1}, {26, 0}, {27, 0},
            {32, 0}, {33, 2}, {81, 0}, {82, 0}, {84, 1}, {85, 0}, {87, 1}, {88, 1}};

    private final ServerSocket commandServer;
    private final ServerSocket httpServer;
    private final Map<Byte, Byte> settings = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile byte cardStatus = 1;
    private volatile byte battery = 80;
    private volatile boolean recording;
    private volatile byte[] clock;
    private volatile int photosTaken;

    public JianRongCamera() throws IOException {
        for (byte[] setting : SETTINGS) {
            settings.put(setting[0], setting[1]);
        }
        commandServer = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        httpServer = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        startThread("camera-command", this::acceptCommands);
        startThread("camera-http", this::acceptHttp);
    }

    public int getCommandPort() {
        return commandServer.getLocalPort();
    }

    public int getHttpPort() {
        return httpServer.getLocalPort();
    }

    public synchronized byte getSetting(int messageId) {
        return settings.get((byte) messageId);
    }

    public boolean isRecording() {
        return recording;
    }

    public int getPhotosTaken() {
        return photosTaken;
    }

    /** The clock last set by time calibration: yy, MM, dd, hh, mm, ss. */
    public byte[] getClock() {
        return clock;
    }

    /** Changes the card state (0 none, 1 ready, 2 not formatted) and reports it. */
    public void setCardStatus(int status) {
        cardStatus = (byte) status;
        report(CARD_STATUS, cardStatus);
    }

    /** Changes the battery (level in the low 7 bits, 0x80 while charging) and reports it. */
    public void setBattery(int state) {
        battery = (byte) state;
        report(BATTERY, battery);
    }

    /** Sends a message of the camera's own, as on a button press or a state change. */
    public void report(int messageId, int... content) {
        byte[] bytes = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            bytes[i] = (byte) content[i];
        }
        for (Socket client : clients) {
            send(client, (byte) messageId, bytes);
        }
    }

    /** Puts a file on the card: folder "video" or "photo", with its thumbnail. */
    public synchronized void addFile(String folder, String name, byte[] data, byte[] thumbnail) {
        files.put(folder + "/" + name, data);
        files.put(folder + "/thumb/" + name, thumbnail);
    }

    public synchronized boolean hasFile(String folder, String name) {
        return files.containsKey(folder + "/" + name);
    }

    public void close() throws IOException {
        commandServer.close();
        httpServer.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private static void startThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptCommands() {
        while (!commandServer.isClosed()) {
            try {
                Socket client = commandServer.accept();
                clients.add(client);
                startThread("camera-client", () -> serveCommands(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveCommands(Socket client) {
        try {
            reportState(client);
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                byte messageId = in.readByte();
                byte[] content = new byte[in.readUnsignedByte()];
                in.readFully(content);
                handle(client, messageId, content);
            }
        } catch (IOException e) {
            clients.remove(client);
        }
    }

    private void reportState(Socket client) {
        Map<Byte, Byte> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<>(settings);
        }
        for (Map.Entry<Byte, Byte> setting : snapshot.entrySet()) {
            send(client, setting.getKey(), new byte[]{setting.getValue()});
        }
        send(client, CARD_STATUS, new byte[]{cardStatus});
        send(client, BATTERY, new byte[]{battery});
        send(client, RECORD_VIDEO, new byte[]{(byte) (recording ? 1 : 2)});
    }

    private void handle(Socket client, byte messageId, byte[] content) {
        switch (messageId) {
            case HEARTBEAT:
                send(client, HEARTBEAT, new byte[0]);
                break;
            case TIME_CALIBRATION:
                clock = content;
                send(client, TIME_CALIBRATION, content);
                break;
            case RECORD_VIDEO:
                if (cardStatus != 1) {
                    send(client, DEVICE_STATUS, new byte[]{3});
                    break;
                }
                // 0 toggles, 1 starts, 2 stops.
                recording = content[0] == 0 ? !recording : content[0] == 1;
                send(client, RECORD_VIDEO, new byte[]{(byte) (recording ? 1 : 2)});
                break;
            case TAKE_PHOTO:
                if (cardStatus != 1) {
                    send(client, DEVICE_STATUS, new byte[]{3});
                    break;
                }
                for (int count = selfTimerSeconds(); count > 0; count--) {
                    send(client, TAKE_PHOTO, new byte[]{(byte) count});
                }
                photosTaken++;
                send(client, TAKE_PHOTO, new byte[]{0});
                break;
            default:
                byte value;
                synchronized (this) {
                    if (!settings.containsKey(messageId) || content.length == 0) {
                        return;
                    }
                    settings.put(messageId, content[0]);
                    value = content[0];
                }
                send(client, messageId, new byte[]{value});
                break;
        }
    }

    private synchronized int selfTimerSeconds() {
        switch (settings.get(PHOTO_TIMELAPSE)) {
            case 2: return 3;
            case 3: return 5;
            case 4: return 10;
            case 6: return 20;
            default: return 0;
        }
    }

    private static void send(Socket client, byte messageId, byte[] content) {
        try {
            synchronized (client) {
                OutputStream out = client.getOutputStream();
                byte[] frame = new byte[content.length + 2];
                frame[0] = messageId;
                frame[1] = (byte) content.length;
                System.arraycopy(content, 0, frame, 2, content.length);
                out.write(frame);
                out.flush();
            }
        } catch (IOException ignored) {
            // The phone went away; its reader thread ends on its own.
        }
    }

    private void acceptHttp() {
        while (!httpServer.isClosed()) {
            try (Socket socket = httpServer.accept()) {
                serveHttp(socket);
            } catch (IOException e) {
                if (httpServer.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serveHttp(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        long rangeStart = 0;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase().startsWith("range: bytes=")) {
                String range = line.substring("range: bytes=".length());
                rangeStart = Long.parseLong(range.substring(0, range.indexOf('-')));
            }
        }
        String[] parts = requestLine.split(" ");
        String path = parts[1].substring(1);
        OutputStream out = socket.getOutputStream();
        byte[] data;
        synchronized (this) {
            data = "DELETE".equals(parts[0]) ? files.remove(path) : files.get(path);
            if ("DELETE".equals(parts[0])) {
                files.remove(path.replaceFirst("/", "/thumb/"));
            }
        }
        if (data == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        } else if ("DELETE".equals(parts[0])) {
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        } else if (rangeStart > 0 && rangeStart < data.length) {
            String head = "HTTP/1.1 206 Partial Content\r\nContent-Length: " + (data.length - rangeStart)
                    + "\r\nContent-Range: bytes " + rangeStart + "-" + (data.length - 1) + "/" + data.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(data, (int) rangeStart, (int) (data.length - rangeStart));
        } else {
            String head = "HTTP/1.1 200 OK\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(data);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }
}
