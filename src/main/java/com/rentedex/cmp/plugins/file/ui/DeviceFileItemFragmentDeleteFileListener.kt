/*
 * Long-pressing a file row opens a confirmation dialog. On confirm, the file is deleted from disk
 * and its entry is dropped from the fragment's list at the row position captured when the listener
 * was created. Cancel only closes the dialog.
 */
package com.rentedex.cmp.plugins.file.ui

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import java.io.File

class DeviceFileItemFragmentDeleteFileListener(val adapter: DeviceFileItemFragment.Adapter, val path: String, val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {

        val builder =
                AlertDialog.Builder(adapter.fragment.activity)
        builder.setMessage(BaseApplication.instance.getString(R.string.delete_tip))
        builder.setPositiveButton(BaseApplication.instance.getString(R.string.common_sure)) { dialog, which ->
            dialog.dismiss()
            val file = File(path)
            // The list entry is removed only when File.delete returns true. When the delete fails,
            // the list is left untouched and a failure toast is shown.
            val deleteFlag = file.delete()
            if (deleteFlag) {
                adapter.fragment.list.removeAt(position)
                Toast.makeText(adapter.fragment.context,
                        BaseApplication.instance.getString(R.string.delete_success), Toast.LENGTH_SHORT).show()
                adapter.notifyDataSetChanged()
            } else {
                Toast.makeText(adapter.fragment.context,
                        BaseApplication.instance.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show()
            }


        }
        builder.setNegativeButton(BaseApplication.instance.getString(R.string.common_cancel), DismissOnClickListener)
        builder.create().show()


        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        return true
    }
}
