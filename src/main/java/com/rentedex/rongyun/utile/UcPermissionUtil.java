package com.rentedex.rongyun.utile;

import com.rentedex.rongyun.message.CMPReadedMessage;

import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * What the user may do with chat messages.
 */
public class UcPermissionUtil {

    /** Voice messages, recall and information notices, and read marks cannot be forwarded one by one. */
    public static boolean hasSingleForwardPermission(List<Message> messages) {
        // An empty list has nothing that forbids forwarding and gives true.
        for (Message message : messages) {
            Object content = message.getContent();
            if (content instanceof VoiceMessage || content instanceof HQVoiceMessage || content instanceof RecallNotificationMessage
                    || content instanceof InformationNotificationMessage || content instanceof CMPReadedMessage) {
                return false;
            }
        }
        return true;
    }
}
