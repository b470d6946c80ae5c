package com.rentedex.cmp.utiles;

import android.app.Activity;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.rongyun.RongyunManager;

public class ZhixinUtile {
    /**
     * "nothing" means the group chat is not enabled, so a toast is shown; "rong" depends on
     * Rongyun being initialised; any other type counts as usable.
     */
    public static boolean checkUcCanUse(Activity activity) {
        String uctype = CMPUserInfoManager.getUcType();
        if ("nothing".equals(uctype)) {
            //提示没开启集团
            Toast.makeText(activity, activity.getString(R.string.zhixin_uninit), Toast.LENGTH_SHORT).show();
            return false;
        } else if ("rong".equals(uctype)) {
            //融云集团需要判断是否初始化
            RongyunManager rongyunConfisBean = RongyunManager.getInstance();
            return rongyunConfisBean.isRongInit(activity);
        } else {
            return true;
        }
    }


    /**
     * 通过群id获取群面板配置
     * @param groupId
     * @param handler
     */
    public static void getGroupBoardConfig(String groupId, CMPStringHttpResponseHandler handler) {
        // Assumes server info is set; a null value throws NullPointerException.
        OkHttpRequestUtil.getAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/uc/rong/group/panels/" + groupId, handler);
    }

}
