/*
 * Click handler, usable as a (View) -> Unit, that asks for confirmation before deleting the
 * fragment's associated account. On confirmation it deletes the account by id when that id is
 * non-null and restarts associated-message polling. It then finishes the fragment, even when there
 * was no id. Cancelling or touching outside only closes the dialog.
 */
package com.rentedex.cmp.versionapi.v8_0

import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.R
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager
import com.rentedex.cmp.ui.serversite.AccountMsgManager

internal class AddAssociatedAccountDeleteButtonClick(
    private val fragment: AddAssociatedAccountFragment,
    private val btnDelete: Button
) : (View) -> Unit {
    override fun invoke(it: View) {
        val activity = fragment.activity
        // No dialog is shown once the fragment has lost its activity.
        activity?.apply {
            MaterialDialog
                .Builder(activity)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .content(fragment.getString(R.string.msg_associated_account_delete_hint))
                .positiveText(R.string.perform)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    fragment.assAcc.id?.apply {
                        AssociatedAccountManager.deleteAssociatedAccount(this)
                        AccountMsgManager.startPollAssociatedMsg()
                    }
                    fragment.finish()
                })
                .negativeText(R.string.cancel)
                .build()
                .show()
        }
    }
}
