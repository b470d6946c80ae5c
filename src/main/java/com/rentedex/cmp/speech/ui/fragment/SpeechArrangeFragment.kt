/*
 * Displays one ArrangeMessage as a titled list of items, with an optional checkbox. newInstance
 * stores the message as JSON in the arguments. onCreate parses it back, and onCreateView builds
 * the list adapter from it, so the fragment must be created through newInstance. Checking the box
 * writes a per-server, per-user settings record that turns every speech switch off, and unchecking
 * turns them all back on. Tapping an item opens either an external launch path or an in-app web
 * view, depending on its goto parameters.
 */
package com.rentedex.cmp.speech.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.SpeechSettingRealmBean
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil
import com.rentedex.cmp.m3_base.utils.LaunchH5Util
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.data.model.ArrangeMessage
import com.rentedex.cmp.speech.data.model.Items
import com.rentedex.cmp.speech.domain.util.JumpUtils
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil
import com.rentedex.cmp.speech.ui.adapter.ArrangeAdapter
import com.rentedex.cmp.speech.ui.base.LazyBaseFragment
import com.rentedex.cmp.speech.ui.util.DPPX
import com.rentedex.cmp.speech.ui.view.SpaceItemDecoration

import io.realm.Realm

import org.json.JSONObject

class SpeechArrangeFragment : LazyBaseFragment(), ArrangeAdapter.ItemClickListener {

    private var arrangeMessage: ArrangeMessage? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var titleTv: TextView
    private lateinit var tipCb: CheckBox
    private var isShowTip: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            val message = arguments!!.getString("message")
            arrangeMessage = GsonUtil.fromJson(JSONObject(message), ArrangeMessage::class.java)
            isShowTip = arguments!!.getBoolean("isShowTip")

            LogUtils.i("wuwuwu", object : LogUtils.LogInfo {
                override fun getLog(): String {
                    return arrangeMessage.toString()
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mView = inflater.inflate(R.layout.fragment_speech_arrange, null)

        mRecyclerView = mView.findViewById(R.id.speech_arrange_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Adds 8dp of spacing, converted to pixels, between list rows.
        val space = DPPX.Dp2Px(activity, 8f)
        val dec = SpaceItemDecoration(space)
        mRecyclerView.addItemDecoration(dec)

        // The !! on arrangeMessage fails here if no arguments were supplied.
        val adapter = ArrangeAdapter(activity!!.applicationContext, arrangeMessage!!)
        adapter.itemClickListener = this
        mRecyclerView.adapter = adapter

        titleTv = mView.findViewById(R.id.speech_message_tv_title)
        titleTv.text = arrangeMessage?.title

        tipCb = mView.findViewById(R.id.speech_message_cb)
        // The checkbox only appears when the pager passed isShowTip as true, which happens on its
        // first page the first time.
        tipCb.visibility = if (isShowTip) View.VISIBLE else View.GONE
        tipCb.setOnCheckedChangeListener { cb, isChecked ->
            val serverID = ServerInfoManager.getServerInfo()!!.serverID
            val userID = CMPUserInfoManager.getUserInfo().userID
            // For example, serverID "s1" and userID "u1" give the key "s1_u1".
            val servieId_userID = serverID + "_" + userID

            val realm = Realm.getDefaultInstance()
            var bean: SpeechSettingRealmBean? = realm.where(SpeechSettingRealmBean::class.java).equalTo("servieId_userID", servieId_userID).findFirst()
            // A new bean is unmanaged, so setting its key outside a transaction is allowed. A
            // found bean is managed, so its fields are changed only after beginTransaction.
            if (bean == null) {
                bean = SpeechSettingRealmBean()
                bean.servieId_userID = servieId_userID
            }
            try {
                realm.beginTransaction()

                // All five switches follow the inverse of the box. Checked means every switch is
                // false, and unchecked means every switch is true.
                bean.isMainSwitch = !isChecked
                bean.isCultureSwitch = !isChecked
                bean.isStatisticsSwitch = !isChecked
                bean.isArrangeSwitch = !isChecked
                bean.isChartSwitch = !isChecked
                // Inserts the new object, or updates the stored one that has the same primary key.
                realm.copyToRealmOrUpdate(bean)
                realm.commitTransaction()
            } catch (e: Exception) {
                // The transaction is cancelled so the realm is never closed while a write is still
                // open. The finally block then always releases the instance from
                // getDefaultInstance.
                realm.cancelTransaction()
            } finally {
                realm.close()
            }
        }

        return mView
    }

    override fun loadData() {
    }


    override fun onItemClick(item: Items) {
        // Taps that come too quickly after the previous one are ignored.
        if (JumpUtils.getInstance().isFastDoubleClick) {
            return
        }
        // The check is a plain substring search over the JSON form of gotoParams. Any occurrence
        // of "openApi" sends the whole JSON to LaunchH5Util.
        if (toJson(item.gotoParams).contains("openApi")) {
            //外部第三方应用
            LaunchH5Util.launch(context, toJson(item.gotoParams))
        } else {
            // The parameters are saved locally before the web view starts, instead of being put in
            // the intent.
            LocalDataUtile.saveDataForKey("speech_sendParms", toJson(item.gotoParams), true)
            val h5Intent = Intent()
            h5Intent.putExtra("showrobort", false)
            h5Intent.putExtra("isH5", true)
            h5Intent.putExtra("url", XiaoZhiUtil.setScreenAuto(item.gotoUrl))
            h5Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            CMPDecoupledUtil.startWebViewActivity(context, h5Intent)
        }
    }

    override fun getScreenShotPageTitle(): String {
        // This depends on onCreateView having run, because titleTv is lateinit.
        return titleTv.text.toString()
    }

    companion object {
        /**
         * Packs the message as JSON plus the tip flag into the arguments, so onCreate can restore
         * both.
         */
        fun newInstance(arrangeMessage: ArrangeMessage, isShowTip: Boolean): SpeechArrangeFragment {
            val fragment = SpeechArrangeFragment()
            val args = Bundle()
            args.putString("message", GsonUtil.toJson(arrangeMessage))
            args.putBoolean("isShowTip", isShowTip)
            fragment.arguments = args
            return fragment
        }
    }
}
