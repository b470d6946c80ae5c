/*
 * Acts as the show judge for an ordered dialog, returning true only while
 * InvokeUtil.isDownloading() returns false.
 */
package com.rentedex.cmp.speech.data.manager

import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper
import com.rentedex.cmp.speech.domain.util.InvokeUtil

class SmartMessageManagerNotDownloadingCheck : OrderedDialogWrapper.ShowJudge {
    override fun onJudge(): Boolean {
        return !InvokeUtil.isDownloading()
    }
}
