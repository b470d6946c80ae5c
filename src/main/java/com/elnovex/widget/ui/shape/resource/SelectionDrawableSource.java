/*
 * Builds a selection handle drawable from two resources named after the source's name, one with
 * "_up" and one with "_down" appended. They are combined in a StateListDrawable, so the handle
 * changes its art when pressed. Both drawables are loaded again on every request.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectionDrawableSource implements ResourceManager.DrawableSource {
    private String mName;
    private Context mContext;
    
    public SelectionDrawableSource(String name, Context context) {
        mName = name;
        mContext = context.getApplicationContext();
    }

    public String getName() {
        return mName;
    }

    public Drawable getResouce() {
        // Two lookups are made per request; a missing "_up" or "_down" resource throws before the
        // state list is built.
        final Drawable up = loadBitmapDrawable(mName + "_up", mContext);
        final Drawable down = loadBitmapDrawable(mName + "_down", mContext);

        StateListDrawable drawable = new StateListDrawable();
        // Enabled and not pressed is added first, so a pressed handle falls through to "_down".
        drawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed}, up);
        drawable.addState(new int[] {android.R.attr.state_pressed}, down);
        // Shows the first child, the up art, until the view applies its drawable state.
        drawable.selectDrawable(0);

        return drawable;
    }

    private Drawable loadBitmapDrawable(String name, Context context) {
        int resId = mContext.getResources().getIdentifier(name, "drawable", 
                mContext.getPackageName());
        return mContext.getResources().getDrawable(resId);
    }
}
