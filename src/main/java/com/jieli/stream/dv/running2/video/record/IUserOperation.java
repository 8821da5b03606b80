/*
 * Declares the user actions whose handling depends on whether local recording is active; each
 * recording state implements all six, and a shared holder forwards UI events to the current one.
 */
package com.jieli.stream.dv.running2.video.record;

import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.roughike.bottombar.BottomBar;

/**
 * 用户操作接口
 */
public interface IUserOperation {
    void switchTabGallery(BaseActivity activity, BottomBar bottomBar); // 画廊
    void switchTabSettings(BaseActivity activity, BottomBar bottomBar); // 设置
    void setFullscreen(BaseFragment baseFragment); // 全屏
    void startRecording(BaseFragment baseFragment); // 录像
    void startRecording(BaseActivity baseActivity); // 录像
    void pressBack(BaseActivity baseActivity);
}
