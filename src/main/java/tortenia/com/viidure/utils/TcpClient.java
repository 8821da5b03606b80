/*
 * Opens a TCP connection to the camera on a background thread, then reads the stream and passes
 * each complete group of JSON objects to CameraManager.onMessageReceived. Connection changes and
 * errors also go to CameraManager. The connect task and the read loop both run on one
 * single-thread executor. connect() queues the socket setup, which on success queues the read
 * loop, and that loop ends by calling close().
 */
package tortenia.com.viidure.utils;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.camera.CameraManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClient {
    private final String TAG = "czcy";
    private Socket socket;
    private BufferedReader reader;
    /**
     * Because the executor is single-threaded, the read loop runs only after the connect task
     * returns. A later connect() waits behind a running loop until the stream ends.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void connect(String ip, int port) {
        AppLog.i(LogScene.P2P, TAG, "TcpClient:  connect -->  ip:" + ip + "  port: " + port);
        executor.execute(() -> {
            try {
                socket = new Socket(ip, port);
                InputStream inputStream = socket.getInputStream();
                notifyConnectionStatus(true);
                startListening(inputStream);
            } catch (IOException e) {
                notifyError(TAG + " 连接失败: " + e.getMessage());
                // close() reports a disconnect here even though socket is still null when the
                // Socket constructor failed.
                close();
            }
        });
    }

    private void startListening(InputStream inputStream) {
        executor.execute(() -> {
            byte[] buffer = new byte[4096];
            int length;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                // The camera sends JSON objects back to back with no delimiter. What has been read
                // is forwarded as one message once every object begun in it has closed.
                while ((length = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, length);
                    // Decoded with the platform default charset. An object still open, and any
                    // character split with it, waits with its bytes for the next read.
                    String receivedString = byteArrayOutputStream.toString();
                    // Example: {"a":1}{"b": has two '{' and one '}', so it waits. After 2} arrives
                    // both counts are 2, and the whole text, with both objects together, is
                    // forwarded. Braces inside string values are counted too.
                    if (receivedString.chars().filter(c -> c == '{').count()
                            != receivedString.chars().filter(c -> c == '}').count()) {
                        continue;
                    }
                    CameraManager.onMessageReceived(receivedString);
                    byteArrayOutputStream.reset();
                }
            } catch (IOException e) {
                notifyError(TAG + " 接收错误: " + e.getMessage());
            } finally {
                // Runs at end of stream as well as after a read error.
                close();
            }
        });
    }

    public void close() {
        try {
            if (reader != null) reader.close();
            if (socket != null) socket.close();
            notifyConnectionStatus(false);
        } catch (IOException e) {
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "close tcp connection failed: " + e.getMessage());
        }
    }

    private void notifyConnectionStatus(boolean connected) {
        CameraManager.onConnectionStatusChanged(connected);
    }

    private void notifyError(String error) {
        CameraManager.onError(error);
    }
}
