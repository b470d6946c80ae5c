/*
 * Holds one static helper, openFile, which is given an Activity and a file path.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.app.Activity;

public class CardOpenFileUtil {
    public static void openFile(Activity mContext,String filePath){
    }
}
