/*
 * Looks up a string resource through the application instance, returning an empty string when that
 * instance is null.
 */
package com.rentedex.cmp.common.utils;

import com.rentedex.cmp.common.base.BaseApplication;

public class ResourcesUtile {
    public static String getStringByResourcesId(int resId){
        String str = "";
        if (BaseApplication.getInstance() != null) {
            str =  BaseApplication.getInstance().getResources().getString(resId);
        }
        return str;
    }
}
