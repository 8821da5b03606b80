/*
 * Keeps one process-wide registry of peer-to-peer camera sessions, one per device id, and routes
 * app requests to the matching session object by that id. initP2PApi picks the session class from
 * the id's shape and registers it. Most later calls, such as readVideo, listen or startRecode,
 * look the session up with getP2pApi and do nothing when it is absent. Session objects report
 * results by posting messages to the shared m_Handler, which forwards them to the single
 * IpCamInterFace listener. Network-change handling, LAN search and a small UDP action report run
 * alongside; the last two run on their own threads.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.icare.echo.EchoCancel;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IpCamManager {

    public static final byte HI_P2P_SE_REAL_CHN = 0x02;
    public static final byte HI_P2P_SE_REAL_CHN_SENCOD = 0x04;

    /**
     * Connection states returned by getConnectStatus and stored in a session's connectStatus.
     * connect(Base_P2P_Api) compares against DEV_CONNECTED, and disConnect(Base_P2P_Api) writes
     * DEV_CONNECTING.
     */
    public final static int DEV_DISCONNECT = 0;
    public final static int DEV_CONNECTING = 1;
    public final static int DEV_CONNECTED = 2;
    //账号密码错误
    public final static int DEV_WRONGPWD = 3;
    public final static int DEV_VERIFY_PWD = 4;

    //p2p类型
    public final static int P2P_Type_TUTK = 0;
    /**
     * Returned by getP2PTypeByID for ids with exactly three dash-separated parts, for which
     * initP2PApi builds a P2PDevice.
     */
    public final static int P2P_Type_PPCS = 1;

    //搜索指令
    public final static int Action_LanSearch = 0;
    //连接指令
    public final static int Action_Connect = 1;
    //断开连接指令
    public final static int Action_DisConnect = 2;
    //cmd输出指令
    public final static int Action_CmdOut = 3;
    //cmd输入指令
    public final static int Action_CmdIn = 4;
    //video
    public final static int Action_Video = 5;
    //无效
    public final static int Action_No = -1;


    /**
     * Audio flags shared across sessions. isplaying records the last listen request and isrecord
     * the last recording request. This lets listen leave session audio alone while recording is
     * on, and lets startRecode leave it alone while listening is on.
     */
    public static boolean isplaying = false;
    private boolean isrecord = false;
    public static boolean isheadflag = false;
    public static boolean ischecknet = false;

    /**
     * Created lazily by getInstance. unInitsdk clears it, so the next getInstance builds a fresh
     * manager and runs the native initialization again.
     */
    private static IpCamManager m_Instance;

    //已初始化的p2p连接
    private ArrayList<Base_P2P_Api> m_Base_P2P_Apis = new ArrayList<Base_P2P_Api>();
    //异步事件回调
    private IpCamInterFace m_IpCamInterFace = null;
    /**
     * Optional listeners for networkChange. The NetDetect listener hears every call, the first
     * included. NetOK fires only on later calls whose new type is 0 or 2.
     */
    private NetDetectInterFace m_NetDetectInterFace = null;
    private NetOKInterFace m_NetOKInterFace = null;

    /**
     * Bucketed by setFrameSize to 512, 300 or 128.
     */
    private int frameSize = 512;
    private static boolean isSupportHardwareDecode = false;
    private Context mContext;
    /**
     * -1 means networkChange has not run yet; after that it holds the last network type seen.
     */
    private int last_net_status = -1;
    private final int minSdkVersionForHardDecode = 17;
    /**
     * UDP socket created by the first uploadAPPAction call and reused by every later report.
     */
    private DatagramSocket iot_sender;

    /**
     * Creates the manager on first call and starts the native PPCS initialization on a background
     * thread. getInstance therefore returns before that initialization finishes, and its result is
     * only logged. Because m_Handler is built during construction, the thread making this first
     * call supplies the handler's Looper.
     */
    public static IpCamManager getInstance() {
        if (null == m_Instance) {
            m_Instance = new IpCamManager();
            //p2p 初始化
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The key is passed with a trailing NUL, and getBytes converts it with the
                    // platform default charset.
                    String p2p_key = String.format("EEGDFHBOKCIGGGJLEHHNFAEKGCNAHFMDHEFOANDNAEJKKKKCDCADDFPFGIKGIALLBDNGKMDEPINEAM\0");
                    Log.i("aaaa", "PPCS_Initialize start");
                    Log.i("aaaa", "PPCS_Initialize end:" + PPCS_APIs.PPCS_Initialize(p2p_key.getBytes()) + "--ver:" + PPCS_APIs.PPCS_GetAPIInformation());
                }
            }).start();
        }
        return m_Instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the manager, and every listener callback runs on that thread. msg.what carries an
     * Action_ code and msg.obj the payload. Only the codes below are forwarded; any other code is
     * dropped. Nothing is delivered while m_IpCamInterFace is null.
     */
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Action_LanSearch:
                    if (null != m_IpCamInterFace) {
                        // lanSerch and lanSearchLong always post a list, possibly empty; a null
                        // payload is passed on as null.
                        if (null != msg.obj) {
                            m_IpCamInterFace.onLanSearch((ArrayList<LanSearchData>) msg.obj);
                        } else {
                            m_IpCamInterFace.onLanSearch(null);
                        }
                    }
                    break;
                case Action_Connect:
                    if (null != m_IpCamInterFace) {
                        m_IpCamInterFace.onConnect((P2p_Action_Response) msg.obj);
                    }
                    break;
                case Action_CmdOut:
                    if (null != m_IpCamInterFace) {
                        m_IpCamInterFace.onCmdOut((P2p_Action_Response) msg.obj);
                    }
                    break;
                case Action_CmdIn:
                    if (null != m_IpCamInterFace) {
                        m_IpCamInterFace.onCmdIn((P2p_Action_Response) msg.obj);
                    }
                    break;
                case Action_Video:
                    if (null != m_IpCamInterFace) {
                        m_IpCamInterFace.onVideo((P2p_Action_Response) msg.obj);
                    }
                    break;
            }
        }
    };

    public boolean useHardWayDecode(String base_did, int witdh) {
        return true;
    }

    public String getVersionName() {
        return "2.2.19";
    }

    public String getVersionCode() {
        return "9";
    }

    /**
     * Breaks pending connect attempts first, then stops each session's checker and disconnects it
     * before emptying the registry. The global P2P layer is deinitialized even when the registry
     * is already empty. Unlike unInitsdk, this leaves m_Instance set.
     */
    public void unInitAll() {
        if (null != m_Base_P2P_Apis
                && m_Base_P2P_Apis.size() > 0) {
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2P_api = m_Base_P2P_Apis.get(i);
                Log.i("aaaa", "base_p2P_api:" + base_p2P_api.base_did);
                base_p2P_api.stopCheckSession();
                base_p2P_api.disConnect();
            }
            m_Base_P2P_Apis.clear();
        }
        Base_P2P_Api.deinitP2P();
    }

    /**
     * Same teardown as unInitAll, but the native layer stays initialized, so initP2PApi can create
     * and register new sessions afterwards.
     */
    public void closeAllSessions() {
        if (null != m_Base_P2P_Apis
                && m_Base_P2P_Apis.size() > 0) {
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2P_api = m_Base_P2P_Apis.get(i);
                Log.i("aaaa", "closeAllSessions base_p2P_api:" + base_p2P_api.base_did);
                base_p2P_api.stopCheckSession();
                base_p2P_api.disConnect();
            }
            m_Base_P2P_Apis.clear();
        }
    }

    /**
     * Calls the PPCS library directly rather than going through Base_P2P_Api; the result code is
     * only logged.
     */
    public static void connectBreak() {
        int res = PPCS_APIs.PPCS_Connect_Break();
        Log.i("aaaa", "conncetBreak:" + res);
    }

    /**
     * Deinitializes the native layer and drops the singleton. Registered sessions are not
     * disconnected or cleared here; closeAllSessions or unInitAll does that.
     */
    public void unInitsdk() {

        Base_P2P_Api.deinitP2P();
        m_Instance = null;
    }

    /**
     * Disconnects every registered session whose id equals did but keeps it in the registry, so
     * getP2pApi still finds it and it can connect again. removeApi is what drops it.
     */
    public void unInit(String did) {

        if (null != m_Base_P2P_Apis) {
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api base_p2p_api = m_Base_P2P_Apis.get(i);
                if (null != base_p2p_api.base_did) {
                    if (base_p2p_api.base_did.equals(did)) {
                        base_p2p_api.disConnect();
                    }
                }
            }
        }
    }


    /**
     * Stored for sessions that initP2PApi creates from now on.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 设置音频播放的速度.
     *
     * @param tag_base_did 要播放音频的did
     * @param speed        音频播放的速度. 2.0=播放速度x2, 0.5=播放速度x1/2, 1=按照正常速度播放.
     */
    public void setAudioPlaySpeed(final String tag_base_did, final float speed) {
        // An unregistered id is ignored.
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (base_p2P_api != null) {
            base_p2P_api.setAudioTrackRate(speed);
        }
    }

    public void setmCheckDidOnlineInterFace(CheckDidOnlineInterFace mCheckDidOnlineInterFace) {
        this.mCheckDidOnlineInterFace = mCheckDidOnlineInterFace;
    }

    private CheckDidOnlineInterFace mCheckDidOnlineInterFace = null;


    /**
     * Blocking probe on the calling thread. It registers or reuses the session, connects
     * synchronously, hands the raw connect result to the listener, then disconnects and
     * unregisters the session. If the id was already registered and connected, connect returns
     * DEV_CONNECTED without reconnecting, and that existing session is still torn down and
     * removed.
     */
    public void checkdidonline(String base_did) {
        final Base_P2P_Api tag_base_p2p = initP2PApi(base_did);
        if (null != tag_base_p2p) {
            int res = connect(tag_base_p2p);
            if (null != mCheckDidOnlineInterFace) {
                mCheckDidOnlineInterFace.onCheckDidOnlineState(res);
            }
            tag_base_p2p.disConnect();
            removeApi(base_did);
        }
    }


    /**
     * Unlike most per-id methods, this one does not check for an unregistered id. initP2PApi must
     * have been called for tag_base_did first. The password is stored on the session before
     * baseConnect reads the session's state.
     */
    public void connect(String tag_base_did, String pw) {
        Base_P2P_Api tag_base_p2p = getP2pApi(tag_base_did);
        tag_base_p2p.pw = pw;
        tag_base_p2p.baseConnect();
    }

    /**
     * Always posts an Action_DisConnect response, whether the id is unknown, already disconnected
     * or live. Only a live session is actually disconnected. For a registered session the checker
     * is stopped in both branches, and the session stays in the registry.
     */
    public void disConnect(String base_did) {

        Base_P2P_Api tag_base_p2p = getP2pApi(base_did);
        if (null != tag_base_p2p) {
            if (tag_base_p2p.getConnectStatus() == DEV_DISCONNECT) {
                P2p_Action_Response p2p_action_response = new P2p_Action_Response(Action_DisConnect, tag_base_p2p.base_did, 0, 0, false, null, null);
                Message msg = new Message();
                msg.what = p2p_action_response.action_Type;
                msg.obj = p2p_action_response;
                m_Handler.sendMessage(msg);
            } else {
                tag_base_p2p.disConnect();
                P2p_Action_Response p2p_action_response = new P2p_Action_Response(Action_DisConnect, tag_base_p2p.base_did, 0, 0, false, null, null);
                Message msg = new Message();
                msg.what = p2p_action_response.action_Type;
                msg.obj = p2p_action_response;
                m_Handler.sendMessage(msg);
            }
            tag_base_p2p.stopCheckSession();
        } else {
            P2p_Action_Response p2p_action_response = new P2p_Action_Response(Action_DisConnect, base_did, 0, 0, false, null, null);
            Message msg = new Message();
            msg.what = p2p_action_response.action_Type;
            msg.obj = p2p_action_response;
            m_Handler.sendMessage(msg);
        }
    }

    /**
     * Synchronous helper. It marks the session DEV_CONNECTING before calling its connect with the
     * stored pw and model, and returns that call's result. An already connected session
     * short-circuits to DEV_CONNECTED. checkdidonline passes this return value straight to its
     * listener.
     */
    public static int connect(Base_P2P_Api tag_base_p2p_api) {
        int status = tag_base_p2p_api.getConnectStatus();
        if (status != IpCamManager.DEV_CONNECTED) {
            tag_base_p2p_api.connectStatus = IpCamManager.DEV_CONNECTING;
            return tag_base_p2p_api.connect(tag_base_p2p_api.pw, tag_base_p2p_api.model);
        } else {
            return IpCamManager.DEV_CONNECTED;
        }
    }

    /**
     * Marks the session DEV_CONNECTING before asking it to disconnect; any later state change is
     * left to the session's own disConnect.
     */
    public static void disConnect(Base_P2P_Api tag_base_p2p_api) {
        tag_base_p2p_api.connectStatus = IpCamManager.DEV_CONNECTING;
        tag_base_p2p_api.disConnect();
    }

    public static int sessionCheck(Base_P2P_Api tag_base_p2p_api) {
        return tag_base_p2p_api.sessionCheck();
    }

    /*
      设置连接模式
     */
    public void setconnectmodel(String base_did, int model) {
        // Requires a registered id. The stored model is read by connect(Base_P2P_Api) on the next
        // connect.
        Base_P2P_Api tag_base_p2p = getP2pApi(base_did);
        tag_base_p2p.model = model;
    }

    /*
     功 能：辅助决策，返回要连接设备的类型
     参 数：string类型，设备的did
     返回值：int ，类型，0表示p2p udp类型的did，1表示p2p pppp类型的did
     */
    public int getP2PTypeByID(String base_did) {
        // Example: an id shaped like AAA-123456-BCDEF splits into three parts and gives
        // P2P_Type_PPCS. AAA-123456, an id with no dash, or one with four parts gives
        // P2P_Type_TUTK. A null id throws NullPointerException at split.
        String[] eles = base_did.split("-");
        if (eles.length == 3) {//PPCS类型
            return P2P_Type_PPCS;
        } else {//UDP类型
            return P2P_Type_TUTK;
        }
    }

    /*
    功 能：初始化p2p后所有的api操作都只能初始化成具体的类然后p2pdidtype后再转成具体方法
    参  数: string类型的p2P 要初始化的p2pdid
    返回值：p2pApi
     */
    public Base_P2P_Api initP2PApi(String base_did) {
        // An already registered id returns its existing session, so repeated calls never add a
        // duplicate.
        for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
            Base_P2P_Api temp_base_p2p_api = m_Base_P2P_Apis.get(i);
            if (temp_base_p2p_api.base_did.equals(base_did)) {
                return temp_base_p2p_api;
            }
        }
        Base_P2P_Api base_p2P_api = null;
        switch (getP2PTypeByID(base_did)) {
            case P2P_Type_PPCS:
                // Each new session receives m_Handler, so whatever it posts reaches the shared
                // listener.
                base_p2P_api = new P2PDevice(base_did, m_Handler);
                break;
            case P2P_Type_TUTK:
                base_p2P_api = new P2pStreamClient(base_did, m_Handler);
                break;
            default:
                base_p2P_api = new P2pStreamClient(base_did, m_Handler);
                break;
        }
        // Uses the context last passed to setContext, so setContext must come before creating
        // sessions; a later setContext does not reach sessions already built.
        base_p2P_api.setContext(mContext);
        m_Base_P2P_Apis.add(base_p2P_api);
        return base_p2P_api;
    }

    /*
  功 能：获取连接状态
   参  数: base_did string类型 初始化了did
  返回值：int，
      public final static int DEV_DISCONNECT = 0;
     public final static int DEV_CONNECTING = 1;
     public final static int DEV_CONNECTED = 2;
     */
    public int getConnectStatus(String base_did) {
        // An unregistered id reads as DEV_DISCONNECT rather than as an error.
        Base_P2P_Api base_p2P_api = getP2pApi(base_did);
        if (null == base_p2P_api) {
            return DEV_DISCONNECT;
        }
        return base_p2P_api.getConnectStatus();
    }

    /*
功 能：获取连接模式
 参  数: base_did string类型 初始化了did
返回值：int，未初始化时为-1
   */
    public int getConnMode(String base_did) {
        // -1 also covers a registered session that is neither subclass.
        Base_P2P_Api base_p2P_api = getP2pApi(base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                return ((P2pStreamClient) base_p2P_api).getConnectionMode();
            } else if (base_p2P_api instanceof P2PDevice) {
                return ((P2PDevice) base_p2P_api).getConnMode();
            }
        }
        return -1;
    }

    /*
    功 能：获取设备的固件版本，API版本信息
     参  数: base_did string类型 初始化了did
    返回值：DeviceInfo类型，固件，API版本信息
     */
    public DeviceInfo getDevInfo(String base_did) {
        // Only P2pStreamClient sessions fill in version fields. A P2PDevice gets an empty
        // DeviceInfo, and an unknown id gets null.
        Base_P2P_Api base_p2P_api = getP2pApi(base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.apiVersion = ((P2pStreamClient) base_p2P_api).getRdtVersion();
                deviceInfo.firmVersion = ((P2pStreamClient) base_p2P_api).getIotcVersion();
                Log.i("aaaa", "rdt verson:" + deviceInfo.apiVersion + "--iotc version:" + deviceInfo.firmVersion);
                return deviceInfo;
            } else if (base_p2P_api instanceof P2PDevice) {
                return new DeviceInfo();
            }
        }
        return null;
    }

    /*
功 能：获取会话信息(remoteip,remoteport,localip,localport,error)p2p udp的连接会话暂时没有
 参  数: base_did string类型 初始化了did
返回值：DeviceInfo类型，
 */
    public DeviceInfo getsessioninfo(String base_did) {
        // Returns null for an unknown id, and also for a P2pStreamClient session, because
        // deviceInfo is only built for P2PDevice.
        Base_P2P_Api base_p2P_api = getP2pApi(base_did);
        DeviceInfo deviceInfo = null;
        if (null == base_p2P_api) {
            return null;
        }
        if (base_p2P_api instanceof P2PDevice) {
            st_PPCS_Session p2P_Session = ((P2PDevice) base_p2P_api).getSessionInfo();
            deviceInfo = new DeviceInfo();
            if (null != p2P_Session) {
                deviceInfo.remoteip = p2P_Session.getRemoteIP();
                deviceInfo.remoteport = p2P_Session.getRemotePort();
                deviceInfo.localip = p2P_Session.getMyLocalIP();
                deviceInfo.localport = p2P_Session.getMyLocalPort();
                int lindex = deviceInfo.remoteip.lastIndexOf(".");
                int rindex = deviceInfo.localip.lastIndexOf(".");
                if (-1 != lindex && -1 != rindex) {
                    String l_net_segment = deviceInfo.remoteip.substring(0, lindex);
                    String r_net_segment = deviceInfo.localip.substring(0, rindex);
                    if (l_net_segment.equals(r_net_segment)) {
                        deviceInfo.mode = 2;
                    } else {
                        deviceInfo.mode = p2P_Session.getMode();
                    }
                } else {
                    deviceInfo.mode = p2P_Session.getMode();
                }
            }
            // Copied from a static on Base_P2P_Api shared by every session. It is set even when
            // getSessionInfo returned null.
            deviceInfo.error = Base_P2P_Api.error;
        }
        return deviceInfo;
    }


    /*
    获取视频图像.
    tag_base_did是要获取视频的did
    iscontinue是否获取连续的视频
    streamType  码流类型, 只对PPCS类型的did有效
    subType 码流每一路的下标, 只对PPCS类型的did有效
    */
    public void readVideo(String tag_base_did, boolean iscontinue, byte streamType, byte subType) {
        // P2pStreamClient sessions always get stream and sub type 0; only P2PDevice sessions
        // receive the caller's values. The shared handler is passed so the session can post its
        // results.
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                base_p2P_api.startReadVideo(iscontinue, m_Handler, (byte) 0, (byte) 0);
            } else if (base_p2P_api instanceof P2PDevice) {
                base_p2P_api.startReadVideo(iscontinue, m_Handler, streamType, subType);
            }
        }
    }

    //读取录像
    public void readPlaybackVideo(String tag_base_did, boolean iscontinue, int interval) {
        // Both session kinds get the same call with the same arguments.
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                base_p2P_api.startReadPlaybackVideo(iscontinue, interval);
            } else if (base_p2P_api instanceof P2PDevice) {
                base_p2P_api.startReadPlaybackVideo(iscontinue, interval);
            }
        }
    }


    /**
     * Routes by cmd_head.did. Returns false when the header is null or the id is not registered,
     * and otherwise returns the session's own result.
     */
    public boolean sendCmd(CMD_Head cmd_head) {
        if (null != cmd_head) {
            Base_P2P_Api base_p2P_api = getP2pApi(cmd_head.did);
            if (null != base_p2P_api) {
                return base_p2P_api.sendCmd(cmd_head);
            }
        }
        return false;
    }


    public void setCamFpsBps(String tag_base_did, int frame_rate, int bit_rate, int iframe_interval, int measure, int resolution) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
            } else if (base_p2P_api instanceof P2PDevice) {
            }
        }
    }

    //对讲
    public void speak(String tag_base_did, boolean isopen) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setTalkEnabled(isopen);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).enableSpeak(isopen);
            }
        }
    }

    /**
     * isplaying is updated even while recording. Session audio is switched only when no recording
     * is active, so listen(false) does not cut audio that a running recording turned on.
     */
    public void listen(String tag_base_did, boolean isopen) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                isplaying = isopen;
                if (!isrecord) {
                    ((P2pStreamClient) base_p2P_api).setAudioPlaying(isopen);
                }
            } else if (base_p2P_api instanceof P2PDevice) {
                isplaying = isopen;
                if (!isrecord) {
                    ((P2PDevice) base_p2P_api).enableAudio(isopen);
                }
            }
        }
    }

    /**
     * Forwards to EchoCancel. The flag is not stored in isheadflag.
     */
    public void setIsheadflag(Context context, boolean isheadfreeflag) {
        EchoCancel.setplayertospeaker(context, isheadfreeflag);
    }

    public void set_api_decode_type(String tag_base_did, boolean api_decode_type) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            base_p2P_api.set_api_decode_type(api_decode_type);
        }
    }

    /**
     * The listener setters from here on dispatch by session class because each subclass names its
     * setter differently. Unknown ids are ignored, and the listener is not kept for sessions
     * registered later.
     */
    public void setP2PNotifyInterface(String tag_base_did, P2PNotifyInterface p2pNotifyInterface) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setNotifyListener(p2pNotifyInterface);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setNotifyListener(p2pNotifyInterface);
            }
        }
    }


    public void setPlayRecodeInterface(String tag_base_did, PlayRecodeInterface playRecodeInterface) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setPlayRecordListener(playRecodeInterface);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setPlayRecodeListener(playRecodeInterface);
            }
        }
    }

    //设置即时视频信息监听
    public void setRealLiveInfoInterface(String tag_base_did, RealLiveInfoInterface realLiveInfoInterface) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setLiveInfoListener(realLiveInfoInterface);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setRealLiveInfoListener(realLiveInfoInterface);
            }
        }
    }

    //设置是否跳过播放
    public void setIsSkipPlay(String tag_base_did, boolean isSkip) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setSkipPlay(isSkip);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setSkipPlay(isSkip);
            }
        }
    }

    //设置自动增益(AGC)参数, 只对PPCS类型的did有效
    public void set_agc(String tag_base_did, boolean scanSpeek, int audio_key) {
        // Only P2PDevice sessions take the AGC settings; a P2pStreamClient session is left
        // unchanged.
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {

            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setAgcConfig(scanSpeek, audio_key);
            }
        }
    }


    //开启和关闭下载
    public void startDownLoad(String tag_base_did, boolean bl, String path) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).startDownload(bl, path);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setDownload(bl, path);
            }
        }
    }

    /**
     * When nobody is listening, recording toggles session audio itself: on at start, off at stop.
     * While listening is on, audio is left as it is. isrecord is then updated so that listen knows
     * whether to touch audio.
     */
    public void startRecode(String tag_base_did, boolean bl, String path, int backgroudflag, int format) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                if (false == isplaying) {
                    ((P2pStreamClient) base_p2P_api).setAudioPlaying(bl);
                }
                isrecord = bl;
                ((P2pStreamClient) base_p2P_api).startRecording(bl, path, backgroudflag, format);
            } else if (base_p2P_api instanceof P2PDevice) {
                if (false == isplaying) {
                    ((P2PDevice) base_p2P_api).enableAudio(bl);
                }
                isrecord = bl;
                ((P2PDevice) base_p2P_api).configureRecode(bl, path, backgroudflag, format);
            }
        }
    }

    /*
    功 能：获取初始化过的p2p_Api
    参  数: base_did string类型的设备的did
    返回值：Base_P2P_Api
    */
    public Base_P2P_Api getP2pApi(String tag_base_did) {

        // A null id returns null here instead of reaching equals below.
        if (null == tag_base_did) {
            return null;
        }

        // Linear scan by exact, case-sensitive id match; the first match wins.
        for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
            Base_P2P_Api temp_base_p2p_api = m_Base_P2P_Apis.get(i);
            if (temp_base_p2p_api.base_did.equals(tag_base_did)) {
                return temp_base_p2p_api;
            }
        }
        return null;
    }


    /**
     * Removes only the first matching session and does not disconnect it, so callers disconnect
     * first, as checkdidonline does. The break right after remove stops the index loop from
     * running on over the shrunken list.
     */
    public void removeApi(String tag_base_did) {
        if (null != m_Base_P2P_Apis) {
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api temp_base_p2p_api = m_Base_P2P_Apis.get(i);
                if (null != temp_base_p2p_api.base_did) {
                    if (temp_base_p2p_api.base_did.equals(tag_base_did)) {
                        m_Base_P2P_Apis.remove(temp_base_p2p_api);
                        break;
                    }
                }
            }
        }

    }

    public void setM_NetOKInterFace(NetOKInterFace m_NetOKInterFace) {
        this.m_NetOKInterFace = m_NetOKInterFace;
    }

    /**
     * Holds one listener at a time: a new call replaces the previous one, and null silences every
     * handler callback.
     */
    public void setIpCamInterFace(IpCamInterFace ipCamInterFace) {
        m_IpCamInterFace = ipCamInterFace;
    }

    public void setM_NetDetectInterFace(NetDetectInterFace netDetectInterFace) {
        this.m_NetDetectInterFace = netDetectInterFace;
    }

    /**
     * Tells NetDetect about every change, then compares the new type with last_net_status to
     * decide whether to disconnect every session and whether to signal NetOK. The very first call
     * only records the type.
     */
    public void networkChange(int nettype) {

        Log.i("aaaa", "网络变化--上一次网络 = " + last_net_status + "----当前网络 = " + nettype);
        if (null != m_NetDetectInterFace) {
            m_NetDetectInterFace.onNetChange(nettype);
        }
        //首次进入的时候,保存网络环境就行
        if (-1 == last_net_status) {
            last_net_status = nettype;
            return;
        }

        // Example sequence: a first call with 0 just stores 0. Then 2 differs, so all sessions are
        // disconnected, 2 is stored and NetOK fires. Then 3 stores 3 and disconnects all without
        // NetOK. A second 3 fails this test and does nothing. A repeated 2 after 2 disconnects
        // nothing but still fires NetOK.
        if (3 != last_net_status || 3 != nettype) {
            if (nettype == 3) {
                this.last_net_status = nettype;
                disConnAll();
                Log.i("aaaa", "--断开所有连接--没有网络");
            } else if (last_net_status != nettype) {
                disConnAll();
                Log.i("aaaa", "--断开所有连接--切换网络:" + last_net_status + "->" + nettype);
                last_net_status = nettype;
            }
            if (nettype == 0 || nettype == 2) {
                if (null != m_NetOKInterFace) {
                    m_NetOKInterFace.onNetOK();
                }
            }
            return;
        }
    }

    /*
    断开全部连接
     */
    private void disConnAll() {
        // Breaks pending connects, then disconnects each registered session whose connectStatus is
        // not 3 (DEV_WRONGPWD) and posts an Action_Connect response for it. The listener therefore
        // learns of each drop through onConnect. Sessions stay registered.
        if (null != m_Base_P2P_Apis) {
            Base_P2P_Api.conncetBreak();
            for (int i = 0; i < m_Base_P2P_Apis.size(); i++) {
                Base_P2P_Api temp_base_p2p_api = m_Base_P2P_Apis.get(i);
                if (temp_base_p2p_api.connectStatus != 3) {
                    temp_base_p2p_api.disConnect();
                    P2p_Action_Response p2p_action_response = new P2p_Action_Response(Action_Connect, temp_base_p2p_api.base_did, 0, 0, false, null, null);
                    Message msg = new Message();
                    msg.what = p2p_action_response.action_Type;
                    msg.obj = p2p_action_response;
                    m_Handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 设置mic源头
     *
     * @param micSrc 麦克风音频源
     */
    public void setMicSource(int micSrc) {
        // Sets the microphone source globally in EchoCancel, not per session.
        EchoCancel.setMicSource(micSrc);
    }

    public void lanSerch() {

        // On a worker thread, runs IOTC_Lan_Search with a 2000 timeout and posts the UIDs found to
        // the handler as Action_LanSearch. The listener gets an empty list when the search returns
        // null or finds nothing. The count written into the one-element array is not read.
        new Thread() {
            @Override
            public void run() {
                final st_LanSearchInfo[] tempLanSearchInfos = IOTCAPIs.IOTC_Lan_Search(new int[1], 2000);
                ArrayList<LanSearchData> lanSearchDatas = new ArrayList<LanSearchData>();
                if (tempLanSearchInfos != null) {
                    for (int i = 0; i < tempLanSearchInfos.length; i++) {
                        LanSearchData lanSearchData = new LanSearchData();
                        // String.trim removes every character at or below U+0020 from both ends,
                        // which strips NUL or space filler from the fixed-size UID buffer.
                        lanSearchData.uuid = new String(tempLanSearchInfos[i].UID).trim();
                        lanSearchDatas.add(lanSearchData);
                    }
                }
                Message msg = new Message();
                msg.what = Action_LanSearch;
                msg.obj = lanSearchDatas;
                m_Handler.sendMessage(msg);
            }
        }.start();
    }

    public void lanSearchLong() {

        // Same flow as lanSerch, but IOTC_Lan_Search gets a 5000 timeout.
        new Thread() {
            @Override
            public void run() {
                final st_LanSearchInfo[] tempLanSearchInfos = IOTCAPIs.IOTC_Lan_Search(new int[1], 5000);
                ArrayList<LanSearchData> lanSearchDatas = new ArrayList<LanSearchData>();
                if (tempLanSearchInfos != null) {
                    for (int i = 0; i < tempLanSearchInfos.length; i++) {
                        LanSearchData lanSearchData = new LanSearchData();
                        lanSearchData.uuid = new String(tempLanSearchInfos[i].UID).trim();
                        lanSearchDatas.add(lanSearchData);
                    }
                }
                Message msg = new Message();
                msg.what = Action_LanSearch;
                msg.obj = lanSearchDatas;
                m_Handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 配置帧的大小
     *
     * @param frameSize 大于500  512;
     *                  大于300  300;
     *                  其余     128;
     */
    public void setFrameSize(Context ctx, long frameSize) {
        // Example: 600 gives 512, 400 gives 300, and 300 itself gives 128, because each test is
        // strictly greater-than.
        if (frameSize > 500) {
            this.frameSize = 512;
        } else if (frameSize > 300) {
            this.frameSize = 300;
        } else {
            this.frameSize = 128;
        }
    }

    /*
    功 能：发送视频数据, 只对PPCS类型的did有效
     参  数: base_did string类型 初始化了did
    返回值：int  未初始化时为-4
     */
    public int send_video(String base_did, byte[] videodata, int frmtype, int frmserial, boolean iskeyframe) {
        Base_P2P_Api base_p2P_api = getP2pApi(base_did);
        if (null != base_p2P_api) {
            // Casts without a type check, so the id must belong to a P2PDevice session, or a
            // ClassCastException is thrown. An unregistered id returns -4 without sending
            // anything.
            return ((P2PDevice) base_p2P_api).sendData(videodata, frmtype, frmserial, iskeyframe);
        } else {
            return -4;
        }
    }

    public void setDownloadRecodeInterface(String tag_base_did, DownloadRecodeInterface downloadRecodeInterface) {
        Base_P2P_Api base_p2P_api = getP2pApi(tag_base_did);
        if (null != base_p2P_api) {
            if (base_p2P_api instanceof P2pStreamClient) {
                ((P2pStreamClient) base_p2P_api).setDownloadListener(downloadRecodeInterface);
            } else if (base_p2P_api instanceof P2PDevice) {
                ((P2PDevice) base_p2P_api).setDownloadRecodeListener(downloadRecodeInterface);
            }
        }
    }

    //通过UDP上报app操作并读取应答
    public void uploadAPPAction(final String host, final int port, final String acc, final int act, final int adt, final int ads, final String pt, final String pv) {
        // Each call runs on its own thread. It sends the six fields as one JSON datagram to
        // host:port, then waits up to 2000 ms for a reply, which is only logged. A timeout arrives
        // as SocketTimeoutException, an IOException, and is logged like other I/O errors.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (iot_sender == null) {
                        iot_sender = new DatagramSocket();
                        iot_sender.setSoTimeout(2000);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("acc", acc);
                    jsonObject.put("act", act);
                    jsonObject.put("adt", adt);
                    jsonObject.put("ads", ads);
                    jsonObject.put("pt", pt);
                    jsonObject.put("pv", pv);
                    String jsonstr = jsonObject.toString();
                    Log.i("aaaa", "uploadAPPAction jsonstr:" + jsonstr);
                    // getBytes uses the platform default charset, while the reply below is decoded
                    // as UTF-8.
                    byte[] jsonBytes = jsonstr.getBytes();
                    DatagramPacket sendPacket = new DatagramPacket(jsonBytes, jsonBytes.length, InetAddress.getByName(host), port);
                    iot_sender.send(sendPacket);
                    // A reply longer than 40 bytes is cut to the first 40, as
                    // DatagramSocket.receive truncates to the buffer.
                    DatagramPacket recvPacket = new DatagramPacket(new byte[40], 40);
                    iot_sender.receive(recvPacket);
                    byte[] data = recvPacket.getData();
                    int length = recvPacket.getLength();
                    // getData returns the whole 40-byte buffer, so length limits decoding to the
                    // bytes actually received.
                    if (data.length > 0 && length > 0) {
                        Log.i("aaaa", "iot respstr:".concat(new String(data, 0, length, "UTF-8")));
                    }
                } catch (SocketException e) {
                    Log.i("aaaa", "iot_sender socket error:" + e.getMessage());
                } catch (JSONException e) {
                    Log.i("aaaa", "iot_sender json error:" + e.getMessage());
                } catch (IOException e) {
                    Log.i("aaaa", "iot_sender io error:" + e.getMessage());
                }
            }
        }).start();
    }

}
