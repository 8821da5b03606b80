/*
 * Handles user actions while no local recording runs: every action is carried out at once, with no
 * stop prompt. Tab switches replace the container content directly, while the recording,
 * fullscreen and back requests act only when the given screen is of the expected type and are
 * ignored otherwise.
 */
package com.jieli.stream.dv.running2.video.recordstate;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.activity.PlaybackActivity;
import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.fragment.SettingFragment;
import com.jieli.stream.dv.running2.ui.fragment.VideoFragment;
import com.jieli.stream.dv.running2.ui.fragment.browse.ContainerFragment;
import com.roughike.bottombar.BottomBar;

public final class NonRecordingState implements IUserOperation {
    @Override
    public void switchTabGallery(BaseActivity activity, BottomBar bottomBar) {
        // 转到图库
        ContainerFragment fragment = new ContainerFragment();
        // The fragment is tagged with its simple class name; the bottom bar is not touched here.
        activity.changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
    }

    @Override
    public void switchTabSettings(BaseActivity activity, BottomBar bottomBar) {
        // 转到设置
        SettingFragment fragment = SettingFragment.newInstance();
        activity.changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
    }

    @Override
    public void setFullscreen(BaseFragment baseFragment) {
        // Any other fragment type, or null, makes this a no-op, since instanceof is false for
        // null.
        if(!(baseFragment instanceof VideoFragment)) return;
        VideoFragment videoFragment = (VideoFragment)baseFragment;
        videoFragment.goToPlayBack(null);
    }

    @Override
    public void startRecording(BaseFragment baseFragment) {
        if(!(baseFragment instanceof VideoFragment)) return;
        VideoFragment videoFragment = (VideoFragment)baseFragment;
        // Shows the recording prompt instead of starting recording directly.
        videoFragment.showLocalRecordDialog();
    }

    @Override
    public void startRecording(BaseActivity baseActivity) {
        if(!(baseActivity instanceof PlaybackActivity)) return;
        PlaybackActivity playbackActivity = (PlaybackActivity)baseActivity;
        playbackActivity.showLocalRecordDialog();
    }

    @Override
    public void pressBack(BaseActivity baseActivity) {
        if(!(baseActivity instanceof PlaybackActivity)) return;
        PlaybackActivity playbackActivity = (PlaybackActivity)baseActivity;
        // Going back is not held up when no recording runs.
        playbackActivity.handleBackPressedEvent();
    }
}
