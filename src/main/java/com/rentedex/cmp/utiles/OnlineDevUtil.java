/*
 * Keeps an online-status bit mask per key in a static map and answers questions about it, with
 * bits for PC, phone, UC and enterprise WeChat. setOnlineDev(String, String) fills the map from
 * pipe-separated numbers. The getters and the is...Online checks read it back and treat an unknown
 * key as 0. getLoginHint turns the PC, UC and WeChat bits into localized text.
 */
package com.rentedex.cmp.utiles;

import android.content.Context;
import android.text.TextUtils;

import com.rentedex.cmp.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OnlineDevUtil {

    private static final String TAG = "OnlineDevUtil";

    /**
     * 是否PC在线标识位
     */
    private static final int FLAG_PC_ONLINE = 1;

    /**
     * 是否手机在线标识位
     */
    private static final int FLAG_PHONE_ONLINE = 1 << 1;

    /**
     * 是否UC在线标识位
     */
    private static final int FLAG_UC_ONLINE = 1 << 2;

    /**
     * 是否企业微信在线标识位
     */
    private static final int FLAG_WECHAT_ONLINE = 1 << 3;

    /**
     * Shared by every caller in the process and not synchronized. A later setOnlineDev for the
     * same key replaces the earlier mask.
     */
    private static Map<String, Integer> onlineDevMap = new HashMap<>();

    private static void setOnlineDev(String key, int value) {
        onlineDevMap.put(key, value);
    }

    public static int getOnlineStatus(String key) {
        if (!onlineDevMap.containsKey(key))
            return 0;

        return onlineDevMap.get(key);
    }

    public static boolean isPcOnline(String key) {
        return isPcOnline(getOnlineStatus(key));
    }

    /**
     * The phone bit is ignored. Present clients are joined with the dot separator and the logined
     * text is appended. For example, status 5 (PC and UC) gives web_client, dot, uc_client,
     * logined, while status 0 or 2 gives only logined.
     */
    public static String getLoginHint(int status, Context context) {
        String strHint = "";
        if (isPcOnline(status))
            strHint += context.getString(R.string.web_client);

        if (isUcOnline(status)) {
            strHint += TextUtils.isEmpty(strHint) ? "" : context.getString(R.string.dot);
            strHint += context.getString(R.string.uc_client);
        }

        if (isWeChatOnline(status)) {
            strHint += !TextUtils.isEmpty(strHint) ? context.getString(R.string.dot) : "";
            strHint += context.getString(R.string.wechat_client);
        }

        // For English the text is split at its last separator and rejoined with " and ". With one
        // client there is no separator and lastIndexOf returns -1, so nothing changes.
        String currentLan = Locale.getDefault().getLanguage().toLowerCase();
        if (currentLan.equals("en")) {
            int index = strHint.lastIndexOf(context.getString(R.string.dot));
            if (index > 0) {
                String start = strHint.substring(0, index);
                String end = strHint.substring(index + 1);
                strHint = start + " and " + end;
            }
        }

        strHint += context.getString(R.string.logined);
        return strHint;
    }

    public static int getOtherDeviceOnlineStatus(String key) {
        // Clears the phone bit, for example 3 (PC and phone) gives 1; the other bits are kept
        // as they are.
        return getOnlineStatus(key) & ~FLAG_PHONE_ONLINE;
    }

    public static boolean isWeChatOnline(String key) {
        return isWeChatOnline(getOnlineStatus(key));
    }

    public static boolean isUcOnline(String key) {
        return isUcOnline(getOnlineStatus(key));
    }

    public static String getLoginHint(String key, Context context) {
        return getLoginHint(getOnlineStatus(key), context);
    }

    /**
     * Each part is OR-ed into the mask, so "1|4" gives 5 (PC and UC). An empty key or values
     * returns without touching the map. A non-numeric part makes Integer.valueOf throw
     * NumberFormatException before anything is stored.
     */
    public static void setOnlineDev(String key, String values) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(values))
            return;

        String[] arrValues = values.split("\\|");
        int value = 0;

        for (String s : arrValues) {
            int tempV = Integer.valueOf(s);
            value |= tempV;
        }

        setOnlineDev(key, value);
    }

    public static boolean isPcOnline(int status) {
        return (status & FLAG_PC_ONLINE) != 0;
    }

    public static boolean isUcOnline(int status) {
        return (status & FLAG_UC_ONLINE) != 0;
    }

    public static boolean isWeChatOnline(int status) {
        return (status & FLAG_WECHAT_ONLINE) != 0;
    }

}
