/*
 * Opens OFD documents for the web layer. openDocument turns the JS parameters into a download
 * request keyed by file id and modification time. It reuses an already downloaded copy or
 * downloads into the office download folder. Then openOFDFile picks either the reader configured
 * as "dj" or the default reader. The JS callback succeeds with the saved file path only when the
 * user saves, and it receives an error for bad parameters or download failures.
 */
package com.rentedex.cmp.plugins.file

import android.text.TextUtils
import android.widget.Toast
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.downloadManagement.ZwOFDOfficeUtils
import com.rentedex.cmp.downloadManagement.activity.CaltemexOfdActivity
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.suwell.ofdreader.callback.OnSaveFinishedListener
import java.io.File
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OFDPlugin : CordovaPlugin() {
    /**
     * Set from extData on each openOFD call and read later when the default reader opens. It is
     * instance state shared across calls.
     */
    var canPrint = false
    override fun execute(
        action: String?,
        args: JSONArray?,
        callbackContext: CallbackContext?
    ): Boolean {
        if ("openOFD" == action) {
            // A null args skips opening but still returns true, leaving the callback unanswered.
            val param = args?.getJSONObject(0)
            param?.let {
                openDocument(it, callbackContext)
            }
            return true
        }
        return super.execute(action, args, callbackContext)
    }

    private fun openDocument(
        params: JSONObject,
        callbackContext: CallbackContext?,
    ) {
        var fileName = params.optString("filename")
        val fileType = params.optString("fileType")
        val path = params.optString("path")
        val jsonObject = params.optJSONObject("extData")
        // extData is required. Without it, the call fails with param_error.
        jsonObject?.let {
            val lastSaveTime = it.optLong("lastModified")
            val fileId = it.optString("fileId")
            canPrint = it.optBoolean("canPrint",false)
            var actionInfo = DownLoadManager.ActionInfo()
            actionInfo.groupKey = "edit_${FeatureSupportControl.getFileSelectKey()}"
            actionInfo.path = path
            actionInfo.filename = fileName
            var ext = DownLoadManager.ActionInfo.ActionExtBean()
            ext.fileId = fileId
            // A missing lastModified reads as 0 and is stored as "0".
            ext.lastModified = "" + lastSaveTime.toString()
            ext.origin = path
            actionInfo.extData = ext

            // Headers are converted to a string map for the download. If parsing throws, the
            // download proceeds without them.
            if (params.has("headers")) {
                try {
                    val tempJSON = params.getJSONObject("headers")
                    val header = GsonUtil.fromJson(tempJSON, Map::class.java)
                    actionInfo.headers = header as Map<String,String>
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Lookup by the action info, so the same file id and modification time can reuse an
            // earlier download instead of fetching again.
            val alreadyDownloadedPath = DownloadedFileInfoManager.getDownloadedFile(actionInfo, true)
            if (alreadyDownloadedPath != null) {
                openOFDFile(alreadyDownloadedPath,if (!fileName.endsWith(fileType!!)) "$fileName$fileType" else fileName, callbackContext)
            } else {
                val downloadFilePath =
                    FilePathUtils.getOfficeDownload(cordova.activity);
                // The type is appended only when the name doesn't already end with it. For
                // example, "report" with ".ofd" becomes "report.ofd", while "report.ofd" stays as
                // is. fileType is used verbatim, so "ofd" without a dot would give "reportofd".
                if (!fileName.endsWith(fileType!!)) {
                    fileName = "$fileName$fileType"
                }
                val downloadFile = File(downloadFilePath, fileName)
                // Rejects names that resolve outside the download folder, such as "../x.ofd",
                // before anything is written.
                if (!isInsideFolder(File(downloadFilePath, ""), downloadFile)) {
                    callbackContext?.error(cordova.activity.getString(R.string.param_error))
                    return@let
                }
                actionInfo.fileDownload = downloadFile
                // Any existing file at the target is replaced by the new download.
                actionInfo.deleteIfExist = true
                download(actionInfo,fileName, callbackContext)
            }
        } ?: run {
            callbackContext?.error(cordova.activity.getString(R.string.param_error))
        }
    }


    /**
     * Canonical paths resolve ".." and symlinks before comparing. The trailing separator keeps a
     * sibling such as "/data/office2/a" from matching the base "/data/office".
     */
    private fun isInsideFolder(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    private fun openOFDFile(
        path: String,
        fileName: String?,
        callbackContext: CallbackContext?,
    ) {
        // The reader choice and authorization code come from a stored JSON config with a "data"
        // object. Parse failures leave both empty, which selects the default reader.
        val djAuthCode = LocalDataUtile.getDataForKey("config_key_ofd",true,true)
        var authCode = ""
        var readerType = ""
        if (!TextUtils.isEmpty(djAuthCode)) {
            var djAuthCodeObject: JSONObject? = null
            try {
                djAuthCodeObject = JSONObject(djAuthCode)
                val data = djAuthCodeObject.getJSONObject("data")
                authCode = data.optString("djAuthCode")
                readerType = data.optString("reader")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The "dj" reader needs an authorization code. Without one, a toast is shown on the UI
        // thread and the callback is never answered.
        if ("dj" == readerType) {
            if (TextUtils.isEmpty(authCode)) {
                runOnUiThread {
                    Toast.makeText(
                        cordova.activity,
                        cordova.activity.getString(R.string.str_dj_no_code),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return
            }
            ZwOFDOfficeUtils.openCaltemex(
                cordova.activity,
                path,
                true,
                authCode,
                object : CaltemexOfdActivity.EditSaveCallback {
                    override fun call(hasSave: Boolean, filePath: String) {
                        if (hasSave) {
                            // Success is reported only after a save. Closing without saving leaves
                            // the JS call pending.
                            callbackContext?.success(filePath)
                        }
                    }
                })
        } else {
            // The default reader receives the canPrint flag taken from this call's extData.
            ZwOFDOfficeUtils.open(
                cordova.activity,
                path,
                true,
                canPrint,
                object : OnSaveFinishedListener {
                    override fun onSaveFinished(filePath: String?, doSave: Boolean) {
                        if (doSave)
                            callbackContext?.success(filePath)
                    }
                })
        }
    }

    private fun download(actionInfo: DownLoadManager.ActionInfo,
                         fileName: String?,
                         callbackContext: CallbackContext?) {
        // On finish, the downloaded file is opened exactly like a cached one. Progress is ignored,
        // and failures pass the downloader's result object straight to JS.
        DownLoadManager.startDownload(
            actionInfo,
            object : DownLoadManager.DownloadListener() {
                override fun onFinish(savePath: String) {
                    openOFDFile(savePath, fileName, callbackContext)
                }

                override fun onProgressChanged(progress: Int, current: Long, total: Long) {}
                override fun onError(result: JSONObject) {
                    callbackContext?.error(result)
                }
            }, false, true
        )
    }

}
