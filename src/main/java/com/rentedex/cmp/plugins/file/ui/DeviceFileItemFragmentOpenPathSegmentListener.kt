/*
 * A tap on a breadcrumb segment rebuilds the fragment's currentPath from the segment's name, its
 * index and the segment list rotate, then reloads the list and scrolls to the top. There are two
 * roots: device storage, rooted at external storage, and the common-app view, whose first levels
 * come from commonPathes. index plus fixSize is the last position in rotate that gets appended to
 * the path.
 */
package com.rentedex.cmp.plugins.file.ui

import android.os.Environment
import android.view.View
import com.rentedex.cmp.R

class DeviceFileItemFragmentOpenPathSegmentListener(
        private val name: String,
        private val index: Int,
        private val fragment: DeviceFileItemFragment,
        private val rotate: ArrayList<String>,
        private val fixSize: Int
) : (View) -> Unit {
    // Rebuilds the current path from the path segments up to the clicked one
    override fun invoke(it: View) {
        fragment.list.clear()
        // With a single segment, the tapped one is a root: external storage if its name matches
        // the device label, otherwise COMMON_PATH.
        if (rotate.size == 1) {
            fragment.currentPath = if (name == fragment.getString(R.string.file_select_device)) Environment.getExternalStorageDirectory().absolutePath else fragment.COMMON_PATH

        } else {
            if (rotate[0] == fragment.getString(R.string.file_select_common_app)) {
                var tempPath = ""
                // Positions 0 and 1 stay at the app level. The app's paths are joined with commas,
                // e.g. ["/a","/b"] gives "/a,/b", and a name with no paths falls back to
                // COMMON_PATH.
                if (index + fixSize < 2) {
                    tempPath = if (fragment.commonPathes[name]?.isNotEmpty() != true) fragment.COMMON_PATH else {
                        fragment.commonPathes[name]?.forEach { tempPath += "$it," }
                        tempPath.substring(0, tempPath.length - 1)
                    }
                } else {
                    // Deeper segments start from the commonPathes entry that currentPath starts
                    // with and append rotate[2] through rotate[index+fixSize]. For example, base
                    // "/x", rotate[2]="d" and index+fixSize 2 give "/x/d". The last match found in
                    // iteration order wins, and with no match tempPath stays empty.
                    val iterator = fragment.commonPathes.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        entry.value.forEach {
                            if (fragment.currentPath.startsWith(it)) {
                                tempPath = it
                                val nextIndex = index + fixSize
                                if (2 <= nextIndex) {
                                    for (i in 2..(nextIndex)) {
                                        tempPath = "$tempPath/${rotate[i]}"
                                    }
                                }
                            }
                        }
                    }
                }
                fragment.currentPath = tempPath
            } else {
                var tempPath = ""
                if (name == fragment.getString(R.string.file_select_device)) {
                    tempPath = Environment.getExternalStorageDirectory().absolutePath
                } else if (fragment.currentPath.startsWith(Environment.getExternalStorageDirectory().absolutePath)) {
                    tempPath = Environment.getExternalStorageDirectory().absolutePath
                    val nextIndex = index + fixSize
                    if (1 <= nextIndex) {
                        for (i in 1..(nextIndex)) {
                            tempPath = "$tempPath/${rotate[i]}"
                        }
                    }
                }
                fragment.currentPath = tempPath
            }

        }

        fragment.remapCurrentPath()
        fragment.list.addAll(fragment.getChildrenOfDir(fragment.currentPath))
        fragment.recyclerView.adapter?.notifyDataSetChanged()
        fragment.recyclerView.scrollToPosition(0)

    }
}
