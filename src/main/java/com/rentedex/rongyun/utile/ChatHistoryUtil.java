/*
 * Turns a list of chat messages into a JSON payload for a merged chat history, builds a localized
 * title for that history, and posts the payload to the server. generalChatHistory calls
 * getConbimeMessageData, which walks the messages in order and writes one entry for each quote,
 * text, file, image or GIF message. It then adds the receiver fields and a save flag. A null
 * payload marks a build failure, and it is reported to the callback instead of being sent. The
 * title method reads group or user names and formats them through string resources.
 */
package com.rentedex.rongyun.utile;

import android.content.Context;

import com.dkzn.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.utils.UnicodeUtil;
import com.rentedex.cmp.ui.main.conversation.dao.Rongtest;

import io.rong.imkit.message.QuoteMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryUtil {

    /**
     * Passes automaticSave as false, so the posted payload carries isSaveDoc "0".
     */
    public static void generalChatHistory(List<Message> messages, String reciverId, Conversation.ConversationType type, CMPStringHttpResponseHandler callBack) {
        generalChatHistory(messages, reciverId, type, callBack,false);
    }

    /**
     * When automaticSave is true, the payload carries isSaveDoc "1"; otherwise it carries "0".
     */
    public static void generalChatHistory(List<Message> messages, String reciverId, Conversation.ConversationType type, CMPStringHttpResponseHandler callBack,boolean automaticSave) {
        String httpHead = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = httpHead + "/rest/uc/rong/chatmessage/create";

        // A payload that could not be built is reported to the callback instead of being posted.
        String data = getConbimeMessageData(messages, reciverId, type,automaticSave);
        if (data == null) {
            callBack.error(CMPToJsErrorEntityUtile.creatError(2000, "设置请求参数错误", "设置请求参数错误"));
            return;
        }
        OkHttpRequestUtil.postAsync(url, data, callBack);
    }


    /**
     * For a group, the group name goes into one format string. For any other conversation type,
     * the peer's name and the current user's name are joined by one resource, and the result is
     * wrapped by another.
     */
    public static String getConbimeMessageTitle(List<Message> messages, String reciverId, Conversation.ConversationType type, Context context) {

        String title = "";
        String userInfoName = "";
        String groupChatName = "";
        if (type == Conversation.ConversationType.GROUP) {
            title = Rongtest.getGroupInfo(reciverId).getName();
            title = context.getString(R.string.rc_combine_group_chat, title);
        } else {
            // If either name lookup throws, the exception is dropped and any name not yet read
            // keeps its initial value, so a title is still produced.
            try {
                userInfoName = RongUtile.getUserInfo(reciverId).getName();
                groupChatName = CMPUserInfoManager.getUserInfo().getUserName();
            } catch (Exception e) {

            }
            title = context.getString(R.string.rc_combine_and, userInfoName, groupChatName);
            title = context.getString(R.string.rc_combine_the_group_chat_of, title);
        }

        return title;
    }


    /**
     * Passes automaticSave as false, so isSaveDoc is "0".
     */
    public static String getConbimeMessageData(List<Message> messages, String reciverId, Conversation.ConversationType type) {
        return getConbimeMessageData(messages, reciverId, type,false);
    }

    /**
     * Produces an object with "data", "receiverId", "receiverType" and "isSaveDoc". Entries in
     * "data" follow the list order. Content types other than the five handled below add no entry.
     * An exception anywhere in the build, such as from a name lookup or a URI conversion, makes
     * the whole result null.
     */
    public static String getConbimeMessageData(List<Message> messages, String reciverId, Conversation.ConversationType type,boolean automaticSave) {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonarr = new JSONArray();


            for (Message message : messages) {

                MessageContent messageContent = message.getContent();
                // Quotes are sent as text entries: the quote's own text goes in content, and the
                // quoted text goes in extendContent.
                if (messageContent instanceof QuoteMessage) {
                    JSONObject data = new JSONObject();
                    data.put("content", UnicodeUtil.escape(((QuoteMessage) messageContent).getContent()));
                    // The sent time is stored as a decimal string: for example, 1234 becomes
                    // "1234".
                    data.put("createDate", message.getSentTime() + "");
                    data.put("creatorId", message.getSenderUserId());
                    data.put("type", "text");
                    // The subtype marks this text entry as a quote for the receiving side.
                    data.put("subType", "quote");
                    String extra = ((QuoteMessage) messageContent).getExtra();

                    // extra is expected to be JSON holding the quoted text under "content"
                    try {
                        JSONObject mJson = new JSONObject(extra);
                        data.put("extendContent",UnicodeUtil.escape(mJson.optString("content")));
                    }catch (Exception e){
                        data.put("extendContent","");
                    }

                    data.put("creatorName", RongUtile.getUserInfo(message.getSenderUserId()).getName());
                    jsonarr.put(data);
                } else if (messageContent instanceof TextMessage) {
                    JSONObject data = new JSONObject();
                    // The text is escaped with UnicodeUtil.escape before it is stored, just as
                    // quote content is.
                    data.put("content",UnicodeUtil.escape(((TextMessage) messageContent).getContent()));
                    data.put("createDate", message.getSentTime() + "");
                    data.put("creatorId", message.getSenderUserId());
                    data.put("type", "text");
                    data.put("creatorName", RongUtile.getUserInfo(message.getSenderUserId()).getName());
                    jsonarr.put(data);
                } else if (messageContent instanceof FileMessage) {
                    JSONObject data = new JSONObject();
                    data.put("content", "");
                    data.put("createDate", message.getSentTime() + "");
                    data.put("creatorId", message.getSenderUserId());
                    // Media entries carry empty content and put their remote address in
                    // externalId. Only the type value differs between file, image and GIF.
                    data.put("externalId",((FileMessage) messageContent).getFileUrl().toString());
                    data.put("type", "file");
                    data.put("creatorName", RongUtile.getUserInfo(message.getSenderUserId()).getName());
                    jsonarr.put(data);
                } else if (messageContent instanceof ImageMessage) {
                    JSONObject data = new JSONObject();
                    data.put("content", "");
                    data.put("createDate", message.getSentTime() + "");
                    data.put("creatorId", message.getSenderUserId());
                    data.put("externalId",((ImageMessage) messageContent).getRemoteUri().toString());
                    data.put("type", "image");
                    data.put("creatorName", RongUtile.getUserInfo(message.getSenderUserId()).getName());
                    jsonarr.put(data);
                } else if (messageContent instanceof GIFMessage) {
                    JSONObject data = new JSONObject();
                    data.put("content", "");
                    data.put("createDate", message.getSentTime() + "");
                    data.put("creatorId", message.getSenderUserId());
                    data.put("externalId", ((GIFMessage) messageContent).getRemoteUri().toString());
                    data.put("type", "gif");
                    data.put("creatorName", RongUtile.getUserInfo(message.getSenderUserId()).getName());
                    jsonarr.put(data);
                }
            }

            jsonObject.put("data", jsonarr);
            jsonObject.put("receiverId", reciverId);
            // Every conversation type other than group is labelled "personal".
            jsonObject.put("receiverType", type == Conversation.ConversationType.GROUP ? "group" : "personal");
            jsonObject.put("isSaveDoc",automaticSave ?"1":"0");
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; callers must handle a null payload, which the upload
        // method reports as an error.
        return null;
    }
}
