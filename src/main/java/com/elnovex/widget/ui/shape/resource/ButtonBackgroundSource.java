/*
 * Builds a button background from two drawables named after the source's name: one with "_normal"
 * appended and one with "_press" appended. A StateListDrawable picks the first state entry that
 * matches, so a focused or pressed button shows the press art. An enabled button, or one in any
 * other state, falls back to the normal art.
 */
package com.elnovex.widget.ui.shape.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonBackgroundSource implements ResourceManager.DrawableSource {
    private String mName;
    private Context mContext;

    public ButtonBackgroundSource(String name, Context context) {
        mName = name;
        // Keeps the application context, so a source held in the resource manager's map does not
        // hold a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Drawable getResouce() {
        Drawable normalBackground = LocalDrawableSource.getNinePathDrawable(mName + "_normal", mContext);
        Drawable pressBackground = LocalDrawableSource.getNinePathDrawable(mName + "_press", mContext);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_focused}, pressBackground);
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressBackground);
        drawable.addState(new int[] {android.R.attr.state_enabled}, normalBackground);
        drawable.addState(new int[] {}, normalBackground);
        return drawable;
    }
}
