/*
 * Reads the speech robot settings stored for the current server and user from the default Realm
 * store and copies them into a plain entity. The lookup key joins the server ID and the user ID
 * with an underscore. When no stored record matches, a freshly constructed record supplies the
 * values, so the caller gets default values rather than null. Null is returned only when an
 * exception is thrown, such as a null pointer from the server or user lookup.
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;

import io.realm.Realm;

public class SpeechRobotSettingUtile {

    /**
     * 获取小语音机器人设置
     */
    public static SpeechRobotSettingEntity getSpeechRobotSetting() {
        Realm realm = Realm.getDefaultInstance();
        SpeechRobotSettingEntity bean;
        try {
            String serveridUserID = ServerInfoManager.getServerInfo().getServerID() + "_" + CMPUserInfoManager.getUserInfo().getUserID();
            // The match is exact on the "servieId_userID" field; for example, server ID 12 and
            // user ID 34 give the key "12_34".
            SpeechSettingRealmBean speechSettingBean = realm.where(SpeechSettingRealmBean.class).equalTo("servieId_userID", serveridUserID).findFirst();
            if (speechSettingBean == null) {
                speechSettingBean = new SpeechSettingRealmBean();
            }
            // The fields are copied one by one so that the returned object keeps its values after
            // the Realm instance is closed in the finally block.
            bean = new SpeechRobotSettingEntity();
            bean.setAutoAwake(speechSettingBean.isAutoAwake());
            bean.setOnOff(speechSettingBean.isOnOff());
            bean.setOnShow(speechSettingBean.isOnShow());
            bean.setEndTime(speechSettingBean.getEndTime());
            bean.setStartTime(speechSettingBean.getStartTime());
            bean.setMainSwitch(speechSettingBean.isMainSwitch());
            bean.setArrangeSwitch(speechSettingBean.isArrangeSwitch());
            bean.setChartSwitch(speechSettingBean.isChartSwitch());
            bean.setCultureSwitch(speechSettingBean.isCultureSwitch());
            bean.setStatisticsSwitch(speechSettingBean.isStatisticsSwitch());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (realm != null) {
                // The close runs on both the success path and the exception path, so each call
                // opens and releases its own instance.
                realm.close();
            }
        }
        return bean;
    }
}
