/*
 * Copies account data from the web layer into native storage during an upgrade. It answers
 * synchronously with a string, as CMPPlugin requires. Only getUserInfo does work: it syncs the
 * server list and current server, requires a current ServerInfo, then loads or creates the
 * UserInfo for the id, copies non-empty fields, encodes the gesture password and saves it.
 * Failures are logged, and every path returns an empty string.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：升级数据同步插件
 */
public class M3DataUpdataPlugin implements CMPPlugin {

    private static final String ACTION_getUserInfo="getUserInfo";
    private static final String ACTION_getServerList="getServerList";
    private static final String ACTION_getCurServerInfo="getCurServerInfo";

    @Override
    public String execute(String action, JSONArray args) {
        // A call with no arguments returns immediately, whatever the action.
        if(args.length() < 1){
            return "";
        }
        if(ACTION_getUserInfo.equals(action)){
            try {
                JSONObject obj = args.getJSONObject(0);

                //1. 服务器信息同步
                JSONArray array = obj.optJSONArray("serverList");
                JSONObject curServer = obj.optJSONObject("curServerInfo");
                // The server sync runs before the lookup below, which supplies the serverID
                // written onto the user.
                ServerInfoManager.sysServerInfoFromH5(array,curServer);

                //2.获取当前可用的serverInfo
                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                if(serverInfo==null){
                    // Throwing jumps to the catch, so no user record is saved without a current
                    // server.
                    throw new Exception("serverInfo is null");
                }

                String id   = obj.optString("id");
                String name = obj.optString("name");
                String account = obj.optString("account");
                String psw = obj.optString("psw");
                String gesture = obj.optString("gesture");
                String gesturePwd = obj.optString("gesturePwd");

                UserInfo userInfo = null;
                //根据userID查找已有用户信息，没有则新建
                if(CMPUserInfoManager.getUserInfoByID(id) != null){
                    userInfo = CMPUserInfoManager.getUserInfoByID(id);
                }else{
                    userInfo = new UserInfo();
                }
                if(userInfo==null){return "";}

                //赋值 前端 userID serverID loginName userName userPassword
                if(!StringUtils.isEmpty(id)){
                    userInfo.setUserID(id);
                }

                if(!StringUtils.isEmpty(serverInfo.getServerID())){
                   userInfo.setServerID(serverInfo.getServerID());
                }

                if(!StringUtils.isEmpty(account)){
                    userInfo.setLoginName(account);
                }

                if(!StringUtils.isEmpty(psw)) {
                    userInfo.setUserPassword(psw);
                }

                if(!StringUtils.isEmpty(gesturePwd)){
                    try {
                        // If encoding fails, the gesture password is stored as an empty string
                        // instead of keeping the old value.
                        userInfo.setGesturePassword(AndroidDesUtil.encode(gesturePwd));
                    } catch (Exception e) {
                        userInfo.setGesturePassword("");
                        e.printStackTrace();
                    }
                }
                // This runs unconditionally, even when gesturePwd is empty.
                userInfo.setSetGesture(true);

                if(!StringUtils.isEmpty(name)){
                    userInfo.setUserName(name);
                }

                CMPUserInfoManager.setUserInfo(userInfo);

            } catch (Exception e) {
                LogUtils.e("升级账号信息出错："+e.toString());
                e.printStackTrace();
            }
            // Success and failure both return an empty string, so the caller cannot tell them
            // apart from the result.
            return "";
        }else if(ACTION_getServerList.equals(action)){

        }else if(ACTION_getCurServerInfo.equals(action)){

        }
        return "";
    }
}
