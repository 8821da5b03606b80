package com.galnovan.ipc.pulltorefresh;

/** The pull-to-refresh list; its screens take part through the listener. */
public class XListView {
    /**
     * Implementers must define both methods, even where one does nothing.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
