/*
 * Fetches a server entry by the intentId from a plugin JSON's "params" object, then either opens
 * the speech screen with the returned data or shows an alert. The request is asynchronous, and
 * only one of its two callbacks acts on it. On success, the response's "data" object goes to the
 * speech intent as the SPEECH_QA_TIPS extra. On error, a dialog entity is serialized and broadcast
 * for ShowDialogBroadReciver to display.
 */
package com.rentedex.cmp.speech.domain.util

import android.content.Context
import android.content.Intent

import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver
import com.rentedex.cmp.speech.R

import org.json.JSONException
import org.json.JSONObject

object RobotPluginUtil {

    fun toQaActivity(context: Context, json: JSONObject) {
        try {
            val pluginParam = json.optJSONObject("params")
            val intentId = pluginParam.optString("intentId")
            val serverInfo: ServerInfo = ServerInfoManager.getServerInfo()
            // If intentId is absent, optString yields "", so a base "B" with intentId "42" gives
            // "B/rest/xiaozhi/aiApp/42", and a missing id gives "B/rest/xiaozhi/aiApp/".
            val url = "${serverInfo.getServerurlForRentedex()}/rest/xiaozhi/aiApp/$intentId"
            OkHttpRequestUtil.getAsync(url, object : CMPStringHttpResponseHandler() {

                override fun onError(error: JSONObject?) {
                    val cmpDialogBean = CMPDialogEntity()
                    cmpDialogBean.title = context.getString(R.string.common_tip)
                    // The message stays null when the error object is null or has no "message"
                    // key.
                    cmpDialogBean.message = error?.optString("message")
                    cmpDialogBean.buttonTitles = arrayListOf(context.getString(R.string.common_sure))
                    val json = GsonUtil.toJson(cmpDialogBean)
                    // The alert is shown by broadcast rather than directly, with the JSON in
                    // "data" and "showAlertView" selecting the dialog kind.
                    val intent = Intent(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action)
                    intent.putExtra("data", json)
                    intent.putExtra("type", "showAlertView")
                    context.sendBroadcast(intent)
                    LogUtils.i("wuwu") {
                        error.toString()


                    }
                }

                override fun onSuccess(result: String) {
                    val intent = XiaoZhiUtil.getIntentToSpeech(context)
                    // Only the "data" object of the response is forwarded, as a JSON string.
                    val params = JSONObject(result).optJSONObject("data")
                    intent.putExtra("SPEECH_QA_TIPS", params.toString())
                    // NEW_TASK is required because the context passed in may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
