/*
 * RecyclerView, through SlideRecyclerView, that coordinates scrolling with a pull-to-refresh view
 * once one is set. On each gesture it records the down point, fixes the direction as soon as
 * movement exceeds 20 px along the dominant axis, and tells that view whether it may scroll. It
 * uses the same direction test as the indicator strip, but here a vertical lock makes the parents
 * stop intercepting.
 */
package com.rentedex.cpm.lib_cardbag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentedex.cmp.view.CMPCardHomePullToRefreshView;
import com.rentedex.rongyun.widget.SlideRecyclerView;

/**
 * 为了处理卡包的滑动冲突
 * */
public class CardSlideRecyclerView extends SlideRecyclerView {

    private CMPCardHomePullToRefreshView pullView;

    public CardSlideRecyclerView(Context context) {
        super(context);
    }

    public CardSlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置需要协调滑动的下拉刷新控件
     * */
    public void setTouchPtrFrameLayout(CMPCardHomePullToRefreshView view){
        // Until this is set, dispatchTouchEvent passes events straight through.
        pullView = view;
    }

    /**
     * 简单实现方案，parent.requestDisallowInterceptTouchEvent(true);
     * */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullView==null){
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isLockStatus==false){
                    float absX = Math.abs(ev.getX()-startX);
                    float absY = Math.abs(ev.getY()-startY);
                    if(absX > absY && absX>minXlength){
                        //直接锁定父控件的拦截事件
                        disableScroll = false;
                        isLockStatus = true;
                    } else if (absY>absX && absY>minXlength){
                        disableScroll = true;
                        isLockStatus = true;
                    }
                }
                // Pull-to-refresh may scroll only while the gesture is locked as vertical.
                pullView.get().setCanScrollUp(disableScroll);
                // A vertical gesture stays with this list; horizontal or undecided gestures can
                // still be taken by the parents.
                if (disableScroll&&getParent()!=null){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                pullView.get().setCanScrollUp(false);
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Release, cancel and unmasked pointer actions clear the lock and let pull-to-refresh
            // scroll again.
            default:
                isLockStatus = false;
                disableScroll = false;
                pullView.get().setCanScrollUp(true);
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判定滑动方向的最小距离
     * */
    final private static float minXlength = 20;

    /**
     * Per-gesture state: the lock is set once per gesture, and disableScroll marks a vertical
     * lock.
     */
    private boolean disableScroll = false;
    private boolean isLockStatus = false;
    private float startX;
    private float startY;
}
