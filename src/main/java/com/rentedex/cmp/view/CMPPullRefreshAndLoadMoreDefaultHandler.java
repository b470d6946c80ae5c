/*
 * Callback base for CMPPullToRefreshAndLoadMoreView. It turns the library's two start events, pull
 * down at the top and pull up at the bottom, into typed onRefresh and onLoadMore calls that
 * subclasses implement.
 */
package com.rentedex.cmp.view;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class CMPPullRefreshAndLoadMoreDefaultHandler extends PtrDefaultHandler2 {
    /**
     * 调用该onRefresh（）方法：当用户认为执行下拉刷新的时候
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The cast holds only when this handler is installed on a CMPPullToRefreshAndLoadMoreView;
        // the same applies to onLoadMoreBegin.
        onRefresh((CMPPullToRefreshAndLoadMoreView) frame);
    }
    public abstract void onRefresh(CMPPullToRefreshAndLoadMoreView layout);

    /**
     * 调用该onLoadMore（）方法：当用户认为执行上拉加载更多的时候
     */
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        onLoadMore((CMPPullToRefreshAndLoadMoreView) frame);
    }
    public abstract void onLoadMore(CMPPullToRefreshAndLoadMoreView layout);
}
