/*
 * Runs as a sticky foreground service that owns the control link to the device. onStartCommand
 * acts on the "service_command" extra: 1 connects, 2 clears resources and 3 toggles log recording.
 * For any net mode other than 1, the connect path first requests a Wi-Fi network, binds the
 * process to it and only then creates the client on port 3333. Device notifications go through
 * onNotify to the CommandHandler and then CommandBus, while connection state changes become
 * broadcasts, ConnectStatusCmdInfo messages and heartbeat stops. mNetworkCallback is shared by the
 * start path, the callback and release, all guarded by the service's own monitor.
 */
package com.jieli.stream.dv.running2.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.IBinder;
import android.util.Log;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Constants;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.CommandHandler;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.DeviceThumbHelper;
import com.jieli.stream.dv.running2.util.FileUtil;
import com.jieli.stream.dv.running2.util.LogRecorder;

import java.io.File;

/**
 * @ClassName: CommunicationService
 * @Description: 设备交互的通讯服务。
 */
public class CommunicationService extends Service implements OnNotifyListener {
    private static final String tag = "CommunicationService";
    private LogRecorder mLogRecorder;//日志记录
    private MainApplication mApplication;

    /*指令处理类*/
    private CommandHandler mCommandHandler;
    /**
     * Holds the pending Wi-Fi request callback, or null; it is only written while holding the
     * service's monitor, so the start path, onAvailable and release agree on which callback is
     * current.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Dbug.e(tag, "CommunicationService =======onCreate=====");
        AppUtils.startForegroundCompat(this, 1023, getPackageName() + "_cmd_service");
        // Both listeners are removed again in release; if a notification arrives before the
        // handler below exists, onNotify creates the handler itself.
        ClientManager.getClient().registerNotifyListener(this);
        ClientManager.getClient().registerConnectStateListener(connectStateListener);
        mApplication = MainApplication.getApplication();
        mCommandHandler = new CommandHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            // Because of START_STICKY, the system may restart the service with a null intent;
            // there is then no command to run.
            return START_STICKY;
        }
        // A missing extra gives -1, which matches no case, so the call only returns START_STICKY.
        int cmd = intent.getIntExtra("service_command", -1);
        Log.e(tag, "onStartCommand: cmd=" + cmd);
        Dbug.i(tag, "onStartCommand: cmd=" + cmd);
        switch (cmd) {
            case 2:
                clearResource();
                break;
            case 3:
                openOrCloseLog();
                break;
            case 1:
                //连接设备
                boolean isConnect = ClientManager.getClient().isConnected();
                String devIP = intent.getStringExtra("device_ip");
                int netMode = intent.getIntExtra("device_net_mode", 0);
                // The net mode is recorded even when the device is already connected, though
                // nothing else happens in that case.
                mApplication.setSearchMode(netMode);
                Dbug.i(tag, "Second, connect device IP=" + devIP + ", isConnected=" + isConnect + ", net mode=" + netMode);
                if (!isConnect) {
                    // Mode 1 connects straight away without binding the process to any network.
                    if (1 == netMode) {
                        ClientManager.getClient().create(devIP, 3333);
                    } else {
                        // Binding the process to the matched Wi-Fi network before create() routes
                        // the client socket over that network instead of the system default.
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkRequest request = new NetworkRequest.Builder()
                                //设置传输类型，我们这里用WIFI
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                //去除INTERNET能力
                                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                //去除移动网络传输类型
                                .removeTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                        // A new callback replaces any pending one and is unregistered when it
                        // fires or on release, so only the first available network is used.
                        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                Dbug.i(tag, "onAvailable.... ");
                                if (null != cm) {
                                    synchronized (CommunicationService.this) {
                                        // A callback that was replaced or already unregistered can
                                        // still fire; this identity check makes it return without
                                        // connecting.
                                        if (mNetworkCallback != this) {
                                            return;
                                        }
                                        // Unregistering inside the lock keeps release from
                                        // unregistering the same callback a second time, which
                                        // ConnectivityManager rejects with an exception.
                                        cm.unregisterNetworkCallback(this);
                                        mNetworkCallback = null;
                                    }
                                    cm.bindProcessToNetwork(network);
                                } else {
                                    ConnectivityManager.setProcessDefaultNetwork(network);
                                }
                                ClientManager.getClient().create(devIP, 3333);
                            }
                        };
                        if (cm != null) {
                            // This locks the service instance, the same monitor used by the
                            // onAvailable block and by the synchronized unregisterNetworkCallback,
                            // which can be re-entered here.
                            synchronized (this) {
                                unregisterNetworkCallback(cm);
                                mNetworkCallback = networkCallback;
                                cm.registerNetworkCallback(request, networkCallback);
                            }
                        }
                    }
                }
                break;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Dbug.w(tag, "onDestroy=============");
        // release runs on both onDestroy and onTaskRemoved, so it can run twice; its callback and
        // log recorder steps check for null before acting.
        release();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Dbug.w(tag, "onTaskRemoved=============");
        release();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Dbug.e(tag, "onTrimMemory level=" + level);
    }

    /**
     * @Description 接收设备主动发送过来的事件消息
     */
    @Override
    public void onNotify(NotifyInfo info) {
        if (info == null) return;
        Dbug.e(tag, "Device Notify=" + info);
        // The handler is created on demand in case a notification arrives when none exists.
        if (null == mCommandHandler) {
            mCommandHandler = new CommandHandler(this);
        }
        // A non-zero error type goes to the error path; in both cases the info is then posted on
        // CommandBus.
        if (info.getErrorType() != 0) {
            mCommandHandler.handleErrorCommand(info);
        } else {
            mCommandHandler.handleCommand(info);
        }
        CommandBus.getInstance().notify(info); //通知其他界面接收设备状态
    }

    /**
     * Called by command 2 and by release; the handler is stopped but the field keeps its
     * reference.
     */
    private void clearResource() {
        Dbug.w(tag, "clearResource");
        if (mCommandHandler != null) {
            mCommandHandler.stopCommandHandler();
        }
        mApplication.releaseAppResource();
    }

    /**
     * Synchronized so it shares the service's monitor with the register and onAvailable blocks.
     */
    private synchronized void unregisterNetworkCallback(ConnectivityManager cm) {
        if (cm != null && mNetworkCallback != null) {
            cm.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    private void release() {
        Dbug.e(tag, ">>>release");
        // The network callback is dropped first, so no new client is created from a late Wi-Fi
        // match during teardown.
        unregisterNetworkCallback((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        ClientManager.getClient().unregisterNotifyListener(this);
        ClientManager.getClient().unregisterConnectStateListener(connectStateListener);
        if (null != mLogRecorder) {
            mLogRecorder.stop();
            mLogRecorder = null;
        }
        clearResource();
        // The client is released only after this service's listeners have been detached from it.
        ClientManager.release();
        stopForeground(true);
    }

    /**
     * @Description 开启/关闭日志
     */
    private void openOrCloseLog() {
        // getExternalFilesDir returns null when external storage is unavailable, and then neither
        // branch runs.
        File logFolder = getExternalFilesDir(null);
        if (logFolder != null) {
            String logFolderPath = logFolder.getAbsolutePath() + "/logs";
            // Acts as a toggle. With a recorder present, it stops it if running and deletes the
            // logs folder; with none, it starts a new one that writes there.
            if (null != mLogRecorder) {
                if (mLogRecorder.isRunning()) {
                    mLogRecorder.stop();
                    mLogRecorder = null;
                }
                File file = new File(logFolderPath);
                if (file.exists()) {
                    boolean result = FileUtil.deleteFile(file);
                    if (!result) {
                        Dbug.e(tag, "Delete failed:" + logFolderPath);
                    }
                }
            } else {
                // Records entries at INFO level and above for this process only, into files
                // prefixed "video" under the logs folder.
                mLogRecorder = new LogRecorder.Builder(this)
                        .setLogFolderPath(logFolderPath)
                        .setLogFileNamePrefix("video")
                        .setLogFileSizeLimitation(2 * 1024)
                        .setLogLevel(Log.INFO)//需要记录级别
                        .addLogFilterTag(null)
                        .setPID(android.os.Process.myPid())
                        .build();
                mLogRecorder.start();
            }
        } else {
            Dbug.e(tag, "Open or close log failed");
        }
    }

    /*连接状态监听器*/
    private final OnConnectStateListener connectStateListener = new OnConnectStateListener() {
        @Override
        public void onStateChanged(Integer state) {
            Dbug.e(tag, "接收到 ConnectState=" + Constants.getConnectDescription(state));
            // States fall through in a chain. Timeout or exception (3, 4) broadcasts a timeout,
            // then runs the disconnect steps, then stops the heartbeat. Disconnect (1) runs the
            // last two steps, and unready (-1) only stops the heartbeat.
            switch (state) {
                case 0: //DEVICE_STATE_CONNECTED
                    Dbug.e(tag, "连接成功后,发送广播 ---- ");
                    Intent intent1 = new Intent("com.jieli.dv.running2_ctp_connected");
                    intent1.setPackage(getPackageName());
                    sendBroadcast(intent1);
                    CommandBus.getInstance().notify(new ConnectStatusCmdInfo(ConnectStatusCmdInfo.STATUS_CONNECTED));
                    Log.e(tag, "tryToAccessDevice 发送命令给设备，请求设备允许接入。设备收到命令后，将给App回复状态");
                    // Once connected, the app sends an access request with version "1.0"; a
                    // response code of 1 means only that the request was sent, and the device's
                    // reply arrives later.
                    ClientManager.getClient().tryToAccessDevice("1.0",new SendResponse() {
                        @Override
                        public void onResponse(Integer code) {
                            if (code != 1) {
                                Dbug.e(tag, "tryToAccessDevice Send failed!!!");
                            } else {
                                Dbug.e(tag, "tryToAccessDevice Send successful!!!");
                            }
                        }
                    });
                    break;
                case 3: //DEVICE_STATE_CONNECTION_TIMEOUT, DEVICE_STATE_EXCEPTION
                case 4:
                    Dbug.e(tag, "连接失败!  DEVICE_STATE_CONNECTION_TIMEOUT, DEVICE_STATE_EXCEPTION ");
                    CommandBus.getInstance().notify(new ConnectStatusCmdInfo(ConnectStatusCmdInfo.STATUS_CONNECT_TIMEOUT));
                    Intent intent2 = new Intent("com.jieli.dv.running2_connection_timeout");
                    intent2.setPackage(getPackageName());
                    sendBroadcast(intent2);
                    // fall through
                case 1: //DEVICE_STATE_DISCONNECTED
                    Dbug.e(tag, "接收断开连接! DEVICE_STATE_DISCONNECTED");
                    CommandBus.getInstance().notify(new ConnectStatusCmdInfo(ConnectStatusCmdInfo.STATUS_DISCONNECT));
                    DeviceThumbHelper.getInstance().clearTask();
                    // fall through
                case -1: //DEVICE_STATE_UNREADY
                    Dbug.e(tag, "接收失败! " + "DEVICE_STATE_UNREADY ");
                    Dbug.e(tag, "stop mHeartbeatTask:state=" + state);
                    if (mCommandHandler != null) {
                        mCommandHandler.stopHeartBeatTask();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
