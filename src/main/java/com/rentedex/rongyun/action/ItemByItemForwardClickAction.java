/*
 * Provides the one-by-one forward entry of the multi-select menu. When messages are checked,
 * UcPermissionUtil decides whether they may be forwarded singly. If they may, the conversation
 * picker opens with forward type 0 and the checked messages are stored in the ContactForwardUtil
 * singleton. If they may not, a long toast says forwarding is not supported.
 */
package com.rentedex.rongyun.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.activity.ContactForwardActivity;
import com.rentedex.rongyun.utile.ContactForwardUtil;
import com.rentedex.rongyun.utile.UcPermissionUtil;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

import java.util.List;

public class ItemByItemForwardClickAction implements ICMPMoreClickActions {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.item_by_item_forward);
    }

    @Override
    public void onClick(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        List<Message> messageList = cf.getCheckedMessages();
        // A null or empty selection does nothing and shows no toast.
        if (messageList != null && messageList.size() > 0) {
            //判断消息体是否包含不支持单条转发的的消息
            boolean canItemForward = UcPermissionUtil.hasSingleForwardPermission(messageList);
            if (canItemForward) {
                startSelectConversationActivity(fragment);
            } else {
                // Nothing is forwarded, and the selection is not reset.
                Toast.makeText(fragment.getContext(),
                        fragment.getString(R.string.forward_not_support_tips),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.rong_item_by_item_forward);
    }

    private void startSelectConversationActivity(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        Intent intent = cf.getSelectIntentForForward();
        // Type 0 marks one-by-one forwarding, against 1 for combined forwarding. No source
        // conversation extras are added here.
        intent.putExtra(ContactForwardActivity.FORWARD_TYPE, 0);
        ContactForwardUtil.getInstance().setMessageList(cf.getCheckedMessages());
        // The picker is started from the fragment, so the result comes back to the conversation
        // fragment under request code 104.
        cf.startActivityForResult(intent, 104);
    }
}
