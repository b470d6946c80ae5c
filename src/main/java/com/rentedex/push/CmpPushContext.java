/*
 * Abstract hooks a host app supplies to push handling: its package name, a notify decision per
 * message map, a badge-refresh decision and the unread count.
 */
package com.rentedex.push;

import android.content.Context;

import java.util.Map;

public abstract class CmpPushContext {
    //推送App的包名
    public abstract String getPackageName();

    //判断是否需要发送通知
    public abstract boolean needSendNotifacation(Context context, Map<String, Object> map);

    //判断是否需要刷新图标
    public abstract boolean needUpdateBadger(Context context);

    //未读消息数
    public abstract int getUnreadMessageCount();
}
