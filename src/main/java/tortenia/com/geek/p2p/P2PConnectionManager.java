/*
 * Wraps the IpCamManager SDK singleton for P2P camera connections. init registers this object as
 * the SDK callback, and outgoing requests are wrapped as CMD_Head packets and passed to it.
 * Incoming commands from onCmdIn are repacked into Messages for a main-looper Handler. That
 * handler turns login replies into P2PDeviceRuntime states, may open the call screen for an
 * incoming-call notify, and forwards the rest to per-did listeners. Listeners live in
 * DeviceSession objects in mSessions, and every listener callback is posted to the main thread.
 * init must run before any connect or send method, because mIpCamManager is only assigned there.
 */
package tortenia.com.geek.p2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.dallario.eye.p2p.P2PStreamPlayActivity;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.search.P2PCallActivity;
import tortenia.com.geek.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * P2P 连接管理器
 * 基于 IpCamManager，提供 cmd 透传
 * 支持全局监听器注册
 */
public class P2PConnectionManager implements IpCamInterFace, P2PNotifyInterface {

    private static final String TAG = "P2PConnectionManager";
    /**
     * Built once at class load by reflection. It maps numeric codes to IoCtrl constant names, and
     * is used only to make log lines readable.
     */
    private static final Map<Integer, String> CMD_TYPE_NAME_MAP = buildCmdTypeNameMap();
    /**
     * Hand-written table from code to description, used only in log lines. Codes missing here fall
     * back to a placeholder in getCmdTypeDesc.
     */
    private static final Map<Integer, String> CMD_TYPE_DESC_MAP = buildCmdTypeDescMap();

    /**
     * P2P 监听接口
     */
    public interface P2PListener {
        /**
         * Called on the main thread with a P2PDeviceStatus value. For a login reply that value is
         * DEV_CONNECTED, DEV_DISCONNECT (result 3) or DEV_PWD_WRONG.
         */
        void onConnectStateChanged(String did, int status);

        /**
         * cmdType is the raw ioctrl type as received. data can be null when the SDK delivered no
         * payload.
         */
        void onCmdIn(String did, int cmdType, byte[] data);

        /**
         * Empty default, so listeners that only care about commands need not implement it. The
         * channel argument receives the result value from onP2PNotifyData.
         */
        default void onP2PNotify(String did, int action, int channel, byte[] data) {
        }
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static P2PConnectionManager instance;
    private Context mContext;
    private IpCamManager mIpCamManager;
    /**
     * Keyed by did. Sessions are created by addListener and removed only all at once by release.
     */
    private final ConcurrentMap<String, DeviceSession> mSessions = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so incoming commands are handled on the main thread in arrival
     * order, whatever thread calls onCmdIn. msg.what is the ioctrl type, and the Bundle carries
     * "did" and "resp" as filled in by onCmdIn.
     */
    private final Handler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private P2PConnectionManager() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String did = data.getString("did");
                byte[] resp = data.getByteArray("resp");

                // Every dispatch is keyed by did, so a message without one cannot be routed and is
                // dropped.
                if (did == null) return;

                DeviceSession session = mSessions.get(did);

                switch (msg.what) {
                    case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: // login response
                        int result = -1;
                        if (resp != null) {
                            // The login result is the first four bytes of the reply, read
                            // little-endian. A null reply keeps -1 and lands in the wrong-password
                            // branch.
                            result = DataTransUtil.byteArrayToInt_Little(resp, 0);
                        }
                        log("Login response for " + did + ": " + result);

                        if (result == 0) {
                            P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_CONNECTED);
                            dispatchConnectState(did, P2PDeviceStatus.DEV_CONNECTED);
                        } else if (result == 3) {
                            P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_OVER_NUMBER);
                            dispatchConnectState(did, P2PDeviceStatus.DEV_DISCONNECT);
                            reconnect(did, resolveDevicePassword(did), 5000L);
                        } else {
                            P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_PWD_WRONG);
                            dispatchConnectState(did, P2PDeviceStatus.DEV_PWD_WRONG);
                        }
                        // The raw login reply is forwarded as well, so listeners receive both the
                        // state change and the bytes.
                        dispatchCmdIn(did, msg.what, resp);
                        break;

                    case 65533: // device event notify
                        if (resp == null || resp.length < 2) break;
                        // The notify kind is the first two bytes as a little-endian short, masked
                        // to 0..65535 so that high values stay positive. For example, bytes 0x05
                        // 0x80 give 0x8005 = 32773 rather than a negative number.
                        int notifyType = DataTransUtil.byteArrayToShort_Little(resp, 0) & 0xFFFF;
                        switch (notifyType) {
                            case 32773: // incoming call
                                // If the stream screen or the call screen is already on top, the
                                // whole message is consumed here and no second call screen opens.
                                Activity topActivity = ActivityUtils.getTopActivity();
                                if (topActivity instanceof P2PStreamPlayActivity
                                        || topActivity instanceof P2PCallActivity) {
                                    return;
                                }
                                // The call screen is launched only while the app is in the
                                // foreground. NEW_TASK is required because the start uses the
                                // application context, and CLEAR_TOP removes activities above an
                                // existing instance.
                                if (AppUtils.isAppForeground()) {
                                    Intent intent = new Intent(Utils.getApp(), P2PCallActivity.class);
                                    intent.putExtra("did", did);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Utils.getApp().startActivity(intent);
                                }
                                break;
                            // Only these three notify kinds reach listeners. Any other kind,
                            // including 32775 from the description table, is dropped.
                            case 32774:
                            case 32776:
                            case 32777:
                                dispatchCmdIn(did, msg.what, resp);
                                break;
                        }
                        break;

                    default:
                        // Every other type goes to listeners unchanged.
                        dispatchCmdIn(did, msg.what, resp);
                        break;
                }
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls end up sharing one instance.
     */
    public static synchronized P2PConnectionManager getInstance() {
        if (instance == null) {
            instance = new P2PConnectionManager();
        }
        return instance;
    }

    /**
     * Every log overload writes at info level under the P2P scene.
     */
    public static void log(String msg) {
        AppLog.i(LogScene.P2P, TAG, msg);
    }

    public static void log(String msg, Throwable exception) {
        AppLog.i(LogScene.P2P, TAG, msg);
    }

    public static void log(String tag, String msg) {
        AppLog.i(LogScene.P2P, tag, msg);
    }

    public static void log(String tag, String msg, Throwable exception) {
        AppLog.i(LogScene.P2P, tag, msg);
    }

    /**
     * Keeps only public static final int fields whose names start with IOCTRL_ or IOTYPE_. Because
     * of putIfAbsent, when two constants share a value the first field returned wins, and
     * reflection does not specify field order.
     */
    private static Map<Integer, String> buildCmdTypeNameMap() {
        Map<Integer, String> names = new HashMap<>();
        Field[] fields = IoCtrl.class.getDeclaredFields();

        for (Field field : fields) {
            int modifiers = field.getModifiers();
            if (!Modifier.isPublic(modifiers)
                    || !Modifier.isStatic(modifiers)
                    || !Modifier.isFinal(modifiers)
                    || field.getType() != int.class) {
                continue;
            }

            String name = field.getName();
            if (!name.startsWith("IOCTRL_") && !name.startsWith("IOTYPE_")) {
                continue;
            }

            try {
                // Passing null as the target works because only static fields get this far.
                names.putIfAbsent(field.getInt(null), name);
            } catch (IllegalAccessException ignored) {
                // Keep best-effort logging only.
            }
        }

        return names;
    }

    private static Map<Integer, String> buildCmdTypeDescMap() {
        Map<Integer, String> descriptions = new HashMap<>();

        descriptions.put(1, "开启实时预览请求");
        descriptions.put(2, "开启实时预览响应");
        descriptions.put(3, "停止实时预览请求");
        descriptions.put(19, "停止实时预览响应");
        descriptions.put(4, "开启监听响应");
        descriptions.put(5, "停止监听响应");
        descriptions.put(6, "开启对讲响应");
        descriptions.put(7, "停止对讲响应");
        descriptions.put(96, "App 主动挂断/拒接请求");
        descriptions.put(97, "App 结束通话请求");
        descriptions.put(98, "App 接听通话请求");
        descriptions.put(16, "设备登录鉴权响应");
        descriptions.put(17, "设备退出登录响应");
        descriptions.put(65533, "设备主动通知");
        descriptions.put(32773, "设备来电通知");
        descriptions.put(32774, "设备挂断通知");
        descriptions.put(32775, "设备忙线通知");
        descriptions.put(32776, "设备已被其他端接听通知");
        descriptions.put(32777, "设备已被其他端拒接通知");
        descriptions.put(4097, "云台控制");
        descriptions.put(33312, "播放 SD 卡录像请求");
        descriptions.put(33313, "播放 SD 卡录像响应");
        descriptions.put(33310, "获取 SD 卡录像列表请求");
        descriptions.put(33311, "获取 SD 卡录像列表响应");

        return descriptions;
    }

    private static String getCmdTypeName(int cmdType) {
        return CMD_TYPE_NAME_MAP.get(cmdType);
    }

    /**
     * Looks in the description table first. On a miss it returns one of two fixed placeholder
     * texts, depending on whether a reflected name exists, so the result is never empty.
     */
    private static String getCmdTypeDesc(int cmdType) {
        String desc = CMD_TYPE_DESC_MAP.get(cmdType);
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }

        String name = getCmdTypeName(cmdType);
        return name == null ? "未知指令" : "未补充说明";
    }

    private static String formatCmdHex(int value) {
        // For example, 65533 becomes "0xFFFD".
        return "0x" + Integer.toHexString(value).toUpperCase(Locale.US);
    }

    /**
     * Produces text such as "65533 (0xFFFD), desc = …, notifyType = 32773 (0x8005), notifyDesc =
     * …". The notify part is added only for type 65533 with at least two payload bytes.
     */
    private static String buildCmdTypeLog(int cmdType, byte[] data) {
        StringBuilder builder = new StringBuilder();
        builder.append(cmdType)
                .append(" (")
                .append(formatCmdHex(cmdType))
                .append(")");

        String cmdTypeName = getCmdTypeName(cmdType);
        if (!TextUtils.isEmpty(cmdTypeName)) {
            builder.append(", name = ").append(cmdTypeName);
        }

        String cmdTypeDesc = getCmdTypeDesc(cmdType);
        if (!TextUtils.isEmpty(cmdTypeDesc)) {
            builder.append(", desc = ").append(cmdTypeDesc);
        }

        if (cmdType == 65533
                && data != null
                && data.length >= 2) {
            int notifyType = DataTransUtil.byteArrayToShort_Little(data, 0) & 0xFFFF;
            builder.append(", notifyType = ").append(notifyType)
                    .append(" (").append(formatCmdHex(notifyType)).append(")");

            String notifyName = getCmdTypeName(notifyType);
            if (!TextUtils.isEmpty(notifyName)) {
                builder.append(", notifyName = ").append(notifyName);
            }

            String notifyDesc = getCmdTypeDesc(notifyType);
            if (!TextUtils.isEmpty(notifyDesc)) {
                builder.append(", notifyDesc = ").append(notifyDesc);
            }
        }

        return builder.toString();
    }

    /**
     * Keeps the application context so the singleton holds no activity. The SDK frame size is set
     * from the max heap in KiB; a 256 MiB heap gives 262144. Registering this object as the SDK
     * callback comes last.
     */
    public void init(Context context) {
        log("P2PConnectionManager init");
        mContext = context.getApplicationContext();
        mIpCamManager = IpCamManager.getInstance();
        mIpCamManager.setContext(mContext);
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        mIpCamManager.setFrameSize(mContext, maxMemory);
        log("P2PConnectionManager init: setFrameSize = " + maxMemory);
        mIpCamManager.setIpCamInterFace(this);
    }

    /**
     * If init never completed but a context is known, a full init runs. Otherwise this object is
     * re-registered as the callback. With neither a manager nor a context, nothing happens.
     */
    public void rebindIpCamInterface() {
        if (mIpCamManager == null) {
            if (mContext != null) {
                init(mContext);
            }
            return;
        }
        log("P2PConnectionManager rebindIpCamInterface");
        mIpCamManager.setIpCamInterFace(this);
    }

    public void unInit() {
        log("P2PConnectionManager unInit");
        mIpCamManager.unInitsdk();
    }

    /**
     * Either condition alone counts as connected: an SDK API object for did, or a runtime status
     * of DEV_CONNECTED.
     */
    public boolean isConnected(String did) {
        return mIpCamManager.getP2pApi(did) != null || P2PDeviceRuntime.getStatus(did) == P2PDeviceStatus.DEV_CONNECTED;
    }

    // ========== 监听器管理API ==========

    public void addListener(String did, P2PListener listener) {
        if (did == null || listener == null) return;
        // computeIfAbsent creates the session atomically. Adding the same listener twice has no
        // effect, since the listeners are held in a set.
        mSessions.computeIfAbsent(did, ignored -> new DeviceSession(did)).listeners.add(listener);
    }

    public void removeListener(String did, P2PListener listener) {
        if (did == null || listener == null) return;
        // The session stays in the map even after its last listener is removed.
        DeviceSession session = mSessions.get(did);
        if (session != null) {
            session.listeners.remove(listener);
        }
    }

    // ========== 连接管理API ==========

    public void connect(P2PDeviceInfo device) {
        log("connect ------------ " + device);
        if (device == null || device.getDid() == null) return;
        device.getDid();
        connect(device.getDid(), device.getPwd());
    }

    public void connect(String did, String pwd) {
        // An empty did or an empty pwd is ignored without logging.
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(pwd)) return;

        int currentStatus = P2PDeviceRuntime.getStatus(did);
        log("Connecting to device: " + did + ", currentStatus: " + currentStatus);

        // The call is skipped only when an API object exists and the status is connecting or
        // connected. In every other case the API object is created if missing and a fresh connect
        // is issued.
        if (mIpCamManager.getP2pApi(did) != null) {
            if (currentStatus == P2PDeviceStatus.DEV_CONNECTED ||
                    currentStatus == P2PDeviceStatus.DEV_CONNECTING) {
                log("Device already connecting or connected: " + did);
                return;
            }
        }

        if (mIpCamManager.getP2pApi(did) == null) {
            mIpCamManager.initP2PApi(did);
        }
        mIpCamManager.setconnectmodel(did, 0x7E);
        mIpCamManager.connect(did, pwd);
    }

    /**
     * Tears down the SDK connection and API object, then records DEV_DISCONNECT. That posts a
     * StatusChangedEvent only if the status actually changed; listeners are not called from here.
     */
    public void disconnect(String did) {
        if (did == null) return;
        log("Disconnecting device: " + did);
        mIpCamManager.disConnect(did);
        mIpCamManager.removeApi(did);
        P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_DISCONNECT);
    }

    /**
     * Runs disconnect before connect so that connect's already-connected guard cannot skip the new
     * attempt. An empty pwd makes connect return early, leaving the device disconnected.
     */
    public void reconnect(String did, String pwd, long delayMs) {
        if (did == null) return;
        log("reconnect device: " + did);
        mHandler.postDelayed(() -> {
            disconnect(did);
            connect(did, pwd);
        }, delayMs);
    }

    public void resetDevices(String did) {
        log("resetDevices -------------" + did);
        byte[] buff = IoCtrl.SMsgAVIoctrlSetResetReq.parseContent(1);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_RESET_REQ, buff);
    }

    public void startLive(String did, int eFormat, int vHeader, int quality) {
        log("startLive: " + did + ", stream=" + eFormat + ", type=" + vHeader + ", channel=" + quality);
        byte[] buff = IoCtrl.SIoctrlStartLiveReq.createBuff(eFormat, vHeader, quality);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_START, buff);
    }

    /**
     * Same request as the other overload, except that chnNo is also passed into the payload.
     */
    public void startLive(String did, int eFormat, int chnNo, int vHeader, int quality) {
        log("startLive: " + did + ", stream=" + eFormat + ", type=" + chnNo + ", channel=" + vHeader + ", quality=" + quality);
        byte[] buff = IoCtrl.SIoctrlStartLiveReq.createBuff(eFormat, chnNo, vHeader, quality);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_START, buff);
    }

    public void stopLive(String did, int quality) {
        log("stopLive: " + did);
        // SDK-side video reading is turned off before the stop request goes to the device.
        mIpCamManager.readVideo(did, false, (byte) 0, (byte) 0);
        byte[] buff = IoCtrl.SIoctrlStopLiveReq.createBuff(quality);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_STOP, buff);
    }

    /**
     * callHangUp, callAnswer and callEnd all send a payload built by createBuff(0) and differ only
     * in the ioctrl type.
     */
    public void callHangUp(String did) {
        log("callHangUp: " + did);
        byte[] buff = IoCtrl.SIoctrlStopLiveReq.createBuff(0);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_CALL_HANGUP, buff);
    }

    public void callAnswer(String did) {
        log("callAnswer: " + did);
        byte[] buff = IoCtrl.SIoctrlStopLiveReq.createBuff(0);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_CALL_ANSWER, buff);
    }

    public void callEnd(String did) {
        log("callEnd: " + did);
        byte[] buff = IoCtrl.SIoctrlStopLiveReq.createBuff(0);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_CALL_END, buff);
    }

    /**
     * Only toggles video reading inside the SDK; nothing is sent to the device.
     */
    public void setReadVideo(String did, boolean isCalling) {
        log("setReadVideo: " + did + ", enable=" + isCalling);
        mIpCamManager.readVideo(did, isCalling, (byte) 0, (byte) 0);
    }

    public void listen(String did, boolean bList, int chnNo) {
        log("listen: " + did + ", enable=" + bList);
        // The start or stop request is sent to the device first, then the local SDK audio path is
        // toggled to match. speak follows the same order.
        byte[] buff = bList ? IoCtrl.SIoctrlStartAudioReq.createBuff(chnNo) : IoCtrl.SIoctrlStopAudioReq.createBuff(chnNo);
        sendCmd(did, bList ? IoCtrl.IOTYPE_USER_IPCAM_AUDIOSTART : IoCtrl.IOTYPE_USER_IPCAM_AUDIOSTOP, buff);
        mIpCamManager.listen(did, bList);
    }

    public void speak(String did, boolean bSpeak, int chnNo, int speakEFormat, int sampleBit) {
        log("speak: " + did + ", enable=" + bSpeak);
        byte[] buff = bSpeak ? IoCtrl.SIoctrlTalkStartReq.createBuff(chnNo, speakEFormat, sampleBit) : IoCtrl.SIoctrlTalkStopReq.createBuff(chnNo);
        sendCmd(did, bSpeak ? IoCtrl.IOTYPE_USER_IPCAM_SPEAKERSTART : IoCtrl.IOTYPE_USER_IPCAM_SPEAKERSTOP, buff);
        mIpCamManager.speak(did, bSpeak);
    }

    public void setVideoMode(String did, byte mode) {
        log("setVideoMode: " + did + ", mode=" + mode);
        byte[] obbuf = IoCtrl.SMsgAVIoctrlSetVideoModeReq.createBuff(mode);
        sendCmd(did, IoCtrl.IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ, obbuf);
    }

    /**
     * Every outgoing request in this class goes through here, except the login request in
     * onConnect, which builds its own CMD_Head.
     */
    public void sendCmd(String did, int type, byte[] buff) {
        CMD_Head sendCmd = new CMD_Head(did, 0, type, buff);
        mIpCamManager.sendCmd(sendCmd);
    }

    /**
     * Detaches the callback, tears down the SDK and drops all sessions together with their
     * listeners. Statuses in P2PDeviceRuntime are kept. init must be called again before the
     * manager is used.
     */
    public void release() {
        mIpCamManager.setIpCamInterFace(null);
        mIpCamManager.unInitAll();
        mSessions.clear();
    }

    // ========== 分发API ==========

    private void dispatchCmdIn(String did, int type, byte[] data) {
        // The posted task iterates a concurrent set, so listeners added or removed meanwhile cause
        // no ConcurrentModificationException. All listeners receive the same data array reference.
        DeviceSession session = mSessions.get(did);
        if (session == null || session.listeners.isEmpty()) return;
        mMainHandler.post(() -> {
            for (P2PListener listener : session.listeners) {
                listener.onCmdIn(did, type, data);
            }
        });
    }

    private void dispatchConnectState(String did, int status) {
        DeviceSession session = mSessions.get(did);
        if (session == null || session.listeners.isEmpty()) return;
        mMainHandler.post(() -> {
            for (P2PListener listener : session.listeners) {
                listener.onConnectStateChanged(did, status);
            }
        });
    }

    /**
     * Holds one did's listeners. The set is concurrent because add and remove can run on any
     * thread while dispatch iterates it on the main thread.
     */
    private static final class DeviceSession {
        final String did;
        final Set<P2PListener> listeners = ConcurrentHashMap.newKeySet();

        DeviceSession(String did) {
            this.did = did;
        }
    }

    // ========== IpCamInterFace / P2PNotifyInterface 实现 ==========

    @Override
    public void onConnect(P2p_Action_Response response) {
        // ret_Connect values 0 and 1 map directly to states. Any value other than 0, 1 or 2 is
        // ignored.
        if (response == null || TextUtils.isEmpty(response.did)) return;

        String did = response.did;
        switch (response.ret_Connect) {
            case 0:
                log("Device disconnected: " + did);
                P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_DISCONNECT);
                dispatchConnectState(did, P2PDeviceStatus.DEV_DISCONNECT);
                break;

            case 1:
                log("Device connecting: " + did);
                P2PDeviceRuntime.updateStatus(did, P2PDeviceStatus.DEV_CONNECTING);
                dispatchConnectState(did, P2PDeviceStatus.DEV_CONNECTING);
                break;

            // Value 2 does not set DEV_CONNECTED. It sends a login request with the resolved
            // password instead, and the connected state is set only when mHandler sees a login
            // reply with result 0.
            case 2:
                log("DEV_CONNECTED  login--------");
                String userPassword = resolveDevicePassword(did);
                byte[] buff = IoCtrl.SLOGINReq.createBuff(userPassword.getBytes(), 0);
                CMD_Head sendCmd = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, buff);
                mIpCamManager.sendCmd(sendCmd);
                break;
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response resp) {
        // A reply without an ioctrl type is ignored.
        if (resp.ret_CmdIn == null || resp.ret_CmdIn.ioCtrlType == null || resp.ret_CmdIn.ioCtrlType.length == 0)
            return;

        // Only the first element of ioCtrlType is used as the command type.
        int cmdType = resp.ret_CmdIn.ioCtrlType[0];
        int dataLength = resp.ret_CmdIn.data != null ? resp.ret_CmdIn.data.length : 0;
        log("Manager onCmdIn: type = " + buildCmdTypeLog(cmdType, resp.ret_CmdIn.data)
                + ", data length = " + dataLength
                + ", data = " + (dataLength > 0 ? StringUtils.printByteArrayHex(resp.ret_CmdIn.data) : "null"));

        // obtainMessage takes a pooled Message bound to mHandler. Handling is therefore deferred
        // to the main looper rather than done on the calling thread.
        Message msg = mHandler.obtainMessage();
        msg.what = resp.ret_CmdIn.ioCtrlType[0];
        Bundle bundle = new Bundle();
        bundle.putString("did", resp.did);
        bundle.putByteArray("resp", resp.ret_CmdIn.data);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {
        if (response == null) return;
        log("onCmdOut: " + response.ret_CmdOut + "  type: " + response.cmd_type);
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanSearchDatas) {
    }

    @Override
    public void onVideo(P2p_Action_Response response) {
        log("onVideo ---- ");
    }

    @Override
    public void onP2PNotifyData(String did, int action, int result, byte[] data) {
        log("P2P Notify: did=" + did + ", action=" + action);
        DeviceSession session = mSessions.get(did);
        if (session == null || session.listeners.isEmpty()) return;
        mMainHandler.post(() -> {
            for (P2PListener listener : session.listeners) {
                listener.onP2PNotify(did, action, result, data);
            }
        });
    }

    /**
     * Looks in P2PDeviceStore, then IPCDeviceStore, then falls back to a fixed default. The result
     * is never null or empty, so onConnect calls getBytes on it without a check.
     */
    private String resolveDevicePassword(String did) {
        P2PDeviceInfo p2pDevice = P2PDeviceStore.getDevice(did);
        if (p2pDevice != null && !TextUtils.isEmpty(p2pDevice.getPwd())) {
            return p2pDevice.getPwd();
        }

        IPCDeviceInfo ipcDevice = IPCDeviceStore.getDevice(did);
        if (ipcDevice != null && !TextUtils.isEmpty(ipcDevice.getPwd())) {
            return ipcDevice.getPwd();
        }

        return "888888";
    }
}
