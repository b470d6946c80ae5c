package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves an item of a BaseItemAdapter list (in the given RecyclerView or one nested in it) along
 * with the finger, from startDrag until the finger is lifted. The owner hands it every touch event.
 */
public class ItemDragHelper {
    private final RecyclerView recyclerView;
    private OnItemDragListener onItemDragListener;
    private BaseViewHolder dragHolder;
    private RecyclerView dragRecycler;
    private int originalPosition;
    private int currentPosition;

    public ItemDragHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    public void startDrag(BaseViewHolder holder) {
        // Only a view sitting directly in a RecyclerView can be dragged; any other call is
        // ignored.
        if (!(holder.itemView.getParent() instanceof RecyclerView)) {
            return;
        }
        dragHolder = holder;
        // Moves happen in the holder's own RecyclerView, which may be a nested list rather than
        // recyclerView.
        dragRecycler = (RecyclerView) holder.itemView.getParent();
        originalPosition = currentPosition = holder.getItemPosition();
        float scale = onItemDragListener != null ? onItemDragListener.getScale() : 1f;
        holder.itemView.setScaleX(scale);
        holder.itemView.setScaleY(scale);
    }

    /**
     * Returns true while a drag is going on: the event is the drag's.
     */
    public boolean onTouch(MotionEvent event) {
        if (dragHolder == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // findChildViewUnder wants coordinates relative to dragRecycler, so the raw screen
                // point is offset by its screen location.
                int[] location = new int[2];
                dragRecycler.getLocationOnScreen(location);
                View under = dragRecycler.findChildViewUnder(event.getRawX() - location[0], event.getRawY() - location[1]);
                int position = under == null ? RecyclerView.NO_POSITION : dragRecycler.getChildAdapterPosition(under);
                // The item moves to the child under the finger. currentPosition follows it so the
                // next move starts from where the item now is.
                if (position != RecyclerView.NO_POSITION && position != currentPosition
                        && dragRecycler.getAdapter() instanceof BaseItemAdapter) {
                    ((BaseItemAdapter) dragRecycler.getAdapter()).moveDataItem(currentPosition, position);
                    currentPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHolder.itemView.setScaleX(1f);
                dragHolder.itemView.setScaleY(1f);
                // Cleared before the callback, so a startDrag made inside onDragFinish is kept.
                dragHolder = null;
                if (onItemDragListener != null) {
                    // The two positions are equal when the item never moved.
                    onItemDragListener.onDragFinish(dragRecycler, originalPosition, currentPosition);
                }
                break;
            default:
                break;
        }
        // While a drag runs, every event is consumed, including actions other than move, up and
        // cancel.
        return true;
    }
}
