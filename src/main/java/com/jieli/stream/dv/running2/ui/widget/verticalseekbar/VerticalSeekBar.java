package com.jieli.stream.dv.running2.ui.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直方向的进度条：底部为最小值
 * The turned drawing, measuring and touch handling are the IPC player's VerticalSeekBar.
 */
public class VerticalSeekBar extends com.galnovan.ipc.adapter.VerticalSeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
