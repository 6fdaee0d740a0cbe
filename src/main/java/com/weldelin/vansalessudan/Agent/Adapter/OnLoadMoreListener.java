/*
 * Callback that adapters invoke when scrolling nears the last loaded rows.
 */
package com.weldelin.vansalessudan.Agent.Adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
