/*
 * Handles the confirm button of the optional-upgrade dialog by opening downloadUrl through an
 * ACTION_VIEW intent. If no activity can handle the link, or the launch is refused with a
 * SecurityException, it logs the error, shows a short toast and returns, leaving the app running.
 */
package com.rentedex.cmp.manager.updateapp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.LogUtils

/**
 * 选择升级确认回调
 */
class OptionalUpdateConfirmCallback(private val downloadUrl: String, private val activity: Activity) : MaterialDialog.SingleButtonCallback {
    /**
     * As on the forced path, a failed startActivity is caught here, and no activity is
     * finished.
     */
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        LogUtils.i("点击了确定")
        val uri = Uri.parse(downloadUrl)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.i("无法打开下载链接: " + e.message)
            Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show()
            return
        } catch (e: SecurityException) {
            LogUtils.i("无法打开下载链接: " + e.message)
            Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show()
            return
        }

        // Reached only after startActivity returned normally; every activity in the application's
        // stack is then finished. Exception types other than the two caught above propagate out of
        // onClick.
        BaseApplication.instance.activityStack.forEach{
            activity -> activity.finish()
        }
    }

}
