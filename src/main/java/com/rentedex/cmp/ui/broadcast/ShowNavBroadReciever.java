/*
 * Turns navigation-bar and start-page command broadcasts into calls on a NavBarLinserer. onReceive
 * drops intents whose action is not C_sShowNavBroadReciever_Action, then picks one listener method
 * from the "type" extra and passes along only the extras that command needs. The listener is
 * attached later through setNavBarLinserer, and until then matching broadcasts have no effect.
 */
package com.rentedex.cmp.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 导航条显示广播接收者
 */

public class ShowNavBroadReciever extends BroadcastReceiver {

    /**
     * Null until setNavBarLinserer is called, which is why every branch of onReceive checks it
     * before use.
     */
    private NavBarLinserer navBarLinserer = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with no action gets false instead of
        // throwing, and is dropped here.
        if(!C_sShowNavBroadReciever_Action.equals(intent.getAction())){
            return;
        }

        // A missing type extra yields null, which matches no branch, as does any unrecognized
        // value, so such broadcasts do nothing.
        String type = intent.getStringExtra(C_sShowNavBroadReciever_Type);
        if(C_sShowNavBroadReciever_Type_Show.equals(type)){
            if(navBarLinserer != null) {
                 // hideIds is forwarded as the raw string, or null when the sender left it out.
                 String hideIds = intent.getStringExtra(C_sShowNavBroadReciever_HideIDS);
                navBarLinserer.showButtonNavBar(hideIds);
            }
        }else if(C_sShowNavBroadReciever_Type_Badge.equals(type)){
            if(navBarLinserer != null) {
                String appID = intent.getStringExtra(C_sShowNavBroadReciever_AppID);
                // Without the show extra the default of false applies, so the badge for appID is
                // set hidden.
                boolean isShow = intent.getBooleanExtra(C_sShowNavBroadReciever_Show , false);
                navBarLinserer.setBadge(appID, isShow);
            }
        }else if(C_sShowNavBroadReciever_Type_DefaulIndex.equals(type)){
            if(navBarLinserer != null) {
                String appID = intent.getStringExtra(C_sShowNavBroadReciever_AppID);
                // appID is passed unchecked and may be null when the extra is absent.
                navBarLinserer.setDefaultIndex(appID);
            }
        }else if(C_sShowNavBroadReciever_Type_AddMask.equals(type)){
             if(navBarLinserer != null) {
                 // The colour string is forwarded as is, or null when absent.
                 String color = intent.getStringExtra(C_sShowNavBroadReciever_Color);
                 navBarLinserer.addMask(color);
             }
        }else if(C_sShowNavBroadReciever_Type_RemoveMask.equals(type)){
             if(navBarLinserer != null) {
                 navBarLinserer.removeMask();
             }
        }else if(C_sShowNavBroadReciever_Type_CloseStart.equals(type)){
             if(navBarLinserer != null) {
                 navBarLinserer.closeStart();
             }
        }else if (C_sShowNavBroadReciever_Type_LoadPic.equals(type)) {
            //重新加载启动页
            if (navBarLinserer != null) {
                navBarLinserer.loadStartPic();
            }
        }
    }

    public NavBarLinserer getNavBarLinserer() {
        return navBarLinserer;
    }

    public void setNavBarLinserer(NavBarLinserer navBarLinserer) {
        this.navBarLinserer = navBarLinserer;
    }

    /**
     * Every broadcast must carry this action, and each type value below is built by appending a
     * suffix to it, so Type_Show becomes "CMP.ShowNavBroadReciever_show".
     */
    public static final String C_sShowNavBroadReciever_Action = "CMP.ShowNavBroadReciever";
    /**
     * Extra keys read by onReceive; senders must put their values under these exact names.
     */
    public static final String C_sShowNavBroadReciever_Type = "type";
    public static final String C_sShowNavBroadReciever_HideIDS = "hideIds";
    public static final String C_sShowNavBroadReciever_Color = "color";
    public static final String C_sShowNavBroadReciever_AppID = "appID";//应用id
    public static final String C_sShowNavBroadReciever_Show = "show";

    /**
     * Because type values are compared with equals, a sender must use this same concatenated
     * string for the badge branch to run.
     */
    public static String C_sShowNavBroadReciever_Type_Badge = C_sShowNavBroadReciever_Action + "_setBadge";//设置角标是否显示
    public static String C_sShowNavBroadReciever_Type_DefaulIndex = C_sShowNavBroadReciever_Action + "_setDefaultIndex";//设置默认page
    public static final String C_sShowNavBroadReciever_Type_Show = C_sShowNavBroadReciever_Action + "_show";//显示
    public static String C_sShowNavBroadReciever_Type_AddMask = C_sShowNavBroadReciever_Action + "_addMask";//加蒙版
    public static String C_sShowNavBroadReciever_Type_RemoveMask = C_sShowNavBroadReciever_Action + "_removeMask";//移除蒙版
    public static final String C_sShowNavBroadReciever_Type_CloseStart = C_sShowNavBroadReciever_Action + "_closeStart";//关闭启动页
    public static String C_sShowNavBroadReciever_Type_ShowStart = C_sShowNavBroadReciever_Action + "_showStart";//加载启动页
    public static String C_sShowNavBroadReciever_Type_LoadPic = C_sShowNavBroadReciever_Action + "_loadPic";//重新加载启动页背景

    /**
     * Callbacks the receiver invokes, one method for each handled command type, with arguments
     * taken from the intent extras.
     */
    public interface NavBarLinserer{

        /**
         * 显示导航条
         */
        public void showButtonNavBar(String hIds);//隐藏的id（没有屏蔽情况）

        /**
         * 关闭导航条
         */
        public void closeButtonNavBar();

        /**
         * 设置角标是否显示
         */
        public void setBadge(String badge_id, boolean show);

        /**
         * 设置默认页面
         */
        public void setDefaultIndex(String appID);

        /**
         * 添加蒙版
         */
        public void addMask(String color);

        /**
         * 移除蒙版
         */
        public void removeMask();

        /**
         * 关闭启动页
         */
        public void closeStart();

        /**
         * 重新加载启动页
         */
        public void loadStartPic();
    }
}
