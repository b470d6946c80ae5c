package com.rentedex.cmp.plugins.file.ui

/**
 * The same order as the device file list: folders before files, each group by name without regard to case.
 */
internal object PDFDeviceFileItemFragmentFoldersFirstComparator : Comparator<String> by DeviceFileItemFragmentFoldersFirstComparator
