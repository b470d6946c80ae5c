/*
 * Opens a SettingItemDialog built from the activity, the main and extra tab lists, and the
 * selection callback, then shows it immediately.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.app.Activity;

import com.rentedex.cpm.lib_cardbag.dialog.SettingItemDialog;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

public class SettingDialogUtil {

    public static void show(Activity context, List<TabData> menuList, List<TabData> moreList,
                            boolean singleSelect, SettingItemDialog.SettingItemCall select) {
        SettingItemDialog settingItemDialog = new SettingItemDialog(context, menuList, moreList, select);
        settingItemDialog.show();
        }
}
