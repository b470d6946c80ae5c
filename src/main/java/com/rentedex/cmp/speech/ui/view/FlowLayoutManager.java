package com.rentedex.cmp.speech.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out like words of a text: left to right, wrapping to a new row when one does not
 * fit; scrolls vertically when the rows are higher than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * How far the content is scrolled up; kept between 0 and contentHeight minus the visible
     * height.
     */
    private int scrollOffset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass lays out all items, not only the visible ones, so the cost grows with the
        // item count.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // x > 0 puts an item wider than the row on a row of its own instead of leaving an
            // empty row before it.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            // Subtracting scrollOffset keeps the current scroll position across a relayout.
            int top = getPaddingTop() + y + lp.topMargin - scrollOffset;
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Rows 40 and 30 high give a contentHeight of 70.
        contentHeight = y + rowHeight;
        // After the data shrinks, the offset is clamped back; content no higher than the view
        // gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - visibleHeight()));
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > visibleHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Offset 20, content 300, visible 200, dy 150: only 80 is consumed; returning less than dy
        // tells RecyclerView the edge was reached.
        int consumed = Math.max(-scrollOffset, Math.min(dy, contentHeight - visibleHeight() - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
