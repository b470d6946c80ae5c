/*
 * Declares a single no-argument callback, onLoadMore, for implementers to supply.
 */
package com.rentedex.cpm.lib_cardbag.itemadapter;

/**
 * 加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
