/*
 * Shows the accounts associated with the current user on other servers and, unless opened from
 * messages, the PartJob entries of the current server, so the user can switch into one of them.
 * onCreateView reads the fromMsg extra, sets the title and attaches the inner Adapter, and it
 * loads a hidden web page once WebViewReady fires. refreshDataAndView runs on every visible event:
 * it rebuilds assAccList from the database and requests PartJob data through a callback. The
 * Adapter maps flat positions onto two sections with optional header rows, and it hands each
 * clicked item to a listener class. doAfter swaps the stored server, and toLoginActivity or
 * toMainActivity finishes a switch by restarting the task.
 */
package com.rentedex.cmp.ui.serversite

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cmp.jsbridge.BridgeFragment

import com.rentedex.cmp.R
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.base.LifecycleFragment.FakeStatusHolder
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.entity.SimpleCallBack
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.LanguageUtil
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate
import com.rentedex.cmp.plugins.uc.CMPChatPlugin
import com.rentedex.cmp.ui.LoadActivity
import com.rentedex.cmp.ui.PrivacyProtectionCheckUtil
import com.rentedex.cmp.ui.main.MainActivity
import com.rentedex.cmp.ui.main.PadMainActivity
import com.rentedex.cmp.utiles.intent.CMPIntentUtil

import org.apache.cordova.WebViewReady

class AssMsgListFragment:BridgeFragment() {

    internal lateinit var recyclerView: RecyclerView
    private lateinit var titledLL:TitledLinearLayout
    /**
     * True only when the host intent carries "fromMsg"; in that mode the list holds associated
     * accounts alone, with no header rows and no PartJob section.
     */
    internal var fromMsg = false
    /**
     * Dismissed in toMainActivity before the switch completes; it is assigned outside this class.
     */
    var dialog: Dialog? = null
    /**
     * Rebuilt on each visible event; outside fromMsg mode the current account is always placed
     * first.
     */
    val assAccList = ArrayList<AssociatedAccount>()
    val partJobList = ArrayList<PartJobManager.PartJob>()
    var orgLogin = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val contentView = inflater.inflate(R.layout.activity_associated_account_msg_list,container,false)
        titledLL = contentView as TitledLinearLayout
        // Comparing with true treats a missing intent or extra as false.
        fromMsg = getIntent()?.getBooleanExtra("fromMsg",false)==true
        if (fromMsg){
            titledLL.titleTv.text = getString(R.string.msg_from_other_company)
        }
        else{
            titledLL.titleTv.text = getString(R.string.switch_company)
        }

        titledLL.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        // The top padding view is only kept when the page is opened from messages.
        if (!fromMsg){
            contentView.findViewById<View>(R.id.padding_top).visibility = View.GONE
        }

        recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = Adapter()

        // The hidden page is loaded only once the web view reports ready, on the UI thread.
        WebViewReady.listenOnUiThread(this@AssMsgListFragment){
            loadUrl("file:///android_asset/m3datauprage.html?auto=false")
        }

        // Refreshing on every change to visible means returning to this page rereads accounts and
        // PartJob data.
        this.addOnVisibleListener {
            if (it){
                refreshDataAndView()
            }
        }
        return contentView
    }

    private fun refreshDataAndView() {
        assAccList.clear()
        if (!fromMsg){
            // Putting the current account first makes it adapter position 1, which
            // onBindViewHolder treats specially when PartJob entries exist.
            val cur = AssociatedAccountManager.queryCur()
            if (cur != null){
                assAccList.add(cur.assAcc)
            }
        }
        assAccList.addAll(AssociatedAccountManager.queryAssociatedAccountOfCur())
        // Accounts are shown immediately; the PartJob list arrives later through the callback,
        // which is expected to refill partJobList.
        recyclerView.adapter?.notifyDataSetChanged()
        if(!fromMsg){
            PartJobManager.getPartJob(AssMsgListFragmentPartJobListCallback(this@AssMsgListFragment))
        }
    }

    override fun getFakeStatus(): FakeStatusHolder? {
        // titledLL is lateinit and only set in onCreateView, so without a view this returns null
        // instead of touching it.
        return if (view != null) titledLL.fakeStatusBar else null
    }

    /**
     * If the base class consumes back, stop there; otherwise a pad host is asked to remove this
     * root page and any other host is finished, and back is always reported as handled.
     */
    override fun handlePhysicalBack(): Boolean {
        if (super.handlePhysicalBack()){
            return true
        }

        if (activity is PadMainActivity){
            onRootRemoveNotifier?.onRemove(0,0,null)
        }else{
            activity?.finish()
        }

        return true
    }

    override fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }

    override fun createViews() {

        // The bridge web view fills its parent and is placed in the invisible_webview container;
        // if the view is gone or the container is not a FrameLayout, it is not attached.
        appView.view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val container = view?.findViewById<View>(R.id.invisible_webview) as? FrameLayout
        container?.addView(appView.view)
    }

    /**
     *  切换账号到登陆页
     *  @param showVerify false 正常跳转登录流程，true 需要验证手机号码
     */
    fun toLoginActivity(showVerify:Boolean,requestDeviceBind:Boolean=false) {
        // Logs out of chat and restarts LoadActivity in a fresh task with autoLogin off; with no
        // activity nothing is launched, but the session flag is still reset.
        val intent = Intent()
        activity?.let {
            CMPChatPlugin.doLogoutThings(it,true)
            intent.setClass(it, LoadActivity::class.java)
            intent.putExtra("requestDeviceBind",requestDeviceBind)
            intent.putExtra("autoLogin", false)
            intent.putExtra("showVerify", showVerify)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            it.overridePendingTransition(0, 0)
        }
        HandlerCommonErrorUtile.ignoreSessionValid = false
    }

    /**
     *  切换账号到切换后的MainActivity页面，如果是同服务器内的兼职切换需要显示主页面小红点
     */
    fun toMainActivity(partJob: Boolean) {
        dialog?.apply { safetyDismiss() }
        // The red-dot flag is stored as the string "true" or "false".
        LocalDataUtile.saveDataForKey("show_rp", if(partJob) "true" else "false", true, false)
        // The main page opens only after the privacy check succeeds; it resets
        // AssociatedAccountManager and picks the pad or phone main activity, and a failed check
        // goes to login instead.
        PrivacyProtectionCheckUtil.showPrivacyProtectionCheck(activity, true, null, object : SimpleCallBack {
            override fun onSuccess() {
                val intent = Intent()
                intent.putExtra("fromPartJobSwitch", partJob)
                AssociatedAccountManager.reset()
                if (FeatureSupportControl.isPadLayout(context)) {
                    intent.setClass(activity, PadMainActivity::class.java)
                } else {
                    intent.setClass(activity, MainActivity::class.java)
                }
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                activity?.overridePendingTransition(0, 0)
            }

            override fun onFailed() {
                CMPIntentUtil.toLoginActivity(activity)
            }
        })
        // This reset runs right away, not after the privacy callback.
        HandlerCommonErrorUtile.ignoreSessionValid = false
    }

    fun isCur(assAcc: AssociatedAccount): Boolean {
        // An account counts as current only when both its server id and its user id match the
        // stored ones.
        return  (assAcc.serverId == ServerInfoManager.getServerInfo().serverID  && assAcc.userId == CMPUserInfoManager.getUserInfo().userID)
    }

    fun isCur(partJob: PartJobManager.PartJob): Boolean {
        // A PartJob is current when its orgAccountId, as a string, equals the user's accountID.
        return  (partJob.orgAccountId.toString() == CMPUserInfoManager.getUserInfo().accountID)
    }

    inner class Adapter:RecyclerView.Adapter<ViewHolder>() {
        val fragment: AssMsgListFragment get() = this@AssMsgListFragment
        private var TYPE_ASS_ACC_TITLE: Int = 0
        private val TYPE_ASS_ACC: Int = 1
        private val TYPE_PART_JOB_TITLE: Int = 2
        private val TYPE_PART_JOB: Int = 3


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == TYPE_ASS_ACC_TITLE){

                TitleHolder(TextView(activity))
            } else if (viewType == TYPE_ASS_ACC){
                Holder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_associated_account_msg,parent,false))
            } else if (viewType == TYPE_PART_JOB_TITLE){
                TitleHolder(TextView(activity))
            } else{
               Holder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_associated_account_msg,parent,false))
            }
        }

        override fun getItemCount(): Int {
            // Accounts plus PartJob entries plus one header per non-empty section, with the
            // account header dropped in fromMsg mode; for example 3 accounts and 2 PartJob entries
            // give 3+2+1+1 = 7.
            return assAccList.size + partJobList.size + (if(!fromMsg && assAccList.size > 0) 1 else 0) + (if(partJobList.size > 0) 1 else 0)
        }

        /**
         * 显示错误码对应的提示信息
         *
         * @param errorCode
         */
        fun showTipErrorMessage(errorCode: CMPErrorCode?) {
            // Falls back to the login_fail text when no message is present; the text is parsed as
            // HTML, using the mode argument on Android N and later.
            val tip = errorCode?.message
            val info: Spanned
            info =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    Html.fromHtml(tip ?: resources.getString(R.string.login_fail), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(tip ?: resources.getString(R.string.login_fail))
                }
            toast(info)
        }

        /**
         * Outside fromMsg mode with n accounts: position 0 is the account header, 1..n are
         * accounts, n+1 is the PartJob header and the rest are PartJob rows; with n = 3 that is 0,
         * 1-3, 4 and 5-6. With no accounts, position 0 is the PartJob header.
         */
        override fun getItemViewType(position: Int): Int {
            return if (fromMsg){
                TYPE_ASS_ACC
            } else if(assAccList.size == 0) {
                //兼职内容头也占position,所以要减
                if(position == 0) TYPE_PART_JOB_TITLE else TYPE_PART_JOB
            } else{
                if (position == 0){
                    TYPE_ASS_ACC_TITLE
                } else if (1 <=position && assAccList.size >= position){
                    TYPE_ASS_ACC
                } else{
                    if (position == assAccList.size + 1){
                        TYPE_PART_JOB_TITLE
                    }else{
                        TYPE_PART_JOB
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            if (getItemViewType(position) == TYPE_ASS_ACC_TITLE){
                (holder as? TitleHolder)?.itemView?.apply {
                    (this as? TextView)?.text = getString(R.string.list_ass_acc_title)
                }
            }
            else if (getItemViewType(position) == TYPE_ASS_ACC){
                // The account header shifts the index by one outside fromMsg mode. The first
                // account row shows companyShortName when PartJob entries exist and
                // originShortName otherwise. The separator is hidden on the last account, e.g.
                // index 2 of 3.
                val contactListItem =  assAccList[if(fromMsg) position else (position - 1)]
                (holder as? Holder)?.companyName?.text = if(partJobList.size > 0 && position == if(!fromMsg) 1 else 0) contactListItem.companyShortName else contactListItem.originShortName
                (holder as? Holder)?.serverAddr?.visibility = if(fromMsg) View.GONE else View.VISIBLE
                (holder as? Holder)?.serverAddr?.text = contactListItem.schema + "://" + contactListItem.ip + ":" + contactListItem.port
                (holder as? Holder)?.msgNew?.visibility = if(fromMsg && AccountMsgManager.assHasNew(contactListItem)) View.VISIBLE else View.GONE
                (holder as? Holder)?.check?.visibility = if (isCur(contactListItem)) View.VISIBLE else View.GONE

                (holder as? Holder)?.line?.visibility = if ((if (!fromMsg) position - 1 else position) >= assAccList.size - 1) View.GONE else View.VISIBLE

                // Clicks are throttled and passed to a listener holding this adapter and the row's
                // account.
                holder.itemView?.throttleFirstClick(action = AssMsgListFragmentSwitchAccountListener(this, contactListItem))
            }
            else if (getItemViewType(position) == TYPE_PART_JOB_TITLE){
                (holder as? TitleHolder)?.itemView?.apply {
                    (this as? TextView)?.text = getString(R.string.list_part_job_title)
                }
            }
            else {
                // Subtracts the accounts and both headers, or only the PartJob header when there
                // are no accounts; with 3 accounts, position 5 maps to 5-3-2 = 0. The separator is
                // hidden on the last entry.
                val contactListItem =  partJobList[position-assAccList.size-(if(assAccList.size > 0) 2 else 1)]
                (holder as? Holder)?.companyName?.text = contactListItem.shortName
                (holder as? Holder)?.msgNew?.visibility = View.GONE
                (holder as? Holder)?.check?.visibility = if (isCur(contactListItem)) View.VISIBLE else View.GONE

                (holder as? Holder)?.line?.visibility = if (((position - assAccList.size) -
                            (if (assAccList.size > 0) 2 else 1))
                    >= partJobList.size-1) View.GONE else View.VISIBLE
                holder.itemView?.throttleFirstClick(action = AssMsgListFragmentSwitchPartJobListener(this, contactListItem))
            }
        }

        /**
         *  刷新Activity,重置登录信息，以获得正确的登录信息参数，然后跳转页面
         */
        fun doAfter(
            resultServer: ServerInfo,
            cur: ServerInfo?,
            item: AssociatedAccount
        ) {
            // Clears the optional-update flag and logs out of chat before any server data is
            // replaced.
            CMPCheckUpdate.clearOptionalUpdateFlag()
            CMPChatPlugin.doLogoutThings(activity,true)

            AssociatedAccountManager.upDateCurReceiveTime()

            // Stores the server info that ServerSiteCheckUtil builds from the current and the
            // resolved server, so later calls use the new site.
            ServerInfoManager.setServerInfo(

                ServerSiteCheckUtil.getUpdateServerInfo(cur, resultServer)
            )
            LanguageUtil.reFreshLocalServerIntersectionLanguages(LanguageUtil.getServerLanguageList())

            // Cancels pending HTTP requests so that calls started against the previous server are
            // dropped.
            OkHttpRequestUtil.cancelRequest()


            // A non-blank phone number on the account means phone verification is required; the
            // login itself continues in the callback once the web view is ready.
            val needVerify = !item.phoneNumber.isNullOrBlank()
            WebViewReady.listenOnUiThread(this@AssMsgListFragment, AssMsgListFragmentAccountLoginCallback(this, cur, needVerify, item, resultServer))
        }
    }


    /**
     * Looks up the row views once per holder and tints the check icon with the theme colour.
     */
    class Holder(itemView: View) : ViewHolder(itemView) {
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val serverAddr: TextView = itemView.findViewById(R.id.server_addr)
        val msgNew: TextView = itemView.findViewById(R.id.new_msg)
        val check: ImageView = itemView.findViewById(R.id.ass_check)
        val line: View = itemView.findViewById(R.id.line)

        init {
            check.setColorFilter(itemView.context.resources.getColor(R.color.theme_bgc))
        }
    }

    /**
     * Section headers are plain TextViews styled in code as 12sp full-width text.
     */
    class TitleHolder(itemView: TextView) : ViewHolder(itemView) {

        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // In right-to-left layouts the 15dp inset moves to the right edge.
            if (DisplayUtil.isRTL()){
                itemView.setPadding(0,dpToPx(5),dpToPx(15),dpToPx(5))
            } else{
                itemView.setPadding(dpToPx(15),dpToPx(5),0,dpToPx(5))
            }
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            itemView.setTextColor(itemView.resources.getColor(R.color.sup_fc1))
            // Text direction follows the locale, so header text lines up with the mirrored
            // padding.
            itemView.textDirection = View.TEXT_DIRECTION_LOCALE
        }
    }
}
