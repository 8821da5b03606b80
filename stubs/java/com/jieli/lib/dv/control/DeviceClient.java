// Stand-in for the Jieli DV SDK's DeviceClient: frames CTP commands, sends them over TCP to the given address, reads replies and notifications.
package com.jieli.lib.dv.control;

import android.os.Message;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.jieli.lib.dv.control.command.cmd.LanguageCmd;
import com.jieli.lib.dv.control.command.cmd.PictureQualityCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd;
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd;
import com.jieli.lib.dv.control.command.task.ReceiveTcpCmdTask;
import com.jieli.lib.dv.control.command.task.SendCmdTask;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.BufChangeHex;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Constants;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceClient implements CommandTransmissionImpl {
    private static final String TAG = "DeviceClient";
    private static final int CONNECT_TIMEOUT = 5000;
    /** Send result codes: 1 sent, -1 not connected, -2 write failed. */
    public static final int SEND_OK = 1;
    public static final int SEND_NOT_CONNECTED = -1;
    public static final int SEND_FAILED = -2;

    private final List<OnNotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, CommandCallback> pendingReplies = new ConcurrentHashMap<>();

    private volatile Socket socket;
    private volatile int state = Constants.DEVICE_STATE_UNREADY;
    private volatile String address;
    private SendCmdTask sendTask;
    private ReceiveTcpCmdTask receiveTask;

    public DeviceClient() {
    }

    /** Connects in the background to ip:port; the outcome arrives as a connect state. */
    public boolean create(String ip, int port) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        if (state == Constants.DEVICE_STATE_CONNECTING || state == Constants.DEVICE_STATE_CONNECTED) {
            Dlog.w(TAG, "already connecting or connected to " + address);
            return false;
        }
        address = ip;
        setState(Constants.DEVICE_STATE_CONNECTING);
        new Thread(() -> connect(ip, port), "DeviceClient-connect").start();
        return true;
    }

    private void connect(String ip, int port) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            s.setTcpNoDelay(true);
        } catch (SocketTimeoutException e) {
            closeQuietly(s);
            setState(Constants.DEVICE_STATE_CONNECTION_TIMEOUT);
            return;
        } catch (IOException e) {
            Dlog.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
            closeQuietly(s);
            setState(Constants.DEVICE_STATE_EXCEPTION);
            return;
        }
        synchronized (this) {
            if (state != Constants.DEVICE_STATE_CONNECTING) {
                closeQuietly(s);
                return;
            }
            socket = s;
            sendTask = new SendCmdTask(this);
            receiveTask = new ReceiveTcpCmdTask(s, this);
            sendTask.start();
            receiveTask.start();
        }
        setState(Constants.DEVICE_STATE_CONNECTED);
    }

    public void close() {
        int old;
        synchronized (this) {
            old = state;
            if (sendTask != null) {
                sendTask.stopRunning();
                sendTask = null;
            }
            if (receiveTask != null) {
                receiveTask.stopRunning();
                receiveTask = null;
            }
            if (socket != null) {
                closeQuietly(socket);
                socket = null;
            }
            pendingReplies.clear();
        }
        if (old == Constants.DEVICE_STATE_CONNECTED || old == Constants.DEVICE_STATE_CONNECTING) {
            setState(Constants.DEVICE_STATE_DISCONNECTED);
        }
    }

    public void release() {
        close();
        notifyListeners.clear();
        stateListeners.clear();
    }

    public boolean isConnected() {
        return state == Constants.DEVICE_STATE_CONNECTED;
    }

    public int getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getConnectedIP() {
        return isConnected() ? address : null;
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    public void unregisterNotifyListener(OnNotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        stateListeners.remove(listener);
    }

    /** Queues the command; a CommandCallback also gets the device's next reply on the same topic. */
    public void send(CmdInfo cmd, SendResponse response) {
        SendCmdTask task = sendTask;
        if (cmd == null || TextUtils.isEmpty(cmd.getTopic()) || !isConnected() || task == null) {
            respond(response, SEND_NOT_CONNECTED);
            return;
        }
        if (response instanceof CommandCallback) {
            pendingReplies.put(cmd.getTopic(), (CommandCallback) response);
        }
        Message message = Message.obtain();
        message.obj = new Outgoing(cmd, response);
        task.putCommand(message);
    }

    public void tryToAccessDevice(String version, SendResponse response) {
        AppAccessCmd cmd = new AppAccessCmd();
        cmd.setParams("type", "1");
        cmd.setParams("ver", version);
        send(cmd, response);
    }

    public void tryToKeepAlive(SendResponse response) {
        send(new KeepAliveCmd(), response);
    }

    public void tryToRecordVideo(boolean start, SendResponse response) {
        VideoControlCmd cmd = new VideoControlCmd();
        cmd.setParams("status", start ? "1" : "0");
        send(cmd, response);
    }

    public void tryToSaveCycVideo(SendResponse response) {
        send(new BaseCmd("VIDEO_CYC_SAVEFILE", "PUT"), response);
    }

    public void tryToTakePhoto(SendResponse response) {
        send(new TakePhotoCmd(), response);
    }

    public void tryToSetLanguage(String languageCode, SendResponse response) {
        LanguageCmd cmd = new LanguageCmd();
        cmd.setParams("lag", languageCode);
        send(cmd, response);
    }

    public void tryToSetPhotoQuality(int quality, SendResponse response) {
        PictureQualityCmd cmd = new PictureQualityCmd();
        cmd.setParams("qua", String.valueOf(quality));
        send(cmd, response);
    }

    /** Paths go as "path" joined by ';'. */
    public void tryToDeleteFile(List<String> paths, SendResponse response) {
        BaseCmd cmd = new BaseCmd("MULTI_FILES_DELETE", "PUT");
        cmd.setParams("path", TextUtils.join(";", paths));
        send(cmd, response);
    }

    /** 0 asks for the front camera's media list, any other value for the rear camera's. */
    public void tryToRequestMediaFiles(int cameraType, SendResponse response) {
        send(cameraType == 0 ? new FrontCamFilesCmd() : new RearCamFilesCmd(), response);
    }

    public void tryToRequestVideoCover(List<String> paths, SendResponse response) {
        BaseCmd cmd = new BaseCmd("MULTI_COVER_FIGURE", "PUT");
        cmd.setParams("path", TextUtils.join(";", paths));
        send(cmd, response);
    }

    public void tryToRequestVideoContentThumbnail(String path, int offset, int interval, int number, SendResponse response) {
        BaseCmd cmd = new BaseCmd("THUMBNAILS", "PUT");
        cmd.setParams("path", path);
        cmd.setParams("offset", String.valueOf(offset));
        cmd.setParams("interval", String.valueOf(interval));
        cmd.setParams("num", String.valueOf(number));
        send(cmd, response);
    }

    @Override
    public void onSendCommand(Message message) {
        if (!(message.obj instanceof Outgoing)) {
            return;
        }
        Outgoing outgoing = (Outgoing) message.obj;
        Socket s = socket;
        int code;
        if (s == null) {
            code = SEND_NOT_CONNECTED;
        } else {
            try {
                OutputStream out = s.getOutputStream();
                out.write(frame(outgoing.cmd));
                out.flush();
                code = SEND_OK;
            } catch (IOException e) {
                Dlog.e(TAG, "send " + outgoing.cmd.getTopic() + " failed: " + e);
                code = SEND_FAILED;
            }
        }
        if (code != SEND_OK) {
            pendingReplies.remove(outgoing.cmd.getTopic());
        }
        respond(outgoing.response, code);
    }

    @Override
    public void onReceivedCommand(BaseCmd cmd) {
        ClientContext.post(() -> {
            CommandCallback callback = pendingReplies.remove(cmd.getTopic());
            if (callback != null) {
                callback.onDeviceRespond(cmd);
            }
            for (OnNotifyListener listener : notifyListeners) {
                listener.onNotify(cmd);
            }
        });
    }

    @Override
    public void onCommandError(ErrorInfo errorInfo) {
        Dlog.e(TAG, "command error: " + errorInfo);
        if (errorInfo != null && errorInfo.getCode() == ErrorInfo.EXCEPTION && isConnected()) {
            close();
        }
    }

    /** "CTP:" + 2-byte topic length + topic + 4-byte payload length + JSON payload. */
    public static byte[] frame(CmdInfo cmd) {
        byte[] topic = cmd.getTopic().getBytes(StandardCharsets.UTF_8);
        String payloadText = cmd instanceof BaseCmd ? ((BaseCmd) cmd).toPayload()
                : BaseCmd.buildPayload(cmd.getOperation(), cmd.getParams());
        byte[] payload = payloadText.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('C');
        out.write('T');
        out.write('P');
        out.write(':');
        out.write(BufChangeHex.intToByteArray(topic.length, 2), 0, 2);
        out.write(topic, 0, topic.length);
        out.write(BufChangeHex.intToByteArray(payload.length, 4), 0, 4);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private void setState(int newState) {
        state = newState;
        ClientContext.post(() -> {
            for (OnConnectStateListener listener : stateListeners) {
                listener.onStateChanged(newState);
            }
        });
    }

    private static void respond(SendResponse response, int code) {
        if (response != null) {
            ClientContext.post(() -> response.onResponse(code));
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static final class Outgoing {
        final CmdInfo cmd;
        final SendResponse response;

        Outgoing(CmdInfo cmd, SendResponse response) {
            this.cmd = cmd;
            this.response = response;
        }
    }
}
