package com.rentedex.cmp.speech.ui.view;

import android.content.Context;

/**
 * A FlowLayoutManager for a list inside another list: it takes the height of all its rows and does
 * not scroll itself.
 */
public class MeasureFlowLayoutManager extends FlowLayoutManager {

    public MeasureFlowLayoutManager(Context context) {
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical drags to the enclosing list; scrollVerticallyBy is then
        // not called.
        return false;
    }
}
