package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView no higher than maxHeight once it holds more than count items.
 */
public class MaxHRecyclerView extends RecyclerView {
    /**
     * 0 means no height limit.
     */
    private int maxHeight;
    /**
     * The limit applies only when the adapter holds more than count items; the default 0 means any
     * non-empty list.
     */
    private int count;

    public MaxHRecyclerView(Context context) {
        super(context);
    }

    public MaxHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Adapter adapter = getAdapter();
        if (maxHeight > 0 && adapter != null && adapter.getItemCount() > count) {
            // Replaces the parent's spec: with maxHeight 300, count 3 and 5 items the list is at
            // most 300 px, however much room the parent gave.
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
