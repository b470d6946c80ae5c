package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A divider between the items of a list, drawn with the given drawable; none after the last item
 * unless showLast.
 */
public class NoLastDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean showLast;
    private Drawable divider;

    /**
     * orientation is compared with LinearLayout.VERTICAL; any other value puts the divider to the
     * right of each item.
     */
    public NoLastDividerItemDecoration(Context context, int orientation, boolean showLast) {
        this.orientation = orientation;
        this.showLast = showLast;
    }

    /**
     * Until a drawable is set, no space is left and nothing is drawn.
     */
    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no divider; the last item, at itemCount - 1,
        // gets one only with showLast.
        return divider != null && position != RecyclerView.NO_POSITION && (showLast || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) {
            return;
        }
        if (orientation == LinearLayout.VERTICAL) {
            // The gap equals the drawable's intrinsic size, so the divider drawn in onDraw fills
            // it exactly.
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            if (orientation == LinearLayout.VERTICAL) {
                // The divider starts at the child's bottom, where the gap from getItemOffsets
                // begins.
                int top = child.getBottom();
                // It spans the list's width inside its padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
