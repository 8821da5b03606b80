/*
 * Shows a camera's live stream over the P2P link and drives its listen, talk, snapshot and record
 * controls. initData finds the device in IPCDeviceStore by the "_did" extra and registers this
 * activity as P2P listener. It then treats an existing connection as connected or starts a
 * connect. On the connected callback, onConnectStateChanged sends one start-live request. onCmdIn
 * waits for the type-2 reply and reads the frame size from it, and only then binds the session's
 * API to the TextureCameraView and sets mLiveStarted, which every button checks. onDestroy undoes
 * each active feature in turn and detaches the frame and P2P listeners.
 */
package com.dallario.eye.p2p;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.Util;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceRuntime;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCSnapshotSavedEvent;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.utils.StringUtils;

/**
 * Live view of an IPC (opened by IPCDeviceRouter.openLive with "_did", "hostName", "dev_type"):
 * connects, asks for the second stream (cmd 1, answered by 2 with the size at offsets 4 and 8),
 * shows it in the TextureCameraView, and offers listen (4/5), talk (6/7), snapshot and record.
 */
public class IPCLiveActivity extends AppActivity implements P2PConnectionManager.P2PListener,
        OpenGLCameraInfterface, RealLiveInfoInterface {

    /** 1 while the page is alive; IPCDeviceRouter opens no second one. */
    public static int isstart = 0;

    /**
     * onCmdIn ignores every other reply type.
     */
    private static final int CMD_LIVE_START_RESP = 2;

    private String mDid;
    private String mHostName;
    private IPCDeviceInfo mDevice;
    private P2PConnectionManager mP2PManager;

    private TextureCameraView mSurfaceView;
    private TextView mStatusView;
    private TextView mTimeView;
    private ImageView mListenView;
    private ImageView mTalkView;
    private ImageView mRecordView;

    /**
     * mLiveSent keeps repeated connected callbacks from sending a second start request.
     * mLiveStarted is set only after a reply with a usable size, and until then the four buttons
     * do nothing. A disconnect clears both flags.
     */
    private boolean mLiveSent = false;
    private boolean mLiveStarted = false;
    /**
     * Toggle states that are mirrored into each button's selected state and switched off again in
     * onDestroy.
     */
    private boolean isListen = false;
    private boolean isSpeak = false;
    private boolean isRecord = false;
    /**
     * Kept so that the stop call in toggleRecord names the same file that was started.
     */
    private String mRecordPath;

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_live;
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData() {
        // The base runs initData before initView, and this connects at once, so the views are
        // looked up first.
        mSurfaceView = findViewById(R.id.ipc_live_video);
        mStatusView = findViewById(R.id.ipc_live_status);
        mTimeView = findViewById(R.id.ipc_live_time);
        mListenView = findViewById(R.id.ipc_live_listen);
        mTalkView = findViewById(R.id.ipc_live_talk);
        mRecordView = findViewById(R.id.ipc_live_record);
        mSurfaceView.setOpenGLCamraInterface(this);
        // Set before any early finish below, so it is 1 even on a page that closes at once;
        // onDestroy sets it back to 0.
        isstart = 1;
        if (getBundle() != null) {
            mDid = getBundle().getString("_did");
            mHostName = getBundle().getString("hostName", "");
        }
        // An empty id skips the store lookup. A missing device shows a toast and closes the page
        // before mP2PManager is assigned, so onDestroy then skips the P2P teardown.
        mDevice = TextUtils.isEmpty(mDid) ? null : IPCDeviceStore.getDevice(mDid);
        if (mDevice == null) {
            toast(R.string.ipc_live_no_device);
            finish();
            return;
        }
        setTitle(TextUtils.isEmpty(mHostName) ? mDid : mHostName);
        mP2PManager = P2PConnectionManager.getInstance();
        // Removing first keeps this activity from being registered twice for the same id.
        mP2PManager.removeListener(mDid, this);
        mP2PManager.addListener(mDid, this);
        mP2PManager.rebindIpCamInterface();
        // An already connected device is handled as if the connected callback had just arrived,
        // and that sends the start request.
        if (P2PDeviceRuntime.getStatus(mDid) == P2PDeviceStatus.DEV_CONNECTED) {
            onConnectStateChanged(mDid, P2PDeviceStatus.DEV_CONNECTED);
        } else {
            mStatusView.setText(R.string.ipc_live_connecting);
            mP2PManager.connect(mDevice);
        }
        // Lets IpCamManager deliver this id's live callbacks to this activity.
        IpCamManager.getInstance().setRealLiveInfoInterface(mDid, this);
    }

    @Override
    protected void initListener() {
        mListenView.setOnClickListener(v -> {
            if (!mLiveStarted) {
                return;
            }
            isListen = !isListen;
            // The state flips first, then start or stop audio is sent for channel 0 according to
            // the new value.
            mP2PManager.listen(mDid, isListen, 0);
            mListenView.setSelected(isListen);
        });
        mTalkView.setOnClickListener(v -> {
            if (!mLiveStarted) {
                return;
            }
            // Talk toggles only after the microphone permission is granted; a refusal leaves
            // isSpeak and the button unchanged.
            AppPermissionManager.requestMic(this, (permissions, allGranted) -> {
                if (!allGranted) {
                    return;
                }
                isSpeak = !isSpeak;
                mP2PManager.speak(mDid, isSpeak, 0, 0, 320);
                mTalkView.setSelected(isSpeak);
            });
        });
        findViewById(R.id.ipc_live_snapshot).setOnClickListener(v -> {
            if (mLiveStarted) {
                mSurfaceView.snapShot();
            }
        });
        mRecordView.setOnClickListener(v -> {
            if (mLiveStarted) {
                toggleRecord();
            }
        });
    }

    /**
     * Starting builds a fresh .h264 path in the device's video folder and passes true. Stopping
     * passes false with the same path, then refreshes the album and confirms the save. The button
     * then shows the new state.
     */
    private void toggleRecord() {
        isRecord = !isRecord;
        if (isRecord) {
            mRecordPath = Util.getVideoPathByDid(this, mDid) + Util.buildMediaFileName(mDid, ".h264");
            IpCamManager.getInstance().startRecode(mDid, true, mRecordPath, 0, 0);
        } else {
            IpCamManager.getInstance().startRecode(mDid, false, mRecordPath, 0, 0);
            Util.notifyAlbumNeedRefresh();
            toast(R.string.ipc_live_record_saved);
        }
        mRecordView.setSelected(isRecord);
    }

    @Override
    public void onConnectStateChanged(String did, int status) {
        // Callbacks for other devices, or ones that arrive while the page is closing, are dropped.
        if (!TextUtils.equals(mDid, did) || isFinishing()) {
            return;
        }
        if (status == P2PDeviceStatus.DEV_CONNECTED) {
            mStatusView.setText(R.string.ipc_live_connected);
            // Only the first connected callback after creation or after a disconnect asks for the
            // stream: resolution STREAM_SECOND (1), type SIO_TYPE_VIDEO (1).
            if (!mLiveSent) {
                mLiveSent = true;
                mP2PManager.startLive(mDid, IoCtrl.ENUM_STREAM_RESOLUTION.STREAM_SECOND.getValue(),
                        IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_VIDEO.getValue(), 0);
            }
        } else if (status == P2PDeviceStatus.DEV_PWD_WRONG) {
            mStatusView.setText(R.string.ipc_live_wrong_password);
        } else if (status == P2PDeviceStatus.DEV_DISCONNECT) {
            // Clearing both flags lets the next connected callback request the stream again, and
            // keeps the buttons idle until a new size reply arrives.
            mLiveSent = false;
            mLiveStarted = false;
            mStatusView.setText(R.string.ipc_live_offline);
        } else {
            mStatusView.setText(R.string.ipc_live_connecting);
        }
    }

    @Override
    public void onCmdIn(String did, int cmdType, byte[] data) {
        if (!TextUtils.equals(mDid, did) || data == null || isFinishing()) {
            return;
        }
        // The 16-byte minimum keeps the reads at offsets 4 and 8 inside the array.
        if (cmdType != CMD_LIVE_START_RESP || data.length < 16) {
            return;
        }
        int width = DataTransUtil.byteArrayToInt_Little(data, 4);
        int height = DataTransUtil.byteArrayToInt_Little(data, 8);
        // A zero width or height is shown as busy, and mLiveStarted stays false.
        if (width == 0 || height == 0) {
            mStatusView.setText(R.string.ipc_live_busy);
            return;
        }
        // Without the session's API object the reply is dropped, and the buttons stay idle.
        Base_P2P_Api api = IpCamManager.getInstance().getP2pApi(mDid);
        if (api == null) {
            return;
        }
        // First the decoder learns the size, then the view binds to the API, then frames are
        // routed to the view, and only after that is video reading switched on for the id.
        mLiveStarted = true;
        api.setVideoWidthAndHeight(width, height);
        mSurfaceView.initView(api);
        api.setFrameChangeInterface(mSurfaceView);
        mP2PManager.setReadVideo(mDid, true);
        mStatusView.setText(R.string.ipc_live_playing);
    }

    @Override
    public void onShowTimeScale(long timeScale) {
        // Posted to the UI thread so that the TextView is only touched there.
        runOnUiThread(() -> mTimeView.setText(StringUtils.getDateTimeFormat(String.valueOf(timeScale))));
    }

    @Override
    public void onSnapshot(Bitmap bitmap) {
        // The full picture goes to the device's image folder under a generated .png name. A
        // half-size copy overwrites snapshot.png in the snapshot folder, and an
        // IPCSnapshotSavedEvent with that file's path and modification time is posted only when
        // that copy is written. If only the half-size save fails, the success toast still shows.
        runOnUiThread(() -> {
            if (bitmap == null) {
                toast(R.string.ipc_live_snapshot_fail);
                return;
            }
            String dir = Util.getImagePathByDid(this, mDid);
            String name = Util.buildMediaFileName(mDid, ".png");
            if (!Util.saveBitmap(bitmap, dir, name)) {
                toast(R.string.ipc_live_snapshot_fail);
                return;
            }
            String thumbDir = Util.getSnapshotPathByDid(this, mDid);
            if (Util.saveHalfSizeBitmap(bitmap, thumbDir, "snapshot.png")) {
                File thumb = new File(thumbDir, "snapshot.png");
                EventBus.getDefault().post(new IPCSnapshotSavedEvent(mDid, thumb.getAbsolutePath(), thumb.lastModified()));
            }
            Util.notifyAlbumNeedRefresh();
            toast(R.string.ipc_live_snapshot_saved);
        });
    }

    @Override
    public void onInitMp4Res(int result) {
        // A result of 1 shows the recording message; any other value shows the failure text.
        runOnUiThread(() -> toast(result == 1 ? R.string.ipc_live_recording : R.string.ipc_live_record_fail));
    }

    @Override
    public void onUpdateFpsAndOnlines(int fps, int onlines, int netState) {
    }

    @Override
    public void onRecvAudioData(byte[] pcm) {
    }

    @Override
    public void openGLClick(View view, String position) {
    }

    @Override
    public void openGLLongClick(View view, String position) {
    }

    @Override
    public void onShowVideo(int width, int height) {
    }

    @Override
    public void onScale(float scale) {
    }

    @Override
    public void onScaleFinish() {
    }

    @Override
    public void onDecodFail(String did) {
    }

    /**
     * Teardown runs in this order: the recording stops first (through toggleRecord, which also
     * saves it), then listening and talking, then the live stream if one was requested. Then
     * frames are detached from the view and the listener is removed. mP2PManager is null only when
     * initData ended early.
     */
    @Override
    protected void onDestroy() {
        isstart = 0;
        if (mP2PManager != null) {
            if (isRecord) {
                toggleRecord();
            }
            if (isListen) {
                mP2PManager.listen(mDid, false, 0);
            }
            if (isSpeak) {
                mP2PManager.speak(mDid, false, 0, 0, 320);
            }
            if (mLiveSent) {
                mP2PManager.stopLive(mDid, 0);
            }
            Base_P2P_Api api = IpCamManager.getInstance().getP2pApi(mDid);
            if (api != null) {
                api.setFrameChangeInterface(null);
            }
            mP2PManager.removeListener(mDid, this);
        }
        // The GL view is released even when initData ended early, since the views were found
        // before the device check.
        mSurfaceView.releaseGl();
        super.onDestroy();
    }
}
