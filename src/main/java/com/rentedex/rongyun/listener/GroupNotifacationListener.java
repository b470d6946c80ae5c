/*
 * Callback that hands a received Rong IM Message to an implementer.
 */
package com.rentedex.rongyun.listener;

import io.rong.imlib.model.Message;

public interface GroupNotifacationListener {

    void onReceived(Message message);
}
