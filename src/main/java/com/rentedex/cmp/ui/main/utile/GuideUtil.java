/*
 * Shows the common-app guide dialog once, but not on pad layouts, and only when the static tab
 * setting exists and shows apps. The "guide_common" preference is saved right after show is
 * requested, which stops later calls. The dialog's judge holds it back while CMPCheckUpdate
 * reports an update in progress.
 */
package com.rentedex.cmp.ui.main.utile;

import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.dialog.CommonAppGuide;

public class GuideUtil {

    public static void showCommonAppGuide(MainActivity mainActivity){
        if (FeatureSupportControl.isPadLayout(mainActivity)) return;
        if(NavBarUtile.staticTabSetting == null) return;
        if(!NavBarUtile.staticTabSetting.isShowApps())  return;
        boolean showCommonGuide = CMPSharedPreferenceUtil.getBooleanValue("guide_common"); //显示过一次则不再显示
        if(!showCommonGuide ){
            CommonAppGuide commonAppGuide = new CommonAppGuide(mainActivity);
            commonAppGuide.setShowJudge(() -> !CMPCheckUpdate.isUpdating()).show(9997);
            CMPSharedPreferenceUtil.saveValue("guide_common", true);
        }
    }
}
