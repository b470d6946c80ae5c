/*
 * Lets the user pick members on the inherited selection page and sends each one as a
 * BusinessCardMessage. Instead of the base class's card-service path, it sends directly through
 * RongIM to the stored target and conversation type.
 */
package com.rentedex.rongyun.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.message.BusinessCardMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名片
 */
public class BusinessCardPlugin extends BaseH5SelectPlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.business_card_plugin);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.business_card_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // Sending runs on a new single background thread, so the pause between cards does not
            // block the caller.
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    // Fields are mapped from the selection result: title becomes the name, id the
                    // card id, post the job and dept the address. The phone is always empty.
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.optJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String name = item.optString("title");
                        String receiverId = item.optString("id");
                        String job = item.optString("post");
                        String address = item.optString("dept");
                        String phone = "";

                        BusinessCardMessage message = BusinessCardMessage.obtain(name, address, job, receiverId, phone);
                        Message mes = Message.obtain(targetId, conversationType, message);
                        RongIM.getInstance().sendMessage(mes, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                        // Pauses 400 ms after each card. With three cards the last send starts at
                        // least 800 ms after the first.
                        Thread.sleep(400);
                    }
                } catch (Exception e) {
                    // Any failure, including a missing data array, stops the remaining cards and
                    // is only printed.
                    e.printStackTrace();
                }

            });
        }
    }

    @Override
    protected String getAppId() {
        return "0";
    }

    @Override
    protected String getType() {
        return "member";
    }
}
