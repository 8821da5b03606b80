/*
 * RecyclerView that installs a horizontal, non-reversed LinearLayoutManager during construction.
 * The one- and two-argument constructors chain to the three-argument one, so every creation path,
 * in code or from XML, gets the same layout manager.
 */
package com.jieli.stream.dv.running2.ui.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滑动的封面列表
 */
public class RecyclerCoverFlow extends RecyclerView {
    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
