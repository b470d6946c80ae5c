/*
 * Shows one statistics message: newInstance writes a StatisticsMessage as JSON plus a tip flag
 * into the arguments bundle, onCreate parses them back into fields, and onCreateView fills the
 * text views from those fields. onCreate must run before onCreateView, since the view reads what
 * it sets. The checkbox is shown only when the flag is true, and each change writes the inverse of
 * its checked state into all five switches of the SpeechSettingRealmBean keyed by server ID and
 * user ID.
 */
package com.rentedex.cmp.speech.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.data.model.StatisticsMessage
import com.rentedex.cmp.speech.ui.base.LazyBaseFragment

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.SpeechSettingRealmBean

import io.realm.Realm

import java.text.DecimalFormat

import org.json.JSONObject

/**
 * 语音助手统计消息Fragment
 */
class SpeechStatisticsFragment : LazyBaseFragment() {

    /**
     * Filled in onCreate from the "message" argument; stays null when the fragment has no
     * arguments.
     */
    private var statisticsMessage: StatisticsMessage? = null;

    /**
     * Decides whether the checkbox is shown; false unless the arguments set it.
     */
    private var isShowTip = false;
    private lateinit var tipCb : CheckBox;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments;
        arguments?.let {
            // Parses the JSON string that newInstance stored under the same key.
            val json = JSONObject(it.getString("message"));
            statisticsMessage = GsonUtil.fromJson<StatisticsMessage>(json, StatisticsMessage::class.java);
            isShowTip = it.getBoolean("isShowTip");

            LogUtils.i("wuwuwu",object : LogUtils.LogInfo{
                override fun getLog(): String {
                    return statisticsMessage.toString();
                }
            });
        };
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        var view = inflater.inflate(R.layout.fragment_speech_statistic,null);
        val tv_title = view.findViewById<TextView>(R.id.speech_message_tv_title)
        val tv_subTitle = view.findViewById<TextView>(R.id.speech_statistic_tv_subTitle)
        val tv_num = view.findViewById<TextView>(R.id.speech_statistic_tv_range)
        val tv_numOfTotal = view.findViewById<TextView>(R.id.speech_statistic_tv_total)
        val tv_sendNum = view.findViewById<TextView>(R.id.speech_statistic_tv_sendNum)
        val tv_handNum = view.findViewById<TextView>(R.id.speech_statistic_tv_handNum)
        val tv_shareNum = view.findViewById<TextView>(R.id.speech_statistic_tv_shareNum)
        val tv_avgHandleTime = view.findViewById<TextView>(R.id.speech_statistic_tv_avgHandleTime)


        tv_title.text = statisticsMessage?.title
        tv_subTitle.text = statisticsMessage?.subTitle;

        // processRank is read as "rank/total": "5/30" shows "5" and "/30"; a null processRank
        // shows "30".
        val rank = statisticsMessage?.processRank?.split("/")
        tv_num.text = rank?.get(0) ?: "30";
        // With any other number of parts the total view keeps its layout text.
        if (rank != null && rank.size == 2){
            tv_numOfTotal.text = "/" + rank[1];
        }

        tv_sendNum.text = statisticsMessage?.sendNum
        tv_handNum.text = statisticsMessage?.handNum
        tv_shareNum.text = statisticsMessage?.shareNum
        // The !! throws NullPointerException when the message or its avgHandleTime is null.
        tv_avgHandleTime.text = timeFormat(statisticsMessage?.avgHandleTime!!);

        tipCb = view.findViewById<CheckBox>(R.id.speech_message_cb);
        tipCb.visibility = if (!isShowTip) View.GONE else View.VISIBLE
        // Each change opens a Realm instance, finds or creates the settings row for this server
        // and user, and writes all switches.
        tipCb.setOnCheckedChangeListener { buttonView, isChecked ->
            val serviceID = ServerInfoManager.getServerInfo()!!.serverID
            val memberID = CMPUserInfoManager.getUserInfo().userID
            // Server "s1" and user "u2" give key "s1_u2", matched against the servieId_userID
            // field.
            val key:String = serviceID + "_" + memberID
            var realm = Realm.getDefaultInstance();
            var setingBean = realm.where(SpeechSettingRealmBean::class.java).equalTo("servieId_userID",key).findFirst()
            // With no stored row, a new bean carrying the key is built and persisted by
            // copyToRealmOrUpdate below.
            if (setingBean == null){
                setingBean = SpeechSettingRealmBean();
                setingBean.servieId_userID = key
            }
            try{
                realm.beginTransaction()

                //置反
                val not = !isChecked;
                // Checking the box sets all five switches to false; unchecking sets them true.
                setingBean.isMainSwitch      = not
                setingBean.isCultureSwitch   = not
                setingBean.isStatisticsSwitch = not
                setingBean.isArrangeSwitch   = not
                setingBean.isChartSwitch     = not

                realm.copyToRealmOrUpdate(setingBean)
                realm.commitTransaction()
            }catch (e:Exception){
                // Any failure rolls back the open write so the instance is not left in a
                // transaction.
                realm.cancelTransaction()
            }finally {
                // Closes the instance opened for this change, on success or failure.
                realm.close();
            }
        }

        return view
    }

    override fun loadData() {
    }

    /**
     * Turns "days,hours,minutes" into hours: "1,2,30" gives 24+2+0.5 = "26.5", "2,30" gives "2.5",
     * "90" gives "1.5", "" gives "0". More than three parts use only the first part as minutes;
     * non-numeric parts throw NumberFormatException.
     */
    private fun timeFormat(avgHandleTime: String) : String{
        val times = avgHandleTime.split(",")

        // “天,时,分”
        val result: Float
        if (times.size == 3){
            val dd = times[0].toFloat() * 24 + times[1].toFloat() + times[2].toFloat() / 60
            result = dd.toFloat();
        }else if (times.size == 2 ){
            val hh = times[0].toFloat() + times[1].toFloat() / 60
            result = hh.toFloat();
        }else{
            result = if (times[0] != ""){
                times[0].toFloat() / 60
            }else{
                0.0f;
            }
        }

        var decimalFormat = DecimalFormat("0.0")
        // Zero returns "0" rather than the "0.0" the format would give.
        if (result == 0.0f)
            return "0";
        else
            return decimalFormat.format(result);
    }

    override fun getScreenShotPageTitle(): String {
        // Empty title when no message was parsed.
        return statisticsMessage?.title ?: ""
    }

    companion object {
        /**
         * 创建一个Fragment
         * @param statisticsMessage 数据
         * @param isShowTip 是否显示消息通知按钮
         */
        fun newInstance(statisticsMessage: StatisticsMessage,isShowTip : Boolean) : SpeechStatisticsFragment{
            // Data goes through the arguments bundle, which Android keeps when it recreates the
            // fragment.
            var fragment = SpeechStatisticsFragment()
            var bundle = Bundle()
            bundle.putString("message",GsonUtil.toJson(statisticsMessage));
            bundle.putBoolean("isShowTip",isShowTip);
            fragment.arguments = bundle;
            return fragment
        }
    }
}
