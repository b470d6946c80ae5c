/*
 * Handles the server reply to the username and password check made while adding or editing an
 * associated account. On success it parses the data object into a ServerUserEntity and copies the
 * current member's fields into the associated account and into a stored or new UserInfo. It saves
 * server info when the fragment reports a server change, then adds or modifies the account,
 * restarts message polling and finishes the fragment after 200 ms. Missing member data goes to
 * onError, which offers device binding for code -3010 or otherwise toasts the server message or a
 * generic failure. Both callbacks return early when the fragment is detached or its activity is
 * gone or destroyed.
 */
package com.rentedex.cmp.versionapi.v8_0

import android.app.Dialog
import android.os.Build
import android.text.Html

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.ServerUserEntity
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.cmp.manager.user.LoginUtile
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile

import org.json.JSONObject

internal class AddAssociatedAccountVerifyUserNamePasswordHandler(
    private val fragment: AddAssociatedAccountFragment,
    private val associatedAccount: AssociatedAccount,
    private val loginUrl: String,
    private val isUpdate: Boolean
) : CMPStringHttpResponseHandler() {

    override fun onSuccess(result: String) {
        // The reply can arrive after the user has left, so nothing is touched on a detached
        // fragment or a missing or destroyed activity.
        if (fragment.isDetached
            || fragment.activity== null
            || fragment.activity!!.isDestroyed){
            return
        }
        // A reply that is not JSON, or has no data object, throws here instead of reaching
        // onError.
        val tmpDt = JSONObject(result)

        val serverUserEntity = GsonUtil.fromJson<ServerUserEntity>(
            tmpDt.getJSONObject("data"), ServerUserEntity::class.java
        )

        if (serverUserEntity != null && serverUserEntity.currentMember != null) {
            val serverUserCurrentMember = serverUserEntity.currentMember

            associatedAccount.apply {
                companyShortName = serverUserCurrentMember!!.accShortName
                userId = serverUserCurrentMember.id
            }

            // The stored UserInfo for this server and member id is reused when present, so its
            // other fields are kept; otherwise a fresh one is filled.
            val _tmpUserInfo = CMPUserInfoManager.getUserInfoByServerIDAndUserId(
                associatedAccount.serverId,
                serverUserCurrentMember!!.id
            )

            val userInfoNew = _tmpUserInfo ?: UserInfo()


            userInfoNew.apply {
                statisticId = serverUserEntity.statisticId
                userID = serverUserCurrentMember.id
                userName = serverUserCurrentMember.name
                jessionId = serverUserEntity.ticket
                accountID = serverUserCurrentMember.accountId
                departmentID = serverUserCurrentMember.departmentId
                levelID = serverUserCurrentMember.levelId
                postID = serverUserCurrentMember.postId
                val serverConfig = serverUserEntity.config
                isPasswordStrong = serverConfig.passwordStrong
                isPasswordOvertime = serverConfig.passwordOvertime
                isPasswordChangeForce = serverConfig.isPasswordChangeForce
                isDevBindingForce = serverConfig.isDevBindingForce
                accShortName = serverUserCurrentMember.accShortName

                // The raw reply text is kept as the login result.
                loginResult = result

                serverID = associatedAccount.serverId

                // The qualified names pick the handler's loginUrl instead of the UserInfo property
                // with the same name.
                this@apply.loginUrl = this@AddAssociatedAccountVerifyUserNamePasswordHandler.loginUrl
                loginName = associatedAccount.loginName
                userPassword = associatedAccount.password
            }

            CMPUserInfoManager.setUserInfo(userInfoNew, false)

            if (fragment.serverIpChange) {//如果serverIP不相等，先尝试删除已发在的这个serverIp的配置记录，然后再添加一条新的记录
                if (fragment.assAcc.pKey != null) {//id不为空，则表明是从数据库里读出来的数据
                    val serverInfo = ServerInfoManager.getServerInfo(fragment.assAcc.pKey)
                    if (serverInfo != null) {
                        serverInfo.hint = fragment.assAcc.desc
                    }
                    // The stored record gets the account description as its hint and is then
                    // merged with the newly added server. The old record under pKey is deleted
                    // before the merged one is saved.
                    val updateServerInfo = ServerSiteCheckUtil.getUpdateServerInfo(
                        serverInfo,
                        fragment.addedServer?.serverInfo
                    )
                    ServerInfoManager.deleteServerInfo(fragment.assAcc.pKey)
                    ServerInfoManager.setServerInfoByRealm(updateServerInfo.realmObj, false)

                } else {
                    // With no stored key, the added server is saved as it is.
                    ServerInfoManager.setServerInfoByRealm(fragment.addedServer, false)
                }
            }

            if (fragment.serverChange||fragment.userChange){//如果修改了账号则将上次拉取消息的时间设为当前时间
                associatedAccount.lastGetMessageTime = System.currentTimeMillis()
            }

            // isUpdate chooses between modifying the existing record and adding it through
            // addAssociatedAccountToCur.
            if (isUpdate) {
                AssociatedAccountManager.modifyAssociatedAccount(associatedAccount)
            } else {
                AssociatedAccountManager.addAssociatedAccountToCur(associatedAccount)
            }
            //重启消息拉取
            com.rentedex.cmp.ui.serversite.AccountMsgManager.startPollAssociatedMsg()
            // Disabling OK keeps a second tap from submitting again during the 200 ms before
            // finish.
            fragment.btnOK.isEnabled=false
            fragment.dialog?.safetyDismiss()
            delayThenRunOnUiThread(200L, fragment) {
                fragment.finish()
            }
            return
        }
        // Reached only when data or its currentMember is null. The message "data error" is not
        // JSON, so onError's inner parse fails, errorCode stays 0, and this text is toasted.
        onError(JSONObject().put("message", "data error"))

    }

    override fun onError(error: JSONObject?) {
        if (fragment.isDetached || fragment.activity == null || fragment.activity!!.isDestroyed) return

        // The message may itself be a JSON string that holds a code; for example, a message of
        // {"code":"-3010"} gives errorCode -3010. Any parse failure leaves the code at 0.
        var errorCode: Int
        try {
            val json = JSONObject(error?.optString("message"))
            errorCode = Integer.parseInt(json.getString("code"))
        } catch (e: Exception) {
            e.printStackTrace()
            errorCode = 0
        }

        // Binding is offered when either the top-level code or the code nested in the message is
        // -3010. Because && binds tighter than ||, the null and has checks guard only the first
        // test.
        if (error != null && error.has("code") && error.optInt("code") == -3010 || -3010 == errorCode) {
            val entity = CMPDialogEntity().apply {
                title = fragment.getString(R.string.common_tip)
                message = fragment.getString(R.string.login_bindtip)
                val buttonTitleArray = ArrayList<String>()
                buttonTitleArray.add(fragment.getString(R.string.common_sure))
                buttonTitleArray.add(fragment.getString(R.string.common_cancel))
                buttonTitles = buttonTitleArray
            }

            CMPDialogUtile.showAlertView(fragment.activity, entity, object : CMPDialogUtil.DilagOnClickButton() {
                override fun buttonOnClick(dialog: Dialog, index: Int) {
                    // Index 0 is the first title added, the confirm button. It requests device
                    // binding for this login name and server and reports only a failure, as a
                    // toast.
                    if (index == 0) {
                        LoginUtile.requestDeviceBind(fragment.activity, false,
                            associatedAccount.loginName, fragment.addedServer?.serverInfo,
                            object : CMPResultCallback<Boolean>(){
                                override fun onError(error: CMPErrorCode) {
                                    toast(error.message)
                                }

                                override fun onSuccess(result: Boolean?) {
                                }
                            })
                    } else {
                        dialog.cancel()
                    }
                }

                override fun dismiss() {
                }
            }).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            // The fragment's dialog is dismissed in both branches, so the screen is free for
            // another attempt.
            fragment.dialog?.safetyDismiss()
        } else {
            var tip: String
            if (error != null && error.has("message")) {
                tip = "" + error.optString("message")
            } else {
                tip = fragment.resources.getString(R.string.login_fail)
            }
            // The tip may contain HTML markup; the two-argument fromHtml is used from API 24, and
            // the older form below that.
            toast(if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(tip, 0) else Html.fromHtml(tip))
            fragment.dialog?.safetyDismiss()
        }
    }
}
