/*
 * Holds one current IUserOperation state and forwards every UI action to it, so callers invoke the
 * same method whichever state is active and setState swaps the behaviour. It starts in
 * NonRecordingState.
 */
package com.jieli.stream.dv.running2.video.record;

import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.roughike.bottombar.BottomBar;

public enum LocalRecording {
    INSTANCE;
    /**
     * Shared by all callers through INSTANCE; it must stay non-null, since every forwarding method
     * calls it without a check.
     */
    private IUserOperation userOperation = new NonRecordingState(); // 默认为非录像状态

    // 设置状态
    public void setState(IUserOperation userOperation) {
        this.userOperation = userOperation;
    }

    // 转到图库
    public void gotoGallery(BaseActivity activity, BottomBar bottomBar) {
        userOperation.switchTabGallery(activity, bottomBar);
    }

    // 转到设置
    public void gotoSettings(BaseActivity activity, BottomBar bottomBar) {
        userOperation.switchTabSettings(activity, bottomBar);
    }

    // 进入全屏模式
    public void gotoFullscreen(BaseFragment baseFragment) {
        userOperation.setFullscreen(baseFragment);
    }

    // 开始录像
    public void startRecording(BaseFragment baseFragment) {
        userOperation.startRecording(baseFragment);
    }

    // 开始录像
    public void startRecording(BaseActivity baseActivity) {
        userOperation.startRecording(baseActivity);
    }

    public void returnBack(BaseActivity baseActivity) {
        userOperation.pressBack(baseActivity);
    }

    // 是否处于录像状态
    public boolean isRecording() {
        // True only for a RecordingState object; any other IUserOperation, including the default,
        // reports false.
        return userOperation instanceof RecordingState;
    }
}
