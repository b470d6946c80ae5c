package com.rentedex.cmp.plugins.file.ui

import java.io.File

/**
 * Folders before files, each group by name without regard to case.
 */
internal object DeviceFileItemFragmentFoldersFirstComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        val aDir = File(a).isDirectory
        val bDir = File(b).isDirectory
        if (aDir != bDir) return if (aDir) -1 else 1
        // The name is the text after the last '/'; a path with no slash is compared in full.
        return a.substringAfterLast('/').compareTo(b.substringAfterLast('/'), ignoreCase = true)
    }
}
