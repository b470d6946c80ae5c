/*
 * Click handler that opens the GIF at one list position full-screen in TouchGalleryActivity. It
 * first asks FromGetter for a value for that item's message. The intent is built only inside that
 * callback, so the gallery starts once the result arrives.
 */
package com.rentedex.rongyun.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.rentedex.rongyun.utile.FromGetter
import com.rentedex.touchgallery.TouchGalleryActivity

internal class MultiPictureActivityOpenGifListener(private val adapter: MultiPictureActivity.Adapter, private val position: Int, private val uri: Uri) : (View) -> Unit{
    override operator fun invoke(view: View) {
        FromGetter.get(adapter.activity.lists[position].message, object : FromGetter.CallBack {
            override fun onResult(value: String?) {
                val intent = Intent(adapter.activity.baseContext, TouchGalleryActivity::class.java)
                intent.putExtra("showIndex", 0)
                // The gallery gets a single item: the array holds only this uri, so showIndex 0
                // points at it.
                intent.putExtra("urls", arrayOf(uri.toString()))
                intent.putExtra("showOptions", true)
                intent.putExtra("showSave", true)
                intent.putExtra("saveRecord", true)
                intent.putExtra("from",value)
                adapter.activity.startActivity(intent)
            }
        })
    }
}
