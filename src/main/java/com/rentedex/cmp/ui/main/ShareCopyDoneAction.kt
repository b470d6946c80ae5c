/*
 * Runs on the UI thread after ShareFilesCopyAction returns: it dismisses the progress dialog
 * opened by ShareCommitAction, then shows a hint alert and returns that dialog.
 */
package com.rentedex.cmp.ui.main

import android.app.Dialog

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil

internal class ShareCopyDoneAction(private val commit: ShareCommitAction) : (Unit) -> Dialog {
    override fun invoke(p1: Unit): Dialog {
        // Relies on ShareCommitAction.invoke having set progress before the copy started.
        commit.progress.safetyDismiss()
        var entity = CMPDialogEntity().apply {
            message = commit.activity.getString(R.string.share_to_file_hint)
        }
        return CMPDialogUtil.showAlertView(commit.activity, entity, object : CMPDialogUtil.DilagOnClickButton() {
            override fun buttonOnClick(dialog: Dialog?, buttonIdx: Int) {
                // Every button index closes the share activity.
                commit.activity.finish()
            }
        })
    }

}
