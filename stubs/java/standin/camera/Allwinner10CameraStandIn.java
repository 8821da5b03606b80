// Stand-in for an Allwinner10 dashcam: its HTTP API (:8082, /api/getdeviceinfo and /api/setdeviceinfo by cmd), files and TCP push socket (:9999), on 127.0.0.1.
package standin.camera;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the board's state (recording, card, menu values, files, Wi-Fi name and password, date)
 * and changes it the way the set commands ask. Replies are the plain JSON objects the board sends.
 */
public class Allwinner10CameraStandIn extends StandInHttp {

    public static final int HTTP_PORT = 8082;
    public static final int PUSH_PORT = 9999;

    /** One file: type 0/1 video, 2/3 locked, 4/5 parking, 6/7 photo. */
    public static final class BoardFile {
        public final String name;
        public final String fpath;
        public final long time;
        public final int type;
        public final byte[] data;

        public BoardFile(String name, String fpath, long time, int type, byte[] data) {
            this.name = name;
            this.fpath = fpath;
            this.time = time;
            this.type = type;
            this.data = data;
        }
    }

    public final List<BoardFile> files = new CopyOnWriteArrayList<>();
    /** Menu values by cmd; the menu tree itself is {@link #menuJson}. */
    public final Map<Integer, Integer> menuValues = new ConcurrentHashMap<>();
    public final Map<Integer, String> strings = new ConcurrentHashMap<>();
    public volatile String menuJson = "{\"Menu\":[]}";
    public volatile int recordStatus;
    public volatile int recordSeconds;
    public volatile int diskStatus;
    public volatile int previewState;
    public volatile String wifiSsid = "A10-STANDIN";
    public volatile String version = "A10_1.0";
    public volatile int resetCount;

    public Allwinner10CameraStandIn() throws IOException {
        super(HTTP_PORT, PUSH_PORT);
    }

    public void addFile(String name, String fpath, long time, int type, byte[] data) {
        files.add(new BoardFile(name, fpath, time, type, data));
    }

    @Override
    Reply handle(String method, String path, Map<String, String> q) {
        if (path.startsWith("/api/getdeviceinfo")) {
            return get(Integer.parseInt(q.get("cmd")));
        }
        if (path.startsWith("/api/setdeviceinfo")) {
            return set(Integer.parseInt(q.get("cmd")), q);
        }
        for (BoardFile file : files) {
            if (path.equals(file.fpath)) {
                return new Reply(200, "application/octet-stream", file.data);
            }
        }
        return Reply.notFound();
    }

    private Reply get(int cmd) {
        switch (cmd) {
            case 2001:
                return Reply.json("{\"Version\":" + quote(version) + ",\"mac\":\"00:00:00:00:00:00\",\"otaversion\":\"1\",\"product\":\"A10\",\"sp\":\"standin\",\"wifi_ssid\":" + quote(wifiSsid) + "}");
            case 2003:
                return Reply.json("{\"RecodTime\":" + recordSeconds + "}");
            case 2004:
                return Reply.json("{\"capacity\":32000,\"disk_id\":0,\"disk_num\":1,\"disk_status\":" + diskStatus + ",\"disk_type\":0,\"free_space\":16000}");
            case 2005:
                return Reply.json("{\"RecodStatus\":" + recordStatus + "}");
            case 2006:
                return Reply.json("{\"AHDStatus\":0,\"camnum\":1,\"channel\":\"0\",\"curid\":\"0\"}");
            case 3031:
                return Reply.json(menuJson);
            case 3014: {
                StringBuilder sb = new StringBuilder("{\"Info\":[");
                for (Map.Entry<Integer, Integer> e : menuValues.entrySet()) {
                    if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                    sb.append("{\"Cmd\":").append(e.getKey()).append(",\"Status\":").append(e.getValue()).append('}');
                }
                return Reply.json(sb.append("]}").toString());
            }
            case 3015: {
                // Reading the card's index takes the board a moment; the app's pages rely on it.
                pause(300);
                StringBuilder sb = new StringBuilder("{\"list\":[");
                for (BoardFile f : files) {
                    if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                    sb.append("{\"name\":").append(quote(f.name)).append(",\"fpath\":").append(quote(f.fpath))
                            .append(",\"size\":").append(f.data.length).append(",\"time\":").append(f.time)
                            .append(",\"type\":").append(f.type).append('}');
                }
                return Reply.json(sb.append("]}").toString());
            }
            case 3016:
                return Reply.json("{\"paths\":[\"/mnt/sdcard/DCIM\"]}");
            default:
                return Reply.json("{\"Cmd\":" + cmd + ",\"Value\":-1}");
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Reply set(int cmd, Map<String, String> q) {
        int value = 0;
        switch (cmd) {
            case 1100:
                recordStatus = Integer.parseInt(q.get("par"));
                break;
            case 1101:
                addFile("PHOTO" + (files.size() + 1) + ".jpg", "/mnt/sdcard/DCIM/Photo/PHOTO" + (files.size() + 1) + ".jpg",
                        System.currentTimeMillis() / 1000, 6, new byte[]{(byte) 0xFF, (byte) 0xD8});
                break;
            case 1013:
                files.clear();
                break;
            case 254:
                resetCount++;
                menuValues.replaceAll((k, v) -> 0);
                break;
            case 3003:
                wifiSsid = q.get("str");
                break;
            case 3033:
                previewState = Integer.parseInt(q.get("par"));
                break;
            case 4003: {
                String fpath = q.get("str");
                value = files.removeIf(f -> f.fpath.equals(fpath)) ? 0 : -1;
                break;
            }
            default:
                if (q.containsKey("str")) {
                    strings.put(cmd, q.get("str"));
                } else if (menuValues.containsKey(cmd)) {
                    menuValues.put(cmd, Integer.parseInt(q.get("par")));
                } else {
                    value = -1;
                }
        }
        return Reply.json("{\"Cmd\":" + cmd + ",\"Value\":" + value + "}");
    }
}
