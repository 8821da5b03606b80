/*
 * AppCompatSeekBar subclass for playback progress whose three constructors only forward to the
 * matching superclass constructors, so it behaves like the base seek bar and can be named in
 * layouts.
 */
package com.jieli.stream.dv.running2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 回放进度条
 */
public class PlaybackSeekbar extends AppCompatSeekBar {
    public PlaybackSeekbar(Context context) {
        super(context);
    }

    public PlaybackSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
