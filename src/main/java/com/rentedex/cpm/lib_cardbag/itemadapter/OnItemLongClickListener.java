/*
 * Turns a long click on an item view into onItemLongClick with that item's view holder, consuming
 * the event only when a holder is found.
 */
package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.view.View;

public abstract class OnItemLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        BaseViewHolder viewHolder = ListenerUtil.getViewHolderByItemView(view);
        if (viewHolder == null) {
            return false;
        }
        onItemLongClick(viewHolder);
        return true;
    }

    protected abstract void onItemLongClick(BaseViewHolder viewHolder);

}
