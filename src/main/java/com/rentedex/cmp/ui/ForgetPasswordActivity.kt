/*
 * Hosts ForgetPasswordFragment inside the shared WebViewActivity screen and switches off parts of
 * the base behavior. The img_Robort view is hidden in onCreate and again whenever the base class
 * asks to show it. Swiping is disabled on every start, and session-invalid alerts are ignored.
 */
package com.rentedex.cmp.ui

import android.os.Bundle
import android.view.View

import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.speech.ui.view.MoveImageView

class ForgetPasswordActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        val img_robort: MoveImageView = findViewById(R.id.img_Robort)
        img_robort.visibility = View.GONE
    }

    override fun getFragment(): LifecycleFragment = ForgetPasswordFragment()
    override fun getScreenShotPageTitle(): String = fragment.getScreenShotPageTitle()

    override fun onStart() {
        super.onStart()
        setSwipeAble(false)
    }

    /**
     * Left empty so that no session-invalid dialog appears on this screen.
     */
    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity?) {}


    override fun showRobortButton() {
        val img_robort: MoveImageView = findViewById(R.id.img_Robort)
        img_robort.visibility = View.GONE
    }
}
