package com.rentedex.cmp.speech.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a space after each item but the last: below it in a vertical list, to its right in a
 * horizontal one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    /**
     * false, the default, means a vertical list with the space below each item.
     */
    private boolean horizonal;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public void setHorizonal(boolean horizonal) {
        this.horizonal = horizonal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // In a list of 4, items 0 to 2 get the space; the last item and views without a position
        // get none.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return;
        }
        if (horizonal) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
