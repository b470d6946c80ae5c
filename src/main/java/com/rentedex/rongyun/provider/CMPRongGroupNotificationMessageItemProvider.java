package com.rentedex.rongyun.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.rentedex.rongyun.utile.RongUtile;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.KitMessageProviders;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;

import java.util.List;

/**
 * A group notice as a centred line: its own text, or who did what to whom, with names from the user cache.
 */
@ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class CMPRongGroupNotificationMessageItemProvider extends KitMessageProviders.GroupNotificationMessageItemProvider {

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        // The notification's own text takes priority over the text built from its data.
        if (!TextUtils.isEmpty(data.getMessage())) {
            return new SpannableString(data.getMessage());
        }
        // For example, an operator A doing "Add" to B and C reads "A Add B, C".
        StringBuilder text = new StringBuilder(name(data.getOperatorUserId())).append(' ').append(data.getOperation());
        List<String> targets = RongUtile.jsonToBean(data.getData()).getTargetUserIds();
        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                text.append(i == 0 ? " " : ", ").append(name(targets.get(i)));
            }
        }
        return new SpannableString(text);
    }

    /**
     * A user missing from the cache shows as their id; a null id shows as "null".
     */
    private static String name(String userId) {
        UserInfo info = userId == null ? null : RongUtile.getUserInfo(userId);
        return info != null && info.getName() != null ? info.getName() : String.valueOf(userId);
    }
}
