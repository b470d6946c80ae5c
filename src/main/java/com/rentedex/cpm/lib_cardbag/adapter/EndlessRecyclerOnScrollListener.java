package com.rentedex.cpm.lib_cardbag.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging for a list: when the user scrolls down to its last row, onLoadMore is asked for the
 * current page (the page after the ones loaded, which the screen advances with addCurrentPage
 * once a page has come in); onHeader tells whether the first row is in view.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    /**
     * Pages are numbered from 1.
     */
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on every scroll event, in any direction.
        onHeader(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        // This fires on each downward scroll while the last row is visible, so the same page can
        // be asked for several times before addCurrentPage runs.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadMore(currentPage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void addCurrentPage() {
        currentPage++;
    }

    /**
     * This sets the page to ask for next, for example 1 to start over.
     */
    public void refreshPage(int page) {
        currentPage = page;
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void onHeader(boolean atTop);
}
