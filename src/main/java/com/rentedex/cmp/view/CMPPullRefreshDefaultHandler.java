/*
 * Refresh callback base that forwards the library's refresh start to a typed onRefresh, casting
 * the frame to CMPPullToRefreshView, so it must only be attached to that view.
 */
package com.rentedex.cmp.view;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class CMPPullRefreshDefaultHandler extends PtrDefaultHandler {

    /**
     * 调用该onRefresh（）方法：当用户认为执行下拉刷新的时候
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh((CMPPullToRefreshView) frame);
    }
    public abstract void onRefresh(CMPPullToRefreshView layout);

}
