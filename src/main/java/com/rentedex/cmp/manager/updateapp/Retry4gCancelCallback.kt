/*
 * Cancel-button callback that cancels CMPCheckUpdate.dialog4g, doing nothing when that dialog is
 * null.
 */
package com.rentedex.cmp.manager.updateapp

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object Retry4gCancelCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        CMPCheckUpdate.dialog4g?.cancel()
    }
}
