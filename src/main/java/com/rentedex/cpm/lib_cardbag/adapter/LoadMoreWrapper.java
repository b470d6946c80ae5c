package com.rentedex.cpm.lib_cardbag.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;

/**
 * Shows the rows of an adapter followed by a footer row telling the paging state:
 * 1 loading, 2 loaded (more can come), 3 no more.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * MIN_VALUE keeps the footer type apart from the view types of the wrapped adapter, which must
     * not use it.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    /**
     * A new list starts in the loaded state.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadState(int loadState) {
        // This does not redraw; the caller refreshes the footer row.
        this.loadState = loadState;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits just after the wrapped rows, so with no rows it is at position 0.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty subclass is needed.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Row positions pass through unchanged because the footer is last.
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        switch (loadState) {
            case LOADING:
                footer.setText(R.string.card_load_loading);
                break;
            case LOADING_END:
                footer.setText(R.string.card_load_end);
                break;
            // LOADING_COMPLETE and any unknown state both show "load more".
            default:
                footer.setText(R.string.card_load_more);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return adapter.getItemCount() + 1;
    }
}
