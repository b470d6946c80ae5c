/*
 * Renders a recall-edit notice as a chat row and lets the user re-edit the recalled text. bindView
 * and the context variant of getContentSummary build the same label. If the operator is the
 * current user, the label is a "you recalled" string. Otherwise it is the operator's cached
 * display name, or the raw operator id when no name is cached, followed by a recalled suffix.
 * newView creates the row and stores a ViewHolder in the view tag, which bindView reads back. The
 * re-edit link hands the original text back through the RongContext event bus.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.rongyun.event.CMPReeditEvent;
import com.rentedex.rongyun.message.RecallEditMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

/**
 * 撤回编辑消息
 */

@ProviderTag(messageContent = RecallEditMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false, showProgress = false,showWarning =false)
public class RecallEditMessageProvider extends IContainerItemProvider.MessageProvider<RecallEditMessage> {
   
    /**
     * Both text views are set again on every call because rows are reused. If either argument is
     * null, the holder keeps whatever text it showed before.
     */
    @Override
    public void bindView(View v, int position, final RecallEditMessage content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (content != null && message != null) {
            String revoked;
            String operatorId = content.getOperatorId();
            // getOperatorId() may be null here, so it is compared with TextUtils.equals, whereas
            // getContentSummary tests it with TextUtils.isEmpty first.
            if (TextUtils.equals(operatorId, RongIM.getInstance().getCurrentUserId())) {
                revoked = RongContext.getInstance().getString(R.string.rc_you_recalled_a_message);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(operatorId);
                if (userInfo != null && userInfo.getName() != null) {
                    revoked = userInfo.getName() + RongContext.getInstance().getString(R.string.rc_recalled_a_message);
                } else {
                    revoked = operatorId + RongContext.getInstance().getString(R.string.rc_recalled_a_message);
                }
            }
            holder.contentTextView.setText(revoked);
            holder.reeditTextView.setText(R.string.reedit);
            // The listener captures this binding's content and message, so a reused row posts the
            // event for the message it currently shows.
            holder.reeditTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The content's own extra wins. When it is null or empty, the extra stored on
                    // the UIMessage is used instead.
                    String extra = TextUtils.isEmpty(content.getmExtra()) ? message.getExtra() : content.getmExtra();
                    // The event carries the original text, the chosen extra and the underlying
                    // Message; a subscriber on the event bus is what restores the text for
                    // editing.
                    RongContext.getInstance().getEventBus().post(new CMPReeditEvent(content.getOriginalText(), extra, message.getMessage()));
                }
            });
        }
    }
    

    /**
     * Returns null when there is no content or no operator id. Because the id is known to be
     * non-empty past this check, equals can be called on it directly.
     */
    @Override
    public Spannable getContentSummary(Context context, RecallEditMessage content) {
        if (content != null && !TextUtils.isEmpty(content.getOperatorId())) {
            String revoked;
            String operatorId = content.getOperatorId();
            if (operatorId.equals(RongIM.getInstance().getCurrentUserId())) {
                revoked = context.getString(R.string.rc_you_recalled_a_message);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(operatorId);
                if (userInfo != null && userInfo.getName() != null) {
                    revoked = userInfo.getName() + context.getString(R.string.rc_recalled_a_message);
                } else {
                    revoked = operatorId + context.getString(R.string.rc_recalled_a_message);
                }
            }
            return new SpannableString(revoked);
        }
        return null;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_recalledit, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.notification);
        holder.reeditTextView = (TextView) view.findViewById(R.id.reedit);
        // LinkMovementMethod makes any clickable spans in the notice text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    /**
     * Always returns null; only the context variant above builds a summary.
     */
    @Override
    public Spannable getContentSummary(RecallEditMessage data) {
        return null;
    }


    @Override
    public void onItemClick(View view, int position, RecallEditMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, RecallEditMessage content, UIMessage message) {

    }


    /**
     * Holds the two text views found once in newView, so bindView does no lookups.
     */
    private static class ViewHolder {
        TextView contentTextView;
        TextView reeditTextView;
    }


}
