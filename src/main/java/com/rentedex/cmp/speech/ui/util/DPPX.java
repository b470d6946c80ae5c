package com.rentedex.cmp.speech.ui.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DPPX {
    public static int Dp2Px(Context context, int dp) {
        return Dp2Px(context, (float) dp);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
