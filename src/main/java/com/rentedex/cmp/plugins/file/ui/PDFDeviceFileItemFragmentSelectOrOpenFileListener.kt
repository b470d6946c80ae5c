/*
 * Handles a tap on a file row. In select mode it checks the file against a size limit first. With
 * multi-select it then toggles the row's check mark and adds or removes the path on the
 * FileSelectFragment two fragment levels up; with single select it selects the path directly.
 * Outside select mode, and only when isFileSelectTypeNew is false, it offers viewing or printing
 * if the print manager accepts the device and the file. Otherwise it opens the file in another app
 * chosen by suffix.
 */
package com.rentedex.cmp.plugins.file.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.AndroidUtil
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.lib_print.CMPPrintManager
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.view.OptionDialog
import java.io.File

class PDFDeviceFileItemFragmentSelectOrOpenFileListener(val adapter: PDFDeviceFileItemFragment.Adapter, val path: String, val holder: RecyclerView.ViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        if (adapter.fragment.getType() == FileSelectFragment.C_iFileSelect_Type_Select) {
            // File.length returns 0 for a missing file, so such a path passes this check.
            if (File(path).length() > adapter.fragment.getMaxSelectFileSize()) {
                adapter.fragment.getString(R.string.file_select_over_size, adapter.fragment.getFormattedMaxSize()).toast()
                return
            }
            if (adapter.fragment.getMaxSelectCount() > 1) {
                // The count limit applies only when checking a row; unchecking is never limited.
                if (!(holder as PDFDeviceFileItemFragment.FileViewHolder).check.isChecked) {
                    // If either parent is absent or is not a FileSelectFragment, the count is 0
                    // and never blocks; with a maximum of 3 and 3 selected, the over-count toast
                    // is shown.
                    val size = (adapter.fragment.getParentFragment()?.getParentFragment() as? FileSelectFragment)?.selectedList?.size ?: 0
                    if (size >= adapter.fragment.getMaxSelectCount()) {
                        adapter.fragment.getString(R.string.file_select_over_max_count, adapter.fragment.getMaxSelectCount()).toast()
                        return
                    }
                }
                holder.check.setChecked(!holder.check.isChecked())
                // The background follows the new check state: input_bg when checked, white_bg when
                // unchecked.
                holder.itemView.setBackgroundColor(if (holder.check.isChecked) adapter.fragment.resources.getColor(R.color.input_bg) else adapter.fragment.resources.getColor(R.color.white_bg))
                if (holder.check.isChecked) {
                    (adapter.fragment.getParentFragment()?.getParentFragment() as? FileSelectFragment)?.select(path)
                } else {
                    (adapter.fragment.getParentFragment()?.getParentFragment() as? FileSelectFragment)?.unSelect(path)

                }
            } else {
                (adapter.fragment.getParentFragment()?.getParentFragment() as? FileSelectFragment)?.select(path)
            }

        } else if (!FeatureSupportControl.isFileSelectTypeNew()) {
            val activity = adapter.fragment.activity
            if (activity != null) {
                // lastIndexOf gives -1 when there is no dot, so index is 0 and suffix is the whole
                // path; "doc.pdf" yields "pdf".
                val index = path.lastIndexOf(".") + 1
                val suffix = path.substring(index)
                // Both device support and the file's printability must hold before the
                // view-or-print dialog is offered.
                if (CMPPrintManager.isSupportPrint(activity) && CMPPrintManager.canPrint(path)) {
                    val ss = ArrayList<String>()
                    ss.add(adapter.fragment.getString(R.string.common_to_view))
                    ss.add(adapter.fragment.getString(R.string.m3_print))
                    // The chosen option is matched by its displayed label text.
                    OptionDialog(activity, ss.toTypedArray(), OptionDialog.OnOptionSelectedListener { id ->
                        if (id.equals(adapter.fragment.getString(R.string.common_to_view))) {
                            CommonUtils.displayByThirdPartySoftware(activity, suffix, path, null)
                        } else if (id.equals(adapter.fragment.getString(R.string.m3_print))) {
                            try {
                                val secret = activity as? OriginalContextInterface
                                // Printing uses the original context when the activity implements
                                // OriginalContextInterface and supplies one; otherwise it uses the
                                // activity.
                                val context: Context = secret?.originalContext ?: activity
                                // canPrint is asked again at tap time; when it is false, the path
                                // gets the ".m3cmpfakepngsuffix" suffix before printing.
                                if (CMPPrintManager.canPrint(path))
                                    CMPPrintManager.with(context).print(path)
                                else
                                    CMPPrintManager.with(context).print(path + ".m3cmpfakepngsuffix")

                            } catch (e: Exception) {
                                // Any exception from printing is shown to the user as a short
                                // toast carrying its message.
                                AndroidUtil.toastShort(e.message!!)
                            }
                        }
                    }).show()
                } else {
                    // Without print support, the file is opened directly in another app.
                    CommonUtils.displayByThirdPartySoftware(adapter.fragment.getActivity(), suffix, path, null)
                }
            }
        }
    }
}
