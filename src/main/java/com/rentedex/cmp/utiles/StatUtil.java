/*
 * Reports the signed-in user as a custom account to the Tencent stat service, and removes it
 * again. The account string is built from the current server and user records. If either record is
 * absent, reportMultiAccount returns without reporting.
 */
package com.rentedex.cmp.utiles;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;

public class StatUtil {

    /**
     * 发送多账户信息
     */
    public static void reportMultiAccount() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if(serverInfo == null){
            return;
        }
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if(userInfo == null){
            return;
        }
        try {
            // Takes the first 7, 4 and 7 characters of the three IDs. A shorter or null ID throws,
            // the outer catch swallows it, and nothing is reported.
            String serverid=serverInfo.getServerID().substring(0,7);
            String userId= userInfo.getUserID().substring(0,4);
            String accountid=userInfo.getAccountID().substring(0,7);
            String accountStr = serverid+"_"+userId+"_"+accountid;
            try {
                // If encoding fails, the plain joined string is reported instead.
                accountStr = AndroidDesUtil.encode(accountStr);

            } catch (Exception e) {

            }

            StatMultiAccount account = new StatMultiAccount(StatMultiAccount.AccountType.CUSTOM, accountStr);

            long currentTime = System.currentTimeMillis();

            long lastTimeSec = currentTime / 1000;
            account.setLastTimeSec(lastTimeSec);

            // 24 * 60 is 1440 seconds, so the expiry is 24 minutes after lastTimeSec.
            long expireTimeSec = lastTimeSec + 24 * 60;
            account.setExpireTimeSec(expireTimeSec);

            StatService.reportMultiAccount(BaseApplication.getInstance(), account);
        }catch (Exception e){

        }
    }

    /**
     * 移除多账户信息
     */
    public static void removeMultiAccount(){
        StatService.removeMultiAccount(BaseApplication.getInstance(), StatMultiAccount.AccountType.CUSTOM);
    }
}
