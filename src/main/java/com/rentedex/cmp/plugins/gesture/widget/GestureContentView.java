package com.rentedex.cmp.plugins.gesture.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.rentedex.cmp.plugins.gesture.common.AppUtil;

/**
 * 手势密码的九宫格：放进父布局，宽高取屏幕短边
 */
public class GestureContentView extends ViewGroup {
    private final GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String username, String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
        addView(gestureDrawline);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is a square as large as the smaller of the offered sizes.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // A zero size falls back to the first value of getScreenDispaly, so the grid never
        // measures to nothing.
        if (size == 0) {
            size = AppUtil.getScreenDispaly(getContext())[0];
        }
        gestureDrawline.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The line view fills the whole square.
        gestureDrawline.layout(0, 0, r - l, b - t);
    }

    /**
     * 设置手势解锁显示到哪个布局里面
     */
    public void setParentView(ViewGroup parent) {
        int size = AppUtil.getScreenDispaly(getContext())[0];
        // The view is added as a square whose side is the first getScreenDispaly value.
        parent.addView(this, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * 过delayTime毫秒后清除连线
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
