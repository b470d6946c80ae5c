/*
 * Handles the positive button of the delete confirmation. When the edited account has an id, the
 * account is deleted and message polling restarts. The fragment finishes in either case.
 */
package com.rentedex.cmp.ui.serversite

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager

internal class DeleteAccountCallback(private val click: AddAssociatedAccountFragmentDeleteListener) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        click.fragment.assAcc.id?.let {
            AssociatedAccountManager.deleteAssociatedAccount(it)
            AccountMsgManager.startPollAssociatedMsg()
        }
        click.fragment.finish()
    }
}
