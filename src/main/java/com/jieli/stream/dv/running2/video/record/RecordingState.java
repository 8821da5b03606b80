/*
 * Handles user actions while local recording runs: leaving the live video screen first asks the
 * user to stop, and the record action itself stops recording. Tab switches find the live video
 * fragment by tag and, on confirm, stop recording before switching. Fullscreen and back also ask
 * first, then run their action 100 ms after the stop.
 */
package com.jieli.stream.dv.running2.video.record;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.interfaces.OnClickStateListener;
import com.jieli.stream.dv.running2.ui.activity.PlaybackActivity;
import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.fragment.SettingFragment;
import com.jieli.stream.dv.running2.ui.fragment.VideoFragment;
import com.jieli.stream.dv.running2.ui.fragment.browse.ContainerFragment;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.roughike.bottombar.BottomBar;

// 录像状态
public final class RecordingState implements IUserOperation {
    private String TAG = getClass().getSimpleName();

    /**
     * Looks up the fragment tagged "VideoFragment" and returns it only if it really is a
     * VideoFragment; when the tag is missing or holds another type it logs an error and returns
     * null.
     */
    private BaseFragment checkVideoFragment(BaseActivity activity) {
        BaseFragment videoFragment = (BaseFragment)
                activity.getSupportFragmentManager().findFragmentByTag(
                        "VideoFragment"
                );
        if(!(videoFragment instanceof VideoFragment)) {
            Dbug.e(TAG, "checkVideoFragment: Not VideoFragment!");
            videoFragment = null;
        }
        return videoFragment;
    }

    @Override
    public void switchTabGallery(BaseActivity activity, BottomBar bottomBar) {
        VideoFragment videoFragment = (VideoFragment) checkVideoFragment(activity);
        // Without the live video fragment nothing happens: no dialog, no fragment change and no
        // tab reselection.
        if(videoFragment == null) return;
        videoFragment.showStopLocalRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                // 先停止录像
                videoFragment.stopLocalRecording();
                // 转到图库
                ContainerFragment fragment = new ContainerFragment();
                activity.changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
                // Selects the gallery tab after the content has changed.
                bottomBar.selectTabAtPosition(bottomBar.findPositionForTabWithId(R.id.tab_gallery));
            }

            @Override
            public void onCancel() {
                // Cancel leaves recording running and selects the device tab in the bar.
                bottomBar.selectTabAtPosition(bottomBar.findPositionForTabWithId(R.id.tab_device));
            }
        });
    }

    @Override
    public void switchTabSettings(BaseActivity activity, BottomBar bottomBar) {
        VideoFragment videoFragment = (VideoFragment) checkVideoFragment(activity);
        if(videoFragment == null) return;
        videoFragment.showStopLocalRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                // 先停止录像
                videoFragment.stopLocalRecording();
                // 转到设置
                SettingFragment fragment = SettingFragment.newInstance();
                // Here the settings tab is selected before the fragment replacement, the reverse
                // of the gallery order.
                bottomBar.selectTabAtPosition(bottomBar.findPositionForTabWithId(R.id.tab_me));
                activity.changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
            }

            @Override
            public void onCancel() {
                bottomBar.selectTabAtPosition(bottomBar.findPositionForTabWithId(R.id.tab_device));
            }
        });
    }

    @Override
    public void setFullscreen(BaseFragment baseFragment) {
        // A fragment other than VideoFragment is ignored.
        if(!(baseFragment instanceof VideoFragment)) return;
        VideoFragment videoFragment = (VideoFragment)baseFragment;
        videoFragment.showStopLocalRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                // 先停止录像
                videoFragment.stopLocalRecording();
                // Playback is opened 100 ms after the stop call instead of inline, so it runs in a
                // later scheduled task.
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 进入全屏模式
                        videoFragment.goToPlayBack(null);
                    }
                }, 100);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void startRecording(BaseFragment baseFragment) {
        if(!(baseFragment instanceof VideoFragment)) return;
        VideoFragment videoFragment = (VideoFragment)baseFragment;
        // In this state the record action is a stop toggle: it stops at once with no dialog.
        videoFragment.stopLocalRecording();
    }

    @Override
    public void startRecording(BaseActivity baseActivity) {
        if(!(baseActivity instanceof PlaybackActivity)) return;
        PlaybackActivity playbackActivity = (PlaybackActivity)baseActivity;
        playbackActivity.stopLocalRecording();

    }

    @Override
    public void pressBack(BaseActivity baseActivity) {
        if(!(baseActivity instanceof PlaybackActivity)) return;
        PlaybackActivity playbackActivity = (PlaybackActivity)baseActivity;
        // Back on the playback screen is held until the user confirms stopping; cancel leaves the
        // screen and the recording as they are.
        playbackActivity.showStopRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                playbackActivity.stopLocalRecording();
                // As with fullscreen, the back handling is deferred 100 ms after stopping.
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playbackActivity.handleBackPressedEvent();
                    }
                }, 100);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
