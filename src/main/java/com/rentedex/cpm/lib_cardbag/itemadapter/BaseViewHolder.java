package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of BaseItemAdapter: remembers the manager that made it.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    final BaseViewHolderManager viewHolderManager;

    public BaseViewHolder(View itemView, BaseViewHolderManager viewHolderManager) {
        super(itemView);
        this.viewHolderManager = viewHolderManager;
    }

    /**
     * The position of this holder's item in its adapter's data list.
     */
    public int getItemPosition() {
        // NO_POSITION (-1) while the holder is unbound or its item has just been removed, so check
        // before indexing.
        return getAdapterPosition();
    }
}
