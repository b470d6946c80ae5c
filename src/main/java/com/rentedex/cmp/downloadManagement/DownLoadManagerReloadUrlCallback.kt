/*
 * Handles the reply to a request that refreshes a download's URL. On success it stores "data.url"
 * in the waiting status's action info and starts the download by file id. On failure it reports
 * the error and advances that group's queue.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler

import org.json.JSONObject

class DownLoadManagerReloadUrlCallback(private val actionInfo: DownLoadManager.ActionInfo) : CMPStringHttpResponseHandler() {

    override fun onSuccess(result: String?) {
        try {
            val status = DownLoadManager.downloadingMap[actionInfo.extData.fileId]
            // A missing or malformed reply throws here and is sent to onError.
            status?.actionInfo?.let {
                it.path = JSONObject(result).optJSONObject("data")
                        .optString("url")
            }

            DownLoadManager.actualStartDownload(actionInfo.extData.fileId)
        } catch (e: Exception) {
            onError(JSONObject().put("message", e.message))
        }
    }

    override fun onError(error: JSONObject?) {
        val status = DownLoadManager.downloadingMap[actionInfo.extData.fileId]
        // If no status is found for the file id, nothing is reported.
        status?.let {
            DownLoadManager.doOnFailed(it.actionInfo.extData.fileId, error
                    ?: JSONObject().put("message", "reload url failed"))
            DownLoadManager.startNextWait(it.actionInfo.groupKey)
        }

    }
}
