/*
 * Builds an MUcLoginInfo from a login JSON object, copying each recognized key only when it is
 * present, so absent keys leave that field as MUcLoginInfo sets it by default; a null JSON object
 * throws.
 */
package com.rentedex.uc.utils;

import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.uc.entity.common.MUcLoginInfo;

import org.json.JSONObject;

public class UcInfoUtil {
    public static MUcLoginInfo getUcInfo(JSONObject jsonobject) {
        MUcLoginInfo ucInfo = new MUcLoginInfo();
        if (jsonobject.has("extranetIp")) {
            ucInfo.setExtranetIp(jsonobject.optString("extranetIp"));
        }
        if (jsonobject.has("intranetIp")) {
            ucInfo.setIntranetIp(jsonobject.optString("intranetIp"));
        }
        if (jsonobject.has("jid")) {
            ucInfo.setJid(jsonobject.optString("jid"));
        }
        if (jsonobject.has("port")) {
            ucInfo.setPort(jsonobject.optString("port"));
        }
        if (jsonobject.has("token")) {
            ucInfo.setToken(jsonobject.optString("token"));
        }
        if (jsonobject.has("userid")) {
            ucInfo.setUserId(jsonobject.optString("userid"));
        }
        if (jsonobject.has("username")) {
            // The "username" key fills userName, not loginName.
            ucInfo.setUserName(jsonobject.optString("username"));
        }
        if (jsonobject.has("ip")) {
            ucInfo.setIp(jsonobject.optString("ip"));
        }
        if (jsonobject.has("secretValue")) {

            ucInfo.setSecretValue(jsonobject.optString("secretValue"));
        }
        if (jsonobject.has("jsessionValue")) {
            ucInfo.setJsessionValue(jsonobject.optString("jsessionValue"));
        }
        // This runs after the copying, so the user id from CMPUserInfoManager always replaces any
        // "userid" value from the JSON, which therefore never reaches the result.
        ucInfo.setUserId(CMPUserInfoManager.getUserInfo().getUserID());
        return ucInfo;

    }
}
