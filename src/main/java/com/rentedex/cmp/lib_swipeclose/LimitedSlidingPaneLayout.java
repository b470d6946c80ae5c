/*
 * Sliding pane that only lets a swipe start within Touch_Max of the leading edge (the right edge
 * in RTL), and can be locked. dispatchTouchEvent records the gesture's start in firstX, and
 * onInterceptTouchEvent uses it either to pass the event through or to replace it with a copy
 * marked ACTION_DOWN. When touchAble is false the pane does not intercept, and a long edge swipe
 * on lift calls LimitedCallBack.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class LimitedSlidingPaneLayout extends TranslucentSlidingPaneLayout {
    public LimitedSlidingPaneLayout(Context context) {
        super(context);
    }

    public LimitedSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 means no start is recorded; the first DOWN or MOVE seen while it is negative stores its
     * x.
     */
    private int firstX = -1;
    /**
     * Loaded from limitedslidingpanelayout_max_slide_width on the first dispatch, since it starts
     * at 0.
     */
    private int Touch_Max;
    private boolean touchAble = true;
    private boolean keyEnable = true;
    /**
     * Static: setLocalTouchAble switches touch handling for every instance at once.
     */
    private static boolean localTouchAble = true;
    private LimitedCallBack limitedCallBack;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!localTouchAble) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction()
                == MotionEvent.ACTION_CANCEL) {
            firstX = -1;
        }
        super.onTouchEvent(event);
        // 始终消费触摸事件
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When keys are disabled, every key event reaching the pane is reported handled without
        // going to its children.
        if (keyEnable) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    public void setKeyEnable(boolean able) {
        keyEnable = able;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (Touch_Max <= 0) {
            Touch_Max = (int) getResources().getDimension(R.dimen.limitedslidingpanelayout_max_slide_width);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (firstX < 0) {
                    firstX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // With touchAble false, firstX survives UP here so the callback check below can
                // still read it.
                if (touchAble && localTouchAble) {
                    firstX = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                firstX = -1;
                break;
        }
        if (!touchAble) {
            boolean result = super.dispatchTouchEvent(event);
            boolean isRTL = isLayoutRtl();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example with width 1000 and Touch_Max 60: an LTR start at x=30 lifted at x=450
                // moves 420, which is more than 400 (2/5 of the width), so it fires; a start at 80
                // never does. RTL mirrors this with a start past 940 and a leftward move over 400.
                // A start at exactly 0 is excluded by firstX > 0.
                if (limitedCallBack != null && firstX > 0) {
                    if (!isRTL && firstX < Touch_Max && (int) event.getX() > firstX
                            && ((int) event.getX() - firstX) > getWidth() * 2 / 5) {
                        limitedCallBack.onEvent();
                    } else if (isRTL && firstX > (getWidth() - Touch_Max)
                            && ((int) event.getX() < firstX)
                            && (firstX - (int) event.getX()) > (getWidth() * 2 / 5)) {
                        limitedCallBack.onEvent();
                    }
                }
                firstX = -1;
            }
            shouldAction = false;
            return result;
        }
        // An IllegalArgumentException from the base dispatch is printed and the event is reported
        // unhandled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!localTouchAble || !touchAble) {
            return false;
        }
        boolean isRTL = isLayoutRtl();
        if ((!isRTL && firstX < Touch_Max) || (isRTL && firstX > (getWidth() - Touch_Max))) {
            shouldAction = true;
            return super.onInterceptTouchEvent(event);
        }
        shouldAction = false;
        MotionEvent ev_down = MotionEvent.obtain(event);
        ev_down.setAction(MotionEvent.ACTION_DOWN);

        return super.onInterceptTouchEvent(ev_down);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public static void setLocalTouchAble(boolean touchAble) {
        localTouchAble = touchAble;
    }

    public void setLimitedCallBack(LimitedCallBack limitedCallBack) {
        this.limitedCallBack = limitedCallBack;
    }

    public interface LimitedCallBack {
        void onEvent();
    }

}
