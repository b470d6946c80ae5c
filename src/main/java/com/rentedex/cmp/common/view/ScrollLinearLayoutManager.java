/*
 * Replaces the default smooth scroll of a linear list with a scroller that moves at a fixed pace.
 * It always stops once the target item's start edge sits on the list's start edge, whichever side
 * the item comes from.
 */
package com.rentedex.cmp.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    //平滑滚动的速度
    private float MILLISECONDS_PER_INCH = 0.03f;
    private Context contxt;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
        contxt = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            //返回：滚动到目标位置的方向向量
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from LinearLayoutManager's own computation, so orientation
                // and reversed layouts are respected.
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //返回：滚动 1 像素需要多少毫秒
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by density keeps the on-screen pace the same across screens: at density
                // 3.0 each pixel takes 0.01 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            //让目标项与列表起始位置对齐
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // snapPreference is ignored. A target at viewStart 250 with boxStart 0 yields
                // -250, which moves it up to the top.
                return (boxStart - viewStart);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
