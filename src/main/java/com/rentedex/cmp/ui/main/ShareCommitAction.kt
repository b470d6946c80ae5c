package com.rentedex.cmp.ui.main

import com.rentedex.cmp.common.extentions.commit
import com.rentedex.cmp.common.extentions.observableDoInBackground
import com.rentedex.cmp.common.extentions.observableRunOnUiThread
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil

internal class ShareCommitAction(val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        CMPDialogUtil.showProgressDialog(activity)
        // The files are copied off the UI thread, and the completion dialog is shown on the UI
        // thread only after the copy ends.
        observableDoInBackground(ShareFilesCopyAction(this))
                .observableRunOnUiThread(ShareCopyDoneAction(this))
                .commit()
    }
}
