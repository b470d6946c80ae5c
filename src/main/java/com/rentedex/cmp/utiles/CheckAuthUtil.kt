/*
 * Puts an action behind the stored user's unlock method. check reads the saved UserInfo on the UI
 * thread and then does one of four things: it succeeds at once, fails at once, shows a biometric
 * prompt over a full-screen background, or shows a gesture-password dialog. The prompt manager,
 * gesture dialog and loading dialog live in shared object fields, so later callbacks and dismiss
 * can reach them, and each new check overwrites the previous references. Results reach the caller
 * only through CallBack, and many failure paths first blank stored credentials and save the user
 * through CMPUserInfoManager.
 */
package com.rentedex.cmp.utiles

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.rentedex.cmp.R
import com.rentedex.cmp.biometric.BiometricPromptCompat
import com.rentedex.cmp.biometric.BiometricPromptManager
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil
import com.rentedex.cmp.lib_http.cookie.CookieManager
import com.rentedex.cmp.lib_http.utile.HeaderUtile
import com.rentedex.cmp.lib_http.utile.M3UrlUtile
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.utils.LanguageUtil
import com.rentedex.cmp.m3_base.view.RotateProgressBar
import com.rentedex.cmp.ui.GestureVerifyDialog
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile

object CheckAuthUtil {
    var bioManager: BiometricPromptManager? = null
    /** 手势密码弹框  */
    var gesDialog: GestureVerifyDialog? = null
    var loadingDialog: Dialog? = null

    /**
     * needDismissWhenSuccess is passed on to both the biometric and gesture paths, where it
     * decides whether the prompt closes after a success. Every failure uses onFailed's default
     * code except gesture result type 3, which passes 3.
     */
    interface CallBack{
        fun onSuccess()
        fun needDismissWhenSuccess(): Boolean = true
        fun onFailed(errorCode: Int = -17780)
    }

    /**
     * Decision order: no user fails; a MOKEY login succeeds; an empty password with a token
     * CookieManager rejects fails; fingerprint enabled with hardware present shows the biometric
     * prompt; otherwise an enabled gesture shows the gesture dialog; otherwise the check succeeds.
     * Example: fingerprint on, no hardware and gesture off leaves isShowGesture false, so the
     * final check calls onSuccess immediately.
     */
    @JvmStatic
    fun check(activity: Activity, callBack: CallBack) {
        activity.runOnUiThread {
            //如果是mokey登录,直接打开
            val context = LanguageUtil.attachBaseContext(activity)
            val userInfo = CMPUserInfoManager.getUserInfo()
            if (userInfo == null) {
                callBack.onFailed()
                return@runOnUiThread
            }
            if (CMPUserInfoManager.getUserInfo().loginType === UserInfo.LoginType.TYPE_MOKEY) {
                callBack.onSuccess()
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(userInfo.userPassword) && !CookieManager.isTokenOk()) {
                //直接跳到登录界面
                if (CMPUserInfoManager.getUserInfo().loginType !== UserInfo.LoginType.TYPE_MOKEY) {
                    callBack.onFailed()
                    return@runOnUiThread
                }
            }
            val isUserFingerPrintToUnlock = userInfo.isUserFingerPrintToUnlock
            val isUserGesturePassword = userInfo.isUserGesture
            // Set true once a prompt takes over reporting the result, so the final check does not
            // also call onSuccess.
            var isShowGesture = false
            if (isUserFingerPrintToUnlock && BiometricPromptCompat.isHardwareDetected(activity)) {
                //如果有指纹权限
                var bg = BiometricPromptManager.BgInfo(M3UrlUtile.getUserAvatarUrl(userInfo.userID), userInfo.userName)
                bg.urlHeader = HeaderUtile.getHander(null, bg.url)
                //如果有手势密码
                if (isUserGesturePassword) {
                    bg.bt2text = context.getString(R.string.auth_gesture_pwd)
                    bg.bt2Color = activity.resources.getColor(R.color.theme_bgc)
                    bg.bt2Listener = View.OnClickListener {
                        showGes(activity, isUserGesturePassword, userInfo, callBack)
                    }
                }
                bg.bt1text = context.getString(R.string.auth_toLogin)
                // The first button abandons the current account: it blanks the phone number and
                // user id in the loginType preferences and the login name, password and phone in
                // UserInfo, saves the user, then reports failure.
                bg.bt1Listener = View.OnClickListener { v ->
                    //切换用户先删除之前用户的登陆信息，然后再进行跳转,防止shareprefre信息存储错误
                    context.getSharedPreferences("loginType", Context.MODE_PRIVATE).edit().putString("phoneNumber", "").putString("userId", "").apply()
                    userInfo.loginName = ""
                    userInfo.userPassword = ""
                    userInfo.phoneNumber = ""
                    CMPUserInfoManager.setUserInfo(userInfo)
                    callBack.onFailed()
                }

                // Kept in bioManager so the delayed loading check and dismiss can see whether this
                // prompt is still showing.
                bioManager = BiometricPromptManager.with(activity)
                bioManager?.let {
                    val info = it.showWithFullScreenBg(bg)
                    info?.authenticate(object :BiometricPromptCompat.OnBiometricIdentifyCallback(){
                        override fun needDismissWhenSuccess(): Boolean {
                            return callBack.needDismissWhenSuccess()
                        }
                        // One second after success, a progress dialog is shown if bioManager still
                        // reports the prompt as showing; the delay is tied to the activity's
                        // lifecycle when it is a LifecycleOwner.
                        override fun onSucceeded() {
                            callBack.onSuccess()
                            delayThenRunOnUiThread(1000, activity as? LifecycleOwner){
                                if (bioManager!=null && bioManager!!.isShowing){
                                    loadingDialog =  CMPDialogUtile.showProgressDialog(activity, activity.getString(R.string.ssdk_instapaper_logining), false, RotateProgressBar.TYPE.LITE)
                                }
                            }
                        }

                        // An error only ends the check when no gesture password exists; with
                        // gesture enabled this callback reports nothing, and the gesture button is
                        // still available.
                        override fun onError(code: Int, reason: String) {
                            LogUtils.d("biometric", "$code---$reason")
                            if (!isUserGesturePassword) {
                                //关闭指纹弹框后清除密码
                                userInfo.userPassword = ""
                                userInfo.gesturePassword = ""
                                CMPUserInfoManager.setUserInfo(userInfo)
                                callBack.onFailed()
                            }
                        }
                    })
                }
                // Set on this path even if no prompt was created, so the final check never adds an
                // onSuccess here.
                isShowGesture = true
            } else {
                //直接尝试手势密码
                if (isUserGesturePassword) {
                    isShowGesture = true
                    showGes(activity, isUserGesturePassword, userInfo, callBack)
                }
            }
            // Reached only when neither fingerprint nor gesture applies.
            if (!isUserGesturePassword && !isShowGesture) {
                callBack.onSuccess()
            }
        }
    }

    /**
     * Does nothing when isUserGesturePassword is false. If decoding the stored gesture throws, the
     * gesture setting is cleared and saved and onFailed is reported without showing a dialog.
     * Otherwise it builds the dialog with the activity's current requested orientation, the
     * decoded pattern, the user id and the name. It then routes results through the type switch,
     * closes the dialog when the activity is destroyed, and finally shows it.
     */
    fun showGes(
        context: Activity,
        isUserGesturePassword: Boolean,
        userInfo: UserInfo,
        callBack: CheckAuthUtil.CallBack
    ) {
        if (isUserGesturePassword) {
            var gesturePassword = userInfo.gesturePassword
            try {
                gesturePassword = AndroidDesUtil.decode(gesturePassword)
            } catch (e: Exception) {
                userInfo.isSetGesture = false
                userInfo.gesturePassword = ""
                CMPUserInfoManager.setUserInfo(userInfo)
                callBack.onFailed()
                e.printStackTrace()
                return
            }
            var requestedOrientation = context.requestedOrientation

            gesDialog = GestureVerifyDialog(
                context,
                requestedOrientation,
                gesturePassword,
                false,
                userInfo.userID,
                userInfo.userName
            )
            gesDialog?.setGestureVerifyResultCallback(object :
                GestureVerifyDialog.GestureVerifyResultCallback {
                override fun success(result: GestureVerifyDialog.GestureVerifyResult) {
                    // Types 4, 3 and 2 each save the user, report failure and close the dialog,
                    // differing in what they clear: 4 blanks login name, password, phone and the
                    // loginType preferences; 3 blanks password and gesture, keeps isSetGesture
                    // true and passes 3 as the code; 2 blanks password and gesture only. Any other
                    // type is ignored.
                    when (result.type) {
                        4 -> {

                            //切换用户先删除之前用户的登陆信息，然后再进行跳转,防止shareprefre信息存储错误
                            context.getSharedPreferences("loginType", Context.MODE_PRIVATE)
                                .edit().putString("phoneNumber", "").putString("userId", "")
                                .apply()
                            userInfo.loginName = ""
                            userInfo.userPassword = ""
                            userInfo.phoneNumber = ""
                            CMPUserInfoManager.setUserInfo(userInfo)
                            callBack.onFailed()
                            //关闭
                            gesDialog?.apply {
                                safetyDismiss(this)
                            }
                            gesDialog = null
                        }
                        3 -> {
                            userInfo.apply {
                                userPassword = ""
                                this.gesturePassword = ""
                                isSetGesture = true
                            }
                            CMPUserInfoManager.setUserInfo(userInfo)
                            callBack.onFailed(result.type)
                            //关闭
                            gesDialog?.apply {
                                safetyDismiss(this)
                            }
                            gesDialog = null
                        }
                        2 -> {
                            //失效
                            userInfo.userPassword = ""
                            userInfo.gesturePassword = ""
                            CMPUserInfoManager.setUserInfo(userInfo)
                            callBack.onFailed()
                            gesDialog?.apply {
                                safetyDismiss(this)
                            }
                            //关闭
                            gesDialog = null
                        }
                        // Like the biometric path, the dialog closes only if the caller allows it,
                        // and a loading dialog appears a second later if the dialog is still
                        // showing.
                        1 -> {
                            callBack.onSuccess()
                            if (callBack.needDismissWhenSuccess()){
                                //关闭
                                gesDialog?.apply {
                                    safetyDismiss(this)
                                }
                                gesDialog = null
                            }
                            delayThenRunOnUiThread(1000, context as? LifecycleOwner){
                                if (gesDialog!=null && gesDialog!!.isShowing){
                                    loadingDialog =  CMPDialogUtile.showProgressDialog(context, context.getString(R.string.ssdk_instapaper_logining), false, RotateProgressBar.TYPE.LITE)
                                }
                            }
                        }
                        else -> {

                        }
                    }

                }
            })
            // Registered before showing, so the shared gesDialog reference is dismissed and
            // cleared once this activity is destroyed.
            context.doOnDestroyed {
                //关闭
                gesDialog?.apply {
                    safetyDismiss(this)
                }
                gesDialog = null
            }
            gesDialog?.run {
                safetyShow(this)
            }

        }
    }

    /**
     * Closes whatever check left open, without clearing the references. loadingDialog is dismissed
     * now and again 2200 ms later, because success paths can create it up to 1000 ms after the
     * result, so it may appear after this call.
     */
    @JvmStatic
    fun dismiss(){
        bioManager?.dismiss()
        gesDialog?.apply {
            safetyDismiss(this)
        }
        loadingDialog?.apply {
            safetyDismiss(this)
        }
        delayThenRunOnUiThread(2200) {
            loadingDialog?.apply {
                safetyDismiss(this)
            }
        }
    }
}
