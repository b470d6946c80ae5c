/*
 * Lets the user add or edit an associated account by typing a host, port, user name, password and
 * note, or by scanning a code that fills the host, port and note. Pressing OK builds a new
 * AssociatedAccount from the fields and passes it through three steps in order: verifyAccount
 * checks the input and builds candidate URLs, saveServerInfo verifies the server through
 * ServerSiteCheckUtil, and on success verifyUserNamePassword posts the encoded credentials to the
 * login endpoint. These steps share assAcc, the progress dialog, addedServer and the change flags.
 * Edit mode is chosen when the launching intent carries a serializable "assAcc" extra.
 */
package com.rentedex.cmp.versionapi.v8_0

import android.app.Dialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.common.extentions.replaceBlank
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DeviceUtils
import com.rentedex.cmp.common.utils.FullScreenKeyBoardResizeHelper
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.ServerCheckUtil
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_http.utile.M3UrlUtile
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.AssociatedAccount
import com.rentedex.cmp.m3_base.db.`object`.ServerInfoRealmObject
import com.rentedex.cmp.plugins.barcode.HmsScanActivity
import com.rentedex.cmp.ui.main.PadMainActivity
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile
import com.rentedex.cmp.view.ClearAbleEditText
import com.rentedex.uc.AppContext

import org.json.JSONException
import org.json.JSONObject

class AddAssociatedAccountFragment : LifecycleFragment() {

    // 关联账号信息
    var assAcc = AssociatedAccount()
    /**
     * One progress dialog is shared by verifyAccount and verifyUserNamePassword. Whichever runs
     * first creates it, and later calls reuse it. A failed server check dismisses it.
     */
    var dialog: Dialog? = null
    /**
     * Set when the server check succeeds. verifyUserNamePassword reads its server version and
     * server info to build the login URL.
     */
    var addedServer: ServerInfoRealmObject? = null

    /**
     * Assigned in onCreateView before any text watcher is added and before the first handleOk
     * call, so handleOk never sees it uninitialized.
     */
    lateinit var btnOK: Button

    // 是否服务器变更
    var serverChange = false
    // 是否 ip 变更
    var serverIpChange = false
    // 是否用户名、密码变更
    var userChange = false

    // 是否修改模式，是的话是编辑修改，否的话为添加
    private var isUpdate = false

    private lateinit var etUrl: ClearAbleEditText
    private lateinit var etPort: ClearAbleEditText
    private lateinit var etUserName: ClearAbleEditText
    private lateinit var etPwd: ClearAbleEditText
    private lateinit var etHint: ClearAbleEditText
    private lateinit var scroll: ScrollView
    private lateinit var scrollContainer: LinearLayout
    private lateinit var titledLL: TitledLinearLayout
    private lateinit var rlConver: RelativeLayout

    /**
     * Guarded by view because titledLL is lateinit and is only assigned in onCreateView. Reading
     * it earlier would throw.
     */
    override fun getFakeStatus() = if (view != null) titledLL.fakeStatusBar else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        // 手机状态栏颜色
        CMPStatusBarUtiles.setStatusBarBackgroundColor(
            activity,
            R.color.white_bg
        )
        val v =
            inflater.inflate(R.layout.activity_associated_account_add_v8_0, container, false)
        // The keyboard resize helper is attached only when this fragment is not nested in another
        // fragment. Its flag is true when the activity is not full screen.
        if (parentFragment == null)
            FullScreenKeyBoardResizeHelper.assistRoot(v, !CMPStatusBarUtiles.isFullScreen(activity))
        // The layout root must be a TitledLinearLayout, otherwise this cast throws.
        titledLL = v as TitledLinearLayout
        throttleFirstClick(titledLL.backLL) {
            handlePhysicalBack()
        }
        etUrl = v.findViewById(R.id.et_server_set_url)
        etPort = v.findViewById(R.id.et_server_set_port)
        etUserName = v.findViewById(R.id.et_server_set_user_name)
        etPwd = v.findViewById(R.id.et_server_set_pwd)
        etHint = v.findViewById(R.id.et_server_set_hint)
        scroll = v.findViewById(R.id.ass_scroll)
        scrollContainer = v.findViewById(R.id.scroll_container)

        btnOK = v.findViewById(R.id.btn_server_set_save)

        //改变btnok背景色
        val drawable = resources.getDrawable(R.drawable.btn_login)
        drawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)

        btnOK.background = drawable

        val btnDelete = v.findViewById<Button>(R.id.btn_server_set_delete)

        rlConver = v.findViewById(R.id.rl_conver_right)
        // The scanner is started with request code 1000, which is the only code onActivityResult
        // handles.
        throttleFirstClick(rlConver) {
            val it = Intent(activity, HmsScanActivity::class.java)
            startActivityForResult(it, 1000)
        }

        // Each of the four required fields re-runs handleOk after every edit. The note field has
        // no watcher because it never affects whether OK is enabled.
        etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }
        })
        etPort.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }
        })
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }
        })

        // The initial call disables OK while the fields are empty. In edit mode, the setText calls
        // further down fire the watchers and enable it again.
        handleOk()
        throttleFirstClick(btnOK, 500) {
            // The flags are cleared on every press, so only the server check that follows can set
            // them again.
            serverChange = false
            serverIpChange = false
            userChange = false
            // A fresh object is built so that assAcc stays untouched until verification succeeds.
            // The identity fields are copied from assAcc, so in add mode they keep the defaults of
            // a new AssociatedAccount. Port and ip go through replaceBlank, while name and
            // password are only trimmed. The note loses every line break, so "a\nb" becomes "ab".
            val associatedAccount = AssociatedAccount().apply {
                port = 
                    etPort.text.toString().replaceBlank()
                ip = etUrl.text.toString().replaceBlank()
                loginName = etUserName.text.toString().trim()
                password = etPwd.text.toString().trim()
                //备注
                desc = etHint.text.toString().replace(Regex("\\n|\\r"), "")
                this.fromAssAcc = assAcc.fromAssAcc
                serverId = assAcc.serverId
                companyShortName = assAcc.companyShortName
                originShortName = assAcc.originShortName
                userId = assAcc.userId
                schema = assAcc.schema
                groupId = assAcc.groupId
                id = assAcc.id
                lastGetMessageTime = assAcc.lastGetMessageTime

            }
            verifyAccount(associatedAccount)
        }
        etHint.setOnClickListener {
            scroll.smoothScrollTo(0, scrollContainer.getHeight())
        }

        //处理编辑状态的需求
        //传递过来对应的数据
        val associatedAccount =
            getIntent()?.extras?.getSerializable("assAcc") as? AssociatedAccount
        // In edit mode the fields are prefilled from the extra, the delete button is shown, and
        // its clicks go to AddAssociatedAccountDeleteButtonClick, which receives this fragment and
        // the button.
        if (associatedAccount != null) {
            isUpdate = true
            assAcc = associatedAccount
            etUrl.setText(assAcc.ip)
            etPort.setText(assAcc.port)
            etUserName.setText(assAcc.loginName)
            etPwd.setText(assAcc.password)
            etHint.setText(assAcc.desc)
            btnDelete.visibility = View.VISIBLE
            titledLL.titleTv.text = getString(R.string.edit_ass_acc)
            throttleFirstClick(btnDelete, action = AddAssociatedAccountDeleteButtonClick(this@AddAssociatedAccountFragment,btnDelete))
        } else {
            isUpdate = false
            titledLL.titleTv.text = getString(R.string.add_ass_acc)
        }

        return v
    }

    /**
     * When the keyboard opens, the robot button and the scan entry are hidden, and a focused note
     * field is scrolled into view. When the keyboard closes, the scan entry comes back only if
     * there is no "assAcc" extra, so edit mode never offers scanning.
     */
    override fun onKeyBoardChange(isShow: Boolean, keyboardHeight: Int) {
        super.onKeyBoardChange(isShow, keyboardHeight)
        if (isShow) {
            (activity as? CMPBaseActivity)?.hideRobortButton()
            rlConver.visibility = View.GONE
            //滚动条到最下边
            if (etHint.isFocused) {
                scroll.smoothScrollTo(0, scrollContainer.getHeight())
            }

        } else {
            (activity as? CMPBaseActivity)?.showRobortButton()
            val assAcc = getIntent()?.extras?.getSerializable("assAcc") as? AssociatedAccount
            if (assAcc == null) {
                rlConver.visibility = View.VISIBLE
            }
        }
    }

    override fun getScreenShotPageTitle() = titledLL.titleTv.text.toString()

    /**
     * The base class gets the first chance to handle back. Otherwise the page closes, and the
     * event is always reported as consumed.
     */
    override fun handlePhysicalBack(): Boolean {
        if (super.handlePhysicalBack()) return true
        finish()
        return true
    }

    /**
     * Inside PadMainActivity the fragment is removed through onRootRemoveNotifier with zeros and
     * null. In any other activity the whole activity is finished.
     */
    fun finish() {
        if (activity is PadMainActivity) {
            onRootRemoveNotifier?.onRemove(0, 0, null)
        } else activity?.finish()

    }

    /**
     * 处理确认按钮是否可用
     */
    private fun handleOk() {
        // This only checks that the fields are non-empty, so whitespace-only input still enables
        // OK. verifyAccount then rejects it with a toast.
        btnOK.isEnabled = etUrl.text.isNotEmpty() && etPort.text.isNotEmpty()
                && etUserName.text.isNotEmpty() && etPwd.text.isNotEmpty()
    }

    /**
     * Checks run in order: ip, port, name and password must not be blank, then the ip format must
     * be valid. The first failure shows a toast and returns before the dialog appears or any
     * request is made.
     */
    private fun verifyAccount(associatedAccount: AssociatedAccount) {
        if (associatedAccount.ip == null || associatedAccount.ip.isBlank()) {
            toast(R.string.server_no_address)
            return
        }

        if (associatedAccount.port == null || associatedAccount.port.isBlank()) {
            toast(R.string.server_no_port)
            return
        }

        if (associatedAccount.loginName == null || associatedAccount.loginName.isBlank()) {
            toast(R.string.server_hint_user_name)
            return
        }

        if (associatedAccount.password == null || associatedAccount.password.isBlank()) {
            toast(R.string.server_hint_user_pwd)
            return
        }

        //校验ip格式
        if (!ServerCheckUtil.isIp(associatedAccount.ip)) {
            toast(R.string.server_url_format_error)
            return
        }

        //弹出进度框
        if (dialog == null) {
            dialog = CMPDialogUtile.showProgressDialog(activity, false)
        }
        if (dialog?.isShowing != true) {
            dialog?.show()
        }

        val url: String

        if (associatedAccount.ip != null && !associatedAccount.ip.startsWith("http://") && !associatedAccount.ip.startsWith("https://")) {
            if (ServerCheckUtil.isIpV6(associatedAccount.ip) && associatedAccount.ip != null && !associatedAccount.ip.startsWith("[")) {
                associatedAccount.ip = "[" + associatedAccount.ip + "]"
            }
            val HTTP = "http://" + associatedAccount.ip + ":" + associatedAccount.port
            val HTTPS = "https://" + associatedAccount.ip + ":" + associatedAccount.port
            saveServerInfo(associatedAccount, isUpdate, HTTP, HTTPS)
        } else {
            url = associatedAccount.ip + ":" + associatedAccount.port
            saveServerInfo(associatedAccount, isUpdate, url)
        }
    }

    private fun saveServerInfo(
        associatedAccount: AssociatedAccount,
        isUpdate: Boolean,
        vararg urls: String
    ) {
        // The key comes from assAcc, not from the new object, so an edit targets the stored server
        // entry.
        val pKey = assAcc.pKey
        val param = ServerSiteCheckUtil.Params().apply {
            context = activity
            hint = associatedAccount.desc
            updateServerKey = pKey
            addType = "fromAssAccount"
            this.urls = urls
            //附带原有serverinfo信息
            val serverInfo = ServerInfoManager.getServerInfo(updateServerKey)
            if (serverInfo != null && serverInfo.contextPath != null) {
                contextPath = serverInfo.contextPath
            }

            // On success, the scheme and host reported by the server replace what the user typed.
            // serverChange is set only when the server ID differs from the account's previous one,
            // while serverIpChange is set on every success. Then the login check runs. On error,
            // the message is toasted and the dialog is dismissed.
            verifyResult = object : ServerSiteCheckUtil.VerifyResult {
                override fun onSuccess(serverInfoRealmObject: ServerInfoRealmObject) {
                    val serverInfo = serverInfoRealmObject.serverInfo
                    associatedAccount.schema = serverInfo.scheme
                    associatedAccount.ip = serverInfo.host
                    if (associatedAccount.serverId != serverInfo.serverID) {
                        serverChange = true
                    }
                    serverIpChange = true
                    addedServer = serverInfoRealmObject
                    associatedAccount.serverId = serverInfo.serverID
                    associatedAccount.fromAssAcc = true
                    verifyUserNamePassword(associatedAccount, isUpdate)
                }

                override fun onError(code: Int, msg: String?) {
                    toast(msg)
                    dialog?.safetyDismiss()
                }
            }
        }
        ServerSiteCheckUtil.verifyServer(
            param
        )
    }

    /**
     * 验证用户名和密码是否正确
     */
    private fun verifyUserNamePassword(associatedAccount: AssociatedAccount, isUpdate: Boolean) {
        if (associatedAccount.loginName == null || associatedAccount.loginName.isBlank()) {
            toast(R.string.server_hint_user_name)
            return
        }

        if (associatedAccount.password == null || associatedAccount.password.isBlank()) {
            toast(R.string.server_hint_user_pwd)
            return
        }

        //弹出进度框
        if (dialog == null) {
            dialog = CMPDialogUtile.showProgressDialog(activity, false)
        }
        if (dialog?.isShowing != true) {
            dialog?.show()
        }

        // The base URL is built from the verified scheme, host and port plus the server version,
        // then the versioned login path is appended.
        val url = ServerInfoManager.getServerUrl(
            associatedAccount!!.schema,
            associatedAccount.ip,
            associatedAccount.port,
            addedServer?.serverInfo?.serverVersion
        ) + M3UrlUtile.getVersionedUrlPath(addedServer?.serverInfo,"/api/verification/login")
        val jsonObject = JSONObject()
        //拼接参数
        try {
            //用户名和密码加密
            associatedAccount!!.loginName = AndroidDesUtil.encode(associatedAccount.loginName)
            associatedAccount.password = AndroidDesUtil.encode(associatedAccount.password)
            jsonObject.put("name", associatedAccount.loginName)
            jsonObject.put("password", associatedAccount.password)
            jsonObject.put("client", "androidphone")
            jsonObject.put("deviceCode", DeviceUtils.getUuid(com.rentedex.cmp.common.base.BaseApplication.instance))
            jsonObject.put("timezone", DeviceUtils.getTimeZoneID())
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtils.e("拼接登录参数错误")
        }

        val content = jsonObject.toString()
        // The request uses a 30000 ms timeout. The handler gets this fragment, the account, the
        // URL and the edit flag to process the reply.
        OkHttpRequestUtil.postAsync(url, content, 1000 * 30,
            AddAssociatedAccountVerifyUserNamePasswordHandler(
                this,
                associatedAccount,
                url,
                isUpdate
            ))
    }

    /**
     * 扫码后的回调
     * @param requestCode 请求编号
     * @param resultCode 结果编号
     * @param data  数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 1000 that carry SCAN_RESULT are handled. The JSON must have
        // both "host" and "port", and any parse failure shows the same scan error toast.
        if (requestCode == 1000 && data != null && data.hasExtra("SCAN_RESULT")) {
            try {
                //{"host":"www.baidu.com","port":"8010"}
                val resultString = data.getStringExtra("SCAN_RESULT")
                val jsonObject = JSONObject(resultString)
                if (!jsonObject.has("host")) {
                    toast(R.string.server_scan_err)
                    return
                }
                if (!jsonObject.has("port")) {
                    toast(R.string.server_scan_err)
                    return
                }
                //获取服务器信息
                val host = jsonObject.getString("host")
                val port = jsonObject.getString("port")
                // "note" is optional, and optString yields an empty value when it is absent.
                val hint = jsonObject.optString("note")
                //服务器地址
                etUrl.setText(host)
                // Places the cursor after the scanned host.
                etUrl.setSelection(host.length)
                etPort.setText(port)
                // An empty note clears the field, so a note from an earlier entry does not remain.
                if (TextUtils.isEmpty(hint)) {
                    etHint.setText("")
                } else {
                    etHint.setText(hint)
                }

            } catch (e: Exception) {
                toast(R.string.server_scan_err)
            }

        }
    }
}
