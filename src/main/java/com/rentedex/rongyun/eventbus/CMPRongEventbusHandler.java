/*
 * Handles chat-library recall events on the main thread. Both public handlers fetch the message by
 * id asynchronously, replace its content with the recall notification and pass it to
 * RongDataSourceProvide.addRongMessage; fetch errors are ignored. saveRecallMessageInfo covers
 * text or quote messages sent by the current user. It keeps the recalled text in a
 * RecallEditMessage and writes the same details as JSON into the message's stored extra.
 */
package com.rentedex.rongyun.eventbus;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.ui.main.conversation.dao.RongDataSourceProvide;
import com.rentedex.rongyun.message.RecallEditMessage;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPRongEventbusHandler {

    /**
     * The onEventMainThread name asks the event bus for main-thread delivery, and the parameter
     * type selects which event reaches this method.
     */
    public final void onEventMainThread(Event.MessageRecallEvent event) {
        RLog.d("CMPRongEventbusHandler", "MessageRecallEvent");
        // The lookup is asynchronous, so the content swap happens later in the callback. event is
        // captured by the anonymous class and must stay effectively final.
        RongIMClient.getInstance().getMessage(event.getMessageId(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // After this the data source receives the recall notice instead of the original
                // message body.
                message.setContent(event.getRecallNotificationMessage());
                RongDataSourceProvide.addRongMessage(message, 0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Same flow as the handler above, triggered by the remote recall event type.
     */
    public final void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        RLog.d("CMPRongEventbusHandler", "RemoteMessageRecallEvent");
        RongIMClient.getInstance().getMessage(event.getMessageId(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {

                message.setContent(event.getRecallNotificationMessage());
                RongDataSourceProvide.addRongMessage(message, 0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * 保存一条撤回的消息
     *
     * @param event
     * @param cmpMessge
     */
    private void saveRecallMessageInfo(Event.MessageRecallEvent event, final Message cmpMessge) {
        // Only two cases act: the current user sent the message and it holds a QuoteMessage or a
        // TextMessage. Any other message is left untouched.
        RecallNotificationMessage recallNotificationMessage = event.getRecallNotificationMessage();
        if (cmpMessge.getContent() instanceof QuoteMessage && RongIM.getInstance().getCurrentUserId().equals(cmpMessge.getSenderUserId())) {
            QuoteMessage recallContent = (QuoteMessage) cmpMessge.getContent();
            RecallEditMessage model = new RecallEditMessage(recallNotificationMessage.getOperatorId(),
                    recallNotificationMessage.getRecallTime(), recallNotificationMessage.getOriginalObjectName(),
                    recallContent.getContent());
            // "time" records when this record is built, in milliseconds. The recall time goes into
            // the model instead.
            String time = String.valueOf(System.currentTimeMillis());//插入消息时间
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("time", time);
                jsonObject.put("content", recallContent.getContent());
                jsonObject.put("type", "QuoteMessage");//撤回消息内容类型
                // Only the quote branch stores the raw extra. The text branch keeps just the
                // mention info parsed from it.
                jsonObject.put("extra", recallContent.getExtra());
                // The extra is parsed as a JSON map, so {"mentionedInfo": X} stores X under
                // "mentionedInfo". An empty extra or any parse exception just leaves that key out.
                String atcontent = recallContent.getExtra();
                if (!TextUtils.isEmpty(atcontent)) {
                    Map<String, String> map = null;
                    try {
                        map = GsonUtil.fromJson(atcontent, Map.class);
                        if (map != null) {
                            jsonObject.put("mentionedInfo", map.get("mentionedInfo"));
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (JSONException e) {
                // The keys added before the failure stay, and that partial object is still saved
                // below.
                e.printStackTrace();
            }
            // The same JSON string goes into the model and, below, into the stored message extra,
            // so both copies match.
            model.setmExtra(jsonObject.toString());
            // 把时间和当前引用的消息设置进去，作为被撤回的消息内容
            cmpMessge.setContent(model);
            // Persists the JSON under the event's message id. Success and failure are both
            // ignored.
            RongIM.getInstance().setMessageExtra(event.getMessageId(), jsonObject.toString(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else if (cmpMessge.getContent() instanceof TextMessage && RongIM.getInstance().getCurrentUserId().equals(cmpMessge.getSenderUserId())) {
            TextMessage recallContent = (TextMessage) cmpMessge.getContent();
            RecallEditMessage model = new RecallEditMessage(recallNotificationMessage.getOperatorId(),
                    recallNotificationMessage.getRecallTime(), recallNotificationMessage.getOriginalObjectName(),
                    recallContent.getContent());
            String time = String.valueOf(System.currentTimeMillis());//插入消息时间
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("time", time);
                jsonObject.put("content", recallContent.getContent());
                // This tag differs from the quote branch, so readers of the stored JSON can tell
                // the two shapes apart.
                jsonObject.put("type", "TextMessage");//撤回消息内容类型
                String atcontent = recallContent.getExtra();
                if (!TextUtils.isEmpty(atcontent)) {
                    Map<String, String> map = null;
                    try {
                        map = GsonUtil.fromJson(atcontent, Map.class);
                        if (map != null) {
                            jsonObject.put("mentionedInfo", map.get("mentionedInfo"));
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.setmExtra(jsonObject.toString());
            // 把时间和当前的消息设置进去，作为被撤回的消息内容
            cmpMessge.setContent(model);
            RongIM.getInstance().setMessageExtra(event.getMessageId(), jsonObject.toString(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

    }
}
