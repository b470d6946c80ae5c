/*
 * Immutable event that hands one Message to its subscribers.
 */
package com.rentedex.rongyun.event;

import io.rong.imlib.model.Message;

public class CMPRefreshEvent {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public CMPRefreshEvent(Message message) {
        this.message = message;
    }
}
