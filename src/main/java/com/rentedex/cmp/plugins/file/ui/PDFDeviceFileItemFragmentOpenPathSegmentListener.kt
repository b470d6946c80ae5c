/*
 * Clicking a breadcrumb segment rebuilds the fragment's currentPath from the segment list and then
 * reloads the directory listing. A single segment resolves to the external storage root or to
 * COMMON_PATH, depending on its name. Under the common-app root, shallow segments map to
 * directories listed in commonPathes and deeper ones extend the matching base directory. Other
 * paths are built below external storage.
 */
package com.rentedex.cmp.plugins.file.ui

import android.os.Environment
import android.view.View
import com.rentedex.cmp.R

class PDFDeviceFileItemFragmentOpenPathSegmentListener(val name: String, val index: Int, val fragment: PDFDeviceFileItemFragment, val segments: ArrayList<String>, val fixSize: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.list.clear()
        //当只有一项的时候点击还是它本身
        if (segments.size == 1) {
            fragment.currentPath = if (name == fragment.getString(R.string.file_select_device)) Environment.getExternalStorageDirectory().getAbsolutePath() else fragment.COMMON_PATH
        } else {
            val inCommon = segments[0] == fragment.getString(R.string.file_select_common_app)
            var newPath = ""
            if (inCommon) {
                // For example, index 0 with fixSize 1 gives 1, so the clicked name's directories
                // are joined, as "a" and "b" become "a,b".
                if (index + fixSize < 2) {
                    for (path in fragment.commonPathes[name] ?: listOf<String>()) {
                        newPath += "$path,"
                    }
                    // A name with no entry or an empty list falls back to COMMON_PATH; otherwise
                    // the trailing comma is cut.
                    if (newPath.isEmpty()) newPath = fragment.COMMON_PATH
                    else {
                        newPath = newPath.substring(0, newPath.length - 1)
                    }
                } else {
                    for (path in fragment.commonPathes) {
                        for (path1 in path.value) {
                            // Every base directory that currentPath starts with overwrites
                            // newPath, so the last match in iteration order wins.
                            if (fragment.currentPath.startsWith(path1)) {
                                var replaceStr = path1
                                // Segments from index 2 through index + fixSize are appended;
                                // index 1 with fixSize 2 adds segments[2] and segments[3].
                                for (i in 2..(index + fixSize)) {
                                    replaceStr += "/" + segments[i]
                                }
                                newPath = replaceStr
                            }
                        }
                    }
                }
                fragment.currentPath = newPath
            } else {
                if (name == fragment.getString(R.string.file_select_device)) {
                    newPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                } else {
                    val pathTem = fragment.currentPath
                    if (pathTem.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        newPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        // Segment 0 is the device root, so appending starts at 1; index 2 with
                        // fixSize 0 adds segments[1] and segments[2].
                        for (i in 1..(index + fixSize)) {
                            newPath += "/" + segments[i]
                        }
                    }
                }
                fragment.currentPath = newPath
            }
        }
        // currentPath is set and remapped before its children are read.
        fragment.remapCurrentPath()
        fragment.list.addAll(fragment.getChildrenOfDir(fragment.currentPath))
        fragment.recyclerView.getAdapter()?.notifyDataSetChanged()
        fragment.recyclerView.scrollToPosition(0)
    }

}
