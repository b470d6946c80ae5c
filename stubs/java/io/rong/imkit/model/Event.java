// Stand-in for RongCloud IMKit's Event: what the kit posts on its event bus (RongContext.getEventBus()).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import java.util.List;

public class Event {
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() { return message; }
        public int getLeft() { return left; }
    }

    public static class MessageRecallEvent {
        private final int messageId;
        private final RecallNotificationMessage recallNotificationMessage;
        private final boolean recallSuccess;

        public MessageRecallEvent(int messageId, RecallNotificationMessage message, boolean recallSuccess) {
            this.messageId = messageId;
            this.recallNotificationMessage = message;
            this.recallSuccess = recallSuccess;
        }

        public int getMessageId() { return messageId; }
        public RecallNotificationMessage getRecallNotificationMessage() { return recallNotificationMessage; }
        public boolean isRecallSuccess() { return recallSuccess; }
    }

    public static class RemoteMessageRecallEvent {
        private final int messageId;
        private final RecallNotificationMessage recallNotificationMessage;
        private final boolean recallSuccess;
        private final Conversation.ConversationType conversationType;
        private final String targetId;

        public RemoteMessageRecallEvent(int messageId, RecallNotificationMessage message, boolean recallSuccess,
                                        Conversation.ConversationType type, String targetId) {
            this.messageId = messageId;
            this.recallNotificationMessage = message;
            this.recallSuccess = recallSuccess;
            this.conversationType = type;
            this.targetId = targetId;
        }

        public int getMessageId() { return messageId; }
        public RecallNotificationMessage getRecallNotificationMessage() { return recallNotificationMessage; }
        public boolean isRecallSuccess() { return recallSuccess; }
        public Conversation.ConversationType getConversationType() { return conversationType; }
        public String getTargetId() { return targetId; }
    }

    public static class MessageDeleteEvent {
        private final List<Integer> messageIds;

        public MessageDeleteEvent(List<Integer> messageIds) {
            this.messageIds = messageIds;
        }

        public List<Integer> getMessageIds() { return messageIds; }
    }

    public static class ReadReceiptEvent {
        private final Message message;

        public ReadReceiptEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() { return message; }
    }

    public static class ReadReceiptRequestEvent {
        private final Conversation.ConversationType conversationType;
        private final String targetId;
        private final String messageUId;

        public ReadReceiptRequestEvent(Conversation.ConversationType type, String targetId, String messageUId) {
            this.conversationType = type;
            this.targetId = targetId;
            this.messageUId = messageUId;
        }

        public Conversation.ConversationType getConversationType() { return conversationType; }
        public String getTargetId() { return targetId; }
        public String getMessageUId() { return messageUId; }
    }

    public static class MessageSentStatusEvent {
        private final int messageId;
        private final Message.SentStatus sentStatus;

        public MessageSentStatusEvent(int messageId, Message.SentStatus status) {
            this.messageId = messageId;
            this.sentStatus = status;
        }

        public int getMessageId() { return messageId; }
        public Message.SentStatus getSentStatus() { return sentStatus; }
    }

    public static class ConversationRemoveEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public ConversationRemoveEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() { return type; }
        public String getTargetId() { return targetId; }
    }

    public static class MessagesClearEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() { return type; }
        public String getTargetId() { return targetId; }
    }
}
