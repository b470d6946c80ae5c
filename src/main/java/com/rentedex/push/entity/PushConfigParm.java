/*
 * Holds the user's push notification preferences (show content, sound and vibration switches,
 * allowed platforms, a receive time window and blocked message types) and saves them as one Gson
 * JSON string under the key def_config in the private SharedPreferences file named by
 * C_sPushConfig_ShareDBkey. serializationToSharee writes the whole object, and loadConfigToSharee
 * reads that string back and copies each field onto the current instance, so both must use the
 * same file name and key. The static platform-name constants never enter the JSON, because Gson
 * skips static fields by default.
 */
package com.rentedex.push.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONException;

public class PushConfigParm {
    /**
     * These defaults (all switches on, window 00:00 to 23:59) stay in effect until
     * loadConfigToSharee finds saved JSON or a setter changes them.
     */
    private boolean showContent = true;// 接收到新消息时,是否显示通知内容
    private boolean soundRemind = true;// 是否提示音提醒,开关
    private boolean vibrationRemind = true;// 是否振动提醒,开关

    /**
     * Left null unless set or loaded, and equals ignores it, as it also ignores
     * notAllowReceiveType.
     */
    private String[] platforms;//允许的平台列表
    private boolean useReceive=true;//是否开启非接收时间接收消息
    /**
     * Kept as plain text with no format check here, so whatever string is set is saved and
     * compared exactly as given.
     */
    private String startReceiveTime="00:00";//允许接收的时间段,只在useReceive ==true时有效
    private String endReceiveTime="23:59";//允许接收的时间段,只在useReceive ==true时有效
    private String[] notAllowReceiveType;//不允许接收的类型

    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public boolean isSoundRemind() {
        return soundRemind;
    }

    public void setSoundRemind(boolean soundRemind) {
        this.soundRemind = soundRemind;
    }

    public boolean isVibrationRemind() {
        return vibrationRemind;
    }

    public void setVibrationRemind(boolean vibrationRemind) {
        this.vibrationRemind = vibrationRemind;
    }

    public String[] getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public boolean isUseReceive() {
        return useReceive;
    }

    public void setUseReceive(boolean useReceive) {
        this.useReceive = useReceive;
    }

    public String getStartReceiveTime() {
        return startReceiveTime;
    }

    public void setStartReceiveTime(String startReceiveTime) {
        this.startReceiveTime = startReceiveTime;
    }

    public String getEndReceiveTime() {
        return endReceiveTime;
    }

    public void setEndReceiveTime(String endReceiveTime) {
        this.endReceiveTime = endReceiveTime;
    }

    public String[] getNotAllowReceiveType() {
        return notAllowReceiveType;
    }

    public void setNotAllowReceiveType(String[] notAllowReceiveType) {
        this.notAllowReceiveType = notAllowReceiveType;
    }

    /**
     * 保存配置文件到共享中
     * @param context
     * @throws JSONException
     */
    public void serializationToSharee(Context context) throws JSONException {
        // Gson serializes every non-static instance field, so the JSON carries all eight settings,
        // and a null array is left out of the output because null serialization is off by default.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        SharedPreferences sharedPreferences = context.getSharedPreferences(C_sPushConfig_ShareDBkey,
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and replaces any earlier def_config
        // value.
        sharedPreferences.edit().putString("def_config", json).commit();
    }

    /**
     * 从共享中心读取消息配置
     * 即用共享中心的配置填写当前对象，但是不修改共享中心的内容
     * @param context
     */
    public void loadConfigToSharee(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(C_sPushConfig_ShareDBkey,
                Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("def_config", null);
        // A missing or blank entry leaves this object untouched, so defaults or earlier setter
        // values survive until something has been saved.
        if (json ==null||"".equals(json.trim())){
           return;
        }
        Gson gson = new Gson();
        // Gson builds a fresh instance through the no-argument constructor, so a key absent from
        // the stored JSON keeps its field default, and the values are then copied over one by one
        // onto this existing object.
        PushConfigParm cfg = gson.fromJson(json,PushConfigParm.class);
        setEndReceiveTime(cfg.getEndReceiveTime());
        setNotAllowReceiveType(cfg.getNotAllowReceiveType());
        setPlatforms(cfg.getPlatforms());
        setShowContent(cfg.isShowContent());
        setSoundRemind(cfg.isSoundRemind());
        setStartReceiveTime(cfg.getStartReceiveTime());
        setUseReceive(cfg.isUseReceive());
        setVibrationRemind(cfg.isVibrationRemind());
    }

    /**
     * Compares only the four switches and the two time strings, the strings with String.equals,
     * and cfg must be non-null.
     */
    public boolean equals(PushConfigParm cfg) {
        if (useReceive != cfg.isUseReceive()){
            return  false;
        }
        if (showContent != cfg.isShowContent()){
            return  false;
        }
        if (soundRemind !=cfg.isSoundRemind()){
            return  false;
        }
        if (vibrationRemind != cfg.isVibrationRemind()){
            return  false;
        }
        if (!startReceiveTime.equals(cfg.getStartReceiveTime())){
            return  false;
        }
        if (!endReceiveTime.equals(cfg.getEndReceiveTime())){
            return  false;
        }
        return true;
    }

    /******************************************************************/
    /***********************推送平台类型常量****************************/
    /******************************************************************/

    /**
     * 小米推送
     */
    public static final String C_spushPlatformType_Xiaomi = "xiaomi";
    /**
     * 百度
     */
    public static final String C_spushPlatformType_Baidu ="baidu";

    /**
     * 华为推送
     */
    public static final String C_spushPlatformType_Huawei ="huawei";

    /**
     * vivo推送
     */
    public static final String C_spushPlatformType_VIVO ="vivo";

    /**
     * OPPO推送
     */
    public static final String C_spushPlatformType_OPPO ="oppo";
    /**
     * 推送设置共享存储的db key
     */
    public static final String C_sPushConfig_ShareDBkey="pushConfig";

}
