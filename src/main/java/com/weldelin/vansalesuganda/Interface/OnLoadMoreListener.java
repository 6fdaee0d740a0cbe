/*
 * Declares one no-argument callback method, so a lambda can implement it.
 */
package com.weldelin.vansalesuganda.Interface;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
