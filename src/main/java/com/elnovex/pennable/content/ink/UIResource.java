/*
 * Stores one shared text box background Drawable.
 */
package com.elnovex.pennable.content.ink;

import android.graphics.drawable.Drawable;

public abstract class UIResource {
    
    private static Drawable sTextBoxBackgrouond;
    
    public static void setTextBoxBackgrouond(Drawable background) {
        sTextBoxBackgrouond = background;
    }
    
    public static Drawable newTextBoxBackgrouond() {
        if (sTextBoxBackgrouond != null) {
            // newDrawable gives a fresh Drawable on each call, so callers don't share one
            // instance; the result is null until a background is set.
            return sTextBoxBackgrouond.getConstantState().newDrawable();
        }
        return null;
    }

}
