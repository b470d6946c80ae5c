/*
 * Exposes printing to Cordova JavaScript through two actions: isCanPrint reports device and print
 * support, and print sends a file to the print manager built from the activity's original context.
 * Local paths, and URLs that UrlInterceptParserUtil marks for replacement, are printed directly.
 * Other http URLs are first downloaded into the app cache directory, and an earlier download is
 * reused when the extension is known. Every print attempt maps TypeNotSupportException to 5000,
 * OverSizeException to 5006 and any other exception to 5005 through the callback.
 */
package com.rentedex.cmp.plugins.print

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.Toast

import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.lib_print.CMPPrintManager.Companion.isDeviceSupportPrint
import com.rentedex.cmp.lib_print.CMPPrintManager.Companion.isSupportPrint
import com.rentedex.cmp.lib_print.CMPPrintManager.Companion.with
import com.rentedex.cmp.lib_print.CMPPrintManager.OverSizeException
import com.rentedex.cmp.lib_print.CMPPrintManager.TypeNotSupportException
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil

import java.io.File

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

class CMPPrintPlugin : CordovaPlugin() {

    companion object {
        private const val ACTION_CAN_PRINT = "isCanPrint"
        private const val ACTION_PRINT = "print"
    }

    /**
     * Compares canonical paths, so '..' segments and symlinks are resolved first. The appended
     * separator stops a sibling such as cache2 from matching cache, and the directory itself does
     * not count as inside.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalFile.path
        val targetPath = file.canonicalFile.path
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Returns true for both known actions, even when the outcome is sent later through the
     * callback.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        when (action) {
            ACTION_CAN_PRINT -> {
                // A device without print support gets error code 500; otherwise canPrint carries
                // isSupportPrint's answer.
                if (!isDeviceSupportPrint(cordova.activity)) {
                    callbackContext.error(JSONObject().apply {
                        put("code", 500)
                        put("message", "device not support print")
                    })
                } else {
                    callbackContext.success(JSONObject().apply {
                        put("canPrint", isSupportPrint(cordova.activity))
                    })
                }
                return true
            }
            ACTION_PRINT -> {

                // A missing or non-object first argument throws here, before any callback is sent;
                // absent keys become an empty string, or 0 for maxFileSize.
                val path = (args[0] as JSONObject).optString("path")
                val fileType = (args[0] as JSONObject).optString("fileType")
                val maxFileSize = (args[0] as JSONObject).optLong("maxFileSize")
                // The http prefix also matches https; any other path, such as a file path, skips
                // downloading.
                if (!path.startsWith("http") || UrlInterceptParserUtil.shouldRepalceLoadUrl(path)) {
                    var newPath = path
                    if (path.startsWith("http"))
                        newPath = UrlInterceptParserUtil.ReplaceLoadUrl(path)
                    try {
                        // The cast sits inside the try, so an activity that is not an
                        // OriginalContextInterface is reported as 5005.
                        with((cordova.activity as OriginalContextInterface).originalContext).print(newPath.removeFileScheme(), maxFileSize)
                        callbackContext.success()
                    } catch (e: Exception) {
                        when (e) {
                            is TypeNotSupportException -> callbackContext.error(CMPErrorCode(5000, e.message, e.message).toJson())
                            is OverSizeException -> callbackContext.error(CMPErrorCode(5006, e.message, e.message).toJson())
                            else -> callbackContext.error(CMPErrorCode(5005, e.message, e.message).toJson())
                        }
                    }
                } else {//网络文件需要下载后在打印
                    val extensionStr = "." + fileType
                    val nameEnd = if (path.indexOf("?") > 0) path.indexOf("?") else path.length
                    var fileName = path.substring(path.lastIndexOf("/", nameEnd - 1), nameEnd)
                    // hasSuffix decides both whether an earlier download is looked up and whether
                    // this download is recorded.
                    val hasSuffix: Boolean = if (fileType.isBlank()) {
                        //如果没传拓展名，则拓展名需要从文件名中获取
                        fileName.contains(".")
                    } else {
                        path.contains("$extensionStr?") || path.contains("$extensionStr&") || path.contains("$extensionStr#") || path.endsWith("$extensionStr")
                    }
                    // In that example /report becomes /report.pdf, so the cached file carries the
                    // extension.
                    if (!fileType.isBlank() && !fileName.endsWith(fileType)) {
                        fileName += extensionStr
                    }
                    // The leading slash of fileName still places the file directly under cacheDir,
                    // because File joins it as a child path.
                    val downloadFile = File(cordova.activity.cacheDir, fileName)
                    // Rejects names that resolve outside cacheDir before anything is downloaded.
                    if (!isInsideDir(cordova.activity.cacheDir, downloadFile)) {
                        callbackContext.error(CMPErrorCode(5005, "invalid file name", "invalid file name").toJson())
                        return true
                    }
                    val actionInfo = DownLoadManager.ActionInfo().apply {
                        groupKey = ACTION_PRINT
                        this.path = path
                        this.filename = fileName
                        this.fileDownload = downloadFile
                        // Only downloads with a known extension are recorded, which matches the
                        // lookup below.
                        this.saveInfoToDb = hasSuffix
                        extData = DownLoadManager.ActionInfo.ActionExtBean().also {
                            // All three fields are set to the URL itself.
                            it.fileId = path
                            it.origin = path
                            it.lastModified = path
                        }
                    }
                    if (hasSuffix && DownloadedFileInfoManager.isFileDownloaded(actionInfo)) {
                        val savePath =
                            DownloadedFileInfoManager.getDownloadedFile(actionInfo)
                        // An empty saved path falls through to a fresh download.
                        if (!TextUtils.isEmpty(savePath)) {
                            try {
                                with((cordova.activity as OriginalContextInterface).originalContext).print(savePath.removeFileScheme(), maxFileSize)
                                callbackContext.success()
                            } catch (e: Exception) {
                                when (e) {
                                    is TypeNotSupportException -> callbackContext.error(CMPErrorCode(5000, e.message, e.message).toJson())
                                    is OverSizeException -> callbackContext.error(CMPErrorCode(5006, e.message, e.message).toJson())
                                    else -> callbackContext.error(CMPErrorCode(5005, e.message, e.message).toJson())
                                }
                            }
                            // Returns here so the download below does not also run.
                            return true
                        }
                    }
                    // Printing then happens in onFinish with the same error mapping; onError
                    // forwards the listener's JSON as a string.
                    DownLoadManager.startDownload(actionInfo, object : DownLoadManager.DownloadListener() {

                        /**
                         * @param savePath 文件保存的具体路径
                         */
                        override fun onFinish(savePath: String) {
                            try {
                                with((cordova.activity as OriginalContextInterface).originalContext).print(savePath.removeFileScheme(), maxFileSize)
                                callbackContext.success()
                            } catch (e: Exception) {
                                when (e) {
                                    is TypeNotSupportException -> callbackContext.error(CMPErrorCode(5000, e.message, e.message).toJson())
                                    is OverSizeException -> callbackContext.error(CMPErrorCode(5006, e.message, e.message).toJson())
                                    else -> callbackContext.error(CMPErrorCode(5005, e.message, e.message).toJson())
                                }
                            }
                        }

                        override fun onError(e: JSONObject) {
                            callbackContext.error(e.toString())
                        }

                        // startTime and toast are fields of this listener, so they persist across
                        // the progress callbacks of this one download.
                        var startTime = 0L

                        var toast: Toast? = null

                        @SuppressLint("ShowToast")
                        override fun onProgressChanged(progress: Int, currentSize: Long, totalSize: Long) {
                            if (startTime == 0L) startTime = System.currentTimeMillis()
                            // Only callbacks more than 2000 ms after the first one show progress:
                            // with callbacks at 0, 1500 and 2500 ms, only the third is shown.
                            if (System.currentTimeMillis() - startTime > 2000) {
                                runOnUiThread {
                                    // The toast is created once, and every later update reuses it.
                                    if (toast == null) {
                                        toast = Toast.makeText(cordova.activity, "", Toast.LENGTH_SHORT)
                                    }
                                    toast?.setText("下载中$progress%")
                                    toast?.show()
                                }
                            }
                        }

                    }, true)
                }

                // For a download, the print result reaches the callback later, from the download
                // listener.
                return true
            }
        }
        // Unknown actions go to the base implementation.
        return super.execute(action, args, callbackContext)
    }
}
