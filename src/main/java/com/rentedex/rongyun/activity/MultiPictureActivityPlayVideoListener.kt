/*
 * Plays the video of one list item when its view is clicked. If the VideoMessage's localPath
 * resolves to an existing file, it opens CMPVideoPlayerActivity with the local and HTTP URIs as
 * extras. Otherwise it shows the holder's progress view and starts a RongIM download, handing this
 * listener to the callback.
 */
package com.rentedex.rongyun.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.ui.CMPVideoPlayerActivity
import com.rentedex.rongyun.message.VideoMessage
import io.rong.imkit.RongIM
import java.io.File

class MultiPictureActivityPlayVideoListener(val adapter: MultiPictureActivity.Adapter, private val position: Int, val holder: RecyclerView.ViewHolder) : (View) -> Unit {

    override fun invoke(p1: View) {
        //播放视频
        val videoMessage = adapter.activity.lists[position].message.content as? VideoMessage
        val uri = videoMessage?.localPath
        if (uri != null && File(uri.getFileTruePath()).exists()) {
            //本地文件存在则直接播放
            val intent = Intent(adapter.activity.baseContext, CMPVideoPlayerActivity::class.java)
            intent.putExtra("uri", uri)
            intent.putExtra("httpUri", (adapter.activity.lists[position].message.content as? VideoMessage)?.getHttpUri())
            adapter.activity.startActivity(intent)
        } else {
            //本地文件不存在则先下载
            (holder as MultiPictureActivity.ItemHolder).videoProgress.visibility = View.VISIBLE
            RongIM.getInstance().downloadMediaMessage(adapter.activity.lists[position].message, MultiPictureActivityVideoDownloadCallback(this))
        }
    }
}
