/*
 * Spaces a RecyclerView vertically by giving every item an empty strip below it, as tall as the
 * constructor's pixel value, and no other offset.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardItemDecoration extends RecyclerView.ItemDecoration {
    private int bottom = 16;

    public CardItemDecoration(int bottom){
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,0,0,bottom);
    }
}
