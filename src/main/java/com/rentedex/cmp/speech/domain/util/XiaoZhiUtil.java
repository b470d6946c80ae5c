package com.rentedex.cmp.speech.domain.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;
import com.rentedex.cmp.speech.data.manager.SmartMessageManager;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechRobotSettingManager;
import com.rentedex.cmp.speech.data.model.DialogueStep;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;
import com.rentedex.cmp.speech.ui.activity.speechnew.SpeechNewActivity;

import org.apache.cordova.CallbackContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * 小致的公共方法：版本判断、当前场景、唤醒与机器人显示
 */
public class XiaoZhiUtil {

    private static CallbackContext openXiaozCallbackContext;
    private static String openFrom = "";

    /**
     * 8.0起的服务器用脚本版小致（XzScriptController），之前的用百度UNIT（XzOldController）
     */
    public static boolean isNewXiaozi() {
        return ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0);
    }

    /**
     * 服务器的语义一个槽位可给多个值（多人、时间段）
     */
    public static boolean isMulitSlotValue() {
        return ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0_SP1);
    }

    private static String currentStepType() {
        DialogueStep step = ScriptStepEngine.getInstance().getCurrentStep();
        return step == null ? null : step.getType();
    }

    /**
     * 当前步骤只选一个人
     */
    public static boolean isSingleChooseScence() {
        String type = currentStepType();
        return "member".equals(type) || "memberId".equals(type);
    }

    /**
     * 当前步骤可选多个人
     */
    public static boolean isSupportMultChoose() {
        String type = currentStepType();
        return "multimember".equals(type) || "multimemberId".equals(type);
    }

    /**
     * 是否是重名选人的提问
     */
    public static boolean isSameNameChoose(String word) {
        return word != null && (word.startsWith("第几位") || word.startsWith("请确认是哪"));
    }

    /**
     * 槽位里的人名，多值时用“、”连起来，单选时取第一个
     */
    public static String getNameContent(Map params, String slot, boolean isMulti) {
        Object value = params == null ? null : params.get(slot);
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            StringBuilder builder = new StringBuilder();
            for (Object o : (Collection) value) {
                if (builder.length() > 0) {
                    if (!isMulti) {
                        break;
                    }
                    builder.append("、");
                }
                builder.append(o);
            }
            return builder.toString();
        }
        String name = String.valueOf(value);
        if (!isMulti && isMulitSlotValue()) {
            name = name.split("[、,，]")[0];
        }
        return name;
    }

    public static String getMobilePhone(CMPOfflineContactMember member) {
        if (member == null || member.getMobilePhone() == null) {
            return "";
        }
        return member.getMobilePhone();
    }

    /**
     * 页面地址加上自动横竖屏参数
     */
    public static String setScreenAuto(String url) {
        if (url == null || url.contains("cmp_orientation=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "cmp_orientation=auto";
    }

    /**
     * 现在是否在“HH:mm”的开始和结束之间（含两端）
     */
    public static boolean isBetweenTime(String startTime, String endTime) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = toMinutes(startTime);
        int end = toMinutes(endTime);
        if (start <= end) {
            return current >= start && current <= end;
        }
        // 跨零点，如 22:00~06:00
        return current >= start || current <= end;
    }

    private static int toMinutes(String time) {
        String[] s = time.split(":");
        return Integer.parseInt(s[0].trim()) * 60 + Integer.parseInt(s[1].trim());
    }

    /**
     * 有小致权限（鉴权通过）
     */
    public static boolean checkXiaozhiPermission() {
        return String.valueOf(SpeechAuthManager.XZ_Permission_Success).equals(LocalDataUtile.getDataForKey("speesh_n"));
    }

    /**
     * 是否双卡
     */
    public static boolean is2Sim(Context context) {
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager != null && manager.getActiveSubscriptionInfoCount() >= 2;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void startWeakUp(Context context) {
        Intent intent = new Intent("WEAKUP");
        intent.putExtra("weakup", true);
        context.sendBroadcast(intent);
    }

    public static void stopWeakUp(Context context) {
        Intent intent = new Intent("WEAKUP");
        intent.putExtra("weakup", false);
        context.sendBroadcast(intent);
    }

    /**
     * 按设置显示悬浮机器人
     */
    public static void showRobot(Context context) {
        SpeechRobotSettingEntity setting = SpeechRobotSettingManager.getSpeechRobotSetting();
        Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
        intent.putExtra("isshow", setting != null && setting.isOnOff() && setting.isOnShow());
        context.sendBroadcast(intent);
    }

    public static void hideRobot(Context context) {
        Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
        intent.putExtra("isshow", false);
        context.sendBroadcast(intent);
    }

    /**
     * 打开小致的界面：新版或旧版
     */
    public static Intent getIntentToSpeech(Context context) {
        return new Intent(context, isNewXiaozi() ? SpeechNewActivity.class : SpeechActivity.class);
    }

    /**
     * 鉴权通过时开始智能消息的自动刷新
     */
    public static void autoRefreshSmartMsg() {
        if (SpeechAuthManager.xzServiceDada != null && SpeechAuthManager.xzServiceDada.getCode() == SpeechAuthManager.XZ_Permission_Success) {
            SmartMessageManager.getInstance().initAutoRefresh();
        }
    }

    public static void setOpenXiaozCallbackContext(CallbackContext callbackContext, String from) {
        openXiaozCallbackContext = callbackContext;
        openFrom = from;
    }

    public static CallbackContext getOpenXiaozCallbackContext() {
        return openXiaozCallbackContext;
    }

    public static String getOpenFrom() {
        return openFrom;
    }
}
