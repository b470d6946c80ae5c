/*
 * Handles the login check for an associated account that is being added or edited. On success it
 * reads the user from the response's data object and copies it into both the account and a stored
 * user record. It then saves the server info if the server address changed, adds or updates the
 * account, restarts message polling and closes the fragment. On error it either asks to bind the
 * device, passing itself to BindConfirmClick, or toasts the message. Both paths return early once
 * the fragment is detached or its activity is gone.
 */
package com.rentedex.cmp.ui.serversite

import android.os.Build
import android.text.Html
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.ServerUserEntity
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile
import org.json.JSONObject

class AddAssociatedAccountFragmentVerifyLoginCallback(
    val fragment: AddAssociatedAccountFragment,
    val associatedAccount: AssociatedAccount,
    private val loginUrl: String,
    private val isUpdate: Boolean
) : CMPStringHttpResponseHandler() {

    override fun onSuccess(responseBody: String) {
        if (fragment.isDetached || fragment.activity == null || fragment.activity!!.isDestroyed) return

        var loginObj = JSONObject(responseBody)
        val loginResultObject = loginObj.getJSONObject("data")
        val userInfo = GsonUtil.fromJson(loginResultObject, ServerUserEntity::class.java)
        // A response with no parsed user or no current member goes to onError with the message
        // "data error". That message is not JSON, so onError keeps code 0 and toasts "data error".
        if (userInfo == null || userInfo.currentMember == null) {
            onError(JSONObject().put("message", "data error"))
            return
        }

        associatedAccount.companyShortName = userInfo.currentMember.accShortName
        associatedAccount.userId = userInfo.currentMember.id

        // Reuses the stored user for this server and user id when one exists, or else starts a
        // fresh record, then overwrites its fields from the response.
        var userInfoEntity = CMPUserInfoManager.getUserInfoByServerIDAndUserId(associatedAccount.serverId, userInfo.currentMember.id)
        userInfoEntity = userInfoEntity ?: UserInfo()
        userInfoEntity!!.statisticId = userInfo.statisticId
        userInfoEntity.userID = userInfo.currentMember.id
        userInfoEntity.userName = userInfo.currentMember.name
        userInfoEntity.jessionId = userInfo.ticket
        userInfoEntity.accountID = userInfo.currentMember.accountId
        userInfoEntity.departmentID = userInfo.currentMember.departmentId
        userInfoEntity.levelID = userInfo.currentMember.levelId
        userInfoEntity.postID = userInfo.currentMember.postId
        userInfoEntity.isPasswordStrong = userInfo.config.passwordStrong
        userInfoEntity.isPasswordOvertime = userInfo.config.passwordOvertime
        // These flags default to false when the response omits them.
        userInfoEntity.isPasswordChangeForce = userInfo.config.isPasswordChangeForce() ?: false
        userInfoEntity.isDevBindingForce = userInfo.config.isDevBindingForce() ?: false
        userInfoEntity.accShortName = userInfo.currentMember.accShortName
        // Keeps the whole raw response alongside the extracted fields.
        userInfoEntity.loginResult = responseBody
        userInfoEntity.serverID = associatedAccount.serverId
        userInfoEntity.loginUrl = loginUrl
        userInfoEntity.loginName = associatedAccount.loginName
        userInfoEntity.userPassword = associatedAccount.password
        CMPUserInfoManager.setUserInfo(userInfoEntity, false)

        // If the server address changed and the account has a stored server key, the old server
        // record is read and given the account description as its hint. It is then combined with
        // the new server info and replaces the old record. Without a key, the new server is saved
        // as it is.
        if(fragment.serverIpChange){
            if(fragment.assAcc.pKey!= null){
                var sInfo = ServerInfoManager.getServerInfo(fragment.assAcc.pKey)
                var info = ServerSiteCheckUtil.getUpdateServerInfo(sInfo?.apply {
                    hint = fragment.assAcc.desc
                }, fragment.addedServer?.serverInfo)
                ServerInfoManager.deleteServerInfo(fragment.assAcc.pKey)
                ServerInfoManager.setServerInfoByRealm(info.realmObj, false)

            }else{
                ServerInfoManager.setServerInfoByRealm(fragment.addedServer, false)
            }
        }
        // A change of server or user stamps the account with the current time as its last message
        // fetch time.
        if(fragment.serverChange || fragment.userChange){
            associatedAccount.setLastGetMessageTime(System.currentTimeMillis())
        }
        // isUpdate chooses between modifying the existing account and adding it to the current
        // list.
        if(isUpdate){
            AssociatedAccountManager.modifyAssociatedAccount(associatedAccount)
        }else {
            AssociatedAccountManager.addAssociatedAccountToCur(associatedAccount)
        }
        // Polling is restarted only after the account has been saved.
        AccountMsgManager.startPollAssociatedMsg()
        if(fragment.dialog!=null){
            safetyDismiss(fragment.dialog!!)
        }
        // The fragment closes 200 ms later on the UI thread, after its dialog has been dismissed.
        delayThenRunOnUiThread(200,fragment){ fragment.finish()}

    }

    override fun onError(errorObj: JSONObject?) {
        if (fragment.isDetached || fragment.activity == null || fragment.activity!!.isDestroyed) return
        // The code may be nested as JSON inside message. For example, the message {"code":"-3010"}
        // gives code -3010. If message is missing or is not JSON, the exception is caught and code
        // stays 0.
        var code = 0
        try {
            val errorMessage = JSONObject(errorObj?.optString("message")!!)
            code = errorMessage.getString("code").toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // -3010: the server requires this device to be bound first
        if (errorObj != null && errorObj.has("code") && errorObj.optInt("code") == -3010 || -3010 == code) {
            var bindData = CMPDialogEntity().apply {
                title = fragment.getString(R.string.common_tip)
                message = fragment.getString(R.string.login_bindtip)
                buttonTitles = ArrayList<String>().apply {
                    add(fragment.getString(R.string.common_sure))
                    add(fragment.getString(R.string.common_cancel))
                }
            }
            // The prompt cannot be dismissed by back or by an outside touch, so one of its two
            // buttons must be used; button 0 is the confirm title.
            val alertDialog  = CMPDialogUtile.showAlertView(fragment.activity, bindData, BindConfirmClick(this))
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)

            if(fragment.dialog!=null){
                safetyDismiss(fragment!!.dialog!!)
            }
        }else {
            // Uses the message text whenever the key is present, even if it is empty, and
            // otherwise falls back to the generic login failure string.
            var errorMsg: String? = if (errorObj != null && errorObj.has("message")) "" + errorObj.optString("message") else fragment.resources.getString(R.string.login_fail)

            // The message may carry HTML. The overload with a mode flag exists only from API 24,
            // so older devices use the legacy call.
            toast(if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(errorMsg, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(errorMsg))
            if(fragment.dialog!=null){
                safetyDismiss(fragment!!.dialog!!)
            }
        }
    }
}
