/*
 * Base for full-width dialogs anchored to the bottom of the screen. The constructor calls init,
 * which drops the title, clears the decor padding, sets the width to MATCH_PARENT, applies the
 * given height and gives the window a transparent background.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 定制DIALOG的外情 待定
 */
public abstract class BottomDialogBase extends Dialog {

    public BottomDialogBase(Context context, int height) {
        super(context);
        init(context, height);
    }


    /**
     * Runs from the constructor, so an override runs before subclass fields are initialised.
     * requestFeature must be called before any content is set, and running it here ensures that
     * order.
     */
    protected void init(Context context, int height) {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // -1 means no fixed height: wrap the content
        if (ViewGroup.LayoutParams.MATCH_PARENT == height) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = height;
        }
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    protected abstract void onCreate();
}
