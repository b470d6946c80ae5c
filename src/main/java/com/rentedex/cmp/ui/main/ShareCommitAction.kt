package com.rentedex.cmp.ui.main

import android.app.Dialog

import com.rentedex.cmp.common.extentions.commit
import com.rentedex.cmp.common.extentions.observableDoInBackground
import com.rentedex.cmp.common.extentions.observableRunOnUiThread
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil

internal class ShareCommitAction(val activity: ShareActivity) : () -> Unit {
    lateinit var progress: Dialog

    override fun invoke() {
        progress = CMPDialogUtil.showProgressDialog(activity)
        // The files are copied off the UI thread, and the completion dialog is shown on the UI
        // thread only after the copy ends, when the progress dialog is dismissed.
        observableDoInBackground(ShareFilesCopyAction(this))
                .observableRunOnUiThread(ShareCopyDoneAction(this))
                .commit()
    }
}
