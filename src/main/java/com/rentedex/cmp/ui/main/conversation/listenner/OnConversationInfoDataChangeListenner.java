/*
 * Argument-free callback that ConversationInfoManager uses to tell UI listeners the conversation
 * data changed.
 */
package com.rentedex.cmp.ui.main.conversation.listenner;

public interface OnConversationInfoDataChangeListenner {
    void onConversationInfoDataChange();
}
