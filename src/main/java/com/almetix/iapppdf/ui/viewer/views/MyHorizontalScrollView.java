package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The strip of page thumbnails: reports taps on a thumbnail and scrolling towards either end.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public interface OnCurrentItemChangeListener {
        void onCurrentItemChanged(boolean isForward);
    }

    /**
     * The thumbnails sit in items, and items sits in frame, so a progress view can be laid over
     * them.
     */
    private final LinearLayout items;
    private final FrameLayout frame;
    private final int itemHeight;
    private final int itemGap;
    private View progressView;
    private OnItemClickListener itemClickListener;
    private OnCurrentItemChangeListener itemChangeListener;

    public MyHorizontalScrollView(Context context, int firstIndex, int itemHeight, int itemGap) {
        super(context);
        this.itemHeight = itemHeight;
        this.itemGap = itemGap;
        frame = new FrameLayout(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(items);
        addView(frame);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnCurrentItemChangeListener(OnCurrentItemChangeListener listener) {
        itemChangeListener = listener;
    }

    /**
     * The view is laid over the thumbnails in frame. Only the last view shown is remembered for
     * hideProgressView.
     */
    public void showProgressView(View view) {
        progressView = view;
        frame.addView(view);
    }

    public void hideProgressView() {
        if (progressView != null) {
            frame.removeView(progressView);
            progressView = null;
        }
    }

    /**
     * This replaces every thumbnail. A click reports the adapter's page for that position, not the
     * position itself.
     */
    public void initData(final HorizontalScrollViewAdapter adapter) {
        adapter.attach(this);
        items.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, itemHeight);
            // Captured for each item, so every click reports its own page.
            final int page = adapter.getPage(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onClick(v, page);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap is on the right of each thumbnail, so the last one ends with a gap too.
            lp.rightMargin = itemGap;
            items.addView(item, lp);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Vertical scrolls, which leave l unchanged, are ignored.
        if (itemChangeListener == null || l == oldl) {
            return;
        }
        // Forward is reported only when a rightward scroll reaches the end. For example, a width
        // of 400 and content of 1000 reach it at l 600.
        if (l > oldl && l + getWidth() >= items.getWidth()) {
            itemChangeListener.onCurrentItemChanged(true);
        } else if (l < oldl && l == 0) {
            itemChangeListener.onCurrentItemChanged(false);
        }
    }
}
