/*
 * Receives notification broadcasts and hands the content, numeric type and tag extras straight to
 * the listener given at construction. It keeps no other state, and onReceive never checks the
 * intent's action, so which intents arrive depends only on how the receiver is registered.
 */
package com.rentedex.cmp.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知功能广播接受者
 */

public class NotifacationBroadReciever extends BroadcastReceiver {

    /**
     * Callback that each received broadcast is forwarded to, assigned once by the constructor.
     */
    private NotifacationBroadLisener notifacationLisener = null;

    /**
     * 构造
     */
    public NotifacationBroadReciever(NotifacationBroadLisener notifacationLisener){
        this.notifacationLisener = notifacationLisener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(C_sNotifacationBroad_Content);
        // When the sender omits the type extra, the type falls back to
        // C_iNotifacationBroad_Type_Common (1), so an intent carrying only content is treated as a
        // common notification.
        int type = intent.getIntExtra(C_iNotifacationBroad_Type, C_iNotifacationBroad_Type_Common);
        // The tag is read with a literal key rather than a constant; a missing tag or content
        // reaches the listener as null.
        String tag = intent.getStringExtra("tag");
        notifacationLisener.recievedBroad(content, type, tag);
    }

    public static final String C_sNotifacationBroad_Intent = "com.rentedex.cmp.notifacation";
    public static String C_sNotifacationBroad_Content = "content";
    public static final String C_iNotifacationBroad_Type = "notifacation_type";//保存为int类型

    //普通通知
    public static final int C_iNotifacationBroad_Type_Common = 1;
    //应用广播
    public static final int C_iNotifacationBroad_Type_App = 2;
    //uc广播
    public static final int C_iNotifacationBroad_Type_UC = 3;

    /***************接受通知*******************/
    public interface NotifacationBroadLisener{

        /**
         * 接到广播通知
         * @param content 通知内容
         * @param type 通知类型  C_iNotifacationBroad_Type_Common ...
         */
        void recievedBroad(String content, int type, String tag);
    }
}
