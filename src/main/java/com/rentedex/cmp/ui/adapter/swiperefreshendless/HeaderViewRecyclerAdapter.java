package com.rentedex.cmp.ui.adapter.swiperefreshendless;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views above its rows (e.g. the offline notice and the
 * download progress of the message list). Changes of the wrapped adapter are passed on, moved
 * down by the number of headers.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types of the headers count down from here, below any type of the wrapped adapter. */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;
    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    /** Every header ever shown: a header keeps its view type when others are removed. */
    private final List<View> mAllHeaders = new ArrayList<>();

    public HeaderViewRecyclerAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Wrapped positions move down by the header count: with 2 headers, wrapped row 0
                // is adapter position 2.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full change, not as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Adding a header that is already shown does nothing and reports no change.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            if (!mAllHeaders.contains(view)) {
                mAllHeaders.add(view);
            }
            notifyDataSetChanged();
        }
    }

    public List<View> getmHeaderViews() {
        return mHeaderViews;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            View header = mHeaderViews.get(position);
            // mAllHeaders never shrinks, so a header's index, and with it its view type, stays
            // fixed. The third header ever added gets HEADER_TYPE_BASE - 2.
            if (!mAllHeaders.contains(header)) {
                mAllHeaders.add(header);
            }
            return HEADER_TYPE_BASE - mAllHeaders.indexOf(header);
        }
        return mAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reverses the header type. Wrapped types above HEADER_TYPE_BASE give a negative
        // index and go to the wrapped adapter.
        int header = HEADER_TYPE_BASE - viewType;
        if (header >= 0 && header < mAllHeaders.size()) {
            View view = mAllHeaders.get(header);
            // A view can have only one parent, so it is detached from its previous holder before a
            // new holder takes it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are not bound; their views are shown as added.
        if (position >= mHeaderViews.size()) {
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
