/*
 * Shows a swipeable pager of smart-message cards and can read each card's remarks aloud through a
 * speech engine. The cards come either from a JSON extra in the launching intent or from a shared
 * manager list. The first card is spoken from onCreate. After that, a card is spoken each time a
 * page swipe settles, and readedList stops a page from being spoken twice. Wake-up is switched off
 * when the cards come from the manager list and switched back on in finish. Dialog listeners
 * registered on the companion are notified and removed in onDestroy.
 */
package com.rentedex.cmp.speech.ui.activity

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.m3_base.view.CircleIndicator
import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse
import com.rentedex.cmp.speech.data.manager.SmartMessageManager
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager
import com.rentedex.cmp.speech.data.model.ArrangeMessage
import com.rentedex.cmp.speech.data.model.ChartMessage
import com.rentedex.cmp.speech.data.model.ChatVo
import com.rentedex.cmp.speech.data.model.CultureMessage
import com.rentedex.cmp.speech.data.model.StatisticsMessage
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine
import com.rentedex.cmp.speech.domain.engine.SpeechEngine
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil
import com.rentedex.cmp.speech.ui.adapter.SmartMessageAdapter

import java.util.concurrent.CopyOnWriteArrayList

import org.apache.cordova.CordovaActivity
import org.json.JSONObject

class SpeechSmartMessageActivity : CordovaActivity(), ShowDialogBroadReciver.ShowDialogLinserer, View.OnClickListener {

    /**
     * Pager positions whose speech has already started; makeSpeech skips these, and turning voice
     * back on clears the list so every page can be spoken again.
     */
    private var readedList = ArrayList<Int>()


    /**
     * Card models in pager order, mixing ArrangeMessage, StatisticsMessage, ChartMessage and
     * CultureMessage objects; makeSpeech indexes it by the pager's current item.
     */
    private var messageList: ArrayList<Any>? = null
    private val smartAdapter = SmartMessageAdapter(supportFragmentManager)
    private var isActivityVisible: Boolean = false
    /**
     * True when the activity was recreated from saved state, so the first card is not spoken again
     * on that recreation.
     */
    private var isRotateScreen: Boolean = false
    /**
     * Decides in finish whether to turn the assistant robot and wake-up back on.
     */
    private var isFromMain: Boolean = true
    private lateinit var speechEngine: SpeechEngine
    private lateinit var viewpager: ViewPager
    private lateinit var indicator: CircleIndicator
    private lateinit var voiceImage: ImageView
    private lateinit var speechListener: SpeechListener

    private var isVoice = true
    /**
     * Dialog gate shared by both alert methods: 0 means no alert is open, and any other value
     * blocks a second alert until a callback resets it to 0.
     */
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speech_smart_message)
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.speech_smart_bg)
        // onSaveInstanceState always writes true, so any restored bundle marks the activity as
        // recreated.
        if (savedInstanceState != null) {
            isRotateScreen = savedInstanceState.getBoolean("is_rotate_screen", false)
        }
        // The intent is parsed before initView because initView binds smartAdapter, whose fragment
        // list disIntent fills.
        disIntent(intent)
        initData()
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putBoolean("is_rotate_screen", true)
        super.onSaveInstanceState(outState)
    }

    private fun initData() {
        val dataForKey = LocalDataUtile.getDataForKey("speech_message_voice")
        // A missing preference counts as voice on; only a stored value other than "true" turns it
        // off.
        isVoice = dataForKey == null || dataForKey == "true"
        speechEngine = IFlySpeechEngine.newInstance(this) as SpeechEngine
        speechListener = object : SpeechListener {
            override fun resultDate(data: String?, isLast: Boolean) {

            }

            override fun isWeakUp(isWeakup: Boolean) {

            }

            override fun state(state: Int) {
            }

            override fun onBeginOfSpeech() {
                // remember pages that have already been read aloud
                readedList.add(viewpager.currentItem)
            }

            override fun onError(error: String?) {
            }

            override fun resultChatData(data: ChatVo?, peopleSay: String?) {
            }

            override fun resultUnitData(speechResult: CommunicateResponse?, isLast: Boolean) {
            }

            override fun onError(eror: JSONObject?) {
                TODO("not implemented")
            }

            override fun onEndOfSpeech() {
            }

            override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        disIntent(intent)
    }

    private fun disIntent(intent: Intent?) {
        try {
            // An intent with the "intelligent_message" extra builds its own card list; without it,
            // the shared SmartMessageManager list is used.
            if (intent?.hasExtra("intelligent_message")!!) {
                isFromMain = false
                val stringExtra = intent.getStringExtra("intelligent_message")
                messageList = java.util.ArrayList<Any>()
                LogUtils.i("wujie", object : LogUtils.LogInfo {
                    override fun getLog(): String {
                        return "size" + messageList?.size
                    }
                })
                val jsd = JSONObject(stringExtra)
                val array = jsd.optJSONArray("data")
                // Each entry's "type" field picks the model class; for example, an array of an
                // "arrange" entry, an unknown entry and a "chart" entry gives two cards,
                // ArrangeMessage then ChartMessage, because unknown types are dropped.
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    val type = jsonObject.optString("type")
                    when (type) {
                        "arrange" -> {
                            val arrange = GsonUtil.fromJson(jsonObject, ArrangeMessage::class.java)
                            messageList?.add(arrange)
                        }
                        "statistics" -> {
                            val statistics = GsonUtil.fromJson(jsonObject, StatisticsMessage::class.java)
                            messageList?.add(statistics)
                        }
                        "chart" -> {
                            val chart = GsonUtil.fromJson(jsonObject, ChartMessage::class.java)
                            messageList?.add(chart)
                        }
                        "culture" -> {
                            val culture = GsonUtil.fromJson(jsonObject, CultureMessage::class.java)
                            messageList?.add(culture)
                        }
                        else -> {

                        }
                    }
                }
            } else {
                isFromMain = true
                // Manager-sourced cards turn off wake-up; finish turns it back on for this same
                // case.
                stopWakeUp()
                messageList = SmartMessageManager.messageList
            }
            smartAdapter.setFragmentList(messageList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        viewpager = findViewById(R.id.smart_message_viewpager)
        indicator = findViewById(R.id.indicator)
        viewpager.adapter = smartAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Value 2 is ViewPager's settling state, so the current speech is stopped and the
                // newly reached page is spoken once the swipe is released.
                if (state == 2) {
                    speechEngine.stopSpeaking()
                    makeSpeech()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
        // Keeps up to 20 pages on each side of the current one alive instead of rebuilding their
        // fragments.
        viewpager.offscreenPageLimit = 20
        smartAdapter.notifyDataSetChanged()
        indicator.setViewPager(viewpager)
        voiceImage = findViewById(R.id.smart_message_voice)
        voiceImage.setImageResource(if (isVoice) R.drawable.speech_icon_silence else R.drawable.speech_icon_not_silence)
        voiceImage.setOnClickListener(this)
        findViewById<ImageView>(R.id.smart_message_exit).setOnClickListener(this)
        // On a recreation the first card is not spoken again.
        if (!isRotateScreen) {
            makeSpeech()
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityVisible = true
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
        // Speech stops whenever the activity leaves the foreground; it starts again only on a new
        // swipe or a voice toggle.
        speechEngine.stopSpeaking()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        isRotateScreen = true
    }

    override fun showAlertView(dialogEntity: CMPDialogEntity?) {
        // An alert is shown only while the activity is in the foreground and no other alert from
        // this class is open.
        if (isActivityVisible && count == 0) {
            count = 2
            CMPDialogUtil.showAlertView(this, dialogEntity, object : CMPDialogUtil.DilagOnClickButton() {
                override fun buttonOnClick(dialog: Dialog, itemIndex: Int) {
                    count = 0
                }

                override fun dismiss() {
                    super.dismiss()
                    count = 0
                }

            })
        }
    }

    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity?) {
        if (isActivityVisible && count == 0) {
            count = 2
            // Confirming the session alert opens the login screen and then reopens the gate.
            CMPDialogUtil.showSessionAlertView(this, dialogEntity, MaterialDialog.SingleButtonCallback { dialog, which ->
                CMPDecoupledUtil.toLoginActivity(this@SpeechSmartMessageActivity)
                count = 0
            })
        }
    }

    override fun onDestroy() {
        SpeechAuthManager.sendParamsMap.clear()
        // The voice setting is saved so initData restores it the next time this screen opens.
        LocalDataUtile.saveDataForKey("speech_message_voice", isVoice.toString(), true)
        super.onDestroy()
        // Each removal shifts the list left, and i grows with index, so index - i is always 0;
        // with three listeners the loop notifies and removes the head three times, in order.
        var i = 0
        for (index in dismissListeners.indices) {
            val dismiss = dismissListeners[index - i]
            dismiss.notifyDismiss()
            dismissListeners.removeAt(index - i)
            i++
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.smart_message_exit -> {
                onBackPressed()
            }
            R.id.smart_message_voice -> {
                // Turning voice on clears the read history and speaks the current page at once;
                // turning it off cuts off any speech in progress.
                isVoice = !isVoice
                if (isVoice) {
                    voiceImage.setImageResource(R.drawable.speech_icon_silence)
                    readedList.clear()
                    makeSpeech()
                } else {
                    voiceImage.setImageResource(R.drawable.speech_icon_not_silence)
                    speechEngine.stopSpeaking()
                }
            }
        }
    }

    override fun finish() {
        // Undoes stopWakeUp for manager-sourced sessions before the activity closes.
        if (isFromMain) {
            LocalDataUtile.saveDataForKey("needWakeUp", "true", true)
            XiaoZhiUtil.showRobot(this)
            XiaoZhiUtil.startWeakUp(this)
        }
        super.finish()
    }

    fun makeSpeech() {
        val item = viewpager.currentItem
        // Speaks only with voice on, for a page not yet read and a non-empty card list; remarks is
        // taken from whichever of the four card types the page holds, and any other object gives
        // an empty string.
        if (isVoice && !readedList.contains(item) && messageList!!.isNotEmpty()) {
            val remarks = when (messageList?.get(item)) {
                is CultureMessage -> (messageList?.get(item) as CultureMessage).remarks
                is StatisticsMessage -> (messageList?.get(item) as StatisticsMessage).remarks
                is ArrangeMessage -> (messageList?.get(item) as ArrangeMessage)?.remarks
                is ChartMessage -> (messageList?.get(item) as ChartMessage).remarks
                else -> ""
            }
            speechEngine.Speech(remarks, speechListener)
        }
    }

    companion object {
        /**
         * Static, so listeners registered from anywhere are held across instances until the next
         * onDestroy notifies and removes them.
         */
        private val dismissListeners = CopyOnWriteArrayList<OrderedDialogWrapper.OnDismissListener>()

        fun addDismissListener(onDismissListener: OrderedDialogWrapper.OnDismissListener) {
            dismissListeners.add(onDismissListener)
        }
    }

    private fun stopWakeUp() {
        // Stores the wake-up flag as off and sends the "WEAKUP" broadcast with "weakup" set to
        // false.
        LocalDataUtile.saveDataForKey("needWakeUp", "false", true)
        val it = Intent()
        it.action = "WEAKUP";
        it.putExtra("weakup", false);
        sendBroadcast(it);
    }
}
