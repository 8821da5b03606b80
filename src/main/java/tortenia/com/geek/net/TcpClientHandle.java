/*
 * Keeps one TCP connection to a device on background threads and reports its life cycle through a
 * listener. connect opens the socket on a cached pool, then starts a 30-second heartbeat and a
 * read loop; sendData queues writes on the same pool; close stops the heartbeat and the socket.
 * The socket and isConnected fields are shared by the connect task, the reader, the heartbeat
 * thread and callers, and each reader compares its own socket with the current one so that a
 * replaced connection does not close its successor. destroy should come last, because the pool
 * accepts no tasks after it.
 */
package tortenia.com.geek.net;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpClientHandle {

    private static final String TAG = "TcpClient";
    private static final int HEARTBEAT_INTERVAL_SECONDS = 30;

    private Socket socket;
    private ExecutorService executorService;
    /**
     * Volatile so the reader loop and heartbeat thread see a write from close without delay and
     * stop.
     */
    private volatile boolean isConnected = false;
    /**
     * Recreated on every startHeartbeat, because an executor that has been shut down can't
     * schedule again.
     */
    private ScheduledExecutorService heartbeatExecutor;

    // --- 回调接口 ---
    public interface TcpClientListener {
        /**
         * 连接成功
         */
        void onConnectSuccess();

        /**
         * 连接失败
         */
        void onConnectFailed(String errorMsg);

        /**
         * 连接已关闭 (正常或异常)
         */
        void onConnectionClosed();

        /**
         * 收到消息
         */
        void onMessageReceived(byte[] message);

        /**
         * 发生错误
         */
        void onError(String errorMsg);
    }

    /**
     * Callbacks run on pool or heartbeat threads, except the not-connected error from sendData,
     * which runs on the caller's thread.
     */
    private TcpClientListener listener;

    public TcpClientHandle() {
        // A cached pool gives each concurrent task its own thread, and the read loop holds one
        // thread for as long as its connection lasts.
        executorService = Executors.newCachedThreadPool();
    }

    public void setListener(TcpClientListener listener) {
        this.listener = listener;
    }

    /**
     * 连接到服务端
     *
     * @param serverIp   服务器IP
     * @param serverPort 服务器端口
     */
    public void connect(final String serverIp, final int serverPort) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "connect: ip=" + serverIp + ", port=" + serverPort);
        // Connecting runs off the caller's thread, so this method returns before the outcome,
        // which arrives only through the listener.
        executorService.execute(() -> {
            try {
                // Reconnecting detaches and closes the old socket first. Its listen loop then
                // fails and ends without closing the new connection.
                Socket oldSocket = socket;
                socket = null;
                if (oldSocket != null && !oldSocket.isClosed()) {
                    // 如果已连接，先关闭
                    oldSocket.close();
                }

                // 创建新的 Socket
                socket = new Socket(serverIp, serverPort);
                // The flag is set before the read loop starts, because the loop condition exits at
                // once while it is false.
                isConnected = true;
                if (listener != null) {
                    listener.onConnectSuccess();
                }

                // 启动心跳
                startHeartbeat();

                // 连接成功后，启动数据监听
                startListening(socket.getInputStream());

            } catch (IOException e) {
                // By this point isConnected is false, so the close below stays silent and
                // onConnectFailed is the only report of the failure.
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "connect failed", e);
                isConnected = false;
                if (listener != null) {
                    listener.onConnectFailed(e.getMessage());
                }
                // 连接失败，确保资源被清理
                close();
            }
        });
    }

    /**
     * 监听服务端返回的数据
     */
    private void startListening(final InputStream inputStream) {
        // The socket is captured on the connect thread before handing off, so that later checks
        // can tell whether this loop still belongs to the current connection.
        final Socket owner = socket;
        executorService.execute(() -> {
            byte[] buffer = new byte[4096]; // 数据读取缓冲区
            int bytesRead;
            ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream(); // 用于组装消息

            try {
                while (isConnected) {
                    // The read blocks until data arrives or the stream ends; a socket closed by
                    // close or a reconnect makes it throw instead.
                    bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        // 流结束，连接已关闭
                        break;
                    }

                    // --- 数据包处理逻辑 ---
                    // 这里是一个简单的实现，假设每次read就是一个完整的包
                    // 在实际生产中，您需要在这里处理“粘包”和“拆包”问题

                    // 示例：将读取到的数据直接写入缓冲区（此处简化）
                    messageBuffer.write(buffer, 0, bytesRead);

                    // ---
                    // 关键：您需要在这里根据您的协议解析数据
                    // ---

                    // 假设每次读取到就是一个完整消息
                    byte[] completeMessage = messageBuffer.toByteArray();
                    if (listener != null && completeMessage.length > 0) {
                        listener.onMessageReceived(completeMessage);
                    }
                    messageBuffer.reset(); // 清空缓冲区，准备下一次读取
                }
            } catch (IOException e) {
                // After a deliberate close the flag is false, and after a reconnect the owner
                // differs from socket, so either case ends the loop without reporting an error.
                if (isConnected && owner == socket) { // 只有在主动连接状态下才视为错误
                    AppLog.e(LogScene.DEVICE_CONNECT, TAG, "listen error", e);
                    if (listener != null) {
                        listener.onError("Receive error: " + e.getMessage());
                    }
                }
            } finally {
                // 监听线程结束（连接断开），执行关闭清理
                if (owner == socket) {
                    // Only the loop of the current socket closes, so a stale loop from a replaced
                    // connection leaves the new one open.
                    close();
                }
            }
        });
    }

    /**
     * 发送数据到服务端
     *
     * @param data 要发送的字节数组
     */
    public void sendData(final byte[] data) {
        // The check runs on the caller's thread, so the connection can still drop before the
        // queued write runs, which the IOException branch then handles.
        if (!isConnected || socket == null || socket.isClosed()) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "sendData failed: not connected");
            if (listener != null) {
                listener.onError("Not connected");
            }
            return;
        }

        executorService.execute(() -> {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "sendData error", e);
                if (listener != null) {
                    listener.onError("Send error: " + e.getMessage());
                }
                // 发送失败，可能连接已断开
                close();
            }
        });
    }

    /**
     * 发送字符串到服务端
     *
     * @param message 要发送的字符串 (会转为字节数组)
     */
    public void sendData(final String message) {
        // A null message is ignored without any onError call.
        if (message != null) {
            // 使用 UTF-8 编码转换字符串
            sendData(message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 启动定时心跳任务
     */
    private void startHeartbeat() {
        stopHeartbeat(); // 确保旧任务已停止

        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor(); // 仅需1个线程
        // The first beat comes one full interval after connecting, then every 30 seconds, and
        // ticks are skipped while disconnected.
        heartbeatExecutor.scheduleAtFixedRate(() -> {
            if (isConnected) {
                try {
                    // 使用 cmd_id = 4016
                    JSONObject heartbeatJson = new JSONObject();
                    // The id is sent as a JSON string, not a number.
                    heartbeatJson.put("cmd_id", "4016");

                    sendData(heartbeatJson.toString());
                    AppLog.d(LogScene.DEVICE_CONNECT, TAG, "sent heartbeat: " + heartbeatJson);
                } catch (JSONException e) {
                    AppLog.e(LogScene.DEVICE_CONNECT, TAG, "heartbeat json create error", e);
                }
            }
        }, HEARTBEAT_INTERVAL_SECONDS, HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * 停止心跳任务
     */
    private void stopHeartbeat() {
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            // shutdownNow also interrupts a tick that is running; clearing the field lets
            // startHeartbeat build a fresh executor.
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
    }

    /**
     * 手动关闭连接
     */
    public void close() {
        // The old state is captured before clearing, so onConnectionClosed fires only when a live
        // connection ends; a repeated close, or a close after a failed connect, stays silent.
        boolean wasConnected = isConnected;
        isConnected = false;

        stopHeartbeat(); // 停止心跳

        try {
            if (socket != null && !socket.isClosed()) {
                // Closing the socket makes the reader's blocked read throw, and the reader ignores
                // that exception because the flag is already false.
                socket.close();
            }
        } catch (IOException e) {
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "close error", e);
        } finally {
            socket = null;

            if (wasConnected && listener != null) {
                listener.onConnectionClosed();
            }
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        // Requires a current socket that has not been closed locally as well as the flag.
        return isConnected && socket != null && !socket.isClosed();
    }

    /**
     * 销毁客户端，释放所有资源
     */
    public void destroy() {
        // Closing first lets the listener still receive onConnectionClosed before it is cleared.
        close(); // 关闭连接

        if (executorService != null && !executorService.isShutdown()) {
            // Interrupting does not stop a blocking socket read, which is why close above closes
            // the socket to release the reader thread.
            executorService.shutdownNow();
        }

        this.listener = null;
    }
}
