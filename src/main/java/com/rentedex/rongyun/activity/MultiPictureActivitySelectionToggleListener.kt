/*
 * Click handler that toggles the selected flag of one item in the activity's list and updates the
 * holder's checkbox to match. It shows the options view only while at least one item is selected.
 */
package com.rentedex.rongyun.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dkzn.cmp.R
import com.rentedex.cmp.common.extentions.toast

internal class MultiPictureActivitySelectionToggleListener(private val adapter: MultiPictureActivity.Adapter, private val position: Int, private val holder: RecyclerView.ViewHolder) : (View) -> Unit {

    override operator fun invoke(view: View) {
        val newValue = !adapter.activity.lists[position].isSelected
        // at most 9 items can be selected at once
        if (newValue && adapter.activity.lists.filter { it.isSelected }.size >= 9) {
            adapter.activity.getString(R.string.file_select_over_max_count, 9).toast()
            return
        }
        adapter.activity.lists[position].isSelected = newValue
        (holder as MultiPictureActivity.ItemHolder).check.isChecked = adapter.activity.lists[position].isSelected
        adapter.activity.options.visibility = if (adapter.activity.lists.any { it.isSelected }) View.VISIBLE else View.GONE
    }
}
