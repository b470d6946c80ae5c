/*
 * Immutable event carrying text to re-edit, an extra string and the Message it came from.
 */
package com.rentedex.rongyun.event;

import io.rong.imlib.model.Message;

public class CMPReeditEvent {

    private String reeditText;
    private Message original;
    private String mExtra;

    public String getReeditText() {
        return reeditText;
    }

    public Message getMessage() {
        return original;
    }

    public String getmExtra() {
        return mExtra;
    }

    /**
     * Arguments arrive as text, extra, message; getMessage returns the message argument.
     */
    public CMPReeditEvent(String text, String extra, Message message) {
        this.reeditText = text;
        this.original = message;
        this.mExtra = extra;
    }
}
