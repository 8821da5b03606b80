/*
 * Sends a URL-encoded form POST on a fresh thread for each execute call and hands the outcome back
 * through the supplied Handler, so the caller reads it on that handler's thread. The worker builds
 * the body from params, posts it to the "url" entry of urlMap, and sends the handler a message
 * with the stored what code whose obj is the UTF-8 response body, or null on an exception or
 * non-200 status. Instances hold only the handler and code and can be reused for several requests.
 */
package com.galnovan.ipc.commutil.httputil;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a form to urlMap.get("url") on a worker thread; the handler receives what with the
 * response text as obj, or null when the request failed.
 */
public class HttpSyncPostUtil {
    /**
     * Receives one message per execute call, on the thread its looper runs.
     */
    private final Handler handler;
    /**
     * Message code for every result of this instance, so one handler can tell several posters
     * apart.
     */
    private final int what;

    public HttpSyncPostUtil(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void execute(Map<String, String> urlMap, Map<String, String> params) {
        // Each call starts its own unpooled thread; requests are neither queued nor cancellable.
        new Thread(() -> {
            String result = post(urlMap.get("url"), params);
            Message msg = handler.obtainMessage(what, result);
            handler.sendMessage(msg);
        }, "HttpSyncPostUtil").start();
    }

    private static String post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Null values are sent as empty strings; keys and values are URL-encoded as UTF-8
                // and joined with & in map iteration order.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and each read wait at most 10 s; a time-out throws and so yields null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as success; any other status, including other 2xx codes, yields null
            // without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    text.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return text.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
