/*
 * Stores an associated account as a Realm record and turns it into an AssociatedAccount for use
 * outside the database. The assAcc getter copies the stored fields, then looks up server details
 * through ServerInfoManager. It tries the full localServerId first, then the server part before
 * the underscore. Last, it fills in login name, password and company names from
 * CMPUserInfoManager.
 */
package com.rentedex.cmp.m3_base.db.`object`

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Description: 账号数据库对象
 */
open class AssociatedAccountRealmObject : RealmObject() {
    @PrimaryKey
    var id: String? = null//生成字段
    var localServerId: String? = null//服务器id
    var groupId: String? = null// 微协同ID,非ID
    var userId: String? = null //用户ID
    var desc: String? = null //描述
    var ext1: String? = null
    var ext2: String? = null
    var ext3: String? = null
    var ext4: String? = null
    var ext5: String? = null
    var ext6: String? = null
    var lastGetMessageTime: Long = 0L //最后获取消息的时间


    val serverId: String?
        get() {
            val key = localServerId;
            // A non-null localServerId must contain an underscore; for example "s1_abc" gives
            // "s1".
            return key?.substring(0, key.indexOf("_"));
        };
    /**
     * Builds a new AssociatedAccount each time it is read.
     */
    val assAcc: AssociatedAccount
        get() {
            val acc = AssociatedAccount()
            acc.id = id
            acc.groupId = groupId
            acc.userId = userId
            acc.lastGetMessageTime = lastGetMessageTime
            var info = ServerInfoManager.getServerInfo(localServerId)
            if (info == null) {
                LogUtils.e("pKey", localServerId)
                val list = ServerInfoManager.getServerInfoList()
                // In this fallback scan, if several servers match, the last one in list order
                // wins.
                for (i in list) {
                    if (i.serverID == serverId) {
                        info = i
                    }
                }

            }
            // With no server info, the result holds only id, groupId, userId and
            // lastGetMessageTime.
            if (info != null) {
                acc.serverId = info.serverID
                acc.ip = info.host
                acc.port = info.port
                acc.schema = info.scheme
                acc.isFromAssAcc = info.isFromAssAccount
                acc.desc = info.hint
                // User details come from the record matching both the resolved server ID and this
                // userId.
                val user = CMPUserInfoManager.getUserInfoByServerIDAndUserId(info.serverID, userId)
                if (user != null) {
                    try {
                        // Uses the backup login name when the primary one is null or blank, then
                        // decodes it with AndroidDesUtil.
                        acc.loginName = AndroidDesUtil.decode(if (user.loginName.isNullOrBlank()) user.backupLoginName else user.loginName)
                    } catch (e: Exception) {
                        // A failed decode leaves an empty login name instead of stopping the
                        // conversion.
                        acc.loginName = ""
                    }
                    try {
                        acc.password = AndroidDesUtil.decode(if (user.userPassword.isNullOrBlank()) user.backupPassword else user.userPassword)
                    } catch (e: Exception) {
                        acc.password = ""
                    }
                    acc.companyShortName = user.accShortName
                    acc.originShortName = user.getAccShortName(true)
                    acc.phoneNumber = user.phoneNumber
                }
            }
            return acc
        }
}
