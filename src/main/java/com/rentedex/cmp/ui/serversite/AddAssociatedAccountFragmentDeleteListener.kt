/*
 * Asks for confirmation before an associated account is deleted. A click opens a cancelable dialog
 * showing the delete hint, and its perform button runs DeleteAccountCallback with this listener,
 * which gives it the fragment. Nothing is shown if the fragment has no activity.
 */
package com.rentedex.cmp.ui.serversite

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.R

internal class AddAssociatedAccountFragmentDeleteListener(val fragment: AddAssociatedAccountFragment, val btnDelete: Button) : (View)->Unit {
    override fun invoke(p1: View) {
        fragment.activity?.let {
            MaterialDialog.Builder(it).canceledOnTouchOutside(true).cancelable(true)
                .content(fragment.getString(R.string.msg_associated_account_delete_hint))
                .positiveText(R.string.perform).onPositive(DeleteAccountCallback(this))
                .negativeText(R.string.cancel).build().show()
        }
    }
}
