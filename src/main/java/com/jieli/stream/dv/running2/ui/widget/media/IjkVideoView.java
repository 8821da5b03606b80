package com.jieli.stream.dv.running2.ui.widget.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设备实时流/回放视图：与 tv.danmaku.ijk.media.widget.IjkVideoView 是同一个控件，另加实时流标记
 */
public class IjkVideoView extends tv.danmaku.ijk.media.widget.IjkVideoView {
    private boolean isRealtime;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 实时流不可拖动进度，播放器按直播处理
     */
    public void setRealtime(boolean realtime) {
        isRealtime = realtime;
    }

    public boolean isRealtime() {
        return isRealtime;
    }
}
