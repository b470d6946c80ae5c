package com.rentedex.rongyun.utile;

import com.rentedex.rongyun.message.LittleBroadcastMessage;

import io.rong.imlib.model.Message;

/**
 * The "little broadcast" notices among the chat messages.
 */
public class LittleBroadcastUtil {

    /** True when the message is a little broadcast, which the conversation list files apart. */
    public static boolean handleLittleBroadcastMsg(Message message) {
        // A null message gives false.
        return message != null && message.getContent() instanceof LittleBroadcastMessage;
    }
}
