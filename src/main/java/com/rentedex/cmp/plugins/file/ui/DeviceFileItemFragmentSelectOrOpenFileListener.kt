/*
 * A tap on a file row is handled according to the fragment's type. In select mode, a size limit is
 * enforced first, and for multi-select a count limit too. The row's check box and background are
 * then toggled, and the FileSelectFragment two parents up is told to select or unselect the path.
 * With a limit of one or less, the path is simply selected. In other modes the file is opened,
 * with a view-or-print choice when printing applies. FileOptionListener reads adapter and path
 * back from this object.
 */
package com.rentedex.cmp.plugins.file.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.lib_print.CMPPrintManager
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.view.OptionDialog
import java.io.File

class DeviceFileItemFragmentSelectOrOpenFileListener(val adapter: DeviceFileItemFragment.Adapter, val path: String, private val holder: RecyclerView.ViewHolder) : (View) -> Unit {

    override fun invoke(it: View) {
        if (adapter.fragment.getType() == FileSelectFragment.C_iFileSelect_Type_Select) {
            // Files larger than getMaxSelectFileSize are refused with a toast before any selection
            // state changes.
            if (File(path).length() > adapter.fragment.getMaxSelectFileSize()) {
                adapter.fragment.getString(R.string.file_select_over_size, adapter.fragment.getFormattedMaxSize()).toast()
                return
            }
            if (adapter.fragment.getMaxSelectCount() > 1) {
                // The count limit applies only when checking a new row, so unchecking always
                // succeeds. A missing FileSelectFragment counts as zero selected. For example,
                // with a maximum of 3 and 3 selected, a fourth unchecked row is refused.
                if ((holder as DeviceFileItemFragment.FileViewHolder).check.isChecked.not() && (adapter.fragment.parentFragment?.parentFragment as? FileSelectFragment)?.selectedList?.size ?: 0 >= adapter.fragment.getMaxSelectCount()) {
                    adapter.fragment.getString(R.string.file_select_over_max_count, adapter.fragment.getMaxSelectCount()).toast()
                    return
                }
                holder.check.isChecked = !holder.check.isChecked
                holder.itemView.setBackgroundColor(if (holder.check.isChecked) adapter.fragment.resources.getColor(R.color.input_bg) else adapter.fragment.resources.getColor(R.color.white_bg))


                if (holder.check.isChecked) {
                    (adapter.fragment.parentFragment?.parentFragment as? FileSelectFragment)?.select(path)
                } else {
                    (adapter.fragment.parentFragment?.parentFragment as? FileSelectFragment)?.unSelect(path)
                }

            } else {
                (adapter.fragment.parentFragment?.parentFragment as? FileSelectFragment)?.select(path)
            }

        } else {

            // When the new file-select type is enabled, tapping a file outside select mode does
            // nothing.
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                return
            }
            adapter.fragment.activity?.let {
                // The suffix is the text after the last dot. A path with no dot yields the whole
                // path, because lastIndexOf returns -1.
                val suffix = path.substring(path.lastIndexOf(".") + 1)
                // The option dialog appears only when the device supports printing and the file is
                // printable; otherwise the file goes straight to an external viewer.
                if (CMPPrintManager.isSupportPrint(it) && CMPPrintManager.canPrint(path)) {
                    val optionList = ArrayList<String>()
                    optionList.add(adapter.fragment.getString(R.string.common_to_view))
                    optionList.add(adapter.fragment.getString(R.string.m3_print))
                    OptionDialog(it, optionList.toTypedArray(), FileOptionListener(it, suffix, this)).show()
                } else {
                    CommonUtils.displayByThirdPartySoftware(adapter.fragment.activity, suffix, path, null)
                }
            }
        }
    }

}
