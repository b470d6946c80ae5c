/*
 * Click handler that opens an image item full-screen in TouchGalleryActivity, first downloading it
 * when no local copy exists. The download and the gallery launch run independently. The download's
 * onSuccess writes the new localPath back into the list item's ImageMessage. A delayed UI-thread
 * task later reads that field to choose which uri to show. FromGetter is queried for the item
 * before the intent is built.
 */
package com.rentedex.rongyun.activity

import android.content.Intent
import android.view.View
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.rongyun.utile.FromGetter
import com.rentedex.touchgallery.TouchGalleryActivity
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import java.io.File

internal class MultiPictureActivityOpenImageListener(private val adapter: MultiPictureActivity.Adapter, private val position: Int) : (View) -> Unit {

    override operator fun invoke(view: View) {

        val message = (adapter.activity.lists[position].message.content as? ImageMessage)
        // download again when there is no local file yet
        val shouldLoad = message?.localPath == null || (!File(getFileTruePath(((adapter.activity.lists[position].message.content as? ImageMessage)?.localPath))).exists())


        // shouldLoad is true when localPath is null or points to a file that no longer exists on
        // disk, with the path resolved through getFileTruePath.
        if (shouldLoad)
            RongIM.getInstance().downloadMediaMessage(adapter.activity.lists[position].message, object : IRongCallback.IDownloadMediaMessageCallback {
                override fun onSuccess(p0: Message?) {

                    (adapter.activity.lists[position].message.content as? ImageMessage)?.localPath = (p0?.content as? ImageMessage)?.localPath

                }

                override fun onProgress(p0: Message?, p1: Int) {
                }

                override fun onCanceled(p0: Message?) {
                }

                override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                }
            })


        // When a download was started the task waits 300 ms, otherwise 10 ms. If localPath is
        // still unset by then, the uri falls back to the large image uri and then to the thumbnail
        // uri.
        delayThenRunOnUiThread(if (shouldLoad) 300L else 10L, adapter.activity) {

            val uri = (adapter.activity.lists[position].message.content as? ImageMessage)?.localPath
                    ?: (adapter.activity.lists[position].message.content as? ImageMessage)?.getLargeImageUri() ?: (adapter.activity.lists[position].message.content as? ImageMessage)?.thumUri




            // When all three candidates are null, nothing opens.
            uri?.also {
                FromGetter.get(adapter.activity.lists[position].message, object : FromGetter.CallBack {
                    override fun onResult(value: String?) {

                        val intent = Intent(adapter.activity.baseContext, TouchGalleryActivity::class.java)
                        intent.putExtra("showIndex", 0)
                        intent.putExtra("urls", arrayOf(it.toString()))
                        // netUrls carries the large image uri separately, or null when there is
                        // none.
                        intent.putExtra("netUrls", (adapter.activity.lists[position].message.content as? ImageMessage)?.getLargeImageUri()?.let { large -> arrayOf(large.toString()) })
                        intent.putExtra("showOptions", true)
                        intent.putExtra("showSave", true)
                        intent.putExtra("saveRecord", true)
                        intent.putExtra("from",value)
                        adapter.activity.startActivity(intent)
                    }
                })
            }

        }
        return
    }
}
