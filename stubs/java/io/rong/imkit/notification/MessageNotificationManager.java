// Stand-in for RongCloud IMKit's MessageNotificationManager: shows a system notification for a received message,
// unless its conversation is set to do-not-disturb; tapping it opens the conversation.
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageNotificationManager {
    static final String CHANNEL = "rc_notification_id";
    private static final MessageNotificationManager INSTANCE = new MessageNotificationManager();

    public static MessageNotificationManager getInstance() {
        return INSTANCE;
    }

    /** left: messages of the same batch still to come; only the last one of a batch notifies. */
    @SuppressWarnings("unchecked")
    public void notifyIfNeed(Context context, Message message, int left) {
        if (left > 0 || message == null || message.getMessageDirection() == Message.MessageDirection.SEND) return;
        Conversation c = RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId());
        if (c != null && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) return;
        java.util.Calendar now = java.util.Calendar.getInstance();
        if (io.rong.imlib.RongIMClient.getInstance().isInQuietHours(now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE))) return;
        String text = null;
        if (RongContext.getInstance() != null && message.getContent() != null) {
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            Spannable summary = provider == null ? null : provider.getContentSummary(context, message.getContent());
            text = summary == null ? null : summary.toString();
        }
        if (text == null) return;
        UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        show(context, message.getConversationType(), message.getTargetId(),
                sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId(), text);
    }

    static void show(Context context, Conversation.ConversationType type, String targetId, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        manager.notify((type.getValue() + ":" + targetId).hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon).setContentTitle(title).setContentText(text).setContentIntent(pending)
                .setAutoCancel(true).build());
    }

    public static void showNotification(Context context, Conversation.ConversationType type, String targetId, String title, String text) {
        show(context, type, targetId, title, text);
    }
}
