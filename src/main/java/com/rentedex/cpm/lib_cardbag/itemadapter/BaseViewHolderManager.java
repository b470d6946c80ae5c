package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the views of one item type of BaseItemAdapter.
 */
public abstract class BaseViewHolderManager<T> {

    BaseViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
        onCreateViewHolder(viewHolder);
        return viewHolder;
    }

    /**
     * Called once for each new holder, before it is bound.
     */
    protected void onCreateViewHolder(BaseViewHolder viewHolder) {
    }

    public abstract void onBindViewHolder(BaseViewHolder viewHolder, T item);

    protected abstract int getItemLayoutId();

    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(View itemView, int id) {
        // The cast is unchecked, so a wrong V fails with ClassCastException where the result is
        // assigned. The result is null when no view has this id.
        return (V) itemView.findViewById(id);
    }

    protected <V extends View> V getView(BaseViewHolder viewHolder, int id) {
        return getView(viewHolder.itemView, id);
    }
}
