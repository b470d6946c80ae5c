/*
 * Shows a chart message as a web page inside a lazily loaded fragment, with an optional checkbox
 * that turns speech off. newInstance packs the message as JSON plus the tip flag into the
 * arguments, and onCreate unpacks them. onCreateView fills the title and wires the checkbox to a
 * Realm write of the speech settings. It also sets linearLayout, so createViews, which places
 * appView's view in that layout, needs onCreateView to have run first. loadData stores the goto
 * params in SpeechAuthManager.sendParamsMap under webViewID and loads the page with the same ID in
 * its query.
 */
package com.rentedex.cmp.speech.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.SpeechSettingRealmBean
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil
import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager
import com.rentedex.cmp.speech.data.model.ChartMessage
import com.rentedex.cmp.speech.ui.base.LazyBaseFragment

import io.realm.Realm

import org.json.JSONObject

class SpeechChartFragment : LazyBaseFragment() {

    /**
     * Built once per instance from the nanosecond clock; it is both the sendParamsMap key and the
     * webViewID query value, so the page can find its params.
     */
    private val webViewID = System.nanoTime().toString()
    private lateinit var tipCb: CheckBox
    private lateinit var linearLayout: LinearLayout
    /**
     * Stays null until onCreate parses the arguments; every read below uses ?. for that reason.
     */
    private var chartMessage: ChartMessage? = null
    private var isShowTip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads back the JSON string that newInstance wrote under "message".
            chartMessage = GsonUtil.fromJson(JSONObject(arguments?.getString("message")),ChartMessage::class.java)
            // getBoolean gives false when the key is absent.
            isShowTip = arguments?.getBoolean("isShowTip") ?: false
            LogUtils.i("wuwuwu"){
                chartMessage.toString()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_speech_chart,null)
        val title = view.findViewById<TextView>(R.id.speech_message_tv_title)
        linearLayout = view.findViewById(R.id.speech_chart_webView)
        title.text = chartMessage?.title
        tipCb = view.findViewById(R.id.speech_message_cb)
        // GONE, not INVISIBLE, so the hidden checkbox takes no layout space.
        tipCb.visibility = when (isShowTip) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // Checking the box turns every speech switch off for the current server and user
        tipCb.setOnCheckedChangeListener { _, b ->
            val serverId = ServerInfoManager.getServerInfo().serverID
            val userId = CMPUserInfoManager.getUserInfo().userID
            // A server ID "s1" and a user ID "u9" give the key "s1_u9", which is the
            // servieId_userID value the row is stored under.
            val id = "${serverId}_${userId}"

            // Each change opens its own Realm instance, and the finally block closes it.
            val realm = Realm.getDefaultInstance()
            var entity = realm.where(SpeechSettingRealmBean::class.java)
                .equalTo("servieId_userID", id).findFirst()
            // When no row exists yet, an unmanaged bean holding only the key is built, and
            // copyToRealmOrUpdate then inserts it.
            if (entity == null) {
                entity = SpeechSettingRealmBean()
                entity.servieId_userID = id
            }

            try {
                realm.beginTransaction()

                // All five switches take the inverse of the box. Checking it sets them all to
                // false, and unchecking sets them all back to true, whatever they held before.
                entity.isMainSwitch = !b
                entity.isCultureSwitch = !b
                entity.isStatisticsSwitch = !b
                entity.isArrangeSwitch = !b
                entity.isChartSwitch = !b

                realm.copyToRealmOrUpdate(entity)
                realm.commitTransaction()
            } catch (e: Exception) {
                // On any exception the open transaction is rolled back, so nothing is saved; the
                // exception goes no further.
                realm.cancelTransaction()
            }finally {
                realm.close()
            }
        }
        return view
    }

    override fun createViews() {
        val appView = appView
        val disView = appView.view
        disView.setBackgroundColor(Color.parseColor("#ffffff"))
        // Clearing first keeps a repeated call from adding a second copy of the web view.
        linearLayout.removeAllViews()
        linearLayout.addView(disView,FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun loadData() {
        // The page reads its goto params from this map by its webViewID
        SpeechAuthManager.sendParamsMap[webViewID] = chartMessage?.gotoParams?.toJson()
        // A loadUrl of "page.html" becomes "page.html?webViewID=<id>" before ReplaceLoadUrl
        // rewrites it.
        var url = "${chartMessage?.loadUrl}?webViewID=$webViewID"
        url = UrlInterceptParserUtil.ReplaceLoadUrl(url)
        LogUtils.i("wuwuwu"){
            chartMessage.toString()
        }
        loadUrl(url)
    }

    companion object {
        /**
         * The keys written here are the same ones onCreate reads.
         */
        fun newInstance(chartMessage: ChartMessage, isShowTip: Boolean) =
            SpeechChartFragment().apply {
                arguments = Bundle().apply {
                    putString("message", GsonUtil.toJson(chartMessage))
                    putBoolean("isShowTip", isShowTip)
                }
            }
    }

    override fun getScreenShotPageTitle(): String {
        // An empty title is used when no message was parsed.
        return chartMessage?.title ?: ""
    }
}
