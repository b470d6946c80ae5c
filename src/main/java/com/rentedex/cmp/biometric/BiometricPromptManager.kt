/*
 * Shows a biometric authentication prompt for one Activity, configured through chained setters.
 * Callers set an optional background and positive-button text first, then call authenticate. On
 * the UI thread, authenticate either shows a FullScreenBgView dialog built from the background
 * info or, when none was set, falls back to BiometricPromptCompat.authenticate. Only the custom
 * dialog is stored, so isShowing and dismiss reflect that dialog alone.
 */
package com.rentedex.cmp.biometric

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow

class BiometricPromptManager(
    val activity: Activity
) {
    private var bgInfo: BgInfo? = null
    private var dialog: Dialog? = null
    /**
     * Set only from non-blank text, so a blank call keeps the earlier value.
     */
    private var positive: String? = null

    /**
     * 设置弹窗展示的网络全屏动态背景
     * 设置后生物识别弹窗将自定义
     * @param info 背景信息
     */
    fun showWithFullScreenBg(info: BgInfo): BiometricPromptManager {
        this.bgInfo = info
        return this
    }

    /**
     * 设置指纹弹窗上需要使用的正按钮文字
     * @param positive 按钮文字，空白时忽略
     */
    fun setPositiveButton(positive: String): BiometricPromptManager {
        if (!positive.isNullOrBlank()) {
            this.positive = positive
        }
        return this
    }

    /**
     * 生物信息识别
     */
    fun authenticate(callback: BiometricPromptCompat.OnBiometricIdentifyCallback) {
        runOnUiThread {
            bgInfo?.let {
                // Copied at call time, so the setter order before authenticate does not matter.
                it.positive = positive
                dialog = FullScreenBgView(activity, it, callback)
                dialog?.let { dg ->
                    dg.safetyShow()
                    // Skips the system prompt, which therefore runs only when bgInfo is null.
                    return@runOnUiThread
                }
            }
            BiometricPromptCompat.authenticate(activity, positive, callback)
        }
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun dismiss() {
        dialog?.safetyDismiss()
        // Cleared so isShowing turns false until the next authenticate.
        dialog = null
    }

    /**
     * Background settings for FullScreenBgView; url and name are fixed, button fields are set
     * afterwards.
     */
    data class BgInfo constructor(
        val url: String,
        val name: String
    ) {
        //        背景加载时添加的请求头参数
        var urlHeader: Map<String, String>? = null

        //        底部按钮的文字
        var bt1text: String = ""
        var bt1Listener: View.OnClickListener? = null

        //        底部按钮的文字颜色 #ffffff
        var bt1Color: String? = null
        var bt2text: String = ""
        var bt2Listener: View.OnClickListener? = null

        //        底部按钮的文字颜色
        var bt2Color: Int = 0
        var positive: String? = null
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): BiometricPromptManager {
            return BiometricPromptManager(activity)
        }
    }

}
