/*
 * Handles the confirm button of the forced-upgrade dialog: it tries to open downloadUrl through an
 * ACTION_VIEW intent, then finishes every activity in the application's activity stack whether or
 * not that launch worked, so the app always closes after confirming.
 */
package com.rentedex.cmp.manager.updateapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.LogUtils

/**
 * 强制升级确认回调
 */
class MustUpdateVersionConfirmCallback(private val downloadUrl: String, private val activity: Activity) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        LogUtils.i("点击了确定")
        try {
            val uri = Uri.parse(downloadUrl)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from building or launching the intent only shows a long toast naming
            // the URL, then falls through so the activities are still finished.
            toast("无法跳转浏览器，请前往" + downloadUrl + "下载最新版本", Toast.LENGTH_LONG)
        }

        val activityStack = BaseApplication.instance.activityStack
        for (activity in activityStack) {
            activity.finish()
        }
    }
}
