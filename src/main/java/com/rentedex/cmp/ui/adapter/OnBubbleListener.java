package com.rentedex.cmp.ui.adapter;

import android.view.View;

import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

/**
 * Follows the unread bubble of a conversation row being dragged: released far enough it is
 * dismissed (the conversation is read), otherwise it springs back.
 */
public interface OnBubbleListener {
    /**
     * Receives the row's whole view, with the row's adapter position (-1 if it has none).
     */
    void onDrag(int position, View bubble);

    void onMove(int position);

    void onRestore(int position);

    void onDismiss(int position, UIConversationInfo uiConversationInfo);
}
