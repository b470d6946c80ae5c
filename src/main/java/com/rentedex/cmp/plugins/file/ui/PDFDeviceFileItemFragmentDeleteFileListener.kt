/*
 * Long-pressing a file row asks for confirmation, then deletes the file at path, removes the row
 * at position from the fragment's list and refreshes the adapter. A failed delete only shows a
 * toast and leaves the list unchanged.
 */
package com.rentedex.cmp.plugins.file.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import java.io.File

class PDFDeviceFileItemFragmentDeleteFileListener(val adapter: PDFDeviceFileItemFragment.Adapter, val path: String, val position: Int) :  View.OnLongClickListener{
    override fun onLongClick(view: View?): Boolean {
        val builder = AlertDialog.Builder(adapter.fragment.activity)
        builder.setMessage(BaseApplication.instance.getString(R.string.delete_tip))
        builder.setPositiveButton(BaseApplication.instance.getString(R.string.common_sure)
        ) { dialog, _ ->
            dialog.dismiss()
            // File.delete reports failure by returning false rather than throwing, so the list is
            // changed only after a real delete.
            val result = File(path).delete()
            if (result) {
                // The row is removed by the index captured at construction, so that index must
                // still match the list when the dialog is confirmed.
                adapter.fragment.list.removeAt(position)
                Toast.makeText(adapter.fragment.context, BaseApplication.instance
                        .getString(R.string.delete_success), Toast.LENGTH_SHORT).show()
                adapter.notifyDataSetChanged()
            } else {
                Toast.makeText(adapter.fragment.context, BaseApplication.instance
                        .getString(R.string.delete_fail), Toast.LENGTH_SHORT).show()
            }
        }
        builder.setNegativeButton(BaseApplication.instance.getString(R.string.common_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
        // Returning true consumes the long press.
        return true
    }

}
