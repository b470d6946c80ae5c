/*
 * Handles the outcome of the main app-package zip download. On success, it unpacks the zip,
 * passing the expected MD5, saves the manifest and then starts the remaining downloads. If that
 * step throws, or the download fails, the task is cancelled, the shared status is cleared, a
 * failure toast is shown and every registered download listener is told error code 2.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo

import java.io.File

import org.json.JSONObject

class DownloadAppZipListener(
    private val actionInfo: DownLoadManager.ActionInfo,
    private val downloadAppInfo: CMPCheckUpdate.DownloadAppInfo,
    private val serverInfo: ServerInfo,
    private val status: CMPCheckUpdate.Status,
    private val downloadAppInfos: ArrayList<CMPCheckUpdate.DownloadAppInfo>
) : DownLoadManager.DownloadListener(false) {
    override fun onFinish(savePath: String) {
        logD("checkUpdate", UpdatingFinishText)
        // The saved file is recorded on the action so that the catch block can delete it.
        actionInfo.fileDownload=File(savePath)
        //解压并保存清单，失败则删除已下载的文件
        try {
            CMPCheckUpdate.unZipAndSaveMainifest(actionInfo.fileDownload,downloadAppInfo.md5)
            CMPCheckUpdate.downLoadOthers(status, serverInfo,downloadAppInfos)
        }catch (e:Exception){
            actionInfo.fileDownload.delete()
            // The failure goes through onError with an empty JSON object, so both failure routes
            // clean up the same way.
            onError(JSONObject())
        }
    }

    override fun onError(jsonObject: JSONObject) {
        logD("checkUpdate", UpdatingErrorText)
        DownLoadManager.cancel(actionInfo)
        status.clear()
        "数据更新失败".toast()
        for (listener in CMPCheckUpdate.downloadListeners)
            listener.isDownloadError(2)
        // The listeners are cleared after they are notified, so a later failure cannot notify them
        // a second time.
        CMPCheckUpdate.downloadListeners.clear()
    }
}
