package com.rentedex.cmp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新组件: the CMP ring and text header, a CMPPullRefreshDefaultHandler, and a switch that
 * turns the pull off (for example while a list item is dragged).
 */
public class CMPPullToRefreshView extends PtrFrameLayout {

    private CMPPullRefreshUiHandler refreshUiHandler;
    private boolean touchEnable = true;

    public CMPPullToRefreshView(Context context) {
        this(context, null);
    }

    public CMPPullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMPPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        refreshUiHandler = new CMPPullRefreshUiHandler(getContext());
        setHeaderView(refreshUiHandler);
        addPtrUIHandler(refreshUiHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnable) {
            return dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCMPPullToRefreshHandler(CMPPullRefreshDefaultHandler handler) {
        setPtrHandler(handler);
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }
}
