/*
 * Resolves each requested theme attribute to its resource id against the application context's
 * theme, keeping the attrs order.
 */
package com.rentedex.cmp.m3_base.skinlibrary.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 获取当前主题下指定属性的资源id
 */

public class SkinThemeUitls {

    public static int[] getThemeResid(Context context, int[] attrs) {
        int[] resIds = new int[attrs.length];
        TypedArray a = context.getApplicationContext().obtainStyledAttributes(attrs);
        for (int i = 0; i < a.length(); i++) {
            //attr index + 属性默认值
            int id = a.getResourceId(i, 0);
            resIds[i] = id;
        }
        a.recycle();
        return resIds;
    }

}
