/*
 * Turns app-level push messages into system notifications. disintegrateMessage is the entry point:
 * it drops messages without options or without a messageId, ignores ids already seen among the
 * most recent fifty, and asks PushUtile whether this appId should notify. notify then builds the
 * notification, with vibration and sound taken from user settings, a tap intent from
 * NotifierIntentUtils and a random id. cancelNotifier removes all of the app's notifications.
 */
package com.rentedex.push.utiles;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rentedex.push.R;
import com.rentedex.push.entity.PushMessageEntity;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

public class NotifierUtils {
    /**
     * Ids of recently dispatched messages, used to drop duplicate deliveries. The queue is created
     * on the first dispatch and capped at fifty entries.
     */
    private static ArrayBlockingQueue<String> messageList;

    private static final Random random = new Random(System.currentTimeMillis());

    private static SharedPreferences sharedPrefs;

    private static final int C_iNotification_ID = 11128;

    /**
     * 创建消息分发通知
     *
     * @param context
     * @param messageEntity
     */
    private synchronized static void notify(Context context, PushMessageEntity messageEntity) {
        Map<String, Object> mapOptions = messageEntity.getOptions();
        if (mapOptions == null) {
            return;
        }
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //新建Intent，用于点击通知后的跳转
        Intent intent = NotifierIntentUtils.createNotifierIntent(mapOptions, context);
        // The random request code (0 to 9999) keeps pending intents for different messages from
        // matching as the same one and sharing stale extras. FLAG_ONE_SHOT lets each pending
        // intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, random.nextInt(10000), intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());

        // 设置通知只在第一次弹出时提醒
        builder.setOnlyAlertOnce(true);

        builder.setContentTitle(messageEntity.getTitle());
        builder.setContentText(messageEntity.getDescription());
        builder.setSmallIcon(getNotificationIcon());
        //设置震动
        boolean vibrate = PushUtile.needVibrateNotifacaton(context);
        if (vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            builder.setVibrate(null);
        }

        //设置声音
        if (PushUtile.needSoundNotifacaton(context)) {
            // setDefaults replaces any earlier defaults, so this branch combines vibration with
            // sound rather than adding sound to the earlier call.
            builder.setDefaults(vibrate ? Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND : Notification.DEFAULT_SOUND);
        } else {
            builder.setSound(null);
        }
        //设置灯光
        builder.setLights(Notification.FLAG_SHOW_LIGHTS, 300, 300);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        ShortcutBadgerUtils.addInfoToShared(context, "utils:" + messageEntity.getTitle() + messageEntity.getDescription());
        ShortcutBadgerUtils.onReceiveOfflineMessage(context);
        // Each notification gets a random id, so notifications stack instead of overwriting one
        // another. cancelNotifier clears all of them at once.
        notifier.notify(random.nextInt(10000), notification);
    }

    private static int getNotificationIcon() {
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        whiteIcon = whiteIcon && !"vivo".equals(Build.MANUFACTURER);
        return whiteIcon ? R.drawable.icon_notifacation : R.drawable.icon_launcher;
    }

    public static void cancelNotifier(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 对消息进行分发处理
     *
     * @param context
     * @param messageEntity
     */
    public static void disintegrateMessage(PushMessageEntity messageEntity, Context context) {
        Map<String, Object> mapOptions = messageEntity.getOptions();
        if (mapOptions == null) {
            return;
        }
        if (messageList == null) {
            messageList = new ArrayBlockingQueue<String>(51);
        }
        //去除重复推送
        if (mapOptions.containsKey("messageId")) {
            Object messageIdNode = mapOptions.get("messageId");
            if (messageIdNode == null) {
                return;
            }
            String messageId = messageIdNode.toString();
            if (messageList.contains(messageId)) {
                return;
            } else {
                // Keeps at most fifty ids. For example, with 50 stored, the loop polls the oldest
                // until 49 remain, and the offer brings the count back to 50, within the queue
                // capacity of 51.
                if (messageList.size() > 49) {
                    do {
                        //如果到达最大容量
                        messageList.poll();
                    } while (messageList.size() > 49);
                }
                messageList.offer(messageId);
            }

            //不分发通知直接返回
            Object appId = mapOptions.get("appId");
            // appId is passed as its string form, or null when absent. When PushUtile says not to
            // notify, the id has already been recorded, so a later copy of the same message stays
            // suppressed.
            if (!PushUtile.needSendNotifacaton(context, appId == null ? null : appId.toString(), mapOptions)) {
                return;
            }
            notify(context, messageEntity);
        }


    }

}
