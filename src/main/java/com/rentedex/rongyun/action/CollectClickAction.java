/*
 * Provides the collect entry of the conversation's multi-select menu. The checked messages go to
 * ChatHistoryUtil to be made into a chat history record, and the outcome is reported on the UI
 * thread. A success dialog appears only when the response JSON has status "successed". A parse
 * failure, any other status or an HTTP error falls through to a failure toast. Every outcome
 * resets the fragment's more-action state.
 */
package com.rentedex.rongyun.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.sharesdk.R;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.rongyun.utile.ChatHistoryUtil;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

public class CollectClickAction implements ICMPMoreClickActions {

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.share_collect);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(com.dkzn.cmp.R.drawable.collect_click_action);
    }

    @Override
    public void onClick(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        List<Message> messageList = cf.getCheckedMessages();
        // With nothing checked, no request is sent and the selection is left as it is.
        if (messageList == null || messageList.size() == 0)
            return;
        ChatHistoryUtil.generalChatHistory(messageList, cf.getTargetId(), cf.getConversationType(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // The comparison is on the exact string "successed"; any other value counts as
                    // failure.
                    if ("successed".equals(status)) {
                        // The dialog and the reset are posted to the activity's UI thread because
                        // view work must run there.
                        fragment.getActivity().runOnUiThread(() -> {
                            CMPDialogUtile.showSuccessDialog(fragment.getContext(), "收藏成功", true, 1000L);
                            cf.resetMoreActionState();
                        });
                        // Returning here skips the failure toast below.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when the status differs, or when the JSON has no status field or cannot
                // be parsed.
                fragment.getActivity().runOnUiThread(() -> {
                    Toast.makeText(fragment.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                    cf.resetMoreActionState();
                });

            }

            @Override
            public void onError(JSONObject errorJo) {
                fragment.getActivity().runOnUiThread(() -> {
                    Toast.makeText(fragment.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                    cf.resetMoreActionState();
                });
            }
        }, true);
    }
}
