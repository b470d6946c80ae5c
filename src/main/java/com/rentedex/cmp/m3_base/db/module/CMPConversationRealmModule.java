package com.rentedex.cmp.m3_base.db.module;

import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.db.object.RongGroupInfoRealm;
import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;

import io.realm.annotations.RealmModule;

/**
 * These classes make up the conversation schema. Msg must stay listed, because ConversationInfo
 * links to it and a linked class has to be in the same schema.
 */
@RealmModule(classes = {
        RongUserInfoRealm.class,
        ConversationInfo.class,
        Msg.class,
        RongGroupInfoRealm.class,
        GroupNotifacationRealm.class
})
public class CMPConversationRealmModule {
}
