/*
 * Gives every RecyclerView item a 20-pixel gap on its right side, separating items placed side by
 * side.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardItemDecoration_H extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,0,20,0);
    }
}
