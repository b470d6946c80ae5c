/*
 * Download callback for a video item, driven by MultiPictureActivityPlayVideoListener, whose
 * adapter and holder it reads. Progress updates and hiding the progress view are posted to the UI
 * thread. On success the message is passed to RongyunDownloadFileInfoManager.addRecord. The
 * addRecord callback starts CMPVideoPlayerActivity with the local path as uri and the http uri as
 * httpUri.
 */
package com.rentedex.rongyun.activity

import android.content.Intent
import android.view.View
import com.dkzn.cmp.R
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.ui.CMPVideoPlayerActivity
import com.rentedex.rongyun.message.VideoMessage
import com.rentedex.rongyun.utile.RongyunDownloadFileInfoManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class MultiPictureActivityVideoDownloadCallback(private val click: MultiPictureActivityPlayVideoListener) : IRongCallback.IDownloadMediaMessageCallback {
    override fun onSuccess(p0: Message?) {

        click.adapter.activity.runOnUiThread {
            (click.holder as MultiPictureActivity.ItemHolder).videoProgress.visibility = View.GONE
        }


        // The player is started only from inside the addRecord callback, so it launches only when
        // addRecord invokes that callback.
        RongyunDownloadFileInfoManager.addRecord(click.adapter.activity, p0) {
            val intent = Intent(click.adapter.activity.baseContext, CMPVideoPlayerActivity::class.java)
            intent.putExtra("uri", (p0?.content as? VideoMessage)?.localPath)
            // httpUri is put on the player intent that is started.
            intent.putExtra("httpUri", (p0?.content as? VideoMessage)?.getHttpUri())
            click.adapter.activity.startActivity(intent)
        }

    }

    override fun onProgress(p0: Message?, p1: Int) {
        // p1 is passed straight to setProgress as the progress value.
        click.adapter.activity.runOnUiThread {
            (click.holder as MultiPictureActivity.ItemHolder).videoProgress.setProgress(p1)
        }
    }

    override fun onCanceled(p0: Message?) {
    }

    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {

        click.adapter.activity.runOnUiThread {
            (click.holder as MultiPictureActivity.ItemHolder).videoProgress.visibility = View.GONE
        }

        click.adapter.activity.resources.getString(R.string.download_manager_failed).toast()
    }


}
