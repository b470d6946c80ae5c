/*
 * Collects the selected items of a MultiPictureActivity when used as a click handler. It shows a
 * progress dialog, takes one URI per selected item from its message content, and passes them as an
 * array to ShareHelper.collect. The callback shows a toast, and on success it also clicks the
 * title bar's right text view. The dialog is dismissed on every outcome.
 */
package com.rentedex.rongyun.activity

import android.view.View
import cn.jzvd.R
import cn.sharesdk.cmp.CollectResult
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.cmp.plugins.share.ShareHelper
import io.rong.message.ImageMessage
import io.rong.message.MediaMessageContent

class MultiPictureActivityCollectListener(private val activity: MultiPictureActivity) : (View) -> Unit {

    override fun invoke(p1: View) {
        //收藏
        val dialog = CMPDialogUtil.showProgressDialog(activity)
        // Items whose content is neither an ImageMessage with a large-image URI nor a media
        // message with an HTTP URI are skipped.
        val uris = activity.lists.filter { it.isSelected }.mapNotNull {
            ((it.message.content as? ImageMessage)?.getLargeImageUri()
                    ?: (it.message.content as? MediaMessageContent)?.getHttpUri())
        }
        // Nothing is sent when no selected item yields a URI, and the dialog is closed here so it
        // is not left open.
        if (uris.isEmpty()) {
            dialog?.safetyDismiss()
            return
        }
        ShareHelper.collect(uris.toTypedArray(), null, object : CollectResult {
            override fun onSuccess(msg: String?) {
                toast(msg ?: activity.resources.getString(R.string.collect_success))
                activity.titledLL.rightDefaultTv?.performClick()
                dialog?.safetyDismiss()
            }

            override fun onError(msg: String) {
                toast(msg)
                dialog?.safetyDismiss()
            }
        })
    }
}
