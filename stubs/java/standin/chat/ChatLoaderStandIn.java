// Stand-in for the chat vendor's script host (JalvoriaChatConfig.defaultLoaderUrl, https://assets.chat-vendor.example/sdk/link.js): serves the widget loader that the chat page pulls, on 127.0.0.1.
package standin.chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Serves loaderScript at /sdk/link.js and keeps the paths it has served. */
public final class ChatLoaderStandIn implements Closeable {

    /** The loader: puts up window.JalvoriaWidget and tells the app over JalvoriaAppBridge that it is ready. */
    public volatile String loaderScript =
            "window.JalvoriaWidget={command:function(n,p){}};JalvoriaAppBridge.postMessage('{\"type\":\"ready\"}');";

    private final HttpServer mServer;
    private final List<String> mServed = Collections.synchronizedList(new ArrayList<>());

    public ChatLoaderStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/sdk/link.js", this::serveLoader);
        mServer.start();
    }

    /** "http://127.0.0.1:port/sdk/link.js", for JalvoriaChatConfig.defaultLoaderUrl. */
    public String getLoaderUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/sdk/link.js";
    }

    public List<String> getServed() {
        return new ArrayList<>(mServed);
    }

    private void serveLoader(HttpExchange exchange) throws IOException {
        mServed.add(exchange.getRequestURI().getPath());
        byte[] body = loaderScript.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/javascript");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
