/*
 * ViewPager that can route a sideways swipe to a callback instead of paging. With an
 * EditInterceptCall attached that reports edit mode on ACTION_DOWN, a move more than 190 px
 * sideways and more sideways than vertical marks the gesture horizontal; later moves are withheld
 * from ViewPager, and on release the callback gets the neighbouring page index. The flag isH is
 * shared by dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent, so the rest of that
 * gesture is intercepted and consumed. Without a callback, or outside edit mode, events go to
 * ViewPager unchanged.
 */
package com.rentedex.cpm.lib_cardbag.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 事件分发策略，不仅在onTouchEvent处理事件，dispatchTouchEvent也得处理事件
 */
public class DispatchViewPager extends ViewPager {

    public interface EditInterceptCall {
        public boolean isHasEdit();

        public void call(int pos);
    }

    public DispatchViewPager(Context context) {
        super(context);
    }

    public DispatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Overwritten from the callback on every ACTION_DOWN, so this default matters only before the
     * first touch.
     */
    private boolean isEdit = true;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the swipe is marked horizontal, children stop receiving the gesture.
        if (isH) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }//横向滑动已在dispatchTouchEvent中判定

    /**
     * 横向滑动切换时的回调
     */
    private EditInterceptCall mCall;

    public void addCall(EditInterceptCall call) {
        mCall = call;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCall == null) {//没有回调就直接交给父类处理
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Edit state is sampled once per gesture, at the down event.
                isEdit = mCall.isHasEdit();
                //记录按下的位置
                startX = ev.getX();
                startY = ev.getY();
                isH = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // Returning false without calling super keeps ViewPager from seeing these moves,
                // so it does not drag pages.
                if (isH) {//已判定为横向滑动，不再分发
                    return false;
                } else if (isEdit) {//编辑状态下判断是否为横向滑动
                    moveX = ev.getX() - startX;
                    float absX = Math.abs(moveX);
                    float absY = Math.abs(ev.getY() - startY);
                    // Example: dx -200, dy 50 marks the swipe horizontal with moveX negative; dx
                    // 150 stays with ViewPager because it is under 190 px.
                    if (absX > absY && absX > minXlength) {
                        //标记横向滑动，抬起时再回调
                        isH = true;
                        return false;
                    }
                    return super.dispatchTouchEvent(ev);
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isH) {
                    if (mCall != null) {
                        // A rightward swipe (moveX > 0) asks for the previous page and a leftward
                        // one for the next, e.g. page 2 swiped left gives 3, and page 0 swiped
                        // right gives -1, with no range check here.
                        int p = moveX > 0 ? getCurrentItem() - 1 : getCurrentItem() + 1;
                        mCall.call(p);
                    } else {
                        refreshUI(getCurrentItem());
                    }
                }
            // After the callback, UP and CANCEL fall through here and still reach ViewPager.
            default:
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理切换动画
     */
    public void refreshUI(int pos) {
        setCurrentItem(pos, true);
    }

    /**
     * 横向滑动期间消耗触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isH is cleared here on ACTION_UP and also on the next ACTION_DOWN in dispatchTouchEvent.
        if (isH) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isH = false;
            }

            return true;//消耗事件
        }
        return super.onTouchEvent(event);
    }

    /**
     * 开始的位置.
     */
    private float startX;
    /**
     * Down point of the current gesture, used for both direction distances.
     */
    private float startY;

    /**
     * 判定横向滑动的最小距离
     */
    private final static float minXlength = 190;

    /**
     * 是否已判定为横向滑动
     */
    private boolean isH = false;
    /**
     * 横向移动距离，向左为负值
     */
    float moveX = 0;
}
