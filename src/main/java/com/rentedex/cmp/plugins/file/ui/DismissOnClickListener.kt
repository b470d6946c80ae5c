package com.rentedex.cmp.plugins.file.ui

import android.content.DialogInterface

/**
 * A shared dialog button handler that only dismisses its dialog, used as the delete dialog's
 * cancel button.
 */
object DismissOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
