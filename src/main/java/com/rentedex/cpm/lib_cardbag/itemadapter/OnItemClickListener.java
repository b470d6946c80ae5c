package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.view.View;

/**
 * Click handler that resolves the clicked item view back to its BaseViewHolder.
 */
public abstract class OnItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        BaseViewHolder viewHolder = ListenerUtil.getViewHolderByItemView(view);
        // A click on a view without a BaseViewHolder is dropped without notice.
        if (viewHolder != null) {
            onItemClick(viewHolder);
        }
    }

    public abstract void onItemClick(BaseViewHolder viewHolder);
}
