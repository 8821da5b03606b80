// Stand-in for the app's update and feedback server (http://ota.update-server.example/): app update check, firmware OTA check and feedback upload, on 127.0.0.1.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers from what each request carries and the state given to it: the app's latest version
 * (setLatestApp), the latest firmware of each model (setLatestFirmware), and the feedbacks it has
 * received (getFeedbacks, with the bytes of their file parts in getFeedbackFile).
 */
public final class AppServerStandIn implements Closeable {

    private final HttpServer mServer;
    private int mLatestAppVersionCode = -1;
    private String mLatestAppVersionName;
    private boolean mForceUpgrade;
    private final Map<String, String[]> mFirmware = new LinkedHashMap<>();
    private final List<Map<String, String>> mFeedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, byte[]>> mFeedbackFiles = Collections.synchronizedList(new ArrayList<>());

    public AppServerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/api/app/check", exchange -> answer(exchange, () -> appCheck(query(exchange))));
        mServer.createContext("/api/ota/check", exchange -> answer(exchange, () -> otaCheck(query(exchange))));
        mServer.createContext("/api/feedback/upload", exchange -> {
            Map<String, byte[]> files = new LinkedHashMap<>();
            answer(exchange, () -> feedback(form(exchange, files), files));
        });
        mServer.start();
    }

    /** "http://127.0.0.1:port/" */
    public String getHost() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public synchronized void setLatestApp(int versionCode, String versionName, boolean forceUpgrade) {
        mLatestAppVersionCode = versionCode;
        mLatestAppVersionName = versionName;
        mForceUpgrade = forceUpgrade;
    }

    /** Firmware "model_version" with its download address, size and MD5. */
    public synchronized void setLatestFirmware(String model, String version, String downloadUrl, long size, String md5) {
        mFirmware.put(model, new String[]{version, downloadUrl, String.valueOf(size), md5});
    }

    public List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(mFeedbacks);
    }

    /** The bytes of the named file part of the index-th feedback, null when it had none. */
    public byte[] getFeedbackFile(int index, String name) {
        return mFeedbackFiles.get(index).get(name);
    }

    private synchronized JSONObject appCheck(Map<String, String> params) throws JSONException {
        int current = parseInt(params.get("version_code"));
        JSONObject data = new JSONObject().put("has_update", mLatestAppVersionCode > current);
        if (mLatestAppVersionCode > current) {
            data.put("latest_version", new JSONObject()
                    .put("version_code", mLatestAppVersionCode)
                    .put("version_name", mLatestAppVersionName)
                    .put("force_upgrade", mForceUpgrade));
        }
        return ok(data);
    }

    private synchronized JSONObject otaCheck(Map<String, String> params) throws JSONException {
        String current = params.get("current_version");
        if (current == null || current.isEmpty()) {
            return new JSONObject().put("code", 400).put("message", "current_version is empty");
        }
        int split = current.lastIndexOf('_');
        String model = split > 0 ? current.substring(0, split) : current;
        String version = split > 0 ? current.substring(split + 1) : "";
        String[] latest = mFirmware.get(model);
        if (latest == null) {
            return new JSONObject().put("code", 404).put("message", "no firmware for " + model);
        }
        JSONObject data = new JSONObject().put("current_version", current).put("device_type", model);
        boolean newer = compareVersions(latest[0], version) > 0;
        data.put("has_update", newer);
        if (newer) {
            data.put("latest_version", model + "_" + latest[0])
                    .put("download_url", latest[1])
                    .put("file_size", Long.parseLong(latest[2]))
                    .put("md5_hash", latest[3]);
        }
        return ok(data);
    }

    private JSONObject feedback(Map<String, String> params, Map<String, byte[]> files) throws JSONException {
        for (String key : new String[]{"issue_type", "description", "contact", "log_file"}) {
            if (params.get(key) == null || params.get(key).isEmpty()) {
                return new JSONObject().put("code", 400).put("message", key + " is empty");
            }
        }
        synchronized (mFeedbacks) {
            mFeedbackFiles.add(files);
            mFeedbacks.add(params);
        }
        return ok(new JSONObject().put("feedback_id", "fb-" + mFeedbacks.size()));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("message", "ok").put("data", data);
    }

    /** Dotted versions compared part by part as numbers; "1.10" is after "1.9". */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i]) : 0;
            int y = i < pb.length ? parseInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    /** A form, or a multipart form whose file parts give their file name here and their bytes to files. */
    private static Map<String, String> form(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            return multipart(out.toByteArray(), type.substring(type.indexOf("boundary=") + 9), files);
        }
        return parse(out.toString("UTF-8"));
    }

    /** Each part between "--boundary" lines: its headers, a blank line, its content. */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> params = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int end = text.indexOf("\r\n" + delimiter, headersStart);
            if (end < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
            String name = quoted(headers, "; name=\"");
            String fileName = quoted(headers, "; filename=\"");
            if (fileName == null) {
                params.merge(name, new String(content, StandardCharsets.UTF_8), (old, added) -> old + "," + added);
            } else {
                params.put(name, fileName);
                files.put(name, content);
            }
            start = end + 2;
        }
        return params;
    }

    private static String quoted(String headers, String prefix) {
        int at = headers.indexOf(prefix);
        return at < 0 ? null : headers.substring(at + prefix.length(), headers.indexOf('"', at + prefix.length()));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.merge(key, value, (old, added) -> old + "," + added);
        }
        return params;
    }

    private interface Body {
        JSONObject get() throws IOException, JSONException;
    }

    private static void answer(HttpExchange exchange, Body body) throws IOException {
        byte[] bytes;
        try {
            bytes = body.get().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
