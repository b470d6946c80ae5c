package com.rentedex.cmp.plugins.signature.utile;

import android.content.Context;

/**
 * dp与px换算
 */
public class PxToDipUtile {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
