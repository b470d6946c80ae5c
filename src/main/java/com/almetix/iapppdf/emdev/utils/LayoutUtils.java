package com.almetix.iapppdf.emdev.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {
    /** makes the view fill its parent */
    public static void fillInParent(ViewGroup parent, View view) {
        // Only the layout params are set. The view is not added to parent here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
