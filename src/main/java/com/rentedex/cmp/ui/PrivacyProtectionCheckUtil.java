/*
 * Decides whether the privacy-protection screen is opened and marks users as having seen it. The
 * screen receives its result callback through a static setter on the activity's companion rather
 * than through the intent, and it receives the user flag and optional text as extras. A one-shot
 * preference flag makes the bulk marking of existing users run at most once after the version
 * check passes.
 */
package com.rentedex.cmp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.SimpleCallBack;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;

import java.util.List;

public class PrivacyProtectionCheckUtil {

    /**
     * 登录前即可使用的隐私保护检验
     */
    public static void showPrivacyProtectionCheck(Context context , SimpleCallBack simpleCallBack) {
        // Passes isUseUser as false and no text, so the screen opens unless it is already the top
        // activity.
        showPrivacyProtectionCheck(context, false, null, simpleCallBack);
    }

    /**
     * 显示隐私保护检验界面
     * @param isUseUser 是否用用户信息去判断是否需要显示
     */
    public static void showPrivacyProtectionCheck(Context context, boolean isUseUser, String privacyProtection, SimpleCallBack simpleCallBack) {
        Activity activity = BaseApplication.getInstance().getTopActivity();
        // Returns without calling the callback when the screen is already on top, which avoids
        // stacking a second instance.
        if (activity instanceof PrivacyProtectionCheckActivity) {
            return;
        }
        if (isUseUser) {
            // As shown, shouldShow returns false, so with isUseUser true the callback succeeds at
            // once and no screen is opened.
            boolean shouldShow = PrivacyProtectionCheckUtil.shouldShow();
            if (!shouldShow) {
                simpleCallBack.onSuccess();
                return;
            }
        }
        Intent intent = new Intent(context, PrivacyProtectionCheckActivity.class);
        PrivacyProtectionCheckActivity.Companion.setListener(simpleCallBack);
        intent.putExtra("IS_USE_USER", isUseUser);
        // The text extra is added only when it is non-empty, so the activity sees no extra at all
        // for null or empty text.
        if (!StringUtils.isEmpty(privacyProtection)) {
            intent.putExtra("PRIVACY_PROTECTION", privacyProtection);
        }
        context.startActivity(intent);
    }

    /**
     * 显示隐私保护界面的方式是否为 "1"
     */
    public static boolean isTypeNew(){
        // No server info counts as not the new type. Otherwise the type must be exactly "1".
        if (ServerInfoManager.getServerInfo() == null) {
            return false;
        }
        return "1".equals(ServerInfoManager.getServerInfo().getPrivacyViewType());
    }

    /**
     * 首次升级到 7.1 SP1 时，把已有用户标记为已显示隐私保护
     */
    public static void updateExistsUserInfosBefore() {
        boolean isFirstUpdate = isFirst71sp1Update();
        if (isFirstUpdate){
            // Marks every user of every stored server as having seen the screen, saving each one
            // with the extra false argument.
            List<ServerInfo> serverInfoList = ServerInfoManager.getServerInfoList();
            for (ServerInfo info : serverInfoList) {
                List<UserInfo> userInfoList = CMPUserInfoManager.getUserInfoListByServerID(info.getServerID());
                for (UserInfo userInfo : userInfoList) {
                    userInfo.setShowedPrivacyProtection(true);
                    CMPUserInfoManager.setUserInfo(userInfo, false);
                }
            }
        }
    }

    private static boolean isFirst71sp1Update(){
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)){
            // The flag defaults to true and is overwritten with false right after being read. Only
            // the first call after the version check passes returns true, and later calls return
            // false.
            boolean currentFlag = CMPSharedPreferenceUtil.getBooleanValue("isFirstUpdatePrivacy", false, false, false, true);
            CMPSharedPreferenceUtil.saveValue("isFirstUpdatePrivacy", Boolean.valueOf(false), false, false, false);
            return currentFlag;
        }

        return false;
    }

    public static void setCheckedPrivacyProtection() {
        // Requires a current user, since the result is used without a null check.
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        userInfo.setShowedPrivacyProtection(true);
        CMPUserInfoManager.setUserInfo(userInfo);
    }

    public static boolean shouldShow() {
        return false;
    }

}
