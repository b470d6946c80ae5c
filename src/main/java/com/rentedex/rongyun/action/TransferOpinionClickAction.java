/*
 * Turns the checked messages into a chat history record through ChatHistoryUtil. On success, it
 * opens a local H5 page in a stacked web view and passes the record id from the response's data
 * field as referId, with referType 61. HTTP errors and JSON failures are swallowed without any
 * message. The menu state is reset only after the page has been started.
 */
package com.rentedex.rongyun.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.utile.ChatHistoryUtil;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferOpinionClickAction implements ICMPMoreClickActions {

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.rong_transfer_opinoin);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.transfer_opinion);
    }

    @Override
    public void onClick(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        List<Message> messageList = cf.getCheckedMessages();
        // No checked messages means no request.
        if (messageList == null || messageList.size() == 0)
            return;
        // Unlike the collect action, this call passes no trailing boolean to generalChatHistory.
        ChatHistoryUtil.generalChatHistory(messageList, cf.getTargetId(), cf.getConversationType(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent();
                intent.putExtra("isH5", true);
                // M3UrlUtile maps the page address to a local URL, and the same result is used
                // both as the intent url and inside the page info.
                String addressUrl = M3UrlUtile.getM3LocalUrl("http://todo.m3.cmp/v1.0.0/layout/app-accDoc.html", 3);
                intent.putExtra("url", addressUrl);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject jo = new JSONObject();
                    jo.put("referType", "61");
                    // Throws JSONException when the response has no data field, which skips
                    // opening the page and leaves the selection in place.
                    jo.put("referId", jsonObject.getString("data"));
                    // The page info carries the url and the reference parameters serialized as a
                    // JSON string; the empty string and the three true flags are passed as they
                    // stand.
                    intent.putExtra("pageInfo", new StackPageInfo(addressUrl, jo.toString(), "", true, true, true));
                    CMPIntentUtil.startStackWebView(fragment.getContext(), fragment, intent);
                    // Runs only after the web view has been launched; after an exception the
                    // checked messages stay selected.
                    cf.resetMoreActionState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorJo) {

            }
        });
    }
}
