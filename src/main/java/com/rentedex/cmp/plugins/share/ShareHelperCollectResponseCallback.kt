/*
 * Routes the server's reply to a collect request to the CollectHandler: as a finished result, as
 * an error, or as a request to upload the file first.
 */
package com.rentedex.cmp.plugins.share

import android.net.Uri

import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler

import org.json.JSONObject

class ShareHelperCollectResponseCallback(
        val index: Int,
        val uri: Uri,
        val collectHandler: ShareHelper.CollectHandler
) : CMPStringHttpResponseHandler() {

    override fun onSuccess(s: String?) {
        try {
            val json = JSONObject(s)
            val code = json.optInt("code")
            // code 2: upload the file first, then collect it
            if (code == 2)
            {
                collectHandler.updateAndCollect(index, uri.getFileTruePath())
                return
            }
        } catch (e: Exception) {

        }
        // This is reached when code is not 2 or when the body is not valid JSON, so a reply that
        // cannot be parsed is passed on unchanged.
        collectHandler.handleSuccess(s)
    }

    override fun onError(error: JSONObject?) {
        collectHandler.handleError(error)
    }
}
