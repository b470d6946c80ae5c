/*
 * Base for toolbar entries that let the user pick items on a web selection page and send each one
 * as a card into the current conversation. onClick stores the target and the conversation type,
 * then opens StackWebViewActivity for a plugin result with request code 100. onActivityResult
 * parses the returned JSON and posts one card per picked item through CardMessageUtil, showing a
 * toast for each item. Subclasses supply the app id and the selection type, and BusinessCardPlugin
 * overrides the result step while still reading the stored fields.
 */
package com.rentedex.rongyun.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.sharesdk.R;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.ui.StackWebViewActivity;
import com.rentedex.rongyun.utile.CardMessageUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseH5SelectPlugin implements IPluginModule {
    /**
     * Set on each click and read when the result arrives, so a result goes to the conversation
     * this instance was last clicked in.
     */
    protected String targetId;
    protected Conversation.ConversationType conversationType;

    abstract protected String getAppId();

    abstract protected String getType();

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        targetId = extension.getTargetId();
        conversationType = extension.getConversationType();

        JSONObject params = new JSONObject();
        try {
            params.put("type", getType());
            params.put("appId", getAppId());
            // Passed to the selection page as its max value of 5.
            params.put("max", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        // The page address and the JSON parameters travel together in a StackPageInfo under
        // pageInfo, and the address is also passed on its own as url.
        StackPageInfo info = new StackPageInfo("http://cmp/v1.0.0/page/cmp-im-select.html", params.toString(), "", true, true, true);
        intent.putExtra("url", "http://cmp/v1.0.0/page/cmp-im-select.html");
        intent.putExtra("useNativebanner", true);
        intent.putExtra("pageInfo", info);
        intent.setClass(fragment.getContext(), StackWebViewActivity.class);
        extension.startActivityForPluginResult(intent, 100, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            try {
                // A missing result becomes an empty string, which the JSON parser rejects. The
                // catch below then shows the send-failed toast.
                JSONObject jsonObject = new JSONObject(result != null ? result : "");
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Each card carries the current conversation's target id as its receiver ids.
                    item.put("receiverIds", targetId);
                    CardMessageUtil.sendMessageCard(item.toString(), new CMPStringHttpResponseHandler() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                // Only a status of exactly successed counts as sent. Any other
                                // status, or a reply that cannot be parsed, shows send failed.
                                if ("successed".equals(obj.optString("status"))) {
                                    AndroidUtil.toastShort(SpeechApp.getInstance().getString(R.string.ssdk_sms_dialog_send_success));
                                } else {
                                    AndroidUtil.toastShort(SpeechApp.getInstance().getString(com.dkzn.cmp.R.string.send_failed));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AndroidUtil.toastShort(SpeechApp.getInstance().getString(com.dkzn.cmp.R.string.send_failed));
                            }
                        }

                        @Override
                        public void onError(JSONObject ret) {
                            AndroidUtil.toastShort(SpeechApp.getInstance().getString(com.dkzn.cmp.R.string.send_failed));
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AndroidUtil.toastShort(SpeechApp.getInstance().getString(com.dkzn.cmp.R.string.send_failed));
            }
        }
    }
}
