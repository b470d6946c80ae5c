/*
 * Gathers integer levels for dialogs in one object built on OrderedDialogLevel, so callers share
 * the same numbers. Most values fall into a 20001–20005 group or a 9993–9999 group, and 0 sits
 * apart for the XIAOZI dialog.
 */
package com.rentedex.cmp.m3_base.utils

import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogLevel

/**
 *Des:通用级别 统一管理
 */
object CMPOrderedDialogLevel : OrderedDialogLevel() {

    //小智弹窗不属于正常MDM层级
    const val XIAOZI_DIALOG = 0

    //导航栏变更弹窗
    const val NAVBAR_CHANGE_DIALOG = 20001

    /**
     * Level for the device bind dialog, next in the 2000x sequence.
     */
    const val DEVICE_BIND_DIALOG = 20002

    /**
     * session失效弹窗
     */
    const val SESSION_INVALID_DIALOG = 20003

    //首次语言不支持提示弹窗
    const val FIRST_LANGUAGE_NOT_SUPPORT_DIALOG = 20004

    /**
     * 检查更新弹窗
     */
    const val CHECK_UPDATE_DIALOG = 20005

    //清空本地数据提示弹窗
    const val CLEAR_ALERT_DIALOG = 9995

    //普通弹窗
    const val COMMON_ALERT_DIALOG = 9994

    //智能消息弹窗
    const val SMART_MESSAGE_DIALOG = 9993

    //wifi签到弹窗
    const val WIFI_SIGN_DIALOG = 9996

    //应用指引
    const val COMMON_APP_GUIDE = 9997

    /**
     * Shares 9996 with WIFI_SIGN_DIALOG, just as CLEAR_ALERT_DIALOG and GESTURE_VIRIFY_DIALOG
     * share 9995.
     */
    const val GUIDE_ACTIVITY = 9996

    //手势密码弱口令提示弹窗
    const val WEAK_PASSWORD_DIALOG = 9998

    //手势编辑弹框
    const val GESTURE_EDIT_DIALOG = 9999

    //验证手势密码弹框
    const val GESTURE_VIRIFY_DIALOG = 9995


}
