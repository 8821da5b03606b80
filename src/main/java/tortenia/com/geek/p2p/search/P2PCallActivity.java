/*
 * Full-screen incoming-call screen for one device did. initData sets the static CALLING flag,
 * shows the device name when it is stored, loops the doorbell ring, arms a 60 s no-answer timeout
 * and registers this activity as a P2PConnectionManager listener for the did. onDestroy removes
 * the listener and clears the flag. Answer sends callAnswer and opens P2PStreamPlayActivity; hang
 * up sends callHangUp and closes the screen. Incoming 0xFFFD commands close it as the class
 * comment lists, and isSelfHandled suppresses the other-end messages once the user has acted.
 */
package tortenia.com.geek.p2p.search;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.galnovan.ipc.commutil.DataTransUtil;
import com.dallario.eye.p2p.P2PStreamPlayActivity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityP2pCallBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceInfo;
import tortenia.com.geek.p2p.P2PDeviceStore;

/**
 * 来电等待页面。
 *
 * 收到 CID=0xFFFD 的指令时：
 * 1. CODE=0x8006：设备挂断，关闭页面。
 * 2. CODE=0x8008：其他端已接听（本端未处理时），关闭页面。
 * 3. CODE=0x8009：其他端已拒绝（本端未处理时），关闭页面。
 */
public class P2PCallActivity extends AppActivity implements P2PConnectionManager.P2PListener {

    private ActivityP2pCallBinding mBinding;
    private String mDid;
    private P2PDeviceInfo mDeviceInfo;
    private MediaPlayer mMediaPlayer;
    /**
     * Set by either button before the protocol call, so a later 0x8008 or 0x8009 shows no toast.
     */
    private boolean isSelfHandled = false;
    /**
     * Static, so start() can refuse a second screen while one exists; set in initData and cleared
     * in onDestroy.
     */
    private static boolean CALLING = false;

    private final Runnable mTimeoutRunnable = () -> {
        toast(R.string.no_answer);
        // On timeout the screen just closes; no hang-up is sent to the device.
        onBackPressed();
    };

    public static void start(AppActivity activity, String did) {
        // Only this entry point checks CALLING; NotificationHelper's fallback starts the activity
        // directly.
        if (CALLING) {
            return;
        }
        Intent intent = new Intent(activity, P2PCallActivity.class);
        intent.putExtra("did", did);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 27 provides setShowWhenLocked and setTurnScreenOn; older releases get the equivalent
        // window flags, plus keep-screen-on.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object setLayout() {
        mBinding = ActivityP2pCallBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void initData() {
        CALLING = true;
        mDid = getIntent().getStringExtra("did");
        mDeviceInfo = P2PDeviceStore.getDevice(mDid);
        // For a did not found in the store, the labels keep their layout defaults.
        if (mDeviceInfo != null) {
            mBinding.tvDevName.setText(mDeviceInfo.getName());
            mBinding.tvDevId.setText(mDeviceInfo.getDid());
        }

        playCallRing();
        // Removing first keeps only one 60 s timer pending.
        removeCallbacks(mTimeoutRunnable);
        postDelayed(mTimeoutRunnable, 60 * 1000);

        // Registered for this did only, so onCmdIn sees commands from this device.
        P2PConnectionManager.getInstance().addListener(mDid, this);
    }

    /**
     * 播放门铃声响铃
     */
    private void playCallRing() {
        try {
            // The null check prevents a second overlapping player; MediaPlayer.create returns null
            // when it fails.
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(this, R.raw.doorbell);
                if (mMediaPlayer != null) {
                    // Loops until stopCallRing.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * 停止响铃
     */
    private void stopCallRing() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                // Release and null so that a later playCallRing can create a fresh player.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    protected void initListener() {
        // 点击拒绝接听
        mBinding.ivHangUp.setOnClickListener(v -> {
            isSelfHandled = true;
            // 协议反馈：挂断
            P2PConnectionManager.getInstance().callHangUp(mDid);
            removeCallbacks(mTimeoutRunnable);
            onBackPressed();
        });

        // 点击接听
        mBinding.ivAnswer.setOnClickListener(v -> {
            isSelfHandled = true;
            removeCallbacks(mTimeoutRunnable);
            // 协议反馈：接听呼叫
            P2PConnectionManager.getInstance().callAnswer(mDid);
            // 跳转到播放页
            Intent intent = new Intent(this, P2PStreamPlayActivity.class);
            intent.putExtra("did", mDid);
            startActivity(intent);
            // Finishing means Back from the player does not return to this screen.
            finish();
        });
    }

    @Override
    protected void onStop() {
        // Ringing stops when the screen is hidden and does not restart, because playCallRing is
        // called only from initData.
        super.onStop();
        // 页面隐藏时停止铃声播放
        stopCallRing();
    }

    // -------------------- P2PConnectionManager.P2PListener 回调 --------------------

    @Override
    public void onConnectStateChanged(String did, int connectState) {

    }

    @Override
    public void onCmdIn(String did, int code, byte[] extra) {
        // Only code 0xFFFD carries the call-state sub-codes.
        if (code != 0xFFFD) return;

        // At least two bytes are needed for the sub-code.
        if (extra.length < 2) return;

        // Little-endian: extra {0x06, 0x80} gives 0x8006; the mask turns the signed short into
        // 0–65535, without which 0x8006 would be negative and never match.
        int subCode = (DataTransUtil.byteArrayToShort_Little(extra, 0)) & 0xFFFF;

        // code=0x8006 设备挂断回调
        if (subCode == 0x8006) {
            // The device hang-up closes the screen even after the user has acted.
            toast(R.string.they_hung_up);
            onBackPressed();
        }

        // 处理其他端接听或拒绝
        if (subCode == 0x8008 && !isSelfHandled) {
            toast(R.string.other_answered);
            onBackPressed();
        } else if (subCode == 0x8009 && !isSelfHandled) {
            toast(R.string.other_rejected);
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must use the same did and instance that were registered in initData.
        P2PConnectionManager.getInstance().removeListener(mDid, this);
        CALLING = false;
    }
}
