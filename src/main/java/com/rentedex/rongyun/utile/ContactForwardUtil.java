package com.rentedex.rongyun.utile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.rongyun.activity.ContactForwardActivity;
import com.rentedex.rongyun.message.BusinessCardMessage;
import com.rentedex.rongyun.message.MergeTransmitMessage;
import com.rentedex.rongyun.message.OACardMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forward in progress, shared by the chat screen, the forward picker and the chat plugin: the messages to
 * forward, the chosen target conversation, the remark typed in the confirm dialog; and the sending itself.
 */
public class ContactForwardUtil {
    /**
     * There is a single shared instance, so all forward state lives here until done() or
     * forwardCancel() resets it.
     */
    private static final ContactForwardUtil INSTANCE = new ContactForwardUtil();

    /**
     * A weak reference keeps the starting screen from being held alive; once it is gone, get()
     * returns null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private CallbackContext callbackContext;
    private List<Message> messageList = new ArrayList<>();
    private String mTargetId;
    private String mTitle;
    private Conversation.ConversationType mConversationType;
    private boolean forward;
    private int flag;
    private int contentType;
    private String remark;

    public static ContactForwardUtil getInstance() {
        return INSTANCE;
    }

    /** The screen the forward starts from. */
    public void obtain(Activity activity) {
        obtain(activity, null);
    }

    /** The screen the forward starts from, and the web page's callback told when it is sent. */
    public void obtain(Activity activity, CallbackContext callbackContext) {
        this.activity = new WeakReference<>(activity);
        this.callbackContext = callbackContext;
    }

    /** Opens the forward picker for one message content. */
    public void forwardView(MessageContent content) {
        List<MessageContent> contents = new ArrayList<>();
        contents.add(content);
        forwardView(contents);
    }

    /** Opens the forward picker for these contents, forwarded one by one. */
    public void forwardView(List<? extends MessageContent> contents) {
        List<Message> list = new ArrayList<>();
        for (MessageContent content : contents) {
            // The empty target and PRIVATE type only wrap the content; send() builds a new message
            // with the real target.
            list.add(Message.obtain("", Conversation.ConversationType.PRIVATE, content));
        }
        // Replaces the pending list rather than appending to it.
        messageList = list;
        Activity from = activity.get();
        // If the starting screen is gone, the list is stored but no picker opens.
        if (from != null) {
            Intent intent = new Intent(from, ContactForwardActivity.class);
            intent.putExtra(ContactForwardActivity.FORWARD_TYPE, ContactForwardActivity.TYPE_FORWARD_SINGLE);
            from.startActivity(intent);
        }
    }

    /** The target the messages go to. */
    public void initConversation(String targetId, Conversation.ConversationType type, String title) {
        mTargetId = targetId;
        mConversationType = type;
        mTitle = title;
    }

    /**
     * Sends the pending messages to the chosen target as the forward type says (one by one, combined into a chat
     * record, an app card or a person's card), then the remark as a text, and tells the web page.
     */
    public void forwardMessage(Activity activity, int type, String fromTargetId, Conversation.ConversationType fromType, String cardParams) {
        // Target and remark are copied into locals, and remark is cleared, because the combine
        // case sends them later from the HTTP callback, after these fields may have changed.
        String targetId = mTargetId;
        Conversation.ConversationType targetType = mConversationType;
        String note = remark;
        remark = null;
        switch (type) {
            case ContactForwardActivity.TYPE_FORWARD_COMBINE:
                // A copy is taken now, because done() below replaces messageList before the
                // response arrives.
                final List<Message> records = new ArrayList<>(messageList);
                // The callback is taken and cleared so that done() does not report success; this
                // case reports only from the response.
                final CallbackContext callback = callbackContext;
                callbackContext = null;
                ChatHistoryUtil.generalChatHistory(records, fromTargetId, fromType, new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            if (callback != null) {
                                callback.error(e.toString());
                            }
                            return;
                        }
                        Object data = json.opt("data");
                        // data is either an object with an id or a bare value. {"id":"a1"} and
                        // "a1" both give "a1", and a missing data gives the text "null".
                        String id = data instanceof JSONObject ? ((JSONObject) data).optString("id") : String.valueOf(data);
                        String title = ChatHistoryUtil.getConbimeMessageTitle(records, fromTargetId, fromType, activity);
                        StringBuilder content = new StringBuilder();
                        // The preview holds the first 4 records, one per line, with empty lines
                        // for non-text content. Text "a", an image and text "b" give "a\n\nb"
                        // after trim.
                        for (int i = 0; i < records.size() && i < 4; i++) {
                            MessageContent c = records.get(i).getContent();
                            content.append(c instanceof TextMessage ? ((TextMessage) c).getContent() : "").append('\n');
                        }
                        // The merged record is sent first, then the remark, and only then is
                        // success reported.
                        send(targetId, targetType, MergeTransmitMessage.obtain(title, content.toString().trim(), id, null));
                        sendRemark(targetId, targetType, note);
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onError(JSONObject error) {
                        if (callback != null) {
                            callback.error(error);
                        }
                    }
                });
                // done() runs as soon as the request is queued. It clears messageList and has no
                // callback left to signal.
                done();
                // Returning skips the sendRemark and done below; the remark goes out from the
                // response instead.
                return;
            case ContactForwardActivity.TYPE_SHARE_CARD:
                try {
                    // cardParams is stored as a string value under messageCard, and the JSON text
                    // is sent as UTF-8 bytes.
                    JSONObject card = new JSONObject().put("messageCard", cardParams);
                    send(targetId, targetType, new OACardMessage(card.toString().getBytes(StandardCharsets.UTF_8)));
                } catch (JSONException e) {
                    // On a JSON error nothing is sent and the cleared remark is lost. done() does
                    // not run, so messageList and callbackContext stay.
                    return;
                }
                break;
            case ContactForwardActivity.TYPE_SHARE_PEOPLE_CARD:
                try {
                    // cardParams must be a JSON object; a missing field becomes an empty string
                    // through optString.
                    JSONObject person = new JSONObject(cardParams);
                    send(targetId, targetType, BusinessCardMessage.obtain(person.optString("title"), person.optString("dept"),
                            person.optString("post"), person.optString("id"), ""));
                } catch (JSONException e) {
                    return;
                }
                break;
            default:
                // Every type not listed above lands here, and each pending message's content is
                // sent again to the target.
                for (Message message : messageList) {
                    send(targetId, targetType, message.getContent());
                }
                break;
        }
        // The remark always follows the forwarded content.
        sendRemark(targetId, targetType, note);
        done();
    }

    /**
     * Clears the pending list and reports success to any callback still held.
     */
    private void done() {
        messageList = new ArrayList<>();
        if (callbackContext != null) {
            callbackContext.success();
            callbackContext = null;
        }
    }

    /**
     * A null or empty remark sends nothing.
     */
    private void sendRemark(String targetId, Conversation.ConversationType type, String note) {
        if (!TextUtils.isEmpty(note)) {
            send(targetId, type, TextMessage.obtain(note));
        }
    }

    /**
     * Sending uses null callbacks, so a failed send is not reported anywhere.
     */
    private static void send(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        // a file or picture not uploaded yet goes up first; forwarded ones already have their URL
        if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() == null) {
            RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    /** The forward was given up: nothing pending is kept. */
    public void forwardCancel() {
        messageList = new ArrayList<>();
        remark = null;
        if (callbackContext != null) {
            // The page receives the text "cancel" as the error.
            callbackContext.error("cancel");
            callbackContext = null;
        }
    }

    public List<Message> getMessageList() { return messageList; }
    /**
     * The given list itself is stored; forwardView, done and forwardCancel later replace it
     * instead of clearing it.
     */
    public void setMessageList(List<Message> messageList) { this.messageList = messageList; }
    public String getmTargetId() { return mTargetId; }
    public String getmTitle() { return mTitle; }
    public Conversation.ConversationType getmConversationType() { return mConversationType; }
    public boolean isForward() { return forward; }
    public void setForward(boolean forward) { this.forward = forward; }
    public void setFlag(int flag) { this.flag = flag; }
    public void setContentType(int contentType) { this.contentType = contentType; }
    public void setRemark(String remark) { this.remark = remark; }
}
