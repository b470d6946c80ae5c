/*
 * Stand-in for the pen devices' system function manager, which shows the pen icon in the system
 * bar. There is no such system bar here: the request is only remembered.
 */
package com.elnovex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class FunctionManager {
    private static FunctionManager sInstance;

    private Drawable mPenIcon;

    private FunctionManager() {
    }

    public static synchronized FunctionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FunctionManager();
        }
        return sInstance;
    }

    public void requestPen(Context context, Drawable icon, boolean visible) {
        mPenIcon = visible ? icon : null;
    }
}
