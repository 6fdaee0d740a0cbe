package com.weldelin.vansalesuganda.Agent.Adapter;

/**
 * Invoked when scrolling nears the list end; not again until the adapter's setLoaded runs.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
