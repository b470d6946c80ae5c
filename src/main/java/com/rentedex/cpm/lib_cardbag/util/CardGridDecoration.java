/*
 * Adds a 16-pixel margin on all four sides of every item, so neighbouring items end up 32 pixels
 * apart; the value is raw pixels and is not scaled by screen density.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardGridDecoration extends RecyclerView.ItemDecoration {
    private int margin = 16;
    public CardGridDecoration(Context context){
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
       }
}
