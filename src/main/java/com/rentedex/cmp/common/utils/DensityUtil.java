/*
 * Converts between dp and pixels using the display density from the application instance, rounding
 * each result to the nearest int.
 */
package com.rentedex.cmp.common.utils;

import com.rentedex.cmp.common.base.BaseApplication;

public class DensityUtil {

    public static int dip2px(float dpValue) {
        final float scale = BaseApplication.getInstance().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: 10dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据屏幕密度将像素单位转换为设备独立像素。
     *
     * @param pxValue 要转换为设备独立像素的像素单位值
     * @return 相当于设备独立像素值
     */
    public static int px2dip(float pxValue) {
        final float scale = BaseApplication.getInstance().getResources()
                .getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
