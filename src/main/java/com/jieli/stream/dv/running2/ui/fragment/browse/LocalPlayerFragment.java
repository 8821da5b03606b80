/*
 * Plays one local video file full-screen with an IjkVideoView and a pair of overlay bars that hide
 * on their own. The path comes from the fragment arguments. onActivityCreated starts the player,
 * and the prepared, completion and error callbacks then drive the UI state. One main-thread
 * Handler schedules both the fade-out of the bars and a 500 ms progress refresh. The touch
 * listener turns vertical drags into brightness or volume changes and horizontal drags into one
 * seek per gesture, while lifecycle callbacks pause, resume and finally release the player.
 */
package com.jieli.stream.dv.running2.ui.fragment.browse;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.widget.BrightnessToast;
import com.jieli.stream.dv.running2.ui.widget.VideoProgressToast;
import com.jieli.stream.dv.running2.ui.widget.VolumeToast;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.TimeFormat;
import com.jieli.stream.dv.running2.util.ToastUtil;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 本地视频播放全屏界面
 */
public class LocalPlayerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created from the layout in onCreateView; every playback, seek and progress query goes
     * through it.
     */
    private IjkVideoView videoView;
    private RelativeLayout rlTopBar;
    private TextView tvTitle;
    private ImageView ivNavigation;
    private LinearLayout llBottomBar;
    private TextView tvCurrentTime, tvTotalTime;
    private SeekBar sbProgress;
    private ImageView ivPlayOrPause, ivFullScreen;
    /**
     * Read from the arguments; its last segment becomes the title, and an empty value skips player
     * setup and the prepared-state UI update.
     */
    private String videoPath;
    /**
     * Milliseconds the bars stay visible after most interactions before mFadeOut hides them.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Shared buffer for stringForTime; the Formatter writes into it, so each call clears it first.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * mShowing tracks whether both bars are visible; mDragging is true while the user holds the
     * seek bar and makes setProgress return early.
     */
    private boolean mShowing, mDragging;
    /**
     * Anchor of the current gesture; move() measures deltas from here and resets it after each
     * handled step, so each step is incremental.
     */
    private float mLastMotionX, mLastMotionY;
    private static final int MSG_PLAYER_STATE = 0x10;
    private int screenWidth, screenHeight;
    /**
     * Minimum drag in pixels (20 dp) before move() treats motion as a gesture.
     */
    private int threshold;
    /**
     * Direction codes passed to the volume and brightness helpers; OP_UP raises and OP_DOWN
     * lowers.
     */
    private static final int OP_UP = 60913, OP_DOWN = 60914;
    /**
     * isFastPlay limits a horizontal drag to one seek until ACTION_UP clears it; isCompletion
     * makes setProgress show a full bar; isPaused records that onPause itself paused playback.
     */
    private boolean isFastPlay = false, isIjkPlayerInitialized = false, isCompletion = false, isPaused = false;
    private VolumeToast volumeToast;
    private BrightnessToast brightnessToast;
    private VideoProgressToast videoProgressToast;
    /**
     * Handles the delayed message posted after the play/pause button, by which time the player
     * state has changed, so show() redraws the icon and restarts the fade timer.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_PLAYER_STATE) {
                show(sDefaultTimeout);
            }
            return false;
        }
    });


    private final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Dbug.i(tag, "onStartTrackingTouch");
            // A one-hour timeout keeps the bars up for the whole drag; onStopTrackingTouch sets it
            // back to the default.
            show(3600000);
            isCompletion = false;
            mDragging = true;
            // Stops the periodic refresh so it cannot move the thumb under the finger.
            mHandler.removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls also fire this callback; only user drags should seek.
            if (!fromUser) return;
            // Progress is in seconds; multiplying by 1000L keeps the product in long before the
            // cast, e.g. progress 75 seeks to 75000 ms and shows 01:15.
            videoView.seekTo((int) (progress * 1000L));
            if (tvCurrentTime != null) {
                tvCurrentTime.setText(stringForTime((int) (progress * 1000L)));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Dbug.i(tag, "onStopTrackingTouch");
            mDragging = false;
            // mDragging is cleared first so setProgress no longer returns early and syncs the bar
            // with the real position.
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);
            // Restarts the refresh loop that onStartTrackingTouch removed.
            mHandler.post(mShowProgress);
        }
    };

    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // View-relative coordinates; move() compares x against half the screen width.
            float rawX = event.getX();
            float rawY = event.getY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Timeout 0 brings the bars up without scheduling a new fade while the finger
                    // is down.
                    show(0);
                    mLastMotionX = rawX;
                    mLastMotionY = rawY;
                    return true;
                case MotionEvent.ACTION_UP:
                    show(sDefaultTimeout);
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    // Re-arms the horizontal seek for the next gesture.
                    isFastPlay = false;
                    return true;
                case MotionEvent.ACTION_MOVE: //处理滑动手势关联的动作
                    move(rawX, rawY);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    hide();
                    return true;
                default:
                    return false;
            }
        }
    };

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Refreshes progress and re-posts itself every 500 ms only while not dragging, with the bars
     * shown and the video playing; once any condition fails the loop ends until show() or
     * onStopTrackingTouch posts it again.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (!mDragging && mShowing && videoView.isPlaying()) {
                mHandler.postDelayed(mShowProgress, 500);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_player, container, false);
        // Hides the activity's toolbar so the player fills the screen.
        initToolbar();
        videoView = rootView.findViewById(R.id.video_player_media);
        llBottomBar = rootView.findViewById(R.id.ll_bottom_bar);
        rlTopBar = rootView.findViewById(R.id.rl_top_layout);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivNavigation = rootView.findViewById(R.id.iv_navigation);
        tvCurrentTime = rootView.findViewById(R.id.tv_current_time);
        tvTotalTime = rootView.findViewById(R.id.tv_total_time);
        sbProgress = rootView.findViewById(R.id.sb_seek_bar);
        ivPlayOrPause = rootView.findViewById(R.id.btn_play_pause);
        ivFullScreen = rootView.findViewById(R.id.iv_full_screen);
        ivPlayOrPause.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        ivNavigation.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Gestures are read on the root view, so touches anywhere toggle the bars and feed move().
        rootView.setOnTouchListener(mTouchListener);
        // format
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen size sets the half-width split and scales drag distances in the gesture helpers.
        screenWidth = AppUtils.getScreenWidth(mApplication);
        screenHeight = AppUtils.getScreenHeight(mApplication);
        threshold = AppUtils.dp2px(getContext(), 20);
        if (getActivity() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The value stored under "path_list" is read as a single path string.
                videoPath = bundle.getString("path_list");
            }
            if (!TextUtils.isEmpty(videoPath)) {
                initPlayer(videoPath);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes playback that this fragment paused itself, so a video the user paused stays
        // paused.
        if (isPaused) {
            isPaused = false;
            playOrPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is set only when something was playing, so onResume restarts nothing otherwise.
        if (!isPaused && isPlaying()) {
            isPaused = true;
            playOrPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and closes the native profile opened in initPlayer.
        stopPlayer();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        if (ivPlayOrPause == v) {
            playOrPause();
            // Drops any pending message so rapid taps lead to one delayed show(); the 100 ms delay
            // lets the player state change before the icon is redrawn.
            mHandler.removeMessages(MSG_PLAYER_STATE);
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_STATE, 100);
        } else if (ivFullScreen == v) {
            changeOrientation();
        } else if (ivNavigation == v) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches re-read width and height so the half-width split and drag scaling follow
        // the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = AppUtils.getScreenWidth(mApplication);
            screenHeight = AppUtils.getScreenHeight(mApplication);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = AppUtils.getScreenWidth(mApplication);
            screenHeight = AppUtils.getScreenHeight(mApplication);
        }
    }

    private void initToolbar() {
        if(getActivity() == null) return ;
        View toolbar = getActivity().findViewById(R.id.generate_toolbar);
        toolbar.setVisibility(View.GONE);
    }

    private void initPlayer(String path) {
        Dbug.i(tag, "initPlayer:" + path);
        if (videoView != null && !TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            // Loads the native libraries; the profile begun next is ended in stopPlayer only while
            // isIjkPlayerInitialized is set.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isIjkPlayerInitialized = true;
            videoView.setVideoURI(uri);
            // The view is not playing yet, so this call starts it and clears isCompletion.
            playOrPause();
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    Dbug.i(tag, "onPrepared...");
                    // Once prepared the duration is known, so the bars are shown and the seek bar
                    // max is set from it.
                    show(sDefaultTimeout);
                    updatePlayerUiState();
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    Dbug.i(tag, "onCompletion...");
                    // Only marks completion; setProgress uses the flag to fill the bar and show
                    // the play icon.
                    isCompletion = true;
                }
            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // For this extra code the method returns false at once, without the toast or
                    // finishing the activity.
                    if (extra == -10000) {
                        return false;
                    }
                    ToastUtil.showToastShort(getString(R.string.player_not_support_media));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    // Returning true marks the error as handled after the activity is closed.
                    return true;
                }
            });

        } else {
            Dbug.e(tag, "init player failed");
        }
    }

    private void stopPlayer() {
        videoView.stopPlayback();
        videoView.release(true);
        // The profile end is skipped if initPlayer never set the flag.
        if (isIjkPlayerInitialized) {
            IjkMediaPlayer.native_profileEnd();
        }
        isIjkPlayerInitialized = false;
    }

    /**
     * Returns the text after the last File.separator, or the whole path if it has none, e.g.
     * "/sdcard/DCIM/a.mp4" gives "a.mp4"; an empty or null path gives null.
     */
    private String formatTitle(String mediaPath) {
        String mediaTitle = null;
        if (!TextUtils.isEmpty(mediaPath)) {
            if (mediaPath.contains(File.separator)) {
                // split drops trailing empty pieces, so "a/b/" yields "b".
                String[] splits = mediaPath.split(File.separator);
                mediaTitle = splits[splits.length - 1];
            } else {
                mediaTitle = mediaPath;
            }
        }
        return mediaTitle;
    }

    private void updatePlayerUiState() {
        if (!TextUtils.isEmpty(videoPath)) {
            ivPlayOrPause.setImageResource(R.drawable.drawable_btn_pause);
            videoView.requestFocus();
            // The seek bar works in whole seconds, e.g. a duration of 61500 ms gives a max of 61.
            sbProgress.setMax(videoView.getDuration() / 1000);
            sbProgress.setProgress(0);
            tvTitle.setText(formatTitle(videoPath));
            tvCurrentTime.setText(getString(R.string.default_time_format));
        }
    }

    private boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Toggles on the view's live state; starting also clears isCompletion so the bar stops pinning
     * to max.
     */
    private void playOrPause() {
        if (isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
            isCompletion = false;
        }
    }

    private void changeOrientation() {
        // Switches between portrait and sensor landscape, changing the view's aspect-ratio mode
        // and the full-screen icon to match; any requested orientation other than portrait goes
        // back to portrait.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoView.setAspectRatio(3);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ivFullScreen.setImageResource(R.mipmap.ic_no_fullscreen);
        } else {
            videoView.setAspectRatio(0);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ivFullScreen.setImageResource(R.mipmap.ic_fullscreen);
        }
    }

    /**
     * Shows both bars if hidden, refreshes the icon and posts the progress loop; a non-zero
     * timeout replaces any pending fade-out so the bars hide that many ms after the latest call.
     */
    private void show(int timeout) {
        if (!mShowing) {
            setProgress();
            if (ivPlayOrPause != null) {
                ivPlayOrPause.requestFocus();
            }
            rlTopBar.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            mShowing = true;
        }
        updatePausePlay();
        mHandler.post(mShowProgress);
        if (timeout != 0) {
            mHandler.removeCallbacks(mFadeOut);
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    private void hide() {
        if (mShowing) {
            // Ends the progress loop; it would also stop on its own once mShowing is false.
            mHandler.removeCallbacks(mShowProgress);
            rlTopBar.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    /**
     * 设置播放进度条进度
     */
    private void setProgress() {
        // Skipped while dragging so the thumb stays under the finger.
        if (videoView == null || mDragging) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Clamps the position so a reading past the end shows as the duration.
        if (position > duration) {
            position = duration;
        }
        if ((sbProgress != null) && (duration > 0)) {
            // Truncates to whole seconds, e.g. 12999 ms gives 12.
            int progress = (int) Math.floor(position / 1000f);
            // After completion the bar is forced to max, whatever position the player reports.
            if (isCompletion) {
                sbProgress.setProgress(sbProgress.getMax());
            } else {
                sbProgress.setProgress(progress);
            }
        }
        if (tvTotalTime != null) {
            tvTotalTime.setText(stringForTime(duration));
        }
        if (tvCurrentTime != null) {
            // At or past the end, or after completion, the label shows the total time and the icon
            // switches to play.
            if (position < duration && !isCompletion) {
                tvCurrentTime.setText(stringForTime(position));
            } else {
                tvCurrentTime.setText(stringForTime(duration));
                ivPlayOrPause.setImageResource(R.drawable.drawable_btn_play);
            }
        }
    }

    /**
     * 更新播放与停止图标状态
     */
    private void updatePausePlay() {
        if (ivPlayOrPause == null) {
            return;
        }
        // Reflects the player's live state, so it is called after toggles, seek drags and every
        // show().
        if (videoView.isPlaying()) {
            ivPlayOrPause.setImageResource(R.drawable.drawable_btn_pause);
        } else {
            ivPlayOrPause.setImageResource(R.drawable.drawable_btn_play);
        }
    }

    /**
     * 播放时间转换
     *
     * @param timeMs time/ms
     * @return 播放时间(hh:mm:ss或mm:ss)
     */
    private String stringForTime(int timeMs) {
        // Splits milliseconds into h/m/s, e.g. 3725000 ms gives 1:02:05 and 65000 ms gives 01:05;
        // hours are not zero-padded.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        // Clears the shared buffer because the Formatter appends to it.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void move(float curX, float curY) {
        float deltaX = curX - mLastMotionX;
        float deltaY = curY - mLastMotionY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);
        // Vertical gesture: both deltas pass the threshold with more vertical than horizontal
        // motion, or only the vertical one does. The left half adjusts brightness and the right
        // half volume, and a downward drag (positive deltaY) lowers the value.
        if ((absDeltaX > threshold && absDeltaY > threshold && absDeltaX < absDeltaY) || (absDeltaX < threshold && absDeltaY > threshold)) {
            if (curX < screenWidth / 2.f) {
                if (deltaY > 0) {
                    showBrightnessToast(OP_DOWN, absDeltaY);
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                } else if (deltaY < 0) {
                    showBrightnessToast(OP_UP, absDeltaY);
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                } else {
                    // The anchor is reset even when there is no vertical change.
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                }
            } else {
                if (deltaY > 0) {
                    showVolumeToast(OP_DOWN, absDeltaY);
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                } else if (deltaY < 0) {
                    showVolumeToast(OP_UP, absDeltaY);
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                } else {
                    mLastMotionX = curX;
                    mLastMotionY = curY;
                }
            }
        } else if ((absDeltaX > threshold && absDeltaY > threshold) || (absDeltaX > threshold && absDeltaY < threshold)) {
            // Seeks forward only for a rightward drag on the right half, and backward only for a
            // leftward drag on the left half; isFastPlay allows one seek per touch.
            if (deltaX > 0 && curX > screenWidth / 2.f) {
                if (!isFastPlay) {
                    showFastForwardToast(absDeltaX);
                    isFastPlay = true;
                }
            } else if (deltaX < 0 && curX < screenWidth / 2.f) {
                if (!isFastPlay) {
                    showFastBackward(absDeltaX);
                    isFastPlay = true;
                }
            }
            // The anchor moves even when no seek was made.
            mLastMotionX = curX;
            mLastMotionY = curY;
        }
    }

    /**
     * 显示音量Toast
     *
     * @param op  direction
     * @param delta delta value
     */
    private void showVolumeToast(int op, float delta) {
        if (getActivity() == null) return;
        if (volumeToast == null) {
            volumeToast = new VolumeToast(mApplication);
        }
        // Drag distance as a share of screen height, tripled and scaled to the max volume, e.g.
        // 192 px on a 1920 px screen with a max of 15 gives 0.1×15×3 = 4.5, truncated to 4;
        // OP_DOWN negates it and any other op passes -1.
        float percent = delta / screenHeight;
        int result;
        switch (op) {
            case OP_UP:
                result = (int) (percent * volumeToast.getMaxVol() * 3);
                break;
            case OP_DOWN:
                result = -(int) (percent * volumeToast.getMaxVol() * 3);
                break;
            default:
                result = -1;
                break;
        }
        volumeToast.show(result);
    }

    /**
     * 显示屏幕亮度Toast
     *
     * @param op   direction
     * @param delta delta value
     */
    private void showBrightnessToast(int op, float delta) {
        if (getActivity() == null) return;
        if (brightnessToast == null) {
            brightnessToast = new BrightnessToast(getActivity());
        }
        // Same scaling as the volume helper, against BrightnessToast's max value.
        float percent = delta / screenHeight;
        int result;
        switch (op) {
            case OP_UP:
                result = (int) (percent * BrightnessToast.getMaxValue() * 3);
                break;
            case OP_DOWN:
                result = -(int) (percent * BrightnessToast.getMaxValue() * 3);
                break;
            default:
                result = -1;
                break;
        }
        brightnessToast.showBrightnessProgress(result);
    }

    /**
     * 快放Toast
     *
     * @param delta value
     */
    private void showFastForwardToast(float delta) {
        if (getActivity() == null) return;
        // screenWidth / 2 is integer division before the float divide. The jump is that share of
        // the remaining time, e.g. width 1080 and a 108 px drag give 0.2; with duration 60000 and
        // position 10000, fastTime is 10000 and the target 20000 ms, shown as second 20.
        float percent = delta / (screenWidth / 2);
        int fastTime = (int) (percent * (videoView.getDuration() - videoView.getCurrentPosition()));
        int fastOffsetTime = videoView.getCurrentPosition() + fastTime;
        // A target at or past the end is pulled back to one second before the duration.
        int instantTime = (fastOffsetTime >= videoView.getDuration()) ? (videoView.getDuration() - 1000) : fastOffsetTime;
        if (videoView.canSeekForward()) {
            videoView.seekTo(instantTime);
            // From here instantTime is in seconds, matching the seek bar units and the label.
            instantTime /= 1000;
            sbProgress.setProgress(instantTime);
            tvCurrentTime.setText(TimeFormat.getTimeFormatValue(instantTime));
        }
        // Passes a fixed head code and the formatted target to the progress toast.
        showVideoProgressToast(4138, TimeFormat.getTimeFormatValue(instantTime));
    }

    /**
     * 后退Toast
     *
     * @param delta value
     */
    private void showFastBackward(float delta) {
        if (getActivity() == null) return;
        float percent = delta / (screenWidth / 2);
        // The backward jump is also scaled by the time remaining after the position, e.g. 0.2 of
        // half the width with position 10000 and duration 60000 gives fastTime 10000 and a target
        // of 0, which the next line turns into 1000 ms.
        int fastTime = (int) (percent * (videoView.getDuration() - videoView.getCurrentPosition()));
        int fastOffsetTime = videoView.getCurrentPosition() - fastTime;
        // Targets at or before zero are clamped to one second.
        int instantTime = fastOffsetTime <= 0 ? 1000 : fastOffsetTime;
        if (videoView.canSeekBackward()) {
            videoView.seekTo(instantTime);
            instantTime /= 1000;
            sbProgress.setProgress(instantTime);
            tvCurrentTime.setText(TimeFormat.getTimeFormatValue(instantTime));
        }
        showVideoProgressToast(4139, TimeFormat.getTimeFormatValue(instantTime));
    }

    private void showVideoProgressToast(int head, String content) {
        if (getActivity() == null) return;
        if (videoProgressToast == null) {
            // Created lazily with the application context and reused for later gestures.
            videoProgressToast = new VideoProgressToast(getActivity().getApplicationContext());
        }
        videoProgressToast.show(head, content);
    }
}
