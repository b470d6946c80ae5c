/*
 * Polls a server endpoint for smart messages of the culture, statistics, arrange and chart types,
 * buffers them, and shows them in an ordered dialog when the main web activity is on top.
 * initAutoRefresh posts one polling runnable on a main-looper Handler, and that runnable calls
 * isTimeToGetMessage. isTimeToGetMessage checks the auth config and loads per-user switches from
 * Realm. It then requests now, waits out the rest of the interval, or waits for the next
 * service-window start. getSmartMessage posts the same runnable again after remindStep on both
 * success and failure, so the loop sustains itself until onPause or onDestory removes it or a gate
 * in isTimeToGetMessage returns without posting.
 */
package com.rentedex.cmp.speech.data.manager

import android.app.Fragment
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.DateUtil
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.SpeechSettingRealmBean
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.speech.data.model.ArrangeMessage
import com.rentedex.cmp.speech.data.model.ChartMessage
import com.rentedex.cmp.speech.data.model.CultureMessage
import com.rentedex.cmp.speech.data.model.DataList
import com.rentedex.cmp.speech.data.model.Items
import com.rentedex.cmp.speech.data.model.SpeechSettingBean
import com.rentedex.cmp.speech.data.model.StatisticsMessage
import com.rentedex.cmp.speech.domain.util.InvokeUtil

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton: the constructor is private and the only instance lives in the companion.
 */
class SmartMessageManager private constructor() {
    /**
     * Runnables posted here run on the main thread, so the Realm read and time checks in
     * isTimeToGetMessage run there.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private val url = "/rest/xiaozhi/obtainMessage"
    /**
     * Culture and chart messages accumulate across polls until they are moved into messageList for
     * display.
     */
    private var cultureList: ArrayList<Any> = ArrayList()
    private var chartList: ArrayList<Any> = ArrayList()
    /**
     * Buckets for arrange items by type. They are cleared at the start of each non-empty response
     * unless isNeedSearch is set.
     */
    private var meetList: ArrayList<Items> = ArrayList()
    private var taskList: ArrayList<Items> = ArrayList()
    private var calendarList: ArrayList<Items> = ArrayList()
    /**
     * Only the latest statistics and arrange messages are kept. A newer one replaces the older,
     * and both are nulled once displayed.
     */
    private var staMessage: StatisticsMessage? = null
    private var arrMessage: ArrangeMessage? = null
    /**
     * Guards creation of pollingRunnable. onPause and onDestory reset it, so the next
     * initAutoRefresh builds a fresh runnable.
     */
    private var isInit: Boolean = false
    /**
     * In the shown code this is only ever assigned false. When true, an empty data array is still
     * processed and the arrange buckets are not cleared.
     */
    private var isNeedSearch: Boolean = false
    /**
     * Rebuilt on each poll from the Realm row of the current server and user. It also decides
     * which message types are requested.
     */
    private var speechSettingBean: SpeechSettingBean? = null
    /**
     * The single runnable that every scheduling path posts. Removing it from the handler cancels
     * the pending poll.
     */
    private var pollingRunnable: Runnable? = null

    companion object {
        @JvmStatic
        var instance: SmartMessageManager = SmartMessageManager()
        @JvmStatic
        var isAppDownLoaded: Boolean = false
        /**
         * Shared list refilled just before the dialog is shown, in the order culture, statistics,
         * arrange, chart.
         */
        var messageList = ArrayList<Any>()
    }


    /**
     * Does nothing while InvokeUtil reports a download. Later calls remove the pending post before
     * posting again, so only one poll stays queued, and the first poll runs 1000 ms after the
     * call.
     */
    fun initAutoRefresh() {
        if (InvokeUtil.isDownloading()) {
            return
        }
        if (!isInit) {
            isInit = true
            // The runnable hands itself to isTimeToGetMessage so the callbacks can post it again.
            // pollingRunnable is read when the runnable runs, after it has been assigned.
            pollingRunnable = Runnable {
                isTimeToGetMessage(pollingRunnable!!)
            }
        } else {
            handler.removeCallbacks(pollingRunnable)
        }
        handler.postDelayed(pollingRunnable, 1000)
    }

    /**
     * Cancels the queued poll and clears isInit, so the next initAutoRefresh creates a new
     * runnable.
     */
    fun onDestory() {
        pollingRunnable?.let {
            handler.removeCallbacks(it)
        }
        isInit = false
    }

    fun onPause() {
        handler.removeCallbacks(pollingRunnable)
        isInit = false
    }

    /**
     * Stores the request time before sending; isTimeToGetMessage compares against it to space
     * requests by remindStep. Only enabled types go into messageTypeList, and a null
     * speechSettingBean sends an empty list.
     */
    private fun getSmartMessage(pollingRunnable: Runnable, remindStep: Long) {
        LogUtils.i("wuwu") { "开始获取智能消息" }
        // Stored as a millisecond string and read back with toLong in isTimeToGetMessage.
        LocalDataUtile.saveDataForKey("smart_message_get_time", "${System.currentTimeMillis()}", true)

        val mServerInfo = ServerInfoManager.getServerInfo()
        val array = JSONArray()
        speechSettingBean?.run {
            if (isCultureSwitch) {
                array.put("culture")
            }
            if (isStatisticsSwitch) {
                array.put("statistics")
            }
            if (isArrangeSwitch) {
                array.put("arrange")
            }
            if (isChartSwitch) {
                array.put("chart")
            }
        }
        val requestBody = JSONObject()
        requestBody.put("messageTypeList", array)
        LogUtils.i("wuwuwu") { "$requestBody" }
        OkHttpRequestUtil.postAsync(mServerInfo.serverurlForRentedex + url, requestBody.toString(), object : ICMPHttpResponseHandler() {
            override fun onFailure(request: Call?, e: Exception?) {
                e?.printStackTrace()
                // A failed request still schedules the next poll, so one network error does not
                // stop polling.
                handler.postDelayed(pollingRunnable, remindStep)
            }

            override fun onResponse(response: Response?) {
                val body = response?.body()?.string()
                LogUtils.i("wuwuwu") { body }
                // The next poll is posted before parsing, so a parse error or early return below
                // still leaves polling running.
                handler.postDelayed(pollingRunnable, remindStep)
                try {
                    val bodyJsonObj = JSONObject(body)
                    val jsonArray = bodyJsonObj.optJSONArray("data")
                    // A missing data array keeps nothing. An empty array ends here unless
                    // isNeedSearch is set.
                    if (jsonArray == null) {
                        return
                    } else if (jsonArray.length() == 0) {
                        if (!isNeedSearch) {
                            return
                        }
                    }
                    if (!isNeedSearch) {
                        meetList.clear()
                        taskList.clear()
                        calendarList.clear()
                    }
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val messageJson = jsonArray.getJSONObject(i)
                        val type = messageJson.optString("type") ?: continue
                        when (type) {
                            "culture" -> {
                                val msg = GsonUtil.fromJson(messageJson, CultureMessage::class.java)
                                cultureList.add(msg)
                            }

                            "chart" -> {
                                val msg = GsonUtil.fromJson(messageJson, ChartMessage::class.java)
                                chartList.add(msg)
                            }

                            "arrange" -> {
                                val msg = GsonUtil.fromJson(messageJson, ArrangeMessage::class.java)
                                // Each dataList entry's items go into the meeting, taskManage or
                                // calendar bucket, and other types are dropped. dataList is then
                                // rebuilt with at most three entries in that order. The buckets
                                // are not cleared between arrange messages in one response, so a
                                // first message with 2 meetings and a second with 1 leaves
                                // arrMessage holding one meeting entry of 3 items.
                                val iterator = msg.dataList.iterator()
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    when (item.type) {
                                        "meeting" -> {
                                            meetList.addAll(item.items)
                                        }
                                        "taskManage" -> {
                                            taskList.addAll(item.items)
                                        }
                                        "calendar" -> {
                                            calendarList.addAll(item.items)
                                        }
                                    }
                                }
                                msg.dataList.clear()
                                if (meetList.isNotEmpty()) {
                                    // Each entry gets its own ArrayList copy, so clearing the
                                    // bucket on a later response leaves the stored message intact.
                                    msg.dataList.add(DataList("meeting", ArrayList(meetList)))
                                }
                                if (taskList.isNotEmpty()) {
                                    msg.dataList.add(DataList("taskManage", ArrayList(taskList)))
                                }
                                if (calendarList.isNotEmpty()) {
                                    msg.dataList.add(DataList("calendar", ArrayList(calendarList)))
                                }
                                arrMessage = msg
                            }

                            "statistics" -> {
                                val msg = GsonUtil.fromJson(messageJson, StatisticsMessage::class.java)
                                staMessage = msg
                            }

                            else -> {
                            }
                        }
                    }
                } catch (e: JSONException) {
                    return
                }
                // Display requires three things: the top activity is a CMPBaseWebActivity,
                // InvokeUtil.showSmartPop is true, and the activity's class name matches the main
                // activity. Otherwise the buffers stay for a later poll.
                val topActivity = BaseApplication.instance.getTopActivity()
                if (topActivity is CMPBaseWebActivity && InvokeUtil.showSmartPop()) {
                    if ((topActivity.javaClass.name) == "com.rentedex.cmp.ui.main.MainActivity") {
                        val list = ArrayList<Fragment>()
                        // android.app.FragmentManager.getFragments exists only from API 26. Below
                        // that the list stays empty and the tag check finds nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            list.addAll(topActivity.fragmentManager.fragments)
                        }
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val fragment = iterator.next()
                            val tag = fragment.tag ?: continue
                            // If a fragment tagged kj_diloag is present, the response returns
                            // early and the buffered messages are kept for a later poll.
                            if ("kj_diloag" == tag) {
                                return
                            }
                        }
                        // Buffers are moved into messageList and then cleared or nulled, so each
                        // message is shown once.
                        messageList.clear()
                        if (!cultureList.isEmpty()) {
                            messageList.addAll(cultureList)
                            cultureList.clear()
                        }
                        staMessage?.run {
                            messageList.add(this)
                            staMessage = null
                        }
                        arrMessage?.run {
                            messageList.add(this)
                            arrMessage = null
                        }
                        if (!chartList.isEmpty()) {
                            messageList.addAll(chartList)
                            chartList.clear()
                        }
                        isNeedSearch = false
                        // The dialog is queued through OrderedDialogWrapper, and its show judge is
                        // SmartMessageManagerNotDownloadingCheck.
                        OrderedDialogWrapper(9993)
                            .setActivity(topActivity)
                            .setOnShowCommandListener(SmartMessageManagerShowMessagePageListener(topActivity))
                            .setShowJudge(SmartMessageManagerNotDownloadingCheck())
                            .show()
                        return
                    }
                }
                // Reached when no dialog is shown; the buffered messages stay in place.
                isNeedSearch = false
            }

        })
    }

    /**
     * The early returns below post nothing, so polling stops until initAutoRefresh is called
     * again.
     */
    private fun isTimeToGetMessage(pollingRunnable: Runnable) {
        if (SpeechAuthManager.messageConfig == null) {
            return
        }
        if (InvokeUtil.showSmartPopAndhasCheckPwd()) {
            return
        }
        // Polling continues only when the service data is present and its code is 1000.
        if (SpeechAuthManager.xzServiceDada == null) {
            return
        } else if (SpeechAuthManager.xzServiceDada.code != 1000) {
            return
        }
        // The Realm instance is closed in finally on every path. The catch cancels a transaction
        // only if one is open.
        val realm = Realm.getDefaultInstance()
        try {
            val mServerInfo = ServerInfoManager.getServerInfo()
            val serverId = mServerInfo.serverID
            val name = CMPUserInfoManager.getUserInfo()
            // The Realm key joins the server ID and user ID with an underscore.
            val serverId分割符userID = serverId + "_" + name.userID
            var bean= realm.where(SpeechSettingRealmBean::class.java).equalTo("servieId_userID", serverId分割符userID).findFirst()
            // A fresh bean is built each run. With no matching row it keeps SpeechSettingBean's
            // defaults, and if the query throws, the previous bean stays.
            speechSettingBean = SpeechSettingBean()
            if (bean != null) {
                speechSettingBean?.run {
                    endTime = bean!!.endTime
                    startTime = bean!!.startTime
                    isArrangeSwitch = bean!!.isArrangeSwitch
                    isAutoAwake = bean!!.isAutoAwake
                    isChartSwitch = bean!!.isChartSwitch
                    isCultureSwitch = bean!!.isCultureSwitch
                    isStatisticsSwitch = bean!!.isStatisticsSwitch
                    isMainSwitch = bean!!.isMainSwitch
                    isOnOff = bean!!.isOnOff
                    isOnShow = bean!!.isOnShow
                }
            }
        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            realm.close()
        }
        // A switched-off main switch ends polling without posting again. A null bean skips this
        // check.
        if (speechSettingBean != null && !(speechSettingBean?.isMainSwitch ?: false)) {
            return
        }
        val currentTime = System.currentTimeMillis()
        val lastTime = com.rentedex.cmp.m3_base.utils.LocalDataUtile.getDataForKey("smart_message_get_time")
        val date = Date(currentTime)
        // Compared against millisecond differences below, so remindStep is treated as
        // milliseconds.
        val remindStep = SpeechAuthManager.messageConfig.remindStep.toLong()
        // Inside the window, the request is sent now if there was none before, a new day has
        // begun, or remindStep has passed. Otherwise the poll waits for the remainder: with a step
        // of 600000 and the last request 200000 ms ago, it posts again in 400000 ms.
        if (isTimeRange(currentTime)) {
            if (null == lastTime) {
                getSmartMessage(pollingRunnable, remindStep)
            } else {
                if (isSameDay(currentTime, lastTime.toLong())) {
                    //同一天检查上次间隔时间
                    var l = currentTime - lastTime.toLong()
                    if (l >= remindStep) {
                        getSmartMessage(pollingRunnable, remindStep)
                    } else {
                        //时间间隔不足，排队更新时间
                        handler.postDelayed(pollingRunnable, remindStep - l)
                    }
                } else {
                    //不是同一天，立即更新缓存时间
                    getSmartMessage(pollingRunnable, remindStep)
                }
            }
        } else {
            // Outside the window, the delay runs to today's service start if that is still ahead,
            // else to tomorrow's. With a start of 08:30, a time of 07:00 gives 90 minutes, and
            // 20:00 gives 4 h to midnight plus 8.5 h, which is 12.5 h.
            val HHmm = "HH:mm"
            var sdf = SimpleDateFormat(HHmm, Locale.CHINA)
            val startTime = sdf.parse(SpeechAuthManager.messageConfig.serviceStartTime)
            sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // Formatting and parsing with yyyy-MM-dd gives local midnight of the current day, and
            // the start hour and minute are added to it.
            val dayStart = sdf.parse(sdf.format(date))
            var l = 0L
            val startAt = dayStart.time + startTime.hours * 60 * 60 * 1000 + startTime.minutes * 60 * 1000
            if (currentTime < startAt) {
                l = startAt - currentTime
            } else {
                l =
                    (dayStart.time + 86400000 - currentTime) + startTime.hours * 60 * 60 * 1000 + startTime.minutes * 60 * 1000
            }
            handler.postDelayed(pollingRunnable, l)
        }
    }

    /**
     * Same day means DateUtil.getDateYMD returns equal strings for both timestamps.
     */
    private fun isSameDay(currentTime: Long, lastTime: Long): Boolean {
        val current = Date(currentTime)
        val last = Date(lastTime)
        return DateUtil.getDateYMD(current) == DateUtil.getDateYMD(last)
    }

    /**
     * Zero-padded HH:mm strings sort like times of day, so a string comparison works, and both
     * ends are inclusive: 09:05 is in 08:30–18:00. Parsing and formatting start and end first
     * makes their format match. A start later than the end matches no time.
     */
    private fun isTimeRange(currentTime: Long): Boolean {
        val date = Date(currentTime)
        val HHmm = "HH:mm"
        val sdf = SimpleDateFormat(HHmm, Locale.CHINA)
        val currentDate = sdf.format(date)//当前时间
        val startDate = sdf.format(sdf.parse(SpeechAuthManager.messageConfig.serviceStartTime))//开始时间
        val endDate = sdf.format(sdf.parse(SpeechAuthManager.messageConfig.serviceEndTime))// 结束时间
        return currentDate >= startDate && currentDate <= endDate
    }
}
