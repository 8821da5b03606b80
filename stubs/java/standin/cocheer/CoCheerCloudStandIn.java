// Stand-in for the CoCheer cloud that serves the AI camera voices (CoCheerApi.BASE_URL): app-key tokens, the voices of each product and the voice of each device, on 127.0.0.1.
package standin.cocheer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers in the CoCheer envelope (status 0 with data) from the request and its state: the app key
 * and secret it accepts, the tokens it has issued (each lasting tokenSeconds), the voices of each
 * product key (addVoice) and the voice each device (key and serial) speaks with.
 */
public final class CoCheerCloudStandIn implements Closeable {

    /** Seconds a token issued from now on is said to last. */
    public volatile long tokenSeconds = 3600;

    private final String mAppKey;
    private final String mAppSecret;
    private final HttpServer mServer;
    private final Set<String> mTokens = new HashSet<>();
    private final Map<String, JSONArray> mVoices = new HashMap<>();
    private final Map<String, Integer> mDeviceVoices = new HashMap<>();

    public CoCheerCloudStandIn(String appKey, String appSecret) throws IOException {
        mAppKey = appKey;
        mAppSecret = appSecret;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/v1/", this::answer);
        mServer.start();
    }

    /** "http://127.0.0.1:port", for CoCheerApi.BASE_URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized void addVoice(String productKey, int id, String name, String language, String type) throws JSONException {
        mVoices.computeIfAbsent(productKey, key -> new JSONArray())
                .put(new JSONObject().put("id", id).put("name", name).put("language", language).put("type", type));
    }

    /** The voice id of the device, or -1 when it has none. */
    public synchronized int getDeviceVoice(String productKey, String serial) {
        return mDeviceVoices.getOrDefault(productKey + "/" + serial, -1);
    }

    public synchronized void setDeviceVoice(String productKey, String serial, int voiceId) {
        mDeviceVoices.put(productKey + "/" + serial, voiceId);
    }

    public synchronized int getTokensIssued() {
        return mTokens.size();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = reply(exchange.getRequestURI().getPath(), exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("Authorization"), body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject reply(String path, String method, String authorization, String body) throws JSONException {
        if (path.equals("/v1/auth/token")) {
            JSONObject request = new JSONObject(body);
            if (!mAppKey.equals(request.optString("app_key")) || !mAppSecret.equals(request.optString("app_secret"))) {
                return status(401);
            }
            String token = "tok-" + (mTokens.size() + 1);
            mTokens.add(token);
            return ok(new JSONObject().put("token", token).put("duration", tokenSeconds));
        }
        if (authorization == null || !authorization.startsWith("Bearer ") || !mTokens.contains(authorization.substring(7))) {
            return status(401);
        }
        String[] parts = path.split("/");
        // /v1/products/{key}/voices
        if (parts.length == 5 && parts[2].equals("products") && parts[4].equals("voices") && mVoices.containsKey(parts[3])) {
            return ok(new JSONObject().put("voices", mVoices.get(parts[3])));
        }
        // /v1/devices/{key}/{serial}/voice: GET the device's voice, POST another of its product's voices
        if (parts.length == 6 && parts[2].equals("devices") && parts[5].equals("voice")) {
            JSONArray voices = mVoices.getOrDefault(parts[3], new JSONArray());
            int wanted = "POST".equals(method) ? new JSONObject(body).optInt("voice_id", -1) : getDeviceVoice(parts[3], parts[4]);
            for (int i = 0; i < voices.length(); i++) {
                if (voices.getJSONObject(i).getInt("id") != wanted) {
                    continue;
                }
                if (!"POST".equals(method)) {
                    return ok(voices.getJSONObject(i));
                }
                setDeviceVoice(parts[3], parts[4], wanted);
                return ok(new JSONObject().put("voice_id", wanted));
            }
        }
        return status(404);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return status(0).put("data", data);
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
