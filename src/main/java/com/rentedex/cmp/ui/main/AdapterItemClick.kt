/*
 * Click handler for one item of the ShareActivity list: while shared files are still being copied
 * it shows a try-later toast, otherwise it runs the item's clickAction.
 */
package com.rentedex.cmp.ui.main

import android.view.View

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.toast

internal class AdapterItemClick(private val adapter: ShareActivity.Adapter, private val position: Int) :
        (View) -> Unit {
    override fun invoke(it: View) {
        if (ShareReceiveActivity.fileCopying.get()) {
            //正在复制共享进来的文件时
            adapter.activity.getString(R.string.share_data_prepareing_try_later).toast()
        } else {
            adapter.activity.list[position].clickAction.invoke()
        }
    }

}
