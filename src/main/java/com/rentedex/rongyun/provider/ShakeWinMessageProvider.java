/*
 * Shows a shake-win message as a centered information line whose wording depends on who sent it.
 * bindView decides by the message direction and looks up the sender's name. getContentSummary
 * receives only the content, so it reads the sender id and name from a JSON string in the message
 * extra instead. A failure in either path falls back to the generic "received" text. newView
 * stores a ViewHolder in the row's tag for bindView to read.
 */
package com.rentedex.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.rongyun.message.ShakeWinMessage;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * 融云摇一摇展示
 */
@ProviderTag(messageContent = ShakeWinMessage.class, showPortrait = false, showProgress = false, centerInHorizontal = true, showSummaryWithName = false, showWarning = false)
public class ShakeWinMessageProvider extends IContainerItemProvider.MessageProvider<ShakeWinMessage> {

    class ViewHolder {
        TextView content;
    }

    /**
     * Returns early on null content, leaving the reused row's previous text in place.
     */
    @Override
    public void bindView(View v, int position, ShakeWinMessage content, UIMessage message) {
        if(content==null) return;
        ViewHolder holder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.content.setText(R.string.rc_you_send_shake_message);
        } else {
            // Any exception from the lookup or the name read drops to the generic text below. The
            // early return inside keeps the named text from being overwritten by it.
            try {
                String senderUserId = message.getSenderUserId();
                UserInfo userInfo = RongUtile.getUserInfo(senderUserId);
                String userName = userInfo.getName();
                if (!TextUtils.isEmpty(userName)) {
                    holder.content.setText(userName+AppContext.getInstance().getString(R.string.rc_you_recieve_shake_message_from));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.content.setText(R.string.rc_you_recieve_shake_message);
        }
    }

    @Override
    public Spannable getContentSummary(ShakeWinMessage data) {
        if (data.getExtra() != null) {
            String extra = data.getExtra();
            try {
                // Expects an object with userId and userName keys. optString gives an empty string
                // for a missing key, so equals below never sees null.
                JSONObject json = new JSONObject(extra);
                String userId = json.optString("userId");
                String userName = json.optString("userName");
                String currentUserId = RongIM.getInstance().getCurrentUserId();
                // An id matching the current user means this device sent the shake. Any other id,
                // including an empty one, produces the name-prefixed received text.
                if (userId.equals(currentUserId)) {
                    return new SpannableString(AppContext.getInstance().getString(R.string.rc_you_send_shake_message));
                } else {
                    return new SpannableString(userName+AppContext.getInstance().getString(R.string.rc_you_recieve_shake_message_from));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the extra is null or its JSON cannot be parsed.
        return new SpannableString(AppContext.getInstance().getString(R.string.rc_you_recieve_shake_message));
    }

    @Override
    public void onItemClick(View view, int position, ShakeWinMessage content, UIMessage message) {
        // Only logs; a tap has no other effect.
        LogUtils.d("onShakeWinMessageClick");
    }

    @Override
    public void onItemLongClick(View view, int position, ShakeWinMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.rc_msg);

        view.setTag(holder);

        return view;
    }

}
