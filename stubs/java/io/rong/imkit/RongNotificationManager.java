// Stand-in for RongCloud IMKit's RongNotificationManager: the notification of a message the app received while in
// the background.
package io.rong.imkit;

import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.model.Message;

public class RongNotificationManager {
    private static final RongNotificationManager INSTANCE = new RongNotificationManager();

    public static RongNotificationManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveMessageFromApp(Message message) {
        if (RongContext.getInstance() == null) return;
        MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, 0);
    }
}
