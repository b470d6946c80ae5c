/*
 * Shows a guide dialog built from the common_app_guide layout on the OrderedDialog base, with
 * delay set to 500 and a close view that dismisses it through safetyDismiss.
 */
package com.rentedex.cmp.ui.main.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialog

class CommonAppGuide(activity: Activity) : OrderedDialog(activity, R.style.style_guide_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delay = 500
        setContentView(R.layout.common_app_guide)
        findViewById<View>(R.id.close).throttleFirstClick { safetyDismiss(this) }
    }

}
