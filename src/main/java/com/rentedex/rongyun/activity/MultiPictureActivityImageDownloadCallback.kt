/*
 * Download callback for an image cell of the multi-picture grid, with the same logic as the GIF
 * callback. On success the message's local file is resolved with getFileTruePath and crop-fitted
 * into the holder's image. On error the load_fail drawable is shown centered inside.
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

class MultiPictureActivityImageDownloadCallback(private val adapter: MultiPictureActivity.Adapter, private val holder: RecyclerView.ViewHolder) : IRongCallback.IDownloadMediaMessageCallback {


    override fun onSuccess(p0: Message?) {

        GlideApp.with(adapter.activity.baseContext)
                .load((p0?.content as? MediaMessageContent)?.localPath?.let {
                    getFileTruePath(it)
                })
                .centerCrop()
                .into((holder as MultiPictureActivity.ItemHolder).image)
    }

    override fun onProgress(p0: Message?, p1: Int) {
    }

    override fun onCanceled(p0: Message?) {
    }

    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {

        // The cast below assumes the holder passed in is an ItemHolder; any other holder type
        // throws ClassCastException here.
        GlideApp.with(adapter.activity.baseContext)
                .load(R.drawable.load_fail)
                .centerInside()
                .into((holder as MultiPictureActivity.ItemHolder).image)
    }
}
