/*
 * Fetches and saves per-conversation message reminder settings on the server, and copies them into
 * the Rongyun SDK's notification status. Both HTTP helpers post asynchronously to paths under the
 * current server URL and pass the raw response string to a CMPResultCallback. The refresh method
 * fetches the full list and turns each entry into a conversation type and an on/off flag. It then
 * queues one SDK call per entry on a single worker thread.
 */
package com.rentedex.cmp.ui.main.conversation.dao

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.rongyun.RongyunManager
import io.rong.imlib.model.Conversation
import java.util.concurrent.Executors
import org.json.JSONObject

class UCConfigProvider {
    companion object {
        @JvmStatic
        fun getAllUCMessageRemindConfig(callback: CMPResultCallback<String>) {
            val serverInfo = ServerInfoManager.getServerInfo()
            OkHttpRequestUtil.postAsync(
                serverInfo.serverurlForRentedex + URL_MESSAGE_REMIND_GET_ALL, null,
                object : CMPStringHttpResponseHandler() {
                    override fun onSuccess(result: String?) {
                        callback.onSuccess(result)
                    }

                    override fun onError(error: JSONObject?) {
                        // Any error reaches the caller as onError(null), so the JSON error body is
                        // not passed on.
                        callback.onError(null)
                    }
                }
            )
        }

        /**
         * 从服务端重置消息setting
         */
        @JvmStatic
        fun updateUCMessageRemindConfigFromServer() {
            getAllUCMessageRemindConfig(object : CMPResultCallback<String>() {
                override fun onSuccess(result: String?) {
                    try {
                        // A null or malformed result throws here, and a missing data array throws
                        // at length(). Either way control ends in the catch below and no setting
                        // changes.
                        val ucNotifyControlJsonArray = JSONObject(result).optJSONArray("data")
                        // A single-thread executor runs the queued SDK calls one after another, in
                        // list order, off the callback thread.
                        val exeCutor = Executors.newSingleThreadExecutor()
                        for (i in 0 until ucNotifyControlJsonArray.length()) {
                            val notifyControlObj = ucNotifyControlJsonArray.getJSONObject(i)
                            val talkId = notifyControlObj.optString("talkId")
                            var conversationtype =
                                Conversation.ConversationType.PRIVATE.getName()
                            // Only a talkType of "1" selects GROUP. Any other value, including a
                            // missing field read as empty, stays PRIVATE.
                            if ("1" == notifyControlObj.optString("talkType")) {
                                conversationtype = Conversation.ConversationType.GROUP.getName()
                            }
                            var status: Boolean = true
                            // Only a recordValue of "0" turns notifications off. For example, "1"
                            // or an absent field keeps status true.
                            if ("0" == notifyControlObj.optString("recordValue")) {
                                status = false
                            }
                            //间隔555毫秒之后再执行下一个
                            exeCutor.execute(Runnable {
                                RongyunManager.getInstance().setConversationNotificationStatus(
                                    conversationtype,
                                    talkId,
                                    status,
                                    null
                                )
                                // Sleeping inside the task holds the only worker thread. With
                                // three entries, the third call starts at least 1110 ms after the
                                // first.
                                Thread.sleep(555)
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Fetch failures are ignored and leave the SDK settings untouched.
                override fun onError(error: CMPErrorCode?) {

                }

            })

        }


        /**
         * @param targetId
         * @param value 0 关闭 1 开启
         * @param callback
         */
        @JvmStatic
        fun setMessageRemind(
            targetId: String,
            value: String,
            callback: CMPResultCallback<String>
        ) {
            // The body uses the same talkId and recordValue fields that the refresh reads back.
            val json = JSONObject()
            json.put("talkId", targetId)
            json.put("recordValue", value)
            val serverInfo = ServerInfoManager.getServerInfo()
            OkHttpRequestUtil.postAsync(
                serverInfo.serverurlForRentedex + URL_SET_MESSAGE_REMIND,
                json.toString(),
                object : CMPStringHttpResponseHandler() {
                    override fun onSuccess(result: String?) {
                        callback.onSuccess(result)
                    }

                    override fun onError(error: JSONObject?) {
                        callback.onError(null)
                    }
                }
            )
        }

        private const val URL_MESSAGE_REMIND_GET_ALL = "/rest/uc/rong/messageRemind/getall"
        private const val URL_SET_MESSAGE_REMIND = "/rest/uc/rong/messageRemind/save"
    }
}
