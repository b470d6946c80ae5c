/*
 * Shows a full-screen dialog with a user's avatar, name and up to two optional action buttons, and
 * runs biometric authentication through BiometricPromptCompat. All content comes from the bgInfo
 * passed to the constructor, which also sets up a transparent status bar and wires the click
 * handlers. Authentication starts each time the dialog is shown and again whenever the verify
 * button is tapped. On success the caller's callback is notified, and the dialog is dismissed
 * either at once or when the owning activity is destroyed.
 */
package com.rentedex.cmp.biometric

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.m3_base.utils.LanguageUtil
import kotlin.math.min

internal class FullScreenBgView @JvmOverloads constructor(
    context: Activity, private val bgInfo: BiometricPromptManager.BgInfo?, internal val callback: BiometricPromptCompat.OnBiometricIdentifyCallback
) : Dialog(context, R.style.style_biometric_dialog) {


    private val mainView: View
    private val btn1: TextView
    private val btn2: TextView



    init {
        // Status bar changes are applied only on API 23 and above; older devices keep the dialog
        // style's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.run {
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                //1280
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                //设置状态栏颜色
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置系统栏颜色
                statusBarColor = Color.TRANSPARENT
            }
            // Whether the status bar text is light or dark depends on how light the white_bg color
            // is.
            CMPStatusBarUtiles.setStatusBarTextStyle(window, CMPStatusBarUtiles.isWhiteEnough(context.resources.getColor(R.color.white_bg)));
        }
        // ownerActivity must be set here, because the footer sizing below and authenticate() both
        // dereference it with !!.
        ownerActivity = context
        LanguageUtil.attachBaseContext(context)

        mainView = LayoutInflater.from(context).inflate(R.layout.activity_biometric_verify, null)
        btn1 = mainView.findViewById(R.id.btn1)
        // bgInfo must be non-null, since it is dereferenced with !! here. A blank bt1text hides
        // both the button and the divider line.
        if (bgInfo!!.bt1text.isNotBlank()) {
            btn1.text = bgInfo.bt1text
        } else {
            btn1.visibility = View.GONE
            mainView.findViewById<View>(R.id.line).visibility = View.GONE
        }
        bgInfo.bt1Color?.let {
            // bt1Color is a color string parsed at runtime, for example "#FF0000", while bt2Color
            // is an int color where 0 keeps the layout's color.
            btn1.setTextColor(Color.parseColor(it))
        }
        bgInfo.bt1Listener?.let {
            btn1.throttleFirstClick{v ->
                it.onClick(v)
                // The listener runs first, and the dialog is dismissed 500 ms later.
                delayThenRunOnUiThread(500) {
                    safetyDismiss()
                }
            }
        }
        btn2 = mainView.findViewById(R.id.btn2)
        if (bgInfo.bt2text.isNotBlank()) {
            btn2.text = bgInfo.bt2text
        } else {
            // The divider is hidden when either button's text is blank.
            mainView.findViewById<View>(R.id.line).visibility = View.GONE
            btn2.visibility = View.GONE
        }
        if (bgInfo.bt2Color != 0) {
            btn2.setTextColor(bgInfo.bt2Color)
        }

        bgInfo.bt2Listener?.let {
            btn2.throttleFirstClick{v ->
                it.onClick(v)
                delayThenRunOnUiThread(500) {
                    safetyDismiss()
                }
            }
        }
        var imgView = mainView.findViewById<ImageView>(R.id.img)
        // Request headers are read from urlHeader when Glide asks for them; a null map sends no
        // extra headers.
        val url = GlideUrl(bgInfo.url, object : Headers {
            override fun getHeaders(): MutableMap<String, String> {
                return bgInfo.urlHeader?.toMutableMap() ?: mutableMapOf()
            }
        })
        // The same default member drawable is used as placeholder and on error, and the result is
        // circle-cropped.
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.placeholderOf(R.drawable.ic_def_member).error(R.drawable.ic_def_member).transform(CircleCrop()))
            .into(imgView)
        mainView.findViewById<TextView>(R.id.name).text = bgInfo.name
        mainView.findViewById<View>(R.id.virifyBtn).throttleFirstClick{
            authenticate()

        }
        val footer = mainView.findViewById<ViewGroup>(R.id.bio_footer)
        val lp = footer.layoutParams
        // The footer width is the shorter screen side, so on a 1080x2340 screen it is 1080 in
        // either orientation.
        lp.width = min(DisplayUtil.getScreenWidth(ownerActivity!!), DisplayUtil.getScreenHeight(ownerActivity!!))
        footer.layoutParams = lp
        setContentView(mainView)

    }

    override fun show() {
        super.show()
        // Authentication starts automatically after the dialog becomes visible.
        authenticate()
    }

    private fun authenticate() {

        BiometricPromptCompat.authenticate(ownerActivity!!, bgInfo?.positive, object : BiometricPromptCompat.OnBiometricIdentifyCallback() {
            override fun onSucceeded() {
                callback.onSucceeded()
                // When the callback does not ask for dismissal, the dialog stays up until the
                // owning activity is destroyed.
                if (callback.needDismissWhenSuccess()) {
                    safetyDismiss()
                } else {
                    ownerActivity?.let {
                        it.doOnDestroyed {
                            safetyDismiss()
                        }
                    }
                }
            }

            // Errors are ignored and the dialog stays open, so the user can retry with the verify
            // button.
            override fun onError(code: Int, reason: String) {

            }
        })
    }

    /**
     * super is not called, so the back key never closes the dialog.
     */
    override fun onBackPressed() {
        //do nothing
    }



}
