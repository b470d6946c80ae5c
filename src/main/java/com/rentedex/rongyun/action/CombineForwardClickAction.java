/*
 * Provides the combine-forward entry of the multi-select menu. When messages are checked, it opens
 * the fragment's conversation picker with forward type 1 and the source target id and conversation
 * type. The checked messages are handed to the ContactForwardUtil singleton rather than placed in
 * the intent. The picker is started for a result.
 */
package com.rentedex.rongyun.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.activity.ContactForwardActivity;
import com.rentedex.rongyun.utile.ContactForwardUtil;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

import java.util.List;

public class CombineForwardClickAction implements ICMPMoreClickActions {

    @Override
    public String getName(Context context) {
        return context.getResources().getString(R.string.rong_combine_forward);
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.combine_forward);
    }

    @Override
    public void onClick(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        List<Message> messageList = cf.getCheckedMessages();
        // A null or empty selection opens nothing.
        if (messageList != null && messageList.size() > 0) {
            startSelectConversationActivity(fragment);
        }
    }

    private void startSelectConversationActivity(Fragment fragment) {
        ConversationFragment cf = (ConversationFragment) fragment;
        Intent intent = cf.getSelectIntentForForward();
        //合并转发类型
        intent.putExtra(ContactForwardActivity.FORWARD_TYPE, 1);
        // The source conversation extras are added only by this combined form, not by the
        // item-by-item forward.
        intent.putExtra("fromTargetId", cf.getTargetId());
        intent.putExtra("fromConversationType", cf.getConversationType());
        // The checked messages are read again here and shared through the singleton, not through
        // the intent.
        ContactForwardUtil.getInstance().setMessageList(cf.getCheckedMessages());
        // Request code 104 is also used by the item-by-item forward, so both forms return to the
        // fragment under one code.
        cf.startActivityForResult(intent, 104);
    }
}
