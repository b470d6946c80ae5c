package com.rentedex.cmp.speech.data.manager

import android.app.Activity
import android.content.Intent

import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity
import com.rentedex.cmp.speech.domain.util.InvokeUtil
import com.rentedex.cmp.speech.ui.activity.SpeechSmartMessageActivity

/**
 * Shows the smart message page as one step of an ordered dialog queue, handing the queue's dismiss
 * listener to that page.
 */
class SmartMessageManagerShowMessagePageListener(private val activity: Activity) :
    OrderedDialogWrapper.OnShowCommandListener {
    override fun onShowCommand(dismissListener: OrderedDialogWrapper.OnDismissListener) {
        val intent = Intent()
        val topActivity = BaseApplication.instance.getTopActivity()
        // Only pop the smart message page while the main activity is in front
        if (topActivity is CMPBaseWebActivity && InvokeUtil.showSmartPop() && (activity as CMPBaseWebActivity).javaClass.name == "com.rentedex.cmp.ui.main.MainActivity") {
            intent.setClass(topActivity, SpeechSmartMessageActivity::class.java)
            // Started on the UI thread of the top activity; the listener is registered right after
            // the start so the page can release the queue when it closes.
            topActivity.runOnUiThread {
                topActivity.startActivity(intent)
                SpeechSmartMessageActivity.addDismissListener(dismissListener)
            }
        } else {
            // Nothing is shown, so the queue is released at once for the dialogs after it
            dismissListener.notifyDismiss()
        }
    }
}
