/*
 * Decides which features and layouts apply, mostly by checking the connected server's version with
 * ServerInfoManager.versionCompare and flags in the server info. It also reads a screenshot
 * setting stored in shared preferences. Each method is an independent static check, and the class
 * keeps no state beyond its version constants.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;

public class FeatureSupportControl {

    //如果低于该版本，不使用平板布局
    private static String PAD_LAYOUT_SUPPORT_VERSION = ServerInfoManager.VERSION.V_7_1_SP1;
    //8.0开始使用新版文件选择
    private static String NEW_FILE_MANAGER_VERSION = ServerInfoManager.VERSION.V_8_0;

    private static String NEW_SHARE_VERSION = ServerInfoManager.VERSION.V_8_0;

    //由服务器ID、用户ID和单位ID组成的当前环境的key
    public static String getFileSelectKey() {
        // Joins the three IDs with no separator. Both server info and user info must already be
        // set, because neither lookup is null-checked here.
        return ServerInfoManager.getServerInfo().getServerID() +
            CMPUserInfoManager.getUserInfo().getUserID() + CMPUserInfoManager.getUserInfo().getAccountID();
    }


    public static boolean isFileSelectTypeNew() {
        return ServerInfoManager.versionCompare(NEW_FILE_MANAGER_VERSION);
    }


    public static boolean isPadLayout(Context context) {
        return DeviceUtils.isPad(context) && ServerInfoManager.versionCompare(PAD_LAYOUT_SUPPORT_VERSION);
    }

    public static boolean isShareTypeNew() {
        return ServerInfoManager.versionCompare(NEW_SHARE_VERSION);
    }

    public static boolean isCanNotScreenShoot(){
        // Screenshots are blocked only when the stored v5ProductType JSON parses and its
        // screenshotEnable is present and not "1". For example, {"screenshotEnable":"0"} gives
        // true, while a missing field, "1" or a null parse result gives false.
        UrlInterceptParserUtil.V5Product v5Product = GsonUtil.fromJson(CMPSharedPreferenceUtil.getStringValue("v5ProductType", true, false), UrlInterceptParserUtil.V5Product.class);
        if(v5Product != null){
            if(v5Product.screenshotEnable == null || "1".equals(v5Product.screenshotEnable)){
                return false;
            }
            return true;
        }
        return false;
    }


    public static boolean isSupportMokeyLogin(){
        // Tablet layouts never offer this login. Otherwise it requires server info, its
        // update-server entry and that entry's isMokey flag.
        if(isPadLayout(BaseApplication.getInstance())){
            return false;
        }
        return ServerInfoManager.getServerInfo() != null && ServerInfoManager.getServerInfo().getUpdateServer() !=null && ServerInfoManager.getServerInfo().getUpdateServer().isMokey();
    }

    public static boolean isSupportSmsLogin(){
        return false;
    }

    public static boolean isSupportOrgLogin(){
        return true;
    }

    public static boolean isSupportPhoneLogin() {
        // With no server info yet, phone login is allowed; once server info exists, the update
        // server's flag decides, and a missing update server means no.
        return ServerInfoManager.getServerInfo() == null || (ServerInfoManager.getServerInfo().getUpdateServer() != null && ServerInfoManager.getServerInfo().getUpdateServer().isPhoneNumLoginEnable());
    }

    //未登录时，或服务器版本满足8.0时，使用新版登录页面
    public static boolean isLoginNew() {
        return ServerInfoManager.getServerInfo() == null || ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0);
    }

    /**
     * Public and non-final, unlike the private version constants above, so other classes read it
     * directly.
     */
    public static String NO_PROXY_SERVICE_VERSION = ServerInfoManager.VERSION.V_8_0;

}
