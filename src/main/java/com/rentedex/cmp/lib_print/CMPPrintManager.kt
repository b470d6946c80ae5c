/*
 * Prints local files and WebViews through the Android print framework. Static helpers report
 * whether a path has a printable extension and whether printing is available; availability needs
 * both the supportTag flag and a resolvable system print spooler service. print resolves a URI to
 * a file path and checks existence, size and device support in that order. It then sends PDFs to
 * PrintManager through PrintPdfAdapter and images to PrintHelper as a bitmap. Failures surface as
 * exceptions with localized messages, including the nested TypeNotSupportException and
 * OverSizeException.
 */
package com.rentedex.cmp.lib_print

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintManager
import android.support.v4.print.PrintHelper
import android.webkit.WebView

import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.utils.FileTypeUtil
import com.rentedex.cmp.lib_print.R

import java.io.File
import java.io.FileInputStream

class CMPPrintManager(private val context: Context) {

    companion object {

        /**
         * Extra suffix that can be appended to an image path; print removes it to get the file it
         * actually reads.
         */
        const val FAKE_PNG_SUFFIX = ".m3cmpfakepngsuffix"

        /**
         * Global switch read by isSupportPrint. It defaults to false, so printing reports
         * unsupported until this is set to true.
         */
        var supportTag = false
            @JvmStatic set

        @JvmStatic
        fun with(context: Context): CMPPrintManager {
            return CMPPrintManager(context)
        }

        @JvmStatic
        fun canPrint(path: String): Boolean {
            // Matching ignores case, so "A.PDF" returns true; paths ending in FAKE_PNG_SUFFIX
            // return false here, even though print accepts them.
            val p = path.lowercase()
            return (p.endsWith("pdf")
                    || p.endsWith(".jpg")
                    || p.endsWith(".png")
                    || p.endsWith(".jpeg")
                    || p.endsWith("gif")
                    || p.endsWith(".bmp")
                    || p.endsWith(".tif"))
        }

        @JvmStatic
        fun isSupportPrint(context: Context): Boolean {
            if (!supportTag) {
                return false
            }
            return isDeviceSupportPrint(context)
        }

        /**手机是否支持打印*/
        @JvmStatic
        fun isDeviceSupportPrint(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false
            //通过系统打印后台服务是否存在来判断
            val intent = Intent()
            intent.setClassName("com.android.printspooler", "com.android.printspooler.model.PrintSpoolerService")
            // A null resolve result means the spooler service is absent, so printing is reported
            // unsupported.
            return context.packageManager.resolveService(intent, 0) != null
        }
    }

    /**打印文件*/
    @Throws(Exception::class)
    @JvmOverloads
    fun print(pathU: String, maxSize: Long = 15L * 1024 * 1024) {//15M

        // Every later check uses this resolved path, not the raw URI string.
        val path = Uri.parse(pathU).getFileTruePath()
        // For suffixed paths, existence is checked on the path with the suffix removed.
        val exists = if (path.endsWith(".m3cmpfakepngsuffix")) {
            File(path.replace(".m3cmpfakepngsuffix", "")).exists()
        } else File(path).exists()
        if (!exists) {
            throw Exception(context.getString(R.string.file_not_exist))
        }
        // A maxSize of 0 falls back to the 15 MB default, and a negative maxSize skips the size
        // check. For example, a 20 MB file with the default throws OverSizeException.
        val max = if (maxSize == 0L) 15L * 1024 * 1024 else maxSize
        if (max > 0 && File(path).length() > max) {
            throw OverSizeException(context.getString(R.string.print_over_size))
        }
        if (!isDeviceSupportPrint(context)) {
            throw Exception(context.getString(R.string.device_not_support))
        }
        val p = path.lowercase()
        when {
            p.endsWith(".pdf") -> {
                val printPath = File(path)
                // The content is sniffed, so a file named .pdf that holds other bytes is rejected
                // even though its extension matched.
                if (FileTypeUtil.getTrueType(FileInputStream(printPath)) != "pdf") {
                    throw TypeNotSupportException(context.getString(R.string.pdf_malformed))
                } else {
                    val mgr = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    val att = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
                    mgr.print("M3 PDF Print", PrintPdfAdapter(path), att)
                }
            }
            p.endsWith(".jpg")
                    || p.endsWith(".png")
                    || p.endsWith(".jpeg")
                    || p.endsWith("gif")
                    || p.endsWith(".bmp")
                    || p.endsWith(".tif")
                    || p.endsWith(FAKE_PNG_SUFFIX) -> {
                //去掉伪造的后缀，得到真实的图片路径
                val printPath = if (path.endsWith(FAKE_PNG_SUFFIX)) {
                    // For example, "a.jpg.m3cmpfakepngsuffix" becomes "a.jpg".
                    path.substring(0, path.length - FAKE_PNG_SUFFIX.length)
                } else path
                val printHelper = PrintHelper(context).apply {
                    scaleMode = PrintHelper.SCALE_MODE_FIT
                }
                // decodeFile returns null for content it cannot decode, and that case is turned
                // into TypeNotSupportException here.
                val bitmap = BitmapFactory.decodeFile(printPath)
                        ?: throw TypeNotSupportException(context.getString(R.string.type_not_support))
                printHelper.printBitmap("M3 Photo Print", bitmap)
            }
            else -> {
                throw TypeNotSupportException(context.getString(R.string.type_not_support))
            }
        }
    }

    /**webView 打印*/
    fun printWebView(webview: WebView) {
        // Below KitKat this returns without printing anything, whereas print throws in the same
        // situation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mgr = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val attrib = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
            mgr.print("M3 WebView Print", webview.createPrintDocumentAdapter(), attrib)
        }
    }


    /**
     * Thrown when the content or extension cannot be printed.
     */
    class TypeNotSupportException(message: String) : Exception(message)

    /**
     * Thrown when the file exceeds the size limit resolved in print.
     */
    class OverSizeException(message: String) : Exception(message)


}
