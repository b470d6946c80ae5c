package com.rentedex.rongyun.event;

import io.rong.imlib.model.Message;

/**
 * Reply to a message: the chat screen quotes it into the input box.
 */
public class CMPReplyEvent {
    /**
     * The quoted message; the event carries nothing else.
     */
    private final Message message;

    public CMPReplyEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
