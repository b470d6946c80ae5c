package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

/**
 * Finds the BaseViewHolder of an item view of a RecyclerView.
 */
class ListenerUtil {

    /**
     * Returns null when the view is not directly in a RecyclerView or its holder is not a
     * BaseViewHolder.
     */
    static BaseViewHolder getViewHolderByItemView(View itemView) {
        ViewParent parent = itemView.getParent();
        if (!(parent instanceof RecyclerView)) {
            return null;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) parent).getChildViewHolder(itemView);
        return holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
    }
}
