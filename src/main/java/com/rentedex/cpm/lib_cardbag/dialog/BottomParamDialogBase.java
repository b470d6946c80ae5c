package com.rentedex.cpm.lib_cardbag.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A bottom dialog whose height is given by its creator (NONE: wrap the content); the content is
 * built by onCreate() when the dialog is created.
 */
public abstract class BottomParamDialogBase extends BottomDialogBase {
    public static final int NONE = ViewGroup.LayoutParams.MATCH_PARENT;

    public BottomParamDialogBase(Context context, int height) {
        super(context, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }
}
