/*
 * Pull-to-refresh callback for CMPCardHomePullToRefreshView. The library's refresh start is
 * forwarded to a typed onRefresh, and a flag set through setCanScrollUp can turn pulling off
 * before the default content-position check runs.
 */
package com.rentedex.cmp.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class CMPCardHomePullRefreshDefaultHandler extends PtrDefaultHandler {
    /**
     * 如果是否可以向上滑动没有，则禁止下拉刷新功能
     */
    private boolean canScrollUp = true;
    /**
     * 调用该onRefresh（）方法：当用户认为执行下拉刷新的时候
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The cast assumes this handler is only installed on a CMPCardHomePullToRefreshView; any
        // other frame type would throw ClassCastException.
        onRefresh((CMPCardHomePullToRefreshView) frame);
    }
    public abstract void onRefresh(CMPCardHomePullToRefreshView layout);

    public void setCanScrollUp(boolean canScrollUp){
        this.canScrollUp = canScrollUp;
    }
    /**
     * canScrollUp为false时禁用下拉刷新功能，否则交由父类判断内容是否可以下拉
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canScrollUp && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
