/*
 * Exposes device biometrics to the web layer. "verify" shows a prompt and answers success, or an
 * error object carrying code and msg. Other actions report whether hardware exists and whether
 * fingerprints are enrolled, or store and read a per-user opt-in state kept in the user-info
 * record. Each handled action returns true, and unknown actions fall through to CordovaPlugin.
 */
package com.rentedex.cmp.plugins.biometric

import com.rentedex.cmp.biometric.BiometricPromptCompat
import com.rentedex.cmp.biometric.BiometricPromptManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 指纹验证插件
 */
class CMPLocalAuthenticationPlugin : CordovaPlugin() {
    //调用指纹验证
    private val ACTION_VERIFY = "verify"
    //查看支持的验证方式
    private val ACTION_SUPPORTTYPE = "supportType"
    //存储本地验证开启状态
    private val ACTION_SETLOCALAUTHENTICATIONSTATE = "setLocalAuthenticationState"
    //获取本地验证开启状态
    private val ACTION_GETLOCALAUTHENTICATIONSTATE = "getLocalAuthenticationState"
    //获取当前用户是否有录入指纹
    private val ACTION_GETENROLLEDSTATE = "getEnrolledState"


    override fun execute(
        action: String,
        args: JSONArray,
        callbackContext: CallbackContext
    ): Boolean {

        if (action == ACTION_VERIFY) {
            var callbackTitle: String? = null
            try {
                // The first argument is expected to be a JSON object. Its callbackTitle becomes
                // the prompt's positive button text.
                callbackTitle = (args.get(0) as JSONObject).optString("callbackTitle")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val biometricPromptCompat = BiometricPromptManager
                .with(cordova.activity).setPositiveButton(callbackTitle!!)
            // The Cordova callback is answered only from these listener methods, so the JS call
            // stays pending until the prompt finishes.
            biometricPromptCompat.authenticate(object : BiometricPromptCompat.OnBiometricIdentifyCallback() {
                override fun onSucceeded() {
                    callbackContext.success()
                }

                override fun onError(code: Int, reason: String) {
                    try {
                        // Errors reach JS as {code, msg}. If building the object throws, the
                        // callback is never answered.
                        val jsonObject = JSONObject().put("code", code).put("msg", reason)

                        callbackContext.error(jsonObject)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })

            return true
        } else if (action == ACTION_SUPPORTTYPE) {
            val isDetected = BiometricPromptCompat.isHardwareDetected(cordova.activity)

            // The answer is the number 1 when hardware is detected and 0 otherwise, not a boolean.
            callbackContext.success(if (isDetected) 1 else 0)

            return true
        } else if (action == ACTION_SETLOCALAUTHENTICATIONSTATE) {
            // 存状态完成回调
            val userInfo = CMPUserInfoManager.getUserInfo()
            // Read-modify-write of the whole user-info record. The state is changed on the fetched
            // copy and then saved back.
            try {
                // The first argument is stored as its string form, so true becomes "true". A
                // missing argument throws and is reported through error with the exception text.
                userInfo.biometricAuthenticationState = args.get(0).toString()
                CMPUserInfoManager.setUserInfo(userInfo)
                callbackContext.success()
            } catch (e: Exception) {
                callbackContext.error(e.toString())
            }

            return true
        } else if (action == ACTION_GETLOCALAUTHENTICATIONSTATE) {
            // 取状态完成回调
            val userInfo = CMPUserInfoManager.getUserInfo()
            val state = userInfo.biometricAuthenticationState
            if (state != null) {
                // A state that was never set is answered as an empty string instead of null, so JS
                // always receives a string.
                callbackContext.success(state)
                return true
            }
            callbackContext.success("")
            return true
        } else if (action == ACTION_GETENROLLEDSTATE) {
            val hasEnrolledFingerprintsState = BiometricPromptCompat.hasEnrolledFingerprints(cordova.activity) //1:表示当前用户已经录入指纹 0：表示当前用户没有录入指纹
            // When nothing is enrolled, a prompt is shown with empty callbacks. The call still
            // answers 0 at once, without waiting for the prompt.
            if (!hasEnrolledFingerprintsState) {
                //未录入指纹时弹出指纹框
                BiometricPromptManager.with(cordova.activity).authenticate(object : BiometricPromptCompat.OnBiometricIdentifyCallback() {
                    override fun onSucceeded() {
                        // 验证通过时回调
                    }

                    override fun onError(code: Int, reason: String) {
                        // 验证失败时回调
                    }
                })
            }
            callbackContext.success(if (hasEnrolledFingerprintsState) 1 else 0)
            return true
        }
        // Unhandled actions get the base class result.
        return super.execute(action, args, callbackContext)
    }
}
