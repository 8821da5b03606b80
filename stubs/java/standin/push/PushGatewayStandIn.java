// Stand-in for the push gateway (https://notify.push-gateway.example:8080/): maps devices to a phone's push token (icp/mapping, icp/sync, icp/unmapping) and keeps each mapping's push switch (icp/updatepush), on 127.0.0.1.
package standin.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
 * One mapping per device and phone token: the gateway answers each with its mid, and a device's
 * calls are pushed to every token mapped to it while the mapping's switch is on.
 */
public final class PushGatewayStandIn implements Closeable {

    /** A device mapped to a phone's token. */
    public static final class Mapping {
        public final String did;
        public final String token;
        public final String os;
        public final String mid;
        public volatile boolean push = true;

        Mapping(String did, String token, String os, String mid) {
            this.did = did;
            this.token = token;
            this.os = os;
            this.mid = mid;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Mapping> mMappings = new LinkedHashMap<>();
    /** Every request as "path" with its form, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int mNextMid = 1;

    public PushGatewayStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/icp/mapping", exchange -> answer(exchange, this::mapping));
        mServer.createContext("/icp/sync", exchange -> answer(exchange, this::sync));
        mServer.createContext("/icp/unmapping", exchange -> answer(exchange, this::unmapping));
        mServer.createContext("/icp/updatepush", exchange -> answer(exchange, this::updatePush));
        mServer.start();
    }

    /** "http://127.0.0.1:port/" */
    public String getHost() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public synchronized List<Mapping> getMappings() {
        return new ArrayList<>(mMappings.values());
    }

    /** The tokens a call of this device is pushed to. */
    public synchronized List<String> tokensToCall(String did) {
        List<String> tokens = new ArrayList<>();
        for (Mapping mapping : mMappings.values()) {
            if (mapping.did.equals(did) && mapping.push) {
                tokens.add(mapping.token);
            }
        }
        return tokens;
    }

    private synchronized Mapping map(String did, String token, String os) {
        String key = did + "|" + token;
        Mapping mapping = mMappings.get(key);
        if (mapping == null) {
            mapping = new Mapping(did, token, os, "mid" + mNextMid++);
            mMappings.put(key, mapping);
        }
        return mapping;
    }

    private synchronized Mapping byMid(String mid) {
        for (Mapping mapping : mMappings.values()) {
            if (mapping.mid.equals(mid)) {
                return mapping;
            }
        }
        return null;
    }

    private JSONObject mapping(Map<String, String> form) throws JSONException {
        String missing = missing(form, "did", "token", "pkgname", "os");
        if (missing != null) {
            return new JSONObject().put("status", "1").put("error", missing + " is empty");
        }
        Mapping mapping = map(form.get("did"), form.get("token"), form.get("os"));
        return new JSONObject().put("status", "0").put("mid", mapping.mid).put("did", mapping.did);
    }

    /** dids is {"data":[{"did","devtype"},...],"size":n}; the answer lists {did: mid} for each. */
    private JSONObject sync(Map<String, String> form) throws JSONException {
        String missing = missing(form, "dids", "token", "pkgname", "os");
        if (missing != null) {
            return new JSONObject().put("status", "1").put("count", "0");
        }
        JSONArray devices = new JSONObject(form.get("dids")).getJSONArray("data");
        JSONArray data = new JSONArray();
        for (int i = 0; i < devices.length(); i++) {
            Mapping mapping = map(devices.getJSONObject(i).getString("did"), form.get("token"), form.get("os"));
            data.put(new JSONObject().put(mapping.did, mapping.mid));
        }
        return new JSONObject().put("status", "0").put("count", String.valueOf(data.length())).put("data", data);
    }

    private JSONObject unmapping(Map<String, String> form) throws JSONException {
        Mapping mapping = byMid(String.valueOf(form.get("mid")));
        if (mapping == null || !mapping.did.equals(form.get("did"))) {
            return new JSONObject().put("status", "1").put("result", "no such mapping");
        }
        synchronized (this) {
            mMappings.values().remove(mapping);
        }
        return new JSONObject().put("status", "0").put("result", "ok").put("mid", mapping.mid);
    }

    private JSONObject updatePush(Map<String, String> form) throws JSONException {
        Mapping mapping = byMid(String.valueOf(form.get("mid")));
        if (mapping == null) {
            return new JSONObject().put("status", "1").put("result", "no such mapping");
        }
        mapping.push = "1".equals(form.get("ispush"));
        return new JSONObject().put("status", "0").put("result", "ok");
    }

    private static String missing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private interface Handler {
        JSONObject handle(Map<String, String> form) throws JSONException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        byte[] body;
        int code = 200;
        try {
            Map<String, String> form = parse(read(exchange.getRequestBody()));
            requests.add(exchange.getRequestURI().getPath() + " " + form);
            body = handler.handle(form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            code = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
