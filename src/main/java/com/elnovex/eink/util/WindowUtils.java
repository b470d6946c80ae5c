/*
 * Supplies small helpers that read the default display's pixel size and the vertical scale of a
 * transformation matrix.
 */
package com.elnovex.eink.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class WindowUtils {

    public static Rect getWindowBound(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Rect bound = new Rect();
        // The bound is anchored at the origin and spans the display metrics' pixel width and
        // height.
        bound.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        return bound;
    }

    /**
     * Scales the height by the matrix's Y scale factor. A height of 100 with scaleY 2 gives 200.
     */
    public static float getViewMaxHeight(float rectHeight, Matrix matrix) {
        final float[] values = new float[9];
        // getValues copies the 3x3 matrix row-major into nine floats; only the Y scale entry is
        // used, so translation and skew do not change the result.
        matrix.getValues(values);
        return rectHeight * values[Matrix.MSCALE_Y];
    }
}
