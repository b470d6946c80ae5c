/*
 * A tap on a folder row moves the fragment to that folder unless the shared child count holds
 * zero. The fragment's currentPath becomes pathStr, the list is reloaded with the folder's
 * children and the view scrolls back to the top.
 */
package com.rentedex.cmp.plugins.file.ui

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class DeviceFileItemFragmentOpenFolderListener(val adapter: DeviceFileItemFragment.Adapter, val size: AtomicReference<Int?>, val pathStr: String) : (View) -> Unit {
    override fun invoke(it: View) {
        if (size.get() == 0) return

        adapter.fragment.currentPath = pathStr
        adapter.fragment.list.clear()
        adapter.fragment.remapCurrentPath()
        adapter.fragment.list.addAll(adapter.fragment.getChildrenOfDir(adapter.fragment.currentPath))
        adapter.notifyDataSetChanged()
        adapter.fragment.recyclerView.scrollToPosition(0)
    }
}
