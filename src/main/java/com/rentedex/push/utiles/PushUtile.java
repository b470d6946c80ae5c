/*
 * Stores and reads the device's push vendor tokens in Realm and decides whether an incoming push
 * should raise a notification, vibrate or play a sound. Tokens live in a single PushToken row that
 * setPushToken creates or updates; cleanPushToken deletes every row. Notification decisions read a
 * PushConfigParm that is loaded lazily once and cached in a static field until clean() drops it.
 * needSendNotifacaton runs its checks in a fixed order and returns false at the first failure. The
 * quiet-hours test in conditionCurrTime handles windows that cross midnight.
 */
package com.rentedex.push.utiles;

import android.content.Context;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.PushToken;
import com.rentedex.push.CmpPushManager;
import com.rentedex.push.entity.PushConfigParm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class PushUtile {

    /**
     * Process-wide flag set through setMute; it suppresses vibration and sound only, and
     * needSendNotifacaton ignores it.
     */
    private static boolean isMute = false; //静音标记
    private static OnTokenListener onTokenListener;
    /**
     * Cached settings, filled on the first getPushTipParm call and reset to null by clean().
     */
    private static PushConfigParm pushTipParm;

    public interface OnTokenListener {
        void onTokenArrival();
    }

    public static PushConfigParm getPushTipParm(Context mContext) {
        // Loads the config only when the cache is empty, so later calls reuse the same object
        // until clean() runs.
        checkAndSettingPushSettingParm(mContext);
        return pushTipParm;
    }

    public static void clean() {
        // Dropping the cache makes the next getPushTipParm reload from stored settings.
        pushTipParm = null;
        cleanPushToken();
    }

    /**
     * 保存厂商的token
     *
     * @param venderName 厂商名称
     * @param token
     */
    public synchronized static void setPushToken(String venderName, String token) {
        // Synchronized so two vendors reporting tokens at once cannot both create a row.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            PushToken pushToken;
            RealmResults<PushToken> realmResults = realm.where(PushToken.class).findAll();
            // Keeps exactly one PushToken row: none creates one, several are all deleted and
            // replaced by a fresh one, one is updated in place.
            if (realmResults == null || realmResults.size() == 0) {
                pushToken = new PushToken();
            } else if (realmResults.size() > 1) {
                //多条记录时清空后重新创建
                realmResults.deleteAllFromRealm();
                pushToken = new PushToken();
            } else {
                pushToken = realmResults.get(0);
            }
            // An unrecognised vendor name changes no field, but the row is still written.
            if ("baidu".equals(venderName)) {
                pushToken.setBaidu(token);
            } else if ("huawei".equals(venderName)) {
                pushToken.setHuawei(token);
            } else if ("xiaomi".equals(venderName)) {
                pushToken.setXiaomi(token);
            } else if ("vivo".equals(venderName)) {
                pushToken.setVivo(token);
                LogUtils.d("pushLog:Token", token);
            } else if ("oppo".equals(venderName)) {
                pushToken.setOppo(token);
            }
            realm.copyToRealmOrUpdate(pushToken);
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.d("pushLog:Token" , e.toString());
            e.printStackTrace();
            if (realm.isInTransaction()) {
                // Rolls back a half-finished write so the instance can be closed.
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        // Runs after the Realm is closed and even when the write failed.
        if (onTokenListener != null) {
            onTokenListener.onTokenArrival();
        }
    }

    public static void setOnTokenListener(OnTokenListener onTokenListener) {
        PushUtile.onTokenListener = onTokenListener;
    }

    public static PushToken getPushToken() {
        // Returns the first PushToken row, or null when none is stored.
        return Realm.getDefaultInstance().where(PushToken.class).findFirst();
    }

    public static void cleanPushToken() {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<PushToken> realmResults = realm.where(PushToken.class).findAll();
            realm.beginTransaction();
            // Errors are swallowed; the finally block rolls back any open transaction before
            // closing.
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {

        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }

    //设置静音状态
    public static void setMute(boolean state) {
        isMute = state;
    }

    private static void checkAndSettingPushSettingParm(Context mContext) {
        if (pushTipParm == null) {
            pushTipParm = new PushConfigParm();
            pushTipParm.loadConfigToSharee(mContext);
        }
    }

    /**
     * 是否需要震动
     *
     * @return
     */
    public static boolean needVibrateNotifacaton(Context mContext) {
        // Vibrates only when the setting allows it and mute is off.
        if (getPushTipParm(mContext).isVibrationRemind()) {
            if (!isMute) {
                return true;
            }
        }
        LogUtils.d("消息设置不震动");
        return false;
    }

    /**
     * 是否需要声音
     *
     * @return
     */
    public static boolean needSoundNotifacaton(Context mContext) {
        if (getPushTipParm(mContext).isSoundRemind()) {
            if (!isMute) {
                return true;
            }
        }
        LogUtils.d("消息设置不提示声音");
        return false;
    }

    /**
     * 全局开关检查
     *
     * @param type 消息类型
     * @return true:发送提示
     */
    public static boolean needSendNotifacaton(Context context, String type, Map<String, Object> mPushExtraData) {
        boolean needSendNotifacaton = true;
        // Without server info or a session cookie, no notification is shown.
        if (ServerInfoManager.getServerInfo() == null) {
            needSendNotifacaton = false;
            return needSendNotifacaton;
        }
        if (CookieManager.getSession() == null) {
            needSendNotifacaton = false;
            return needSendNotifacaton;
        }
        // The host app's filter runs only when a push context has been registered.
        if (CmpPushManager.cmpPushContext != null) {
            //如果为false，则是需要过滤此通知
            boolean tempBol = CmpPushManager.cmpPushContext.needSendNotifacation(context, mPushExtraData);
            if (!tempBol) {
                needSendNotifacaton = false;
                return needSendNotifacaton;
            }
        }
        //消息设置检查，包括接收时间检查
        //接收相关检查
        PushConfigParm pushTipParm = getPushTipParm(context);
        if (!pushTipParm.isUseReceive()) {
            needSendNotifacaton = false;
            LogUtils.d("消息设置不接收，不提示消息");
            return needSendNotifacaton;
        }
        String startReceiveTime = pushTipParm.getStartReceiveTime();
        String endReceiveTime = pushTipParm.getEndReceiveTime();
        // Quiet hours apply only when both start and end times are non-blank.
        if (startReceiveTime == null || "".equals(startReceiveTime.trim())
                || endReceiveTime == null || "".equals(endReceiveTime.trim())) {
            return needSendNotifacaton;
        }
        if (!conditionCurrTime(startReceiveTime, endReceiveTime)) {
            needSendNotifacaton = false;
            LogUtils.d("不在接收时间范围内，不提示消息");
            return needSendNotifacaton;
        }
        String[] notAllowReceiveType = pushTipParm.getNotAllowReceiveType();
        // With no blocked types listed, everything that passed the earlier checks is shown.
        if (notAllowReceiveType == null || notAllowReceiveType.length < 1) {
            return needSendNotifacaton;
        }
        for (String itemType : notAllowReceiveType) {
            // Exact, case-sensitive match on the message type.
            if (itemType.equals(type)) {
                needSendNotifacaton = false;
                LogUtils.d("不允许接收的类型，不提示消息");
                return needSendNotifacaton;
            }
        }
        return needSendNotifacaton;
    }

    public static boolean conditionCurrTime(String startTime, String endTime) {
        // Both arguments are expected in HH:mm form; they parse onto the epoch date in the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        ParsePosition startPos = new ParsePosition(0);
        ParsePosition endPos = new ParsePosition(0);
        Date dt1 = sdf.parse(startTime, startPos);
        Date dt2 = sdf.parse(endTime, endPos);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(dt2);
        long lg1 = cal.getTimeInMillis();
        long lg2 = cal2.getTimeInMillis();
        boolean busnessType = false;
        // A start later than the end means the window crosses midnight, so the end moves one day
        // forward.
        if (lg1 > lg2) {
            busnessType = true;
            lg2 += 1000 * 60 * 60 * 24;
        }
        Date now = new Date();
        Calendar cal3 = Calendar.getInstance();
        cal3.setTime(now);
        // Moves the current time of day onto the start's date so all three values share one
        // calendar day.
        cal3.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        long lg3 = cal3.getTimeInMillis();
        // In a wrapping window, a time of day earlier than the start belongs to the next day.
        if (lg1 > lg3 && busnessType) {
            lg3 += 1000 * 60 * 60 * 24;
        }
        // Strict bounds. Example: window 22:00–07:00 and now 03:00 gives 03:00 plus one day,
        // between 22:00 and 07:00 next day, so true; at 12:00 it becomes 12:00 next day, past the
        // end, so false.
        return lg3 > lg1 && lg3 < lg2;
    }
}
