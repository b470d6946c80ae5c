package com.rentedex.rongyun.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.RecyclerView;

/**
 * A list whose rows slide sideways to show their actions.
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Constructor for creating the list in code.
     */
    public SlideRecyclerView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the list is inflated from a layout.
     */
    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
