/*
 * Shows a culture message as a background image with a title and content text, plus the same
 * optional checkbox that turns speech off. newInstance packs the message as JSON plus the tip flag
 * into the arguments, and onCreate unpacks them. onCreateView then sets all content and wires the
 * checkbox to a Realm write of the speech settings. loadData is empty, so nothing more loads
 * later.
 */
package com.rentedex.cmp.speech.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.lib_http.utile.GlideUtils
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.SpeechSettingRealmBean
import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.data.model.CultureMessage
import com.rentedex.cmp.speech.ui.base.LazyBaseFragment

import io.realm.Realm

import org.json.JSONObject

class SpeechCultureFragment : LazyBaseFragment(){
    /**
     * Null until onCreate parses the arguments; reads use ?. for that reason.
     */
    private var cultureMessage: CultureMessage? = null
    private lateinit var tipCb: CheckBox
    private var isShowTip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads back the JSON string that newInstance wrote under "message".
            cultureMessage = GsonUtil.fromJson(JSONObject(arguments?.getString("message")),CultureMessage::class.java)
            // getBoolean gives false when the key is absent.
            isShowTip = arguments?.getBoolean("isShowTip") ?: false
            LogUtils.i("wuwuwu"){
                cultureMessage.toString()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_speech_culture,null)
        val bgIv = view.findViewById<ImageView>(R.id.speech_culture_iv_bg)
        // Plain concatenation adds no separator, so imgUrl must carry any leading slash the server
        // URL lacks.
        val imgUrl = ServerInfoManager.getServerInfo().serverurl + cultureMessage?.imgUrl
        // Loaded through GlideUtils.loadWithSession and scaled with FIT_CENTER.
        GlideUtils.loadWithSession(context
            ,imgUrl
            ,null
            ,bgIv
            ,false
            ,false
            ,ImageView.ScaleType.FIT_CENTER
        )
        val content = view.findViewById<TextView>(R.id.speech_culture_tv_content)
        val title = view.findViewById<TextView>(R.id.speech_message_tv_title)
        content.text = cultureMessage?.content
        title.text = cultureMessage?.title
        tipCb = view.findViewById(R.id.speech_message_cb)
        // GONE keeps the hidden checkbox out of the layout.
        tipCb.visibility = when (isShowTip) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // Checking the box turns every speech switch off for the current server and user
        tipCb.setOnCheckedChangeListener { _, b ->
            val serverId = ServerInfoManager.getServerInfo().serverID
            val userId = CMPUserInfoManager.getUserInfo().userID
            // A server ID "s1" and a user ID "u9" give the row key "s1_u9".
            val id = "${serverId}_${userId}"

            val realm = Realm.getDefaultInstance()
            var entity = realm.where(SpeechSettingRealmBean::class.java)
                .equalTo("servieId_userID", id).findFirst()
            // A missing row is created unmanaged with only its key, then inserted by
            // copyToRealmOrUpdate.
            if (entity == null) {
                entity = SpeechSettingRealmBean()
                entity.servieId_userID = id
            }
            try {
                realm.beginTransaction()

                // Checking the box sets all five switches to false, and unchecking sets them all
                // to true.
                entity.isMainSwitch = !b
                entity.isCultureSwitch = !b
                entity.isStatisticsSwitch = !b
                entity.isArrangeSwitch = !b
                entity.isChartSwitch = !b

                realm.copyToRealmOrUpdate(entity)
                realm.commitTransaction()
            } catch (e: Exception) {
                // A failure rolls back the write and is swallowed; finally still closes the Realm.
                realm.cancelTransaction()
            }finally {
                realm.close()
            }
        }
        return view
    }

    /**
     * Everything is already bound in onCreateView, so the lazy load step has no work.
     */
    override fun loadData() {

    }

    companion object {
        /**
         * The argument keys here match the ones onCreate reads.
         */
        fun newInstance(cultureMessage: CultureMessage, isShowTip: Boolean) =
            SpeechCultureFragment().apply {
                arguments = Bundle().apply {
                    putString("message", GsonUtil.toJson(cultureMessage))
                    putBoolean("isShowTip", isShowTip)
                }
            }
    }

    override fun getScreenShotPageTitle(): String {
        // Falls back to an empty title when no message was parsed.
        return cultureMessage?.title ?: ""
    }
}
