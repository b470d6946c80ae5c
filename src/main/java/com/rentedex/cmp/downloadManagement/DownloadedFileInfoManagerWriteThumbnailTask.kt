package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.BitmapCompressUtil

import java.io.File

// Writes a 40x40 sampled thumbnail of the origin image into thumbFile
internal class DownloadedFileInfoManagerWriteThumbnailTask internal constructor(private val originPath: String, private val thumbFile: File) : () -> Unit {
    override fun invoke() {
        // Loads a downsampled bitmap so a large image is not fully decoded.
        val bmp = BitmapCompressUtil.decodeSampledBitmapFromResource(originPath, 40, 40)
        // compressImage still reads the bitmap's pixels, so recycle must stay after this call.
        BitmapCompressUtil.compressImage(bmp, thumbFile)
        // Frees the bitmap memory right after it is written; bmp must not be used after this.
        bmp.recycle()
    }
}
