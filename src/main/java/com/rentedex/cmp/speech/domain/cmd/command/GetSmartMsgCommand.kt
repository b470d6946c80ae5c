/*
 * Answers a spoken request for a day's work reminders, or simply speaks the reply when the request
 * is of another kind. When the intent type is "satisfy", it reads a date from the recognised slots
 * and checks that the date lies between 2000-01-01 and now. It then posts a one-day message query
 * to the server and, if the "data" array is non-empty, opens SpeechSmartMessageActivity through an
 * OrderedDialogWrapper. Input comes from the CommunicateResponse, or from the ChatVo set by the
 * secondary constructor when that response is null. excute returns null on every path, so all
 * results reach the user later through the controller's refreshAndSpeech and setAutoListen calls.
 */
package com.rentedex.cmp.speech.domain.cmd.command

import android.content.Intent
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager
import com.rentedex.cmp.speech.data.model.ChatVo
import com.rentedex.cmp.speech.data.util.DateUtils
import com.rentedex.cmp.speech.domain.controller.base.BaseController
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine
import com.rentedex.cmp.speech.domain.model.ReciveFormController
import com.rentedex.cmp.speech.domain.util.TimeFormat
import com.rentedex.cmp.speech.domain.util.InvokeUtil
import com.rentedex.cmp.speech.ui.activity.SpeechSmartMessageActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class GetSmartMsgCommand(
    val res: CommunicateResponse?,
    val contorller: BaseController
) : CommandNode(res, contorller) {
    /**
     * Relative path, appended to the server's serverurlForRentedex base to form the full request
     * address.
     */
    private val url = "/rest/xiaozhi/obtainMessage"

    /**
     * Sets chatVo so that excute can read the intent type, slots and reply from it when res is
     * null.
     */
    constructor(
        res: CommunicateResponse?,
        chatVo: ChatVo,
        contorller: BaseController
    ) : this(res, contorller) {
        this.chatVo = chatVo
    }

    override fun excute(): ReciveFormController? {
        var intent_way = ""
        if (res != null) {
            // Only the first action in actionList decides the intent, and a later line reads its
            // reply text from the same action.
            intent_way = res.actionList[0].actionType.type
        } else {
            intent_way = chatVo?.unit?.type ?: throw NullPointerException()
        }
        if ("satisfy" == intent_way) {
            IFlySpeechEngine.setIsFirst(true)
            // With no message configuration the feature is treated as unsupported: listening is
            // turned off, a fixed apology is spoken, and no request is sent.
            if (SpeechAuthManager.messageConfig == null) {
                myContorller.setAutoListen(false)
                myContorller.refreshAndSpeech(
                    "对不起，系统后台升级后才能支持该功能哦",
                    "对不起，系统后台升级后才能支持该功能哦"
                )
                return null
            }
            var time = ""
            if (res != null) {
                // When several date or time slots match, the last one wins, because each match
                // overwrites time; the normalized word is used unless it is empty, in which case
                // the original word is used.
                for (slot in res.schema.botMergedSlots) {
                    if (slot.type == "user_date" || slot.type == "user_time") {
                        time = TimeFormat.getUnitDate(if (slot.normalized_word == "") slot.original_word else slot.normalized_word)

                    }
                }
            } else {
                for (slot in chatVo?.unit?.slots ?: throw NullPointerException()) {
                    if (slot.slotKey == "user_date" || slot.slotKey == "user_time") {
                        // Only the first slot value is converted, and null is passed when the slot
                        // has no values.
                        time =
                            DateUtils.getFormatDateTime(if (slot.slotValues != null) slot.slotValues!![0] else null)
                    }
                }
            }
            val curDate = Date(System.currentTimeMillis())//获取当前时间
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // Fixed lower bound; dates before it get the "we didn't know each other yet" reply.
            val start = sdf.parse("2000-01-01")
            // time must be in yyyy-MM-dd form here; if no date slot matched it defaults to today.
            if (time.isEmpty()) time = sdf.format(curDate)
            val end = sdf.parse(time)
            // The parsed date is midnight of that day, so today always passes this check, while
            // tomorrow's midnight is after the current time and is rejected.
            if (end.after(curDate)) {
                myContorller.refreshAndSpeech("亲，时间还没到哦", "亲，时间还没到哦")
                return null
            }
            if (end.before(start)) {
                myContorller.refreshAndSpeech("亲，我们当时还不认识哦", "亲，我们当时还不认识哦")
                return null
            }
            val info = ServerInfoManager.getServerInfo()
            // The type list stays empty, and startDate and endDate are both set to time, so the
            // query covers exactly one day.
            val messageTypeList = JSONArray()
            val searchParams = JSONObject()
            searchParams.put("startDate", time)
            searchParams.put("endDate", time)
            val jsonObject = JSONObject()
            jsonObject.put("messageTypeList", messageTypeList)
            jsonObject.put("searchParams", searchParams)
            LogUtils.i("wuwuwu", object : LogUtils.LogInfo {
                override fun getLog(): String {
                    return jsonObject.toString()
                }
            })
            // The request runs asynchronously, so excute has already returned null by the time
            // either callback runs.
            OkHttpRequestUtil.postAsync(
                info.serverurlForRentedex + url,
                jsonObject.toString(),
                object : CMPStringHttpResponseHandler() {
                    override fun onSuccess(p0: String) {
                        LogUtils.i("wuwuwu", object : LogUtils.LogInfo {
                            override fun getLog(): String {
                                return p0
                            }
                        })
                        val data = JSONObject(p0)
                        val dataArray = data.optJSONArray("data")
                        // A missing or empty "data" array falls through to the "no reminders
                        // found" reply.
                        if (dataArray != null && dataArray.length() != 0) {
                            myContorller.setAutoListen(false)
                            myContorller.refreshAndSpeech("好的", "好的")
                            // If there is no top activity, only "好的" is spoken and no screen is
                            // opened.
                            val activity = BaseApplication.instance.getTopActivity()
                            if (activity != null) {
                                OrderedDialogWrapper(9993)
                                    .setActivity(activity)
                                    .setOnShowCommandListener(object :
                                        OrderedDialogWrapper.OnShowCommandListener {
                                        override fun onShowCommand(dismissListener: OrderedDialogWrapper.OnDismissListener) {
                                            val jumpIntent2 = Intent()
                                            jumpIntent2.setClass(
                                                activity,
                                                SpeechSmartMessageActivity::class.java
                                            )
                                            // The raw response body is handed to the activity
                                            // unparsed.
                                            jumpIntent2.putExtra("intelligent_message", p0)
                                            // The start is run on the activity's UI thread; the
                                            // queue's dismissListener is then registered with
                                            // SpeechSmartMessageActivity.
                                            activity.runOnUiThread({
                                                activity.startActivity(jumpIntent2)
                                                SpeechSmartMessageActivity.addDismissListener(
                                                    dismissListener
                                                )
                                            })
                                        }
                                    })
                                    .setShowJudge(object : OrderedDialogWrapper.ShowJudge {
                                        override fun onJudge(): Boolean {
                                            // The wrapper is allowed to show only while InvokeUtil
                                            // reports that no download is in progress.
                                            return !InvokeUtil.isDownloading()
                                        }
                                    })
                                    .show()
                            }
                        } else {
                            myContorller.setAutoListen(false)
                            myContorller.refreshAndSpeech(
                                "亲，没有查到相关工作提醒",
                                "亲，没有查到相关工作提醒"
                            )
                        }
                    }

                    override fun onError(errorMsg: JSONObject?) {
                        LogUtils.i("wuwuwu", object : LogUtils.LogInfo {
                            override fun getLog(): String {
                                return errorMsg.toString()
                            }
                        })
                        // Error handling is left to the controller, which receives the error
                        // object as delivered, possibly null.
                        myContorller.handleResponseError(errorMsg)
                    }
                })
        } else {
            // For any intent other than "satisfy", auto-listen is turned back on and the reply
            // text from the response or the ChatVo is spoken.
            myContorller.setAutoListen(true)
            val say = if (res != null) res.actionList[0].say
                else chatVo?.unit?.say ?: throw NullPointerException()
            myContorller.refreshAndSpeech(say, say)
        }
        return null
    }

}
