/*
 * Asks for confirmation, then deletes every selected message through RongIM and applies the same
 * removal to the activity's lists. After a successful delete, it drops the selected entries and
 * any title whose items are now all gone, then nudges the grid and leaves multi-select mode. A
 * failure only shows a toast with the error message.
 */
package com.rentedex.rongyun.activity

import android.app.Dialog
import android.view.View

import com.dkzn.cmp.R
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient

class MultiPictureActivityDeleteListener(val activity: MultiPictureActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val dialogEntity = CMPDialogEntity().apply {
            message = activity.getString(R.string.delete_tip)
            buttonTitles = arrayListOf(activity.getString(R.string.perform), activity.getString(cn.jzvd.R.string.cancel))
        }
        CMPDialogUtil.showAlertView(activity, dialogEntity, object : CMPDialogUtil.DilagOnClickButton() {
            override fun buttonOnClick(dialog: Dialog?, index: Int) {
                // Button index 0 is perform; any other index does nothing.
                if (index == 0) {
                    RongIM.getInstance().deleteMessages(activity.lists.filter { it.isSelected }.map { it.message.messageId }.toIntArray(), object : RongIMClient.ResultCallback<Boolean>() {
                        override fun onSuccess(p0: Boolean?) {
                            activity.getString(R.string.delete_success).toast()
                            // offset counts removed entries so that index follows the shrinking list
                            var offset = 0
                            // Example: in [T1, A*, T2, B] with A selected, A is removed (offset
                            // 1), then T2 finds T1 directly before it and removes it (offset 2),
                            // leaving [T2, B].
                            for (i in 0 until activity.lists.size) {
                                val index = i - offset
                                val item = activity.lists[index]
                                if (item.isSelected) {
                                    activity.lists.remove(item)
                                    offset++
                                } else if (item.type == 0 && index > 0) {
                                    if (activity.lists[index - 1].type == 0) {
                                        activity.lists.removeAt(index - 1)
                                        offset++
                                    }
                                }
                            }
                            // The flag and a one-pixel scroll let the scroll listener fetch more
                            // once it reaches idle, even if the first entry is still fully
                            // visible.
                            activity.loadEvenIfFirstVisible = true
                            activity.recyclerView.smoothScrollBy(1, 1)
                            // The mode button's click clears the selections and calls
                            // notifyDataSetChanged, which is what redraws the removals.
                            activity.titledLL.rightDefaultTv?.performClick()
                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {
                            "${activity.getString(R.string.delete_fail)}:${p0?.message}".toast()
                        }
                    })
                }
            }
        })
    }
}
