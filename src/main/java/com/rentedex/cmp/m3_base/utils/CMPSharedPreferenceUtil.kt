/*
 * Stores and reads primitive values in scoped preference files, whose name getKey builds from the
 * current server, user and account IDs as chosen by three flags. Every read and write calls getKey
 * first, then opens a new SharedPreferencesUtils on BaseApplication.instance under that name. A
 * value is therefore only seen by calls that use the same flag combination while the same server,
 * user and account are current. Reads hand the store a fixed default: "", 0, 0f, or feedBack.
 */
package com.rentedex.cmp.m3_base.utils

import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.SharedPreferencesUtils
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import java.math.BigInteger
import java.nio.charset.Charset
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object CMPSharedPreferenceUtil {

    //JvmStatic表示生成静态方法，这样java代码调用就不需要实例化了
    //@JvmOverloads为java代码能调用，不再需要每个参数都要传递
    @JvmOverloads
    @JvmStatic
    fun saveValue(key: String, data: Any?, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true) {
        // A null value returns without writing, and types other than String, Int, Long, Boolean
        // and Float pass through every branch and are never stored.
        if (data == null) return
        val shardKey = getKey(withServerId, withUserId, withAccountId)
        if (data is String) {
            SharedPreferencesUtils(BaseApplication.instance, shardKey).putStringValue(key, data)
        } else if (data is Int) {
            SharedPreferencesUtils(BaseApplication.instance, shardKey).putIntValue(key, data)
        } else if (data is Long) {
            SharedPreferencesUtils(BaseApplication.instance, shardKey).putLongValue(key, data)
        } else if (data is Boolean) {
            SharedPreferencesUtils(BaseApplication.instance, shardKey).putBooleanValue(key, data)
        } else if (data is Float) {
            SharedPreferencesUtils(BaseApplication.instance, shardKey).putFloatValue(key, data)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun getStringValue(key: String, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true): String {
        val shardKey = getKey(withServerId, withUserId, withAccountId)
        return SharedPreferencesUtils(
            BaseApplication.instance,
            shardKey
        ).getStringValue(key, "")
    }

    @JvmOverloads
    @JvmStatic
    fun getLongValue(key: String, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true): Long {
        val shardKey = getKey(withServerId, withUserId, withAccountId)

        return SharedPreferencesUtils(
            BaseApplication.instance,
            shardKey
        ).getLongValue(key, 0)
    }

    @JvmOverloads
    @JvmStatic
    fun getIntValue(key: String, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true): Int {
        val shardKey = getKey(withServerId, withUserId, withAccountId)
        return SharedPreferencesUtils(
            BaseApplication.instance,
            shardKey
        ).getIntValue(key, 0)
    }

    @JvmOverloads
    @JvmStatic
    fun getFloatValue(key: String, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true): Float {
        val shardKey = getKey(withServerId, withUserId, withAccountId)
        return SharedPreferencesUtils(
            BaseApplication.instance,
            shardKey
        ).getFloatValue(key, 0f)
    }

    /**
     * feedBack is the default handed to the store for a boolean read, and it is false unless the
     * caller gives one.
     */
    @JvmOverloads
    @JvmStatic
    fun getBooleanValue(key: String, withServerId: Boolean = true, withUserId: Boolean = true, withAccountId: Boolean = true, feedBack: Boolean = false): Boolean {
        val shardKey = getKey(withServerId, withUserId, withAccountId)
        return SharedPreferencesUtils(
            BaseApplication.instance,
            shardKey
        ).getBooleanValue(key, feedBack)
    }

    /**
     * Builds the file name from a base of "def" that the server ID replaces when server info
     * exists. The user ID, and then the account ID, are appended only when their own flag and
     * every outer flag are set, so withUserId and withAccountId do nothing once withServerId is
     * false.
     */
    private fun getKey(withServerId: Boolean, withUserId: Boolean, withAccountId: Boolean): String {
        var key = "def"
        if (withServerId) {
            ServerInfoManager.getServerInfo()?.let {
                key = it.serverID
            }
            if (withUserId) {
                key += CMPUserInfoManager.getUserInfo().userID
                if (withAccountId) {
                    key += CMPUserInfoManager.getUserInfo().accountID
                }
            }
        }
        // Hashes the UTF-8 key, reads the digest bytes as a signed BigInteger, drops the sign and
        // prints it in base 36. With withServerId false the input is always "def", so every user
        // shares one file.
        val md5 = BigInteger(ManagerAppUtile.getMD5(key.toByteArray(Charset.forName("utf-8")))).abs().toString(
            36
        )
        // A name longer than 15 characters is cut to its first 14, while a name of 15 characters
        // or fewer is kept whole.
        return md5.let { if (it.length > 15) it.substring(0, 14) else it }
    }
}
