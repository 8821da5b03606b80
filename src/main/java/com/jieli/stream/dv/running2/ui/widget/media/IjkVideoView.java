/*
 * Extends the library IjkVideoView and wraps the debug HUD table passed to setHudView in a
 * HudViewHolder, which callers fetch through getHudView. HudViewHolder fills the table lazily.
 * Each name resource id gets one row the first time a value is set for it, and later calls only
 * update that row's value text.
 */
package com.jieli.stream.dv.running2.ui.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * 设备实时流/回放视图：与 tv.danmaku.ijk.media.widget.IjkVideoView 是同一个控件，另有调试信息面板
 */
public class IjkVideoView extends tv.danmaku.ijk.media.widget.IjkVideoView {
    private HudViewHolder mHudViewHolder;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setHudView(TableLayout hudView) {
        super.setHudView(hudView);
        // Passing null clears the holder, so getHudView returns null until a table is set again. A
        // new table gets a fresh holder with an empty row cache.
        mHudViewHolder = hudView == null ? null : new HudViewHolder(hudView);
    }

    public HudViewHolder getHudView() {
        return mHudViewHolder;
    }

    /**
     * 调试信息面板：每个名称一行，名称在左，数值在右
     */
    public static class HudViewHolder {
        private final TableLayout mTableLayout;
        /**
         * Maps a name resource id to the value TextView of its row. Rows are never removed, so
         * this map and the table's rows stay in step.
         */
        private final SparseArray<TextView> mValueViews = new SparseArray<>();

        HudViewHolder(TableLayout tableLayout) {
            mTableLayout = tableLayout;
        }

        public void setRowValue(int nameResId, String value) {
            TextView valueView = mValueViews.get(nameResId);
            // On the first value for this id, a row is built with the name view added before an
            // empty value view. The row is appended to the end of the table and its value view is
            // cached.
            if (valueView == null) {
                Context context = mTableLayout.getContext();
                TableRow row = new TableRow(context);
                TextView nameView = new TextView(context);
                nameView.setText(nameResId);
                valueView = new TextView(context);
                row.addView(nameView);
                row.addView(valueView);
                mTableLayout.addView(row);
                mValueViews.put(nameResId, valueView);
            }
            valueView.setText(value);
        }
    }
}
