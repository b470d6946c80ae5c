/*
 * One polling step for ShareReceiveActivity, given the poll count; returning true ends polling. It
 * scans the activity stack from the top. A MainActivity opens ShareActivity and closes the
 * receiver. A LoadActivity schedules one LoginWaitCheck. With neither present, it opens login once
 * and keeps waiting until the count exceeds 120.
 */
package com.rentedex.cmp.ui.main

import android.content.Intent

import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.getTopActivity
import com.rentedex.cmp.ui.LoadActivity
import com.rentedex.cmp.utiles.intent.CMPIntentUtil

import kotlin.jvm.internal.Ref

internal class ShareWaitForLogin(val shareActivity: ShareReceiveActivity, private val pulled: Ref.BooleanRef)
    : (Int) -> Boolean {
    override fun invoke(p1: Int): Boolean {
        // Newest first, so the topmost matching activity decides the outcome.
        for (i in BaseApplication.instance.activityStack.asReversed()) {
            when (i) {
                is LoadActivity -> {
                    // pulled already set means a check or login is under way, so keep polling.
                    if (pulled.element) return false//即等
                    pulled.element = true
                    200L.delayThenRunOnUiThread(action = LoginWaitCheck(this, i))
                    return false
                }
                is MainActivity -> {
                    getTopActivity()?.apply {
                        startActivity(Intent(this, ShareActivity::class.java))
                        overridePendingTransition(R.anim.bottom_move_in, 0)
                    }
                    if (!shareActivity.isDestroyed) {
                        shareActivity.finish()
                    }
                    return true
                }
            }
        }
        // 120 polls at the 500 ms interval is about one minute.
        if (p1 > 4 * 30) {//轮询次数用完后放弃等待
            if (!shareActivity.isDestroyed) {
                shareActivity.finish()
            }
            ShareReceiveActivity.dispose = null
            return true
        }
        // pulled keeps later polls from opening login again.
        if (!pulled.element) {
            pulled.element = true
            CMPIntentUtil.toLoginActivity(shareActivity, false, true)
        }
        return false
    }
}
