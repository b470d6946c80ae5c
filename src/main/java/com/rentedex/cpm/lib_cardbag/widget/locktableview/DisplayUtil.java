package com.rentedex.cpm.lib_cardbag.widget.locktableview;

import android.content.Context;

/**
 * dp/px conversion for the lock table and the card bag lists, with the screen metrics a screen
 * records once it has measured them (the common DisplayUtil's, with a dip2px by the given context).
 */
public class DisplayUtil extends com.rentedex.cmp.common.utils.DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest. For example, 10.4 dp at density 1.5 is
        // 15.6 + 0.5 = 16.1, giving 16 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
