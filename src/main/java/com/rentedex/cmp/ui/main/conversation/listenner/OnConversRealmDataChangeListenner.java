/*
 * Callback contract through which the conversation DAO hands over the changed realm results of
 * conversation info records.
 */
package com.rentedex.cmp.ui.main.conversation.listenner;

import com.rentedex.cmp.m3_base.db.object.ConversationInfo;

import io.realm.RealmResults;

public interface OnConversRealmDataChangeListenner {
    void onConversationInfoDataChange(RealmResults<ConversationInfo> conversationInfoRealmResults);
}
