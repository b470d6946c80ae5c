/*
 * Supplies the localized delete label and icon for the multi-select menu, while the click
 * behaviour is inherited from the RongIM DeleteClickActions base class.
 */
package com.rentedex.rongyun.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;

import io.rong.imkit.DeleteClickActions;

public class DeleteClickAction extends DeleteClickActions implements ICMPMoreClickActions {

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.delete);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.delete_click_action);
    }
}
