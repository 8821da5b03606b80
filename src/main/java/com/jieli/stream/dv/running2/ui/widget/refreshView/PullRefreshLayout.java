/*
 * FrameLayout that watches each RecyclerView added as a child and asks the listener to load more
 * when the user scrolls down to its bottom. The isRefreshing flag gates the callback. It is set
 * just before onPullUpRefresh fires and stays set until the owner calls onRefreshComplete, so
 * further scrolls at the bottom are ignored in the meantime.
 */
package com.jieli.stream.dv.running2.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表容器：内部列表滚动到底部时通知加载更多，加载结束后调用 onRefreshComplete
 */
public class PullRefreshLayout extends FrameLayout {
    private OnRefreshListener mOnRefreshListener;
    private boolean isRefreshing;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        // Must be called after each load finishes, otherwise no later load-more callback can fire.
        isRefreshing = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only RecyclerView children get the scroll listener, and other child views are left
        // alone.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means the list moved down, and canScrollVertically(1) being false
                    // means no content remains below.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && !isRefreshing && mOnRefreshListener != null) {
                        isRefreshing = true;
                        mOnRefreshListener.onPullUpRefresh();
                    }
                }
            });
        }
    }
}
