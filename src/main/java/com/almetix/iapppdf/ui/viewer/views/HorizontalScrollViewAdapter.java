package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;

/**
 * Makes the thumbnail items (page image and page number) of the thumbnail strip.
 */
public class HorizontalScrollViewAdapter {
    private final Context context;
    /**
     * Keys are page indexes, shown as key + 1. Positions follow the keys in ascending order.
     */
    private SparseArray<ByteBufferBitmap> thumbnails;
    private int textSize = 12;
    private MyHorizontalScrollView owner;

    public HorizontalScrollViewAdapter(Context context, SparseArray<ByteBufferBitmap> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    void attach(MyHorizontalScrollView owner) {
        this.owner = owner;
    }

    public int getCount() {
        return thumbnails.size();
    }

    public int getPage(int position) {
        return thumbnails.keyAt(position);
    }

    /** takes the new thumbnails and lets the strip show them */
    public void updateData(SparseArray<ByteBufferBitmap> thumbnails) {
        this.thumbnails = thumbnails;
        if (owner != null) {
            // initData runs later on the strip's thread through post. Without an attached strip,
            // the data is only stored.
            owner.post(new Runnable() {
                @Override
                public void run() {
                    owner.initData(HorizontalScrollViewAdapter.this);
                }
            });
        }
    }

    public View getView(int position, int height) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        ByteBufferBitmap b = thumbnails.valueAt(position);
        // A null entry leaves the image empty but still shows the page number.
        if (b != null) {
            image.setImageBitmap(b.toBitmap().getBitmap());
        }
        // The height is fixed by the caller, and the width follows the image.
        item.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        TextView number = new TextView(context);
        number.setText(String.valueOf(getPage(position) + 1));
        // Interpreted as sp, the default unit of setTextSize.
        number.setTextSize(textSize);
        number.setTextColor(Color.BLACK);
        item.addView(number);
        return item;
    }
}
