/*
 * Entry points for screen casting. Start asks for phone-state and storage permissions, then opens
 * the tablet or phone device-search screen. Stop halts playback, ends Lelink device browsing and
 * removes the floating icon, using static references on DeviceSearchActivity. Init creates the
 * Lelink service manager ahead of use.
 */
package com.rentedex.cmp.lib_screendisplay

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.WindowManager

import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.zenberix.AndPermission
import com.zenberix.PermissionListener
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl

object ScreenDisplayUtil {
    @JvmStatic
    fun startScreenDisplay(context: Context) {
        // The request code 116 is checked again in onSucceed, so both values must match. The
        // rationale is resumed at once, so the request repeats without any explanation step.
        AndPermission.with(context)
            .requestCode(116)
            .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .rationale { requestCode, rationale -> rationale.resume() }
            .callback(object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                    if (requestCode == 116) {
                        // isPadLayout picks DeviceSearchPadActivity over DeviceSearchActivity.
                        if (FeatureSupportControl.isPadLayout(context)) {
                            context.startActivity(
                                Intent(
                                    context,
                                    DeviceSearchPadActivity::class.java
                                )
                            )
                        } else {
                            context.startActivity(
                                Intent(
                                    context,
                                    DeviceSearchActivity::class.java
                                )
                            )
                        }
                    }
                }

                override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                    // Adds one label for each denied group, each followed by a space, then appends
                    // the failure message. For example, if only READ_PHONE_STATE is denied, the
                    // text is the phone-state label, a space, then the message. A denial of either
                    // storage permission adds the file label.
                    var s = ""
                    if (deniedPermissions.indexOf(Manifest.permission.READ_PHONE_STATE) >= 0) {
                        s += context.getString(R.string.read_phone_state_permission)
                        s += " "
                    }
                    if (
                        deniedPermissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) >= 0
                        || deniedPermissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE) >= 0
                    ) {
                        s += context.getString(R.string.file_permission)
                        s += " "
                    }
                    AndPermission.defaultSettingDialog(
                        context
                    )
                        .setContent(s + context.getString(R.string.permission_message_permission_failed))
                        .show()
                }
            })
            .start()
    }

    //停止投屏
    @JvmStatic
    fun stopDisplay(context: Context) {
        // Each step runs only when its reference resolves, so a missing player or icon just skips
        // that step.
        DeviceSearchActivity.player?.get()?.stop()
        // Any exception from stopBrowse is swallowed, so removal of the floating icon below still
        // runs.
        try {
            LelinkServiceManager.getInstance(context.applicationContext).stopBrowse()
        } catch (e: Exception) {
        }
        DeviceSearchActivity.floatIcon?.get()?.let {
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(it)
        }
    }

    @JvmStatic
    fun init(context: Context) {
        // Getting the instance with the application context creates the manager early, and the
        // returned value is not kept.
        LelinkServiceManager.getInstance(context.applicationContext)
    }
}
