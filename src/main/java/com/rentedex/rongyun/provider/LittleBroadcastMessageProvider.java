/*
 * Gives broadcast messages a conversation-list summary only: newView returns null, and bindView
 * and onItemClick are empty. The annotation centres the item and turns off portrait, read state,
 * progress and the name prefix on the summary.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.rongyun.message.LittleBroadcastMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = LittleBroadcastMessage.class, showReadState = false, showProgress = false, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class LittleBroadcastMessageProvider extends IContainerItemProvider.MessageProvider<LittleBroadcastMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindView(View view, int i, LittleBroadcastMessage broadcastMessage, UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(LittleBroadcastMessage broadcastMessage) {
        String type = broadcastMessage.getBroadcastType();
        // Type "0" yields the new-broadcast text. Type "2" yields the sender name, a space, then
        // the recall text. Any other value, including null, returns null.
        if ("0".equals(type)) {
            return new SpannableString(ResourcesUtile.getStringByResourcesId(R.string.new_broadcast_content));
        } else if ("2".equals(type)) {
            return new SpannableString(broadcastMessage.getSendMemberName() + " " + ResourcesUtile.getStringByResourcesId(R.string.recall_broadcast));
        } else
            return null;

    }

    @Override
    public void onItemClick(View view, int i, LittleBroadcastMessage broadcastMessage, UIMessage uiMessage) {
    }

}
