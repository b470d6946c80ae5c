/*
 * Supplies a reusable query step that narrows an AssociatedAccountRealmObject query to rows
 * belonging to the user returned by CMPUserInfoManager.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo

import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.AssociatedAccountRealmObject

import io.realm.RealmQuery

/**
 * Restricts the query to records of the current user.
 */
internal object AssociatedAccountManagerCurrentUserFilter : (RealmQuery<AssociatedAccountRealmObject>) -> Unit {

    override fun invoke(query: RealmQuery<AssociatedAccountRealmObject>) {
        val userInfo = CMPUserInfoManager.getUserInfo()
        // Adds an equality condition on the "userId" field, so any other conditions on the same
        // query still apply.
        query.equalTo("userId", userInfo.userID)
    }
}
