/*
 * Supplies the app-specific rules that CmpPushContext asks about: whether to show a notification,
 * whether to update the badge, the unread count, and the package name. Notifications are dropped
 * when no user save key exists. A payload with appId "61" is also dropped while SpeechApp reports
 * an activity visible. One lazily created instance is shared through getInstance.
 */
package com.rentedex.cmp.plugins.push;

import android.content.Context;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.plugins.userinfo.utiles.OperateUserInfo;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.manager.MsgDataAutoRefreshManager;
import com.rentedex.push.CmpPushContext;

import java.util.Map;

public class CmpPushContextImpl extends CmpPushContext{

    private static CmpPushContextImpl instance;

    private CmpPushContextImpl(){}

    public static CmpPushContextImpl getInstance(){
        // The instance is created on the first call, with no locking.
        if(instance == null){
            instance = new CmpPushContextImpl();
        }
        return instance;
    }
    @Override
    public boolean needSendNotifacation(Context context,Map<String,Object> bundle) {
        String saveKey = OperateUserInfo.getSaveKey(context);
        // A null or blank save key means no notification is shown for any payload.
        if(saveKey==null||"".equals(saveKey.trim())){
            //用户为空，直接不提示即可
            LogUtils.i("当前用户为空，不提示消息");
            return false;
        }
        if(bundle.containsKey("appId")){
            String appId = bundle.get("appId").toString();
            // Only the combination of a visible activity and appId "61" suppresses the
            // notification; every other appId, or any payload without appId, returns true.
            if(SpeechApp.isActivityVisible() && "61".equals(appId)){
                //当前应用在前台，且appId为61时，屏蔽
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean needUpdateBadger(Context context) {
        // The badge is left alone while MsgDataAutoRefreshManager is running.
        return !MsgDataAutoRefreshManager.isRunning();
    }

    @Override
    public int getUnreadMessageCount() {
        return ConversationInfoDao.getInstance().getUnCount();
    }

    @Override
    public String getPackageName() {
        // A fixed package name is returned, not the context's own.
        return "com.dkzn.cmp";
    }

}
