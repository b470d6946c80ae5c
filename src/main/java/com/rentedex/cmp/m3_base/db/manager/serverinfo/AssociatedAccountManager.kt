/*
 * Stores linked accounts as records that share a groupId and keeps the current user's linked
 * accounts in an in-memory cache. queryCur finds the record for the current server.
 * queryAssociatedAccountOfCur loads the other members of that record's group once and keeps them
 * until reset is called. Add, modify and delete write to the database first and then patch the
 * cache if it is loaded. The delete paths also remove the matching server entries through
 * ServerInfoManager.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo

import com.rentedex.cmp.m3_base.db.extentions.delete
import com.rentedex.cmp.m3_base.db.extentions.query
import com.rentedex.cmp.m3_base.db.extentions.queryAll
import com.rentedex.cmp.m3_base.db.extentions.save
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.AssociatedAccountRealmObject
import kotlin.jvm.JvmStatic

/**
 * Singleton whose only state is the cached list; null means not loaded yet, which is different
 * from an empty list.
 */
object AssociatedAccountManager {
    /**
     * 关联账号列表
     */
    @JvmStatic
    private var associatedAccountList: ArrayList<AssociatedAccount>? = null

    /**
     * 是否有关联账号
     */
    @JvmStatic
    fun hasAssociatedAccount() = queryAssociatedAccountOfCur().size > 0

    @JvmStatic
    fun queryCur(): AssociatedAccountRealmObject? {
        // Takes the records returned with the current-user filter and returns the first one whose
        // serverId equals the current server's serverID, or null if there is none.
        return AssociatedAccountRealmObject().query(AssociatedAccountManagerCurrentUserFilter).find {
            it.serverId == ServerInfoManager.getServerInfo().serverID
        }
    }

    @JvmStatic
    fun queryAssociatedAccountOfCur(): ArrayList<AssociatedAccount> {
        // Loads only on the first call or after reset. Later calls return the same list object, so
        // the other methods must update it in place to keep it in step with the database.
        if (associatedAccountList == null) {
            val curRealmObj = queryCur()
            if (curRealmObj != null) {
                val groupId = curRealmObj.groupId
                val assRealmObjs = AssociatedAccountRealmObject().query {
                    equalTo("groupId", groupId)
                }
                //去掉无效数据和自己
                assRealmObjs.filter {
                    // Drops records that lack a serverId or userId, and the record whose serverId
                    // and userId both match the current server and user, which is the current
                    // account itself.
                    !(it.serverId == null || it.userId == null
                            || (it.serverId == ServerInfoManager.getServerInfo().serverID
                            && it.userId == CMPUserInfoManager.getUserInfo().userID))
                }.sortedByDescending {
                    // Ids are millisecond timestamps turned into strings. Equal-length digit
                    // strings compare in numeric order, so the newest records come first.
                    it.id
                }.map {
                    it.assAcc
                }.let {
                    this.associatedAccountList = ArrayList(it)
                }
            } else {
                // With no record for the current server, an empty list is cached, so
                // hasAssociatedAccount stays false until reset.
                this.associatedAccountList = ArrayList()
            }
        }
        // Both branches above assign the list, so it is non-null here.
        return this.associatedAccountList!!
    }

    @JvmStatic
    fun reset() {
        associatedAccountList = null
    }

    @JvmStatic
    fun addAssociatedAccountToCur(associatedAccount: AssociatedAccount) {
        // All six fields must be non-blank; otherwise the call returns without writing anything.
        if (associatedAccount.ip.isNullOrBlank() || associatedAccount.port.isNullOrBlank()
            || associatedAccount.loginName.isNullOrBlank() || associatedAccount.password.isNullOrBlank()
            || associatedAccount.userId.isNullOrBlank() || associatedAccount.serverId.isNullOrBlank()
        ) {
            //信息不完全
            return
        }
        //已经存在的旧关联账号
        val preAssociatedAccountList = queryAssociatedAccountOfCur()
        // Uses the serverId and userId pair as the duplicate key. The check runs against the
        // cached list, which the call above has just loaded.
        preAssociatedAccountList.find {
            it.serverId == associatedAccount.serverId &&
                    it.userId == associatedAccount.userId
        }?.let {
            //关联账号数据已存在
            return
        }
        val assRealmObject = AssociatedAccountRealmObject()
        // The id comes from the current time in milliseconds. It is copied back to the passed
        // account so modify and delete can find the cached entry by id later.
        assRealmObject.id = System.currentTimeMillis().toString()
        assRealmObject.desc = associatedAccount.desc
        assRealmObject.userId = associatedAccount.userId
        assRealmObject.localServerId = associatedAccount.pKey
        assRealmObject.lastGetMessageTime = System.currentTimeMillis()
        associatedAccount.id = assRealmObject.id
        val preAssociatedAccountRealmObject = queryCur()
        // When the current server already has a record, the new account joins that record's group.
        if (preAssociatedAccountRealmObject != null) {
            assRealmObject.groupId = preAssociatedAccountRealmObject.groupId
            associatedAccount.groupId = assRealmObject.groupId
            assRealmObject.save()
        } else {
            //如果没有则新建
            val newGroupId = "group${System.currentTimeMillis()}"
            // With no record yet, a new group name is made from "group" plus the time in
            // milliseconds. A second record for the current user and server is also saved, so
            // later queryCur calls find the group.
            assRealmObject.groupId = newGroupId
            associatedAccount.groupId = assRealmObject.groupId
            assRealmObject.save()
            val realmObject = AssociatedAccountRealmObject()
            realmObject.id = System.currentTimeMillis().toString()
            realmObject.userId = CMPUserInfoManager.getUserInfo().userID
            realmObject.localServerId = ServerInfoManager.getServerInfo().getpKey()
            realmObject.lastGetMessageTime = System.currentTimeMillis()
            realmObject.desc = ""
            realmObject.groupId = newGroupId
            realmObject.save()
        }
        // The cache was loaded during the duplicate check, so the new account is appended to the
        // list that callers already hold.
        associatedAccountList?.add(associatedAccount)
    }

    @JvmStatic
    fun modifyAssociatedAccount(associatedAccount: AssociatedAccount) {
        // Only the connection fields are required here; userId and serverId may be missing.
        if (associatedAccount.ip.isNullOrBlank() || associatedAccount.port.isNullOrBlank()
            || associatedAccount.loginName.isNullOrBlank() || associatedAccount.password.isNullOrBlank()
        ) {
            //信息不完全
            return
        }
        // Edits the stored record that has the same id, if it exists; otherwise only the cache
        // step below runs.
        AssociatedAccountRealmObject().query {
            equalTo("id", associatedAccount.id)
        }.firstOrNull()?.apply {
            if (this.desc != associatedAccount.desc) {
                //别名有变
                this.desc = associatedAccount.desc
                // A changed alias is also written to the hint of the server entry keyed by pKey
                // and saved there.
                val serverInfo = ServerInfoManager.getServerInfo(associatedAccount.pKey)
                serverInfo.hint = associatedAccount.desc
                ServerInfoManager.setServerInfoByRealm(
                    serverInfo.realmObj,
                    false
                )
            }
            this.lastGetMessageTime = associatedAccount.lastGetMessageTime
            //userId为空时沿用数据库中的值
            if (associatedAccount.userId == null) {
                // When no userId is given, the stored one is copied into the passed account, so
                // the cached copy is not left without it.
                associatedAccount.userId = this.userId
            } else {
                //存在的话更新
                this.userId = associatedAccount.userId
            }

            this.localServerId = associatedAccount.pKey
            this.save()
        }
        // Replaces the cached entry that has the same id; an index of -1 leaves the cache
        // unchanged.
        associatedAccountList?.indexOfFirst {
            it.id == associatedAccount.id
        }?.run {
            if (this >= 0) {
                associatedAccountList?.set(this, associatedAccount)
                return
            }
        }
    }

    @JvmStatic
    fun deleteAssociatedAccount(id: String) {
        val assAccRealmObj = AssociatedAccountRealmObject().query {
            equalTo("id", id)
        }.firstOrNull()
        assAccRealmObj?.let {
            //删除服务器
            ServerInfoManager.deleteServerInfo(it.localServerId)
            val preserverId = it.serverId
            val size = ServerInfoManager.getServerInfoList().size
            // 删除后列表前移，按已删除数量修正下标
            var deletedCount = 0
            for (index in 0 until size) {
                // Each deletion shifts the later entries left, so deletedCount is subtracted from
                // the index. For example, with four entries where entries 1 and 2 match, the reads
                // are at 0, 1, 1 and 1.
                val serverInfo = ServerInfoManager.getServerInfoList()[index - deletedCount]
                if (serverInfo.serverID == preserverId && serverInfo.isFromAssAccount) {
                    ServerInfoManager.deleteServerInfo(serverInfo.getpKey())
                    deletedCount++
                }
            }
            //删除组
            if (AssociatedAccountRealmObject().query {
                    // When this record is the last one in its group, every record in the group is
                    // deleted.
                    equalTo("groupId", assAccRealmObj.groupId)
                }.size == 1) {
                AssociatedAccountRealmObject().delete {
                    equalTo("groupId", assAccRealmObj.groupId)
                }
            }
            // Deletes this record by id whether or not the group was deleted above.
            AssociatedAccountRealmObject().delete {
                equalTo("id", assAccRealmObj.id)
            }
            associatedAccountList?.indexOfFirst { account ->
                account.id == assAccRealmObj.id
            }?.let { index ->
                if (index >= 0) {
                    associatedAccountList?.removeAt(index)
                }
            }
        }
    }

    @JvmStatic
    fun deleteAssociatedAccountOfServer(pKey: String) {
        AssociatedAccountRealmObject().queryAll().find {
            // The serverId is the part of pKey before the first '_'; for example, "abc_7" gives
            // "abc". pKey must contain '_'.
            it.serverId == pKey.substring(0, pKey.indexOf('_'))
        }?.let { associatedAccountRealmObject ->
            //将要被删除的账号组对应的服务器是否有其他登录的账号
            var otherUserCount = 0
            // Counts the other logged-in entries for the same serverID. The group is removed only
            // when none of them remain.
            ServerInfoManager.getServerInfoList().forEach {
                if (it.serverID == pKey.substring(0, pKey.indexOf('_'))) {
                    if (it.getpKey() != pKey) {
                        otherUserCount++
                    }
                }
            }
            if (otherUserCount <= 0) {
                // For each member of the group, deletes its server entry and every entry of its
                // serverID that is marked as coming from an associated account, using the same
                // index correction as deleteAssociatedAccount.
                AssociatedAccountRealmObject().query { equalTo("groupId", associatedAccountRealmObject.groupId) }.forEach {
                    ServerInfoManager.deleteServerInfo(it.localServerId)
                    val preserverId = it.serverId
                    val size = ServerInfoManager.getServerInfoList().size
                    // 删除后列表前移，按已删除数量修正下标
                    var deletedCount = 0
                    for (index in 0 until size) {
                        val serverInfo = ServerInfoManager.getServerInfoList()[index - deletedCount]
                        if (serverInfo.serverID == preserverId && serverInfo.isFromAssAccount) {
                            ServerInfoManager.deleteServerInfo(serverInfo.getpKey())
                            deletedCount++
                        }
                    }
                }
                //删除标记切集合
                AssociatedAccountRealmObject().delete { equalTo("groupId", associatedAccountRealmObject.groupId) }
                // Many records may have been removed, so the cache is dropped and reloaded on the
                // next read.
                reset()
            }
        }
    }

    @JvmStatic
    fun updateAssociatedAccountOfServerKeyToNewKey(pKey: String, newKey: String) {
        // Moves every record that points to the old server key onto newKey.
        AssociatedAccountRealmObject().query { equalTo("localServerId", pKey) }.forEach {
            it.localServerId = newKey
            it.save()
        }
    }

    /**
     * 更新当前服务器上次接收消息时间
     */
    fun upDateCurReceiveTime() {
        // Does nothing when the current server has no record.
        queryCur()?.let {
            it.lastGetMessageTime = System.currentTimeMillis()
            it.save()
        }
    }
}
