// Stand-in for RongCloud IMKit's DeleteClickActions: deletes the messages checked in the conversation screen.
package io.rong.imkit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;

import java.util.List;

public class DeleteClickActions implements IClickActions {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFC62828);
    }

    @Override
    public void onClick(Fragment curFragment) {
        if (!(curFragment instanceof ConversationFragment)) return;
        ConversationFragment fragment = (ConversationFragment) curFragment;
        List<Message> checked = fragment.getCheckedMessages();
        int[] ids = new int[checked.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = checked.get(i).getMessageId();
        if (ids.length > 0) RongIM.getInstance().deleteMessages(ids, null);
        fragment.resetMoreActionState();
    }
}
