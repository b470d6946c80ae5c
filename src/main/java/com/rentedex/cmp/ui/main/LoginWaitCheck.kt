/*
 * Delayed follow-up that ShareWaitForLogin schedules when it finds a LoadActivity: it may open
 * login, then finishes the share activity unless that is already destroyed.
 */
package com.rentedex.cmp.ui.main

import android.app.Activity
import android.view.View

import com.rentedex.cmp.ui.LoadActivity
import com.rentedex.cmp.utiles.intent.CMPIntentUtil

internal class LoginWaitCheck(private val waiter: ShareWaitForLogin, private val obj: Activity) : () -> Unit {
    override fun invoke() {
        // obj must be a LoadActivity or this cast throws; only a GONE window leads to the login
        // screen.
        if ((obj as LoadActivity).window.decorView.windowVisibility == View.GONE) {
            CMPIntentUtil.toLoginActivity(waiter.shareActivity, false, false)
        }
        if (!waiter.shareActivity.isDestroyed) {
            waiter.shareActivity.finish()
        }
    }
}
