package com.jieli.stream.dv.running2.ui.widget.refreshView;

/**
 * Callback PullRefreshLayout fires when its list scrolls down to the bottom.
 */
public interface OnRefreshListener {
    /** 上拉到底部，加载更多 */
    void onPullUpRefresh();
}
