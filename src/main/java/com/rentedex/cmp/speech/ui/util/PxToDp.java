package com.rentedex.cmp.speech.ui.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class PxToDp {
    /**
     * Takes dp and returns pixels, rounded: 5 dp at density 2.75 gives 14.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
