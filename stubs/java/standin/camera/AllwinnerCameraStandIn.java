// Stand-in for an Allwinner dashcam: its /app/* HTTP commands, file serving and TCP push socket, on 127.0.0.1.
package standin.camera;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.gp.GPCameraStandIn;

/**
 * Answers in the camera's envelope {"result":0,"info":...}. It keeps parameters, files by folder,
 * mode and recording state, and changes them the way the commands ask; a test can also set the
 * info of any command path outright through {@link #info}.
 */
public class AllwinnerCameraStandIn extends StandInHttp {

    /** One file on the card. type: 1 jpg, 0 ts, 2 mp4. */
    public static final class CardFile {
        public final String folder;
        public final String name;
        public final long createtime;
        public final int type;
        public final byte[] data;

        public CardFile(String folder, String name, long createtime, int type, byte[] data) {
            this.folder = folder;
            this.name = name;
            this.createtime = createtime;
            this.type = type;
            this.data = data;
        }
    }

    /** Info overrides by command path, e.g. "/app/getproductinfo" to a JSON value. */
    public final Map<String, String> info = new ConcurrentHashMap<>();
    public final Map<String, Integer> params = new ConcurrentHashMap<>();
    public final Map<String, CardFile> files = new ConcurrentHashMap<>();
    /** Values the last setwifi/setsystime/settimezone carried, by key. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public volatile int cameraMode = 1;
    public volatile int sdStatus = 1;
    public volatile int lockStatus;
    public volatile int recordSeconds;
    public volatile boolean inRecorderPage;
    private final Map<String, Integer> defaultParams = new LinkedHashMap<>();

    public AllwinnerCameraStandIn() throws IOException {
        super(0, 0);
        defaultParams.put("rec", 1);
        defaultParams.put("mic", 1);
        defaultParams.put("osd", 1);
        defaultParams.put("rec_split_duration", 1);
        params.putAll(defaultParams);
    }

    public void addFile(String folder, String path, long createtime, int type, byte[] data) {
        files.put(path, new CardFile(folder, path, createtime, type, data));
    }

    public boolean isRecording() {
        return params.getOrDefault("rec", 0) == 1;
    }

    @Override
    Reply handle(String method, String path, Map<String, String> q) {
        if (!path.startsWith("/app/")) {
            CardFile file = files.get(path);
            return file == null ? Reply.notFound() : new Reply(200, "application/octet-stream", file.data);
        }
        if (info.containsKey(path)) {
            return ok(info.get(path));
        }
        switch (path) {
            case "/app/getproductinfo":
                return ok("{\"model\":\"XTDV553\",\"company\":\"standin\",\"soc\":\"allwinner\",\"sp\":\"\",\"product\":\"dashcam\"}");
            case "/app/getmediainfo":
                return ok("{\"rtsp\":\"rtsp://127.0.0.1:" + getHttpPort() + "/live\",\"transport\":\"tcp\",\"port\":"
                        + getPushPort() + ",\"page\":0,\"rectime\":0}");
            case "/app/getdeviceattr":
                return ok("{\"uuid\":\"standin\",\"softver\":\"1.0\",\"otaver\":\"1.0\",\"hwver\":\"1\",\"ssid\":"
                        + quote(settings.getOrDefault("ssid", "CAM-STANDIN")) + ",\"camnum\":1,\"curcamid\":0}");
            case "/app/capability":
                return ok("{}");
            case "/app/getsdinfo":
                return ok("{\"status\":" + sdStatus + ",\"total\":32000000,\"free\":16000000}");
            case "/app/getlockvideostatus":
                return ok("{\"status\":" + lockStatus + "}");
            case "/app/getrecduration":
                return ok("{\"duration\":" + recordSeconds + "}");
            case "/app/getcameramode":
                return ok("{\"value\":" + cameraMode + "}");
            case "/app/setcameramode":
                cameraMode = Integer.parseInt(q.get("value"));
                return ok("\"\"");
            case "/app/enterrecorder":
                inRecorderPage = true;
                return ok("\"\"");
            case "/app/exitrecorder":
                inRecorderPage = false;
                return ok("\"\"");
            case "/app/getparamvalue":
                return paramValue(q.get("param"));
            case "/app/getparamitems":
                return paramItems(q.get("param"));
            case "/app/setparamvalue":
                if (!params.containsKey(q.get("param"))) {
                    return fail(-1);
                }
                params.put(q.get("param"), Integer.parseInt(q.get("value")));
                return ok("\"\"");
            case "/app/getfilelist":
                return fileList(q.get("folder"));
            case "/app/deletefile":
                return files.remove(q.get("file")) != null ? ok("\"\"") : fail(-1);
            case "/app/snapshot": {
                String name = "/mnt/card/photo/SNAP" + (files.size() + 1) + ".jpg";
                addFile("event", name, System.currentTimeMillis() / 1000, 1, GPCameraStandIn.thumbnail(name.getBytes()));
                return ok("\"\"");
            }
            case "/app/getthumbnail":
                return files.containsKey(q.get("file"))
                        ? new Reply(200, "image/jpeg", GPCameraStandIn.thumbnail(files.get(q.get("file")).data)) : Reply.notFound();
            case "/app/sdformat":
                files.clear();
                return ok("\"\"");
            case "/app/reset":
                params.clear();
                params.putAll(defaultParams);
                return ok("\"\"");
            case "/app/setwifi":
            case "/app/setsystime":
            case "/app/settimezone":
                settings.putAll(q);
                return ok("\"\"");
            default:
                return ok("\"\"");
        }
    }

    private Reply paramValue(String param) {
        if ("all".equals(param)) {
            StringBuilder sb = new StringBuilder("[");
            for (Map.Entry<String, Integer> e : params.entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append("{\"name\":").append(quote(e.getKey())).append(",\"value\":").append(e.getValue()).append('}');
            }
            return ok(sb.append(']').toString());
        }
        Integer value = params.get(param);
        return value == null ? fail(-1) : ok("{\"value\":" + value + "}");
    }

    private Reply paramItems(String param) {
        StringBuilder sb = new StringBuilder("[");
        for (String name : params.keySet()) {
            if (!"all".equals(param) && !name.equals(param)) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"name\":").append(quote(name)).append(",\"items\":[\"off\",\"on\"],\"index\":[0,1]}");
        }
        return ok(sb.append(']').toString());
    }

    private Reply fileList(String folder) {
        Map<String, List<CardFile>> byFolder = new LinkedHashMap<>();
        for (CardFile file : files.values()) {
            if (folder == null || folder.equals(file.folder)) {
                byFolder.computeIfAbsent(file.folder, k -> new ArrayList<>()).add(file);
            }
        }
        if (folder != null) {
            byFolder.putIfAbsent(folder, new ArrayList<>());
        }
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<String, List<CardFile>> e : byFolder.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"folder\":").append(quote(e.getKey())).append(",\"count\":").append(e.getValue().size()).append(",\"files\":[");
            for (int i = 0; i < e.getValue().size(); i++) {
                CardFile f = e.getValue().get(i);
                if (i > 0) sb.append(',');
                sb.append("{\"name\":").append(quote(f.name)).append(",\"createtime\":").append(f.createtime)
                        .append(",\"type\":").append(f.type).append(",\"size\":").append(f.data.length / 1024.0)
                        .append(",\"duration\":0}");
            }
            sb.append("]}");
        }
        return ok(sb.append(']').toString());
    }

    private static Reply ok(String infoJson) {
        return Reply.json("{\"result\":0,\"info\":" + infoJson + "}");
    }

    private static Reply fail(int result) {
        return Reply.json("{\"result\":" + result + ",\"info\":\"\"}");
    }
}
