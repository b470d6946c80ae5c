/*
 * Handles the upload step of upload-then-collect. It reads the upload response and takes the first
 * attachment's fileUrl. It records the server URL in the CollectHandler's list at this index and
 * in the download records, then sends the collect GET request. The collect result and every
 * failure along the way end in the CollectHandler's handleSuccess or handleError. Progress updates
 * are ignored.
 */
package com.rentedex.cmp.plugins.share

import com.rentedex.cmp.R
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile
import com.rentedex.cmp.common.extentions.appCtx
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.lib_http.handler.CMPProgressStringHandler
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager

import java.io.IOException

import okhttp3.Response

import org.json.JSONObject

class ShareHelperUploadThenCollectCallback(
        val collectHandler: ShareHelper.CollectHandler,
        val index: Int,
        val path: String
) : CMPProgressStringHandler() {

    override fun success(response: Response) {
        val responseString: String = try {
            // An IOException while reading the body is reported with the HTTP status code and
            // stops any further processing.
            val result = response.body()!!.string()
            LogUtils.i("response", object : LogUtils.LogInfo {
                override fun getLog(): String {
                    return "url = ${response.request().url()}\nrequestTime = ${System.currentTimeMillis() - requestStartTime}ms\nresult = ${LogUtils.getFormattedJson(result)}"
                }
            })
            result
        } catch (e: IOException) {
            e.printStackTrace()
            onError(CMPToJsErrorEntityUtile.creatError(response.code(), appCtx.getString(R.string.get_server_data_error), e.toString()))
            return
        }

        //请求成功得到返回数据后的操作
        try {
            val json = JSONObject(responseString)
            // Only atts[0].fileUrl is used. An empty atts array or a null fileUrl falls through to
            // the "fileUrl is null" error below.
            if (json.has("atts")) {
                val attsJSONArray = json.optJSONArray("atts")
                if (attsJSONArray.length() > 0) {
                    val attJson = attsJSONArray.optJSONObject(0)
                    if (!attJson.isNull("fileUrl")) {
                        val fileUrl = attJson.optString("fileUrl")
                        onSuccess(fileUrl)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as a body that is not JSON or a non-array atts value, is
            // reported with its message.
            onError(JSONObject().put("message", e.message))
            return
        }
        onError(JSONObject().put("message", "upload failed ,fileUrl is null"))
    }

    override fun onSuccess(result: String) {
        val oldUrl = collectHandler.uriUrls
        // If the handler's URL list is non-null, its entry at index is replaced with
        // serverurlForRentedex + split + fileUrl. For example, with base B, split S and fileUrl F,
        // the entry becomes BSF.
        oldUrl?.set(index, ServerInfoManager.getServerInfo().serverurlForRentedex + collectHandler.split + result)
        val url = ServerInfoManager.getServerInfo().serverurlForRentedex + collectHandler.split + result
        DownloadedFileInfoManager.addNetUrlToLocalIfNeeded(result, url, path)
        // collectUrl is a format pattern whose first two arguments are filled with the uploaded
        // fileUrl and "0". The request times out after 60000 ms.
        val collectUrl = String.format(collectHandler.collectUrl, result, "0")
        OkHttpRequestUtil.getAsync(collectUrl, 60000L, null, object : CMPStringHttpResponseHandler() {
            override fun onSuccess(result: String?) {
                collectHandler.handleSuccess(result)
            }

            override fun onError(`object`: JSONObject?) {
                collectHandler.handleError(`object`)
            }
        })
    }

    override fun onError(error: JSONObject?) {
        collectHandler.handleError(error)
    }

    override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {

    }
}
