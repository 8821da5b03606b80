/*
 * Plays locally stored MP4 recordings for one device in a VideoView, with a seek bar, a volume
 * slider, previous/next navigation and separate portrait and landscape layouts. onCreate reads the
 * intent. In "recode" mode it scans the device's video folder through getVideos into
 * albumBeanList, sorted newest first, and picks the entry whose path equals a value saved in
 * shared preferences. When no entry is picked, it shows a message and finishes. bindElement wires
 * the views and calls initVideoView, which sets the URI and the player listeners. A main-looper
 * handler loop driven by SHOW_PROGRESS refreshes the seek bar and time labels about once per
 * second; onPause stops that loop and onResume restarts it.
 */
package com.galnovan.ipc.device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.adapter.VerticalSeekBar;
import com.galnovan.ipc.bean.AlbumBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DateUtils;
import com.galnovan.ipc.commutil.ScreenUtils;
import com.galnovan.ipc.commutil.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoPalyActivity extends AppCompatActivity implements View.OnClickListener {
/**
 * Set in bindElement and used only to read the STREAM_MUSIC maximum and current volume when the
 * slider is set up.
 */
private AudioManager mAudioManager = null;
private TextView tv_recode_time_val;
/**
 * Intent extra "way"; only the value "recode" loads a folder list and lets previous/next move
 * through it.
 */
private String way;

/**
 * Device id from the "_did" extra; it locates the video folder and prefixes the shared-preference
 * key.
 */
private String DID ;
/**
 * Divided by 1000 before going into the preference key, so 1700000123456 gives the key suffix
 * 1700000123.
 */
private long stimeday;
/**
 * Index of the current entry in albumBeanList; previous/next clamp it to the range 0 to size-1.
 */
private int postion = 0;
/**
 * Entry being played; if it is still null at the end of onCreate, the activity finishes without
 * binding views.
 */
private AlbumBean albumBean;

//控制栏
private RelativeLayout rl_play_control;
//竖屏时才会显示回退和播放的上下集金
private ImageView iv_play_pre, iv_play_next, iv_play_pause;
//横屏时才会显示回退和播放的上下集金
private TextView tv_play_pre_land, tv_play_next_land;
private ImageView iv_play_pause_land;

//布局内所有控制相关布局
private RelativeLayout rl_title, rl_menu, video_view_bg;
//竖屏的时候显示全屏按钮
private ImageView iv_live_full;
//竖屏时的回退按钮
private ImageButton ibtn_left, ibtn_right;
//竖屏是播放控制栏目（暂停、播放、拖动条）
private VideoView video_view;
private TextView tv_line, tv_current_progress, tv_all_time;
private SeekBar seekbar_playback;

/**
 * Shown in onCreate and dismissed then nulled on the first prepare or on an error, so the null
 * check in onPrepared runs the orientation unlock only once.
 */
private ProgressDialogMesg progress_dialog = null;
//音量加减
private TextView tv_sound_switch;
/**
 * Range is 0 to the STREAM_MUSIC maximum; its listener swaps the speaker icon to the muted look at
 * 0 and to the normal look otherwise.
 */
private VerticalSeekBar vseekbar_control_sound;

//当前视频总时长
private long duration = 0;
/**
 * Saved in onPause only when above 0, so onResume seeks only when there is a real position to
 * return to.
 */
private int mLastPosition = 0;
/**
 * True from onPause until onResume has restored playback; while it is set, onConfigurationChanged
 * skips the layout work, which onResume then does instead.
 */
private boolean isbackground = false;
/**
 * True while the user holds the seek bar; the handler loop and setProgress do nothing then, so
 * automatic updates do not move the thumb under the finger.
 */
private boolean mDragging;
/**
 * Recreated on every stringForTime call together with mFormatter.
 */
private StringBuilder mFormatBuilder;
private Formatter mFormatter;
private static final int SHOW_PROGRESS = 2;
/**
 * Filled by getScreenWH and read only by the log line in onConfigurationChanged.
 */
int screenWidth = 0;
int screenHeight = 0;
private Uri mUri;
//当前屏幕的方向
private int now_orientation = Configuration.ORIENTATION_PORTRAIT;
/**
 * Landscape-only state of whether the title and menu bars are shown; each tap on the video flips
 * it.
 */
private boolean flg_show_menu_title = true;
/**
 * Filled and sorted by getVideos; entries are added, never removed.
 */
private List<AlbumBean> albumBeanList = new ArrayList<AlbumBean>();
/**
 * Reads the intent, shows the loading dialog and selects the entry to play; binding and playback
 * start only when an entry was found.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_paly);
    //防止屏幕在查看视频时犯困
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
    progress_dialog.show();
    way = getIntent().getStringExtra("way");
    if (way.equals("recode")) {
        DID = getIntent().getStringExtra("_did");
        stimeday = getIntent().getLongExtra("stimeday", 0L);
        // Holds the path chosen earlier for this device and time; it is compared by exact string
        // equality with each scanned path.
        String exVideo = Util.getSharedPre(this, DID + "_" + stimeday / 1000);
        // getVideos fills albumBeanList as a side effect, and its return value is ignored here.
        getVideos(Util.getVideoPathByDid(this, DID));
        if (albumBeanList != null && albumBeanList.size() > 0) {
            for (int i = 0; i < albumBeanList.size(); i++) {
                // The first matching path wins, and its index becomes the navigation start point.
                if (albumBeanList.get(i).getPath().equals(exVideo)) {
                    postion = i;
                    albumBean = albumBeanList.get(i);
                    break;
                }
            }
        }
    } else {
        // Outside "recode" mode only the index is read; albumBeanList and albumBean are not filled
        // on this path.
        postion = getIntent().getIntExtra("postion", 0);
    }


    // finish() does not stop this method, but bindElement is skipped, so the view fields stay
    // null; isPlayerViewReady guards the later callbacks against that.
    if (albumBean == null) {
        IoCtrl.showMesg(this, getString(R.string.vide_play_no_video));
        this.finish();
    } else {
        bindElement();
    }

}

/**
 * Progress loop: each SHOW_PROGRESS refreshes the UI and schedules the next one for the next whole
 * second of playback. For example, at position 12345 ms the delay is 1000 - 345 = 655 ms, so the
 * next tick lands near 13000. The loop ends by itself once playback stops or a drag starts. It is
 * restarted by resume, prepare, play/pause clicks and the end of a drag.
 */
private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
            case SHOW_PROGRESS:
                if (!mDragging && video_view.isPlaying()) {
                    pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, (1000 - (pos % 1000)));
                }
                break;
        }
        super.handleMessage(msg);
    }
};

/**
 * Must run after setContentView and only when albumBean is set; it finds and wires every view,
 * then starts playback through initVideoView.
 */
private void bindElement() {
    video_view_bg = findViewById(R.id.video_view_bg);
    //android15及以后的版本，沉浸式状态栏去掉，适配顶部和底部
    if (Build.VERSION.SDK_INT >= 35) {
        // On API 35 and later, the background gets a top margin equal to the status bar and a
        // bottom margin equal to the navigation bar. The insets are then returned consumed, so
        // children do not pad for the same space again.
        ViewCompat.setOnApplyWindowInsetsListener(video_view_bg, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // 获取当前margin参数
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // 动态设置top和bottom的margin
            params.topMargin = systemBars.top;
            params.bottomMargin = navBars.bottom;
            v.setLayoutParams(params);
            return insets.consumeSystemWindowInsets();
        });
    }

    // Read before any icon is set, so the first icon choices use the real orientation rather than
    // the portrait default.
    now_orientation = getResources().getConfiguration().orientation;
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    //控制栏
    rl_play_control = findViewById(R.id.rl_play_control);
    tv_play_pre_land = findViewById(R.id.tv_play_pre_land);
    tv_play_next_land = findViewById(R.id.tv_play_next_land);
    iv_play_pause_land = findViewById(R.id.iv_play_pause_land);
    tv_play_pre_land.setOnClickListener(this);
    tv_play_next_land.setOnClickListener(this);
    iv_play_pause_land.setOnClickListener(this);
    rl_title = findViewById(R.id.rl_title);

    rl_menu = findViewById(R.id.rl_menu);
    iv_live_full = findViewById(R.id.iv_live_full);
    ibtn_left = findViewById(R.id.ibtn_left);
    ibtn_right = findViewById(R.id.ibtn_right);
    video_view = findViewById(R.id.video_view);
    tv_line = findViewById(R.id.tv_line);
    tv_current_progress = findViewById(R.id.tv_current_progress);
    tv_all_time = findViewById(R.id.tv_all_time);
    iv_play_pre = findViewById(R.id.iv_play_pre);
    iv_play_next = findViewById(R.id.iv_play_next);
    iv_play_pause = findViewById(R.id.iv_play_pause);
    seekbar_playback = findViewById(R.id.seekbar_playback);
    tv_recode_time_val = findViewById(R.id.tv_recode_time_val);
    seekbar_playback.setOnSeekBarChangeListener(mSeekListener);
    iv_play_pre.setOnClickListener(this);
    iv_play_next.setOnClickListener(this);
    iv_play_pause.setOnClickListener(this);
    iv_live_full.setOnClickListener(this);
    ibtn_left.setOnClickListener(this);
    ibtn_right.setOnClickListener(this);
    // Returning false lets the VideoView still receive the touch; only ACTION_DOWN toggles the
    // bars, so one tap toggles once.
    video_view.setOnTouchListener((v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showOrHideMenu();
        }
        return false;
    });
    //音量控制
    tv_sound_switch = findViewById(R.id.tv_sound_switch);
    tv_sound_switch.setOnClickListener(this);
    vseekbar_control_sound = findViewById(R.id.vseekbar_control_sound);
    // The slider starts at the current music-stream volume, on a scale from 0 to that stream's
    // maximum.
    int max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    vseekbar_control_sound.setMax(max_volume);
    vseekbar_control_sound.setProgress(current_volume);
    vseekbar_control_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress == 0) {
                Util.setTextViewTopImage(VideoPalyActivity.this, tv_sound_switch, R.mipmap.play_recode_sound_min);
            } else {
                Util.setTextViewTopImage(VideoPalyActivity.this, tv_sound_switch, R.mipmap.play_recode_sound);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });

    // Starts the first video; everything that the listeners touch has been found above.
    initVideoView(albumBean);
}

/**
 * Reapplies the layout for the current orientation and, after a pause, resumes playback where it
 * stopped.
 */
@Override
protected void onResume() {
    super.onResume();
    // Returns when onCreate finished early, because the player views were never found.
    if (!isPlayerViewReady()) return;
    // 恢复时按当前屏幕方向再更新一次UI
    updateUIByOrientation(getResources().getConfiguration().orientation);
    if (isbackground) {
        if (video_view != null) {
            if (mLastPosition > 0) {
                //seek至上次离开的位置
                video_view.seekTo(mLastPosition);
            }
            // Playback restarts even if the user had paused before leaving, and the icons are set
            // to the playing state to match.
            video_view.start();
            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
            } else {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
            }
            iv_play_pause.setImageResource(R.mipmap.live_record_play);
            iv_play_pause.setVisibility(View.GONE);
            // Restarts the progress loop that onPause removed.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        isbackground = false;
    }

}

/**
 * Records the position before pausing, because the position is what onResume seeks back to.
 */
@Override
protected void onPause() {
    super.onPause();
    isbackground = true;
    if (video_view != null) {
        if (video_view.getCurrentPosition() > 0) {
            mLastPosition = video_view.getCurrentPosition();//记录下离开的位置
        }
    }
    if (video_view != null && video_view.isPlaying()) {
        video_view.pause();
    }
    // Stops the progress loop so no updates run while the activity is not visible.
    mHandler.removeMessages(SHOW_PROGRESS);

}

@Override
protected void onDestroy() {
    super.onDestroy();
}

/**
 * Called from bindElement and from previous/next; each call replaces the URI and re-registers the
 * three listeners. start() is issued before preparation, and the VideoView begins playing once the
 * media is ready.
 */
private void initVideoView(AlbumBean current) {
    if (current != null) {
        // A time with fewer than 11 digits is treated as seconds and scaled to milliseconds. A
        // 10-digit value in seconds becomes 13 digits in ms, while values already in ms go
        // straight to formatDeviceZoneDateTime.
        if (Long.toString(current.getTime()).length() < 11) {
            tv_recode_time_val.setText(DateUtils.formatGmtDateTime(current.getTime() * 1000, false));
        } else {
            tv_recode_time_val.setText(DateUtils.formatDeviceZoneDateTime(current.getTime(), false));
        }

        // The stored value is a file path, which is parsed directly into a Uri.
        mUri = Uri.parse(current.getPath());
        video_view.setVideoURI(mUri);
        video_view.start();
        // The seek bar uses a fixed per-mille scale from 0 to 1000, which is independent of the
        // video length.
        seekbar_playback.setMax(1000);
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs only on the first prepare, because the dialog is nulled here.
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After one second the orientation is handed back to the user's
                            // rotation setting.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }
                    }, 1000);
                }
                // Records the total length once it is known and shows it.
                duration = video_view.getDuration();
                tv_all_time.setText(stringForTime(duration));
                int current_pos = video_view.getCurrentPosition();
                tv_current_progress.setText(stringForTime(current_pos));
                seekbar_playback.setProgress(0);
                //更新进度条
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
                } else {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
                }
                iv_play_pause.setImageResource(R.mipmap.live_record_play);
                iv_play_pause.setVisibility(View.GONE);
            }
        });
        // On completion the icons are set to paused and the bar is set full; the handler loop
        // stops itself because isPlaying is now false.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                } else {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                }
                iv_play_pause.setVisibility(View.VISIBLE);
                iv_play_pause.setImageResource(R.mipmap.live_record_pause);
                seekbar_playback.setProgress(1000);
            }
        });
        // Only closes the loading dialog; returning false leaves the error unhandled, so the
        // player's default handling goes on.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                }
                // Returning false here means this listener does not mark the error as handled.
                return false;
            }
        });
    }


}

/**
 * Splits milliseconds into whole hours, minutes and seconds, with remainders dropped. For example,
 * 3725000 ms gives 3725 s, shown as 1:02:05, and 65000 ms gives 01:05. Hours appear only when they
 * are non-zero.
 */
private String stringForTime(long timeMs) {
    mFormatBuilder = new StringBuilder();
    mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    long totalSeconds = timeMs / 1000;
    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = (totalSeconds / 3600);
    mFormatBuilder.setLength(0);
    if (hours > 0) {
        return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                .toString();
    } else {
        return mFormatter.format("%02d:%02d", minutes, seconds)
                .toString();
    }
}

/**
 * In landscape with a navigation bar present, switches to the hidden-bar mode first, then stores
 * the display size in screenWidth and screenHeight.
 */
private void getScreenWH() {
    //判断屏幕方向
   if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
        if (Util.hasNavBar(this)) {
            //切换为显示全屏模式
            Util.toggleHideyBar(this);
        }
   }
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    manager.getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
}


/**
 * Hides the navigation bar for landscape and shows it again for portrait, through ScreenUtils.
 */
private void fullScreen(boolean isFull) {
    if (isFull) {
        ScreenUtils.hideNavigationBar(getWindow());
    } else {
        ScreenUtils.showNavigationBar(getWindow());
    }
}

/**
 * Skipped while in the background, because onResume reapplies the layout for whatever orientation
 * is current by then.
 */
@Override
public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig); //当可能当前这个Activity是在后台服务的作用下运行的，此时已经调用onPause了
    if (isbackground) return;
    if (!isPlayerViewReady()) return;
    Log.i("onConfigurationChanged", "screenWidth = " + screenWidth + "----screenHeight = " + screenHeight);
    updateUIByOrientation(newConfig.orientation);

}
    /**
     * 根据屏幕方向更新UI布局
     */
    private void updateUIByOrientation( int orientation ) {
        if (!isPlayerViewReady()) return;
        now_orientation = orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置成全屏
            fullScreen(true);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
            //全屏后去掉状态栏和导航栏占用的空间
            params2.topMargin = 0;
            video_view_bg.setBackground(getResources().getDrawable(R.color.black, null));
            rl_title.setLayoutParams(params2);
            rl_title.setVisibility(View.VISIBLE);
            tv_recode_time_val.setVisibility(View.GONE);
            ibtn_right.setVisibility(View.GONE);
            rl_menu.setVisibility(View.VISIBLE);
            // Padding is given in dp and converted for the current density.
            rl_menu.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(0));
            rl_menu.setBackgroundResource(R.mipmap.real_live_btn_bg);
            rl_play_control.setVisibility(View.GONE);
            iv_play_pause_land.setVisibility(View.VISIBLE);
            // The icon reflects the actual player state, because a rotation can happen while
            // playing or while paused.
            iv_play_pause_land.setImageResource(video_view.isPlaying() ? R.mipmap.live_album_video_play_white : R.mipmap.live_album_video_pause_white);
            tv_play_pre_land.setVisibility(View.GONE);
            tv_play_next_land.setVisibility(View.GONE);
            iv_play_pre.setImageResource(R.drawable.btn_live_video_pre_white);
            iv_play_next.setImageResource(R.drawable.btn_live_video_next_white);
            tv_line.setTextColor(getResources().getColor(R.color.white));
            tv_current_progress.setTextColor(getResources().getColor(R.color.white));
            tv_all_time.setTextColor(getResources().getColor(R.color.white));
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.white));
            // The -1, -1 constructor values are overridden just below, giving wrapped width, full
            // height and centring.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            video_view.setLayoutParams(params);
            ibtn_left.setImageResource(R.mipmap.album_video_back);
            iv_live_full.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            video_view_bg.setBackground(getResources().getDrawable(R.color.white, null));
            tv_line.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_current_progress.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_all_time.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.color_text_7c));
            rl_title.setVisibility(View.VISIBLE);
            tv_recode_time_val.setVisibility(View.VISIBLE);
            ibtn_right.setVisibility(View.VISIBLE);
            rl_menu.setVisibility(View.VISIBLE);
            rl_menu.setPadding(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(35));
            rl_menu.setBackgroundResource(0);
            rl_play_control.setVisibility(View.GONE);
            iv_play_pause_land.setVisibility(View.VISIBLE);
            iv_play_pause_land.setImageResource(video_view.isPlaying() ? R.mipmap.live_album_video_play : R.mipmap.live_album_video_pause);
            tv_play_pre_land.setVisibility(View.GONE);
            tv_play_next_land.setVisibility(View.GONE);
            iv_play_pre.setImageResource(R.drawable.btn_live_video_pre);
            iv_play_next.setImageResource(R.drawable.btn_live_video_next);
            //重新设置播放控件的宽高
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            video_view.setLayoutParams(lp);
            ibtn_left.setImageResource(R.mipmap.ibtn_back_title);
            iv_live_full.setVisibility(View.VISIBLE);
        }
    }

/**
 * True only after bindElement has found every view that the layout code touches.
 */
private boolean isPlayerViewReady() {
    // 播放相关view尚未初始化时不更新，避免空指针
    return null != video_view_bg && null != video_view && null != rl_title && null != rl_menu && null != rl_play_control;
}

/**
 * 将dp转换成px值
 */
private int dpToPx( int dp ) {
    return (int) (dp * getResources().getDisplayMetrics().density);
}

/***
 * 获取状态栏高度
 * ***/
private int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
    }
    return statusBarHeight;
}

/**
 * In landscape, each tap fades the title and menu bars out or back in. Fading out keeps them
 * visible until the animation ends and then removes them. Fading in makes them visible before the
 * animation starts, so the fade can be seen. In portrait both bars are simply kept visible.
 */
private void showOrHideMenu() {
    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Animation animation;
        if (flg_show_menu_title) {
            flg_show_menu_title = false;
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_1_to_0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rl_menu.setVisibility(View.VISIBLE);
                    rl_title.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_menu.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } else {
            flg_show_menu_title = true;
            rl_title.setVisibility(View.VISIBLE);
            rl_menu.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_to_1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // One Animation object is started on both bars, so they fade together; its listener sets
        // the visibility of both.
        rl_title.startAnimation(animation);
        rl_menu.startAnimation(animation);
    } else {
        rl_menu.setVisibility(View.VISIBLE);
        rl_title.setVisibility(View.VISIBLE);
    }

}

/**
 * Dispatches every click registered in bindElement by view id.
 */
@Override
public void onClick(View view) {
    int vid = view.getId();
    if (vid == R.id.iv_live_full) {
        // From portrait it requests landscape; from landscape it locks portrait, then after 2
        // seconds hands control to the sensor so the device can rotate freely again.
        if (now_orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //在这个过程中布局发生改变，这时候重新设置方向。
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 2000);

        }
    } else if (vid == R.id.ibtn_right) {
        if (video_view.isPlaying()) {
            video_view.pause();
            iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
            iv_play_pause.setVisibility(View.VISIBLE);
            iv_play_pause.setImageResource(R.mipmap.live_record_pause);
        }
    } else if (vid == R.id.tv_sound_switch) {
        // Shows or hides the volume slider on each tap.
        if (vseekbar_control_sound.getVisibility() == View.GONE) {
            vseekbar_control_sound.setVisibility(View.VISIBLE);
        } else {
            vseekbar_control_sound.setVisibility(View.GONE);
        }
    } else if (vid == R.id.iv_play_pre || vid == R.id.tv_play_pre_land) {
        // Decrements first and then clamps: at index 0 it goes to -1, is reset to 0 and the "first
        // one" message is shown.
        postion--;
        if (postion < 0) {
            postion = 0;
            IoCtrl.showMesg(VideoPalyActivity.this, getString(R.string.is_first_one));
            return;
        }
        if (!way.equals("recode")) {
            IoCtrl.showMesg(VideoPalyActivity.this, getString(R.string.vide_play_no_video));
            return;
        }
        // Only "recode" mode reaches here, so the list was filled in onCreate.
        albumBean = albumBeanList.get(postion);
        if (albumBean == null) {
            IoCtrl.showMesg(VideoPalyActivity.this, getString(R.string.vide_play_no_video));
            return;
        }
        iv_play_pause.setImageResource(R.mipmap.live_record_pause);
        initVideoView(albumBean);
    } else if (vid == R.id.iv_play_next || vid == R.id.tv_play_next_land) {
        // Only "recode" mode switches videos. With 5 entries at index 4, the index goes to 5, is
        // clamped back to 4 and the "last one" message is shown.
        postion++;
        if (way.equals("recode")) {
            if (postion >= albumBeanList.size()) {
                postion = albumBeanList.size() - 1;
                IoCtrl.showMesg(VideoPalyActivity.this, getString(R.string.video_play_lase_on));
                return;
            }
            albumBean = albumBeanList.get(postion);
            if (albumBean == null) {
                IoCtrl.showMesg(VideoPalyActivity.this, getString(R.string.vide_play_no_video));
                return;
            }
            iv_play_pause.setImageResource(R.mipmap.live_record_pause);
            initVideoView(albumBean);
        }
    } else if (vid == R.id.iv_play_pause_land || vid == R.id.iv_play_pause) {
        // Toggles the player and sets both icon sets; the landscape icon variant depends on the
        // current orientation.
        if (video_view.isPlaying()) {
            video_view.pause();
            iv_play_pause.setVisibility(View.VISIBLE);
            iv_play_pause.setImageResource(R.mipmap.live_record_pause);
            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
            } else {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
            }
        } else {
            video_view.start();
            iv_play_pause.setVisibility(View.GONE);
            iv_play_pause.setImageResource(R.mipmap.live_record_play);
            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
            } else {
                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
            }
        }
        // Restarts the loop after a resume; after a pause the handler sees isPlaying false and
        // schedules nothing.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    } else if (vid == R.id.ibtn_left) {
        // In landscape the back button first returns to portrait, then after 1 second re-enables
        // sensor rotation; in portrait it closes the screen.
        if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //先竖屏，延时一段时间再自由方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //在这个过程中布局发生改变，这时候重新设置方向。
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 1000);

        } else {
            finish();
        }
    }
}


/**
 * Lists the folder without recursion and adds one AlbumBean per file whose extension is ".mp4" in
 * any letter case. It returns null when the folder is null or cannot be listed. Matches are
 * appended to albumBeanList, which is then sorted newest first.
 */
public List<String> getVideos(String dir) {
    if (dir == null) return null;
    List<String> list = new ArrayList<String>();
    //获取指定路径下所有MP4视频
    File mfile = new File(dir);
    File[] files = mfile.listFiles();
    if (files == null) {
        return null;
    }
    for (int i = 0; i < files.length; i++) {
        File file = files[i];
        if (file.isFile()) {
            // 判断文件名是否为MP4
            int position = file.getPath().lastIndexOf(".");
            if (position > 0) {
                String suffix = file.getPath().substring(position).toLowerCase(); // 忽略大小写
                if (suffix.equals(".mp4")) {
                    AlbumBean bean = new AlbumBean();
                    bean.setName(file.getName());
                    bean.setPath(file.getPath());
                    // The sort key comes from Util.parseMediaFileTime for the file.
                    bean.setTime(Util.parseMediaFileTime(file));
                    bean.setIsCheckOrVisi(-1);
                    albumBeanList.add(bean);
                }
            }

        }
    }
    if (albumBeanList.size() > 0) {
        // Newest first, so index 0 is the latest recording, and "next" moves to older ones.
        Collections.sort(albumBeanList, new ComparatorPhotoTime());
    }
    return list;
}

/**
 * Handles the playback seek bar and maps its 0 to 1000 scale onto the video length.
 */
private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The flag is set and pending updates are removed, so the loop stays stopped while the
        // thumb is held.
        mDragging = true;
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        // Only user drags seek; calls to setProgress from the loop must not feed back into seekTo.
        if (!fromuser) {
            return;
        }
        // The product is computed as a long: for example, a 90000 ms video at progress 250 seeks
        // to 22500 ms. Duration times 1000 would exceed the int range for videos longer than about
        // 35 minutes.
        long newposition = ((long) video_view.getDuration() * progress) / 1000;
        video_view.seekTo((int) newposition);
        if (tv_current_progress != null) {
            tv_current_progress.setText(stringForTime((int) newposition));
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The flag is cleared before setProgress, because setProgress returns early while
        // dragging.
        mDragging = false;
        setProgress();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
};

//设置播放进度
private int setProgress() {
    // Returns the position in ms for the handler's delay calculation, or 0 while dragging or
    // before binding. For example, 30000 ms of a 120000 ms video sets progress 250. The buffer
    // percentage 0 to 100 is multiplied by 10 to fit the 0 to 1000 scale.
    if (video_view == null || mDragging) {
        return 0;
    }
    int position = video_view.getCurrentPosition();
    int duration = video_view.getDuration();
    if (seekbar_playback != null) {
        if (duration > 0) {
            long pos = 1000L * position / duration;
            seekbar_playback.setProgress((int) pos);
        }
        int percent = video_view.getBufferPercentage();
        seekbar_playback.setSecondaryProgress(percent * 10);
    }

    if (tv_all_time != null) {
        tv_all_time.setText(stringForTime(duration));
    }
    if (tv_current_progress != null) {
        tv_current_progress.setText(stringForTime(position));
    }
    return position;
}

/**
 * Orders entries by time, largest first; it compares rather than subtracts, so long values cannot
 * overflow into a wrong sign.
 */
public class ComparatorPhotoTime implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        AlbumBean a = (AlbumBean) lhs;
        AlbumBean b = (AlbumBean) rhs;
        // 按照时间比较。日期晚的文件放在前面
        if (a.getTime() > b.getTime()) {
            return -1;
        } else if (a.getTime() < b.getTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
}
