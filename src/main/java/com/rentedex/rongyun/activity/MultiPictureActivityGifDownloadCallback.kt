/*
 * Draws a downloaded media message into a cell of the multi-picture grid, as the download callback
 * for a GIF item. On success it loads the message's local file through GlideApp into the holder's
 * image view. On error it loads a fallback drawable instead.
 */
package com.rentedex.rongyun.activity

import android.support.v7.widget.RecyclerView
import com.dkzn.cmp.R
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.lib_http.glide.GlideApp
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.MediaMessageContent

/**
 * Same behaviour as MultiPictureActivityImageDownloadCallback: crop-fit the downloaded file into the cell, or
 * show load_fail centered on error.
 */
class MultiPictureActivityGifDownloadCallback(private val adapter: MultiPictureActivity.Adapter, private val holder: RecyclerView.ViewHolder) : IRongCallback.IDownloadMediaMessageCallback {


    override fun onSuccess(p0: Message?) {
        GlideApp.with(adapter.activity.baseContext)
                .load((p0?.content as? MediaMessageContent)?.localPath?.let {
                    getFileTruePath(it)
                })
                .centerCrop()
                .into((holder as MultiPictureActivity.ItemHolder).image)
    }

    /**
     * Progress and cancel are ignored, so the cell keeps whatever it showed before.
     */
    override fun onProgress(p0: Message?, p1: Int) {
    }

    override fun onCanceled(p0: Message?) {
    }

    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
        GlideApp.with(adapter.activity.baseContext)
                .load(R.drawable.load_fail)
                .centerInside()
                .into((holder as MultiPictureActivity.ItemHolder).image)
    }
}
