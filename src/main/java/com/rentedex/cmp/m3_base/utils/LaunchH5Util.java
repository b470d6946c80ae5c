/*
 * Opens the fixed app-access H5 page in a stack web view. The caller's origin goes in a
 * StackPageInfo, and the page URL and banner, showrobort and isFromNative flags go in as intent
 * extras; the intent is then handed to CMPDecoupledUtil.startStackWebView.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;

public class LaunchH5Util {

    /**
     * Same as the three-argument overload with showrobort set to false.
     */
    public static void launch(Context context, String openFrom) {
        Intent intent = new Intent();
        LogUtils.json("wujie", ()-> openFrom);
        StackPageInfo pageInfo = new StackPageInfo("http://cmp/v1.0.0/page/cmp-app-access.html", openFrom,"",true,true,false);
        intent.putExtra("url", "http://cmp/v1.0.0/page/cmp-app-access.html");
        intent.putExtra("useNativebanner", true);
        intent.putExtra("pageInfo",pageInfo);
        intent.putExtra("showrobort",false);
        intent.putExtra("isFromNative",false);
        CMPDecoupledUtil.startStackWebView(context,intent);
    }
    /**
     * Both overloads set useNativebanner to true and isFromNative to false; only showrobort comes
     * from the caller.
     */
    public static void launch(Context context, String openFrom,boolean showrobort) {
        Intent intent = new Intent();
        LogUtils.json("wujie", ()-> openFrom);
        StackPageInfo pageInfo = new StackPageInfo("http://cmp/v1.0.0/page/cmp-app-access.html", openFrom,"",true,true,false);
        intent.putExtra("url", "http://cmp/v1.0.0/page/cmp-app-access.html");
        intent.putExtra("pageInfo",pageInfo);
        intent.putExtra("useNativebanner", true);
        intent.putExtra("showrobort",showrobort);
        intent.putExtra("isFromNative",false);
        CMPDecoupledUtil.startStackWebView(context,intent);
    }


}
