/*
 * Pull-to-refresh frame for the card home screen. Construction installs a CMPPullRefreshUiHandler
 * as both header view and UI listener. setCMPPullToRefreshHandler stores the refresh callback and
 * hands it to the frame. setTouchEnable lets callers route touches around the pull logic while
 * child views still receive them.
 */
package com.rentedex.cmp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CMPCardHomePullToRefreshView extends PtrFrameLayout {
    /**
     * Other Variable
     **/
    private Scroller mScroller;
    private VelocityTracker mVelocity;
    private CMPPullRefreshUiHandler refreshUiHandler;
    private CMPCardHomePullRefreshDefaultHandler cmpCardHomePullRefreshDefaultHandler;
    private int mFirstX;
    private int mFirstY;
    private int mLastX;
    private int mTouchSlop;
    private boolean mMoving;
    private boolean touchEnable = true;

    public CMPCardHomePullToRefreshView(Context context) {
        super(context);
        initViews();
    }

    public CMPCardHomePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CMPCardHomePullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled, the event goes through the frame's plain ViewGroup dispatch, so
        // children still get touches but no pull gesture is tracked.
        if (!touchEnable) {
            return dispatchTouchEventSupper(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every constructor calls this, so the header exists whichever constructor the inflater or
     * code uses.
     */
    private void initViews() {
        mScroller = new Scroller(getContext());
        refreshUiHandler = new CMPPullRefreshUiHandler(getContext());
        setHeaderView(refreshUiHandler);
        addPtrUIHandler(refreshUiHandler);
    }

    public void setCMPPullToRefreshHandler(CMPCardHomePullRefreshDefaultHandler handler) {
        this.cmpCardHomePullRefreshDefaultHandler = handler;
        setPtrHandler(handler);
    }

    /**
     * Returns the handler last set through setCMPPullToRefreshHandler, or null before any call.
     */
    public CMPCardHomePullRefreshDefaultHandler get(){
        return cmpCardHomePullRefreshDefaultHandler;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

}
