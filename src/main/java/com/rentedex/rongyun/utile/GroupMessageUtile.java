package com.rentedex.rongyun.utile;

import com.rentedex.rongyun.listener.GroupNotifacationListener;

import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the group notifications that arrive (members added or removed, renamed, dismissed) to the open chat screens.
 */
public class GroupMessageUtile {
    /**
     * Iteration runs over a snapshot, so a listener may remove itself during dispatch. Adding the
     * same listener twice makes it receive each notification twice.
     */
    private static final List<GroupNotifacationListener> listeners = new CopyOnWriteArrayList<>();

    public static void addGroupNotifacationListener(GroupNotifacationListener listener) {
        listeners.add(listener);
    }

    public static void removeGroupNotifacationListener(GroupNotifacationListener listener) {
        listeners.remove(listener);
    }

    public static void onReceived(Message message) {
        // Anything other than a group notification, null included, is dropped before the listeners
        // see it.
        if (message == null || !(message.getContent() instanceof GroupNotificationMessage)) {
            return;
        }
        for (GroupNotifacationListener listener : listeners) {
            listener.onReceived(message);
        }
    }
}
