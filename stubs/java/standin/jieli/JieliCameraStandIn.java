// Stand-in for a Jieli Wi-Fi dashcam: CTP commands on TCP 3333, HTTP files on 8080, live stream on TCP 2229, video covers on TCP 2226, all on 127.0.0.1.
package standin.jieli;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Keeps one value map per topic: a GET answers the topic's current params, a PUT stores the sent
 * params and answers them. Recording, photos, the media lists, format and reset change the files.
 * A frame is "CTP:" + 2-byte topic length + topic + 4-byte payload length + JSON payload
 * {"op":..,"errno":..,"param":{..}}, lengths big-endian.
 */
public class JieliCameraStandIn implements Closeable {
    public static final String HOST = "127.0.0.1";
    public static final int CTP_PORT = 3333;
    public static final int HTTP_PORT = 8080;
    public static final int STREAM_PORT = 2229;
    public static final int THUMB_PORT = 2226;
    public static final String FRONT_LIST = "/tmp/front_list.json";
    public static final String REAR_LIST = "/tmp/rear_list.json";
    public static final String DESC_PATH = "/dev_desc.txt";

    /** One file on the card. */
    public static final class MediaFile {
        public final String path;
        public final String createTime;
        public final int type;
        public final boolean rear;
        public final byte[] data;

        public MediaFile(String path, String createTime, int type, boolean rear, byte[] data) {
            this.path = path;
            this.createTime = createTime;
            this.type = type;
            this.rear = rear;
            this.data = data;
        }
    }

    /** A command the app sent. */
    public static final class Received {
        public final String topic;
        public final String op;
        public final JSONObject params;

        Received(String topic, String op, JSONObject params) {
            this.topic = topic;
            this.op = op;
            this.params = params;
        }

        @Override
        public String toString() {
            return op + " " + topic + " " + params;
        }
    }

    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    private final List<MediaFile> files = new CopyOnWriteArrayList<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final ServerSocket ctpServer;
    private final ServerSocket httpServer;
    private final ServerSocket streamServer;
    private final ServerSocket thumbServer;
    private final List<String> pendingCovers = new CopyOnWriteArrayList<>();
    private volatile String coverTopic;
    private volatile OutputStream ctpOut;
    private volatile boolean streaming;
    private volatile boolean running = true;
    private volatile boolean refuseAccess;
    private volatile boolean silent;
    private int photoCount;

    public JieliCameraStandIn() throws IOException {
        resetSettings();
        InetAddress loopback = InetAddress.getByName(HOST);
        ctpServer = listen(CTP_PORT, loopback);
        httpServer = listen(HTTP_PORT, loopback);
        streamServer = listen(STREAM_PORT, loopback);
        thumbServer = listen(THUMB_PORT, loopback);
        thread("ctp", this::acceptCtp);
        thread("thumb", this::acceptThumb);
        thread("http", this::acceptHttp);
        thread("stream", this::acceptStream);
    }

    private static ServerSocket listen(int port, InetAddress address) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(address, port));
        return server;
    }

    private void thread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, "JieliStandIn-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void resetSettings() {
        settings.clear();
        put("SD_STATUS", "online", "1");
        put("TF_CAP", "left", "1024", "total", "4096");
        put("PULL_VIDEO_STATUS", "status", "0");
        put("VIDEO_SIZE", "str", "1080P;720P", "val", "0");
        put("VIDEO_PARAM", "w", "1280", "h", "720", "fps", "30", "rate", "8000", "format", "1");
        put("VIDEO_CTRL", "status", "0");
        put("VIDEO_MIC", "mic", "1");
        put("VIDEO_LOOP", "cyc", "3");
        put("VIDEO_DATE", "dat", "1");
        put("VIDEO_PAR_CAR", "par", "0");
        put("MONITOR_TIME", "gaplen", "0");
        put("VIDEO_INV", "gap", "0", "str", "OFF;100MS;200MS", "index", "0;1;2");
        put("PHOTO_QUALITY", "qua", "2");
        put("PHOTO_RESO", "res", "0");
        put("AP_SSID_INFO", "ssid", "JIELI_DV", "pwd", "12345678");
        put("KEY_VOICE", "kvo", "1");
        put("BOARD_VOICE", "bvo", "1");
        put("LIGHT_FRE", "fre", "50");
        put("SCREEN_PRO", "pro", "0");
        put("GRA_SEN", "gra", "1");
        put("UUID", "uuid", "JL-0001");
        put("KEEP_ALIVE_INTERVAL", "timeout", "16000");
    }

    private void put(String topic, String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        settings.put(topic, map);
    }

    /** The current value of one setting. */
    public synchronized String setting(String topic, String key) {
        Map<String, String> map = settings.get(topic);
        return map == null ? null : map.get(key);
    }

    public void addFile(MediaFile file) {
        files.add(file);
    }

    public List<MediaFile> files() {
        return new ArrayList<>(files);
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The commands received so far on one topic. */
    public List<Received> received(String topic) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.topic.equals(topic)) {
                list.add(r);
            }
        }
        return list;
    }

    public void setRefuseAccess(boolean refuse) {
        refuseAccess = refuse;
    }

    /** Stops answering keep-alives, as a camera that hangs or leaves Wi-Fi range. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public synchronized void setSetting(String topic, String key, String value) {
        Map<String, String> map = settings.get(topic);
        if (map == null) {
            map = new LinkedHashMap<>();
            settings.put(topic, map);
        }
        map.put(key, value);
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Sends a notification the app did not ask for (e.g. SD_STATUS when the card is pulled). */
    public void notifyApp(String topic, String... keyValues) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        reply(topic, "NOTIFY", 0, map);
    }

    private void acceptCtp() {
        while (running) {
            try {
                Socket socket = ctpServer.accept();
                open.add(socket);
                ctpOut = socket.getOutputStream();
                readCommands(socket);
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void readCommands(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (running) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!"CTP:".equals(new String(magic, StandardCharsets.US_ASCII))) {
                continue;
            }
            byte[] topicBytes = new byte[in.readUnsignedShort()];
            in.readFully(topicBytes);
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            String topic = new String(topicBytes, StandardCharsets.UTF_8);
            JSONObject json;
            try {
                json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                json = new JSONObject();
            }
            String op = json.optString("op", "PUT");
            JSONObject param = json.optJSONObject("param");
            received.add(new Received(topic, op, param == null ? new JSONObject() : param));
            handle(topic, op, param);
        }
    }

    private void handle(String topic, String op, JSONObject param) throws IOException {
        Map<String, String> sent = toMap(param);
        switch (topic) {
            case "APP_ACCESS":
                reply(topic, "PUT", refuseAccess ? 1 : 0, sent);
                return;
            case "CTP_KEEP_ALIVE":
                if (!silent) {
                    reply(topic, "PUT", 0, sent);
                }
                return;
            case "VIDEO_CTRL":
                if ("PUT".equals(op)) {
                    boolean start = "1".equals(sent.get("status"));
                    if (!start && "1".equals(setting("VIDEO_CTRL", "status"))) {
                        MediaFile video = new MediaFile("/DCIM/1/VID_" + (files.size() + 1) + ".MOV", timestamp(), 1, false, image(8, 8, 0xFF0000));
                        addFile(video);
                        Map<String, String> finish = new LinkedHashMap<>();
                        finish.put("status", "0");
                        finish.put("desc", fileJson(video).toString());
                        reply("VIDEO_FINISH", "NOTIFY", 0, finish);
                    }
                    synchronized (this) {
                        put("VIDEO_CTRL", "status", start ? "1" : "0");
                    }
                }
                reply(topic, op, 0, settings(topic));
                return;
            case "PHOTO_CTRL": {
                photoCount++;
                MediaFile photo = new MediaFile("/DCIM/2/IMG_" + photoCount + ".JPG", timestamp(), 0, false, image(16, 12, 0x00AA00));
                addFile(photo);
                Map<String, String> map = new LinkedHashMap<>();
                map.put("desc", fileJson(photo).toString());
                reply(topic, op, 0, map);
                return;
            }
            case "OPEN_RT_STREAM":
            case "OPEN_PULL_RT_STREAM":
                streaming = true;
                reply(topic, op, 0, sent);
                return;
            case "CLOSE_RT_STREAM":
            case "CLOSE_PULL_RT_STREAM":
                streaming = false;
                Map<String, String> closed = new LinkedHashMap<>();
                closed.put("status", "1");
                reply(topic, op, 0, closed);
                return;
            case "FORWARD_MEDIA_FILES_LIST":
            case "BEHIND_MEDIA_FILES_LIST": {
                Map<String, String> map = new LinkedHashMap<>();
                map.put("path", topic.startsWith("FORWARD") ? FRONT_LIST : REAR_LIST);
                reply(topic, op, 0, map);
                return;
            }
            case "MULTI_FILES_DELETE": {
                String paths = sent.get("path");
                if (paths != null) {
                    for (String path : paths.split(";")) {
                        for (MediaFile file : files) {
                            if (file.path.equals(path)) {
                                files.remove(file);
                            }
                        }
                    }
                }
                reply(topic, op, 0, sent);
                return;
            }
            case "MULTI_COVER_FIGURE":
            case "THUMBNAILS": {
                // Ready: the app then opens the cover port and reads one frame per path.
                pendingCovers.clear();
                String paths = sent.get("path");
                if (paths != null) {
                    for (String path : paths.split(";")) {
                        pendingCovers.add(path);
                    }
                }
                coverTopic = topic;
                Map<String, String> ready = new LinkedHashMap<>();
                ready.put("status", "0");
                reply(topic, op, 0, ready);
                return;
            }
            case "FORMAT":
                files.clear();
                reply(topic, op, 0, sent);
                return;
            case "SYSTEM_DEFAULT":
                resetSettings();
                reply(topic, op, 0, sent);
                return;
            default:
                synchronized (this) {
                    if ("PUT".equals(op) && !sent.isEmpty()) {
                        Map<String, String> map = settings.get(topic);
                        if (map == null) {
                            map = new LinkedHashMap<>();
                            settings.put(topic, map);
                        }
                        map.putAll(sent);
                    }
                }
                Map<String, String> current = settings(topic);
                reply(topic, op, current == null && "GET".equals(op) ? 1 : 0, current == null ? sent : current);
        }
    }

    private synchronized Map<String, String> settings(String topic) {
        Map<String, String> map = settings.get(topic);
        return map == null ? null : new LinkedHashMap<>(map);
    }

    private static Map<String, String> toMap(JSONObject param) {
        Map<String, String> map = new LinkedHashMap<>();
        if (param != null) {
            Iterator<String> keys = param.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, param.optString(key));
            }
        }
        return map;
    }

    private synchronized void reply(String topic, String op, int errno, Map<String, String> params) throws IOException {
        OutputStream out = ctpOut;
        if (out == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("op", op);
            json.put("errno", errno);
            JSONObject param = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("param", param);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] topicBytes = topic.getBytes(StandardCharsets.UTF_8);
        byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
        DataOutputStream data = new DataOutputStream(out);
        data.write("CTP:".getBytes(StandardCharsets.US_ASCII));
        data.writeShort(topicBytes.length);
        data.write(topicBytes);
        data.writeInt(payload.length);
        data.write(payload);
        data.flush();
    }

    private void acceptHttp() {
        while (running) {
            try (Socket socket = httpServer.accept()) {
                serveHttp(socket);
            } catch (IOException e) {
                // closed or client gone
            }
        }
    }

    private void serveHttp(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        String[] requestLine = head.toString().split("\r\n")[0].split(" ");
        String path = requestLine.length > 1 ? requestLine[1] : "/";
        byte[] body = null;
        String type = "application/octet-stream";
        if (DESC_PATH.equals(path)) {
            body = "{\"firmware_version\":\"1.0.0\",\"product_type\":\"dv\",\"net_mode\":0}".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (FRONT_LIST.equals(path) || REAR_LIST.equals(path)) {
            body = fileList(REAR_LIST.equals(path)).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            for (MediaFile file : files) {
                if (file.path.equals(path)) {
                    body = file.data;
                }
            }
        }
        OutputStream out = socket.getOutputStream();
        String status = body == null ? "404 Not Found" : "200 OK";
        if (body == null) {
            body = new byte[0];
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private String fileList(boolean rear) {
        JSONArray array = new JSONArray();
        for (MediaFile file : files) {
            if (file.rear == rear) {
                array.put(fileJson(file));
            }
        }
        JSONObject root = new JSONObject();
        try {
            root.put("file_list", array);
        } catch (JSONException ignored) {
        }
        return root.toString();
    }

    private static JSONObject fileJson(MediaFile file) {
        JSONObject object = new JSONObject();
        try {
            object.put("f", file.path);
            object.put("t", file.createTime);
            object.put("y", file.type);
            object.put("d", file.path.endsWith(".MOV") ? 60 : 0);
            object.put("s", file.data.length);
            object.put("w", 1280);
            object.put("h", 720);
            object.put("p", 30);
            object.put("c", file.rear ? "1" : "0");
        } catch (JSONException ignored) {
        }
        return object;
    }

    private void acceptStream() {
        while (running) {
            try {
                Socket socket = streamServer.accept();
                open.add(socket);
                thread("stream-send", () -> sendStream(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** While the stream is open: one video packet (type 1) every 100 ms. */
    private void sendStream(Socket socket) {
        try (DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            byte[] frame = image(16, 9, 0x2040A0);
            while (running && !socket.isClosed()) {
                if (streaming) {
                    out.writeByte(1);
                    out.writeInt(frame.length);
                    out.write(frame);
                    out.flush();
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // client gone
        }
    }

    /** Each cover: 2-byte path length + path + 4-byte width + 4-byte height + 4-byte length + PNG; then the port closes and the topic reports status 1. */
    private void acceptThumb() {
        while (running) {
            try (Socket socket = thumbServer.accept()) {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                for (String path : pendingCovers) {
                    byte[] pathBytes = path.getBytes(StandardCharsets.UTF_8);
                    byte[] cover = image(16, 9, 0x8040C0);
                    out.writeShort(pathBytes.length);
                    out.write(pathBytes);
                    out.writeInt(16);
                    out.writeInt(9);
                    out.writeInt(cover.length);
                    out.write(cover);
                }
                out.flush();
                pendingCovers.clear();
                socket.shutdownOutput();
                Map<String, String> done = new LinkedHashMap<>();
                done.put("status", "1");
                reply(coverTopic == null ? "MULTI_COVER_FIGURE" : coverTopic, "NOTIFY", 0, done);
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static String timestamp() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
    }

    /** A solid-colour PNG. */
    public static byte[] image(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(ihdr);
            header.writeInt(width);
            header.writeInt(height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    @Override
    public void close() throws IOException {
        running = false;
        streaming = false;
        ctpServer.close();
        httpServer.close();
        streamServer.close();
        thumbServer.close();
        for (Closeable closeable : open) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
