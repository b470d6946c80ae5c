package com.rentedex.cpm.lib_cardbag.dialog;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A bottom dialog whose height is given by its creator (NONE: wrap the content); the content is
 * built by onCreate() as soon as the dialog is constructed, so its callers can fill it before it shows.
 */
public abstract class BottomParamDialogBase extends BottomDialogBase {
    /**
     * Holds MATCH_PARENT (-1), and that is the height super receives when NONE is passed.
     */
    public static final int NONE = ViewGroup.LayoutParams.MATCH_PARENT;

    public BottomParamDialogBase(Context context, int height) {
        super(context, height);
        // This runs before a subclass constructor body, so fields assigned there are still unset
        // inside onCreate.
        onCreate();
    }
}
