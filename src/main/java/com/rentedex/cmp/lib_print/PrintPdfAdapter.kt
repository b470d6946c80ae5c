/*
 * Feeds an existing PDF file to the Android print framework unchanged. onLayout answers with a
 * document-type info and reports the layout as changed. onWrite then streams the file's bytes into
 * the destination descriptor and reports all pages as written. The requested page ranges are not
 * consulted; the whole file is copied each time.
 */
package com.rentedex.cmp.lib_print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

open class PrintPdfAdapter(private val mFilePath: String) : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal, callback: LayoutResultCallback, extras: Bundle) {
        //对应的操作取消
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        //内容类型设为文档，onWrite 时直接把 PDF 文件写出
        val pdi: PrintDocumentInfo = PrintDocumentInfo.Builder(mFilePath)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
        // Passing true tells the framework the layout changed, so it goes on to request output
        // through onWrite.
        callback.onLayoutFinished(pdi, true)
    }

    override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal, callback: WriteResultCallback) {
        var `in`: InputStream? = null
        var out: OutputStream? = null
        try {
            `in` = FileInputStream(mFilePath)
            out = FileOutputStream(destination.fileDescriptor)
            // Copies in 10 KB chunks until read returns -1 at end of file.
            val buf = ByteArray(1024 * 10)
            var bytesRead = `in`.read(buf)
            while (bytesRead > 0) {
                out.write(buf, 0, bytesRead)
                bytesRead = `in`.read(buf)
            }
            // ALL_PAGES reports the whole document as written, whatever the pages argument asked
            // for.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (ee: Exception) {
            ee.printStackTrace()
        } finally {
            // Each stream is closed in its own try block, so a failure closing the output still
            // lets the input close.
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            if (`in` != null) {
                try {
                    `in`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

}
