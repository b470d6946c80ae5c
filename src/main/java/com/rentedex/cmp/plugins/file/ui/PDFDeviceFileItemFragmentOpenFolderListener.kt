/*
 * Clicking a folder row makes it the fragment's current path, remaps it, reloads the list with its
 * children and scrolls back to the top.
 */
package com.rentedex.cmp.plugins.file.ui

import android.view.View
import java.util.concurrent.atomic.AtomicReference

class PDFDeviceFileItemFragmentOpenFolderListener(val adapter: PDFDeviceFileItemFragment.Adapter, val size: AtomicReference<Int?>, val pathStr: String) : (View) -> Unit {
    override fun invoke(view: View) {
        // Only a count of exactly 0 blocks the click; a null or any other count opens the folder.
        if (size.get() == 0) {
            return
        }
        adapter.fragment.currentPath = pathStr
        adapter.fragment.list.clear()
        adapter.fragment.remapCurrentPath()
        adapter.fragment.list.addAll(adapter.fragment.getChildrenOfDir(adapter.fragment.currentPath))
        adapter.notifyDataSetChanged()
        adapter.fragment.recyclerView.scrollToPosition(0)
    }

}
