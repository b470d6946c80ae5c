/*
 * The choice from the view-or-print option dialog is matched against the same string resources
 * used to build the options. The owner's file is then opened in an external viewer or sent to the
 * print manager.
 */
package com.rentedex.cmp.plugins.file.ui

import android.support.v4.app.FragmentActivity
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.AndroidUtil
import com.rentedex.cmp.lib_print.CMPPrintManager
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface
import com.rentedex.cmp.m3_base.view.OptionDialog

class FileOptionListener(private val activity: FragmentActivity, private val suffix: String, private val owner: DeviceFileItemFragmentSelectOrOpenFileListener) : OptionDialog.OnOptionSelectedListener {
    override fun onSelected(result: String) {
        // A result matching neither label falls through with no action.
        when (result) {
            owner.adapter.fragment.getString(R.string.common_to_view) -> {
                CommonUtils.displayByThirdPartySoftware(activity, suffix, owner.path, null)
            }
            owner.adapter.fragment.getString(R.string.m3_print) -> {
                // Any exception thrown while printing is shown as a short toast instead of
                // propagating.
                try {
                    // The print manager receives the activity's original context when the activity
                    // exposes one, otherwise the activity itself.
                    val context = (activity as? OriginalContextInterface)?.originalContext ?: activity
                    // Files the print manager can't handle directly get a fake suffix
                    if (CMPPrintManager.canPrint(owner.path)) {
                        CMPPrintManager.with(context).print(owner.path)
                    } else {
                        CMPPrintManager.with(context).print(owner.path.plus(".m3cmpfakepngsuffix"))
                    }
                } catch (e: Exception) {
                    // Falls back to the exception's string form if the caught exception has no message.
                    AndroidUtil.toastShort(e.message ?: e.toString())
                }
            }
        }
    }
}
