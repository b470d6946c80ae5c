/*
 * Reminds the user, once they dismiss it at most once per calendar day, to turn on notifications
 * for this app, and opens the matching system settings page if they agree. check reads the enabled
 * state through isNotificationEnabled and compares today's yyyy-MM-dd date with the one saved
 * under the "push mention" preference. If they differ, it shows the reminder dialog. gotoSet
 * builds a settings intent by API level and starts it in a new task.
 */
package com.rentedex.cmp.utiles

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationManagerCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.formatDate
import com.rentedex.cmp.common.view.ordereddialog.OrderedMaterialDialog
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil

object PushCheckUtil {

    /**
     * 检验APP是否允许弹出通知，包含系统和APP两个层级
     * @param context 用于转跳设置页面
     */
    fun check(context: Activity) {
        //判断APP通知是否开启，若没有开启则提醒开启
        if (!isNotificationEnabled(context)) {
            //如果今天提醒过，则不再提醒
            if (System.currentTimeMillis().formatDate("yyyy-MM-dd") != CMPSharedPreferenceUtil.getStringValue("push mention")) {
                OrderedMaterialDialog
                    .Builder(context)
                    .cancelable(false)
                    .content(context.getString(R.string.notify_check_message))
                    .positiveText(context.getString(R.string.notify_check_goset))
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> gotoSet(context) })
                    .negativeText(context.getString(R.string.notify_check_ignore))
                    .onNegative(MaterialDialog.SingleButtonCallback(
                        { dialog, which -> dialog.cancel() }))
                    .cancelListener(DialogInterface.OnCancelListener {
                        CMPSharedPreferenceUtil.saveValue("push mention", System.currentTimeMillis().formatDate("yyyy-MM-dd"))
                    }).build()
                    .show(9994)
            }
        }
    }

    //判断APP通知是否开启
    private fun isNotificationEnabled(context: Context): Boolean {
        var isOpened = false;
        // Any exception from the compat lookup is swallowed and reported as disabled, so a failure
        // makes check show the reminder.
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return isOpened;
    }

    //转跳APP设置页面
    internal fun gotoSet(context: Context) {
        val intent = Intent();

        // API 26 and up pass the package under the provider extra key, 21 to 25 pass app_package
        // and app_uid, and older versions fall back to the app's details screen.
        if (Build.VERSION.SDK_INT >= 26) {
            //直接转跳APP通知设置页面
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            //直接转跳APP通知设置页面
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            //转跳APP详情页面
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            val uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        }

        // NEW_TASK lets the settings screen start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
