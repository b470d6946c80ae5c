/*
 * Immutable event pairing a message id with its Message. Nothing here checks that the id matches
 * the message's own id.
 */
package com.rentedex.rongyun.event;

import io.rong.imlib.model.Message;

public class CMPMessageRecallEvent {
    private int mMessageId;
    private Message message;

    public int getMessageId() {
        return mMessageId;
    }

    public Message getMessage() {
        return message;
    }

    public CMPMessageRecallEvent(int messageId, Message message) {
        this.mMessageId = messageId;
        this.message = message;
    }
}
