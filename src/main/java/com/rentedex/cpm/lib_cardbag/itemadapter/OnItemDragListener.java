package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.support.v7.widget.RecyclerView;

/**
 * Told by ItemDragHelper how large to show the dragged item and where a drag ended.
 */
public abstract class OnItemDragListener {

    /**
     * The scale of the dragged item view while it is dragged.
     */
    public float getScale() {
        // The default of 1 leaves the dragged view at normal size. Override this to enlarge or
        // shrink it.
        return 1f;
    }

    /**
     * A drag in recyclerView moved the item from originalPosition to newPosition.
     */
    public void onDragFinish(RecyclerView recyclerView, int originalPosition, int newPosition) {
    }
}
