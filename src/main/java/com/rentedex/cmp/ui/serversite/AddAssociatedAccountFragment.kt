/*
 * Lets the user add or edit an associated account by entering a server address, port, login name,
 * password and optional note, or by filling address, port and note from a scanned code. Saving
 * copies identity fields from assAcc into a fresh AssociatedAccount and validates the input. It
 * then shows a shared progress dialog, checks the server through ServerSiteCheckUtil and, only on
 * success, posts the encoded credentials to the server's login endpoint. The login response goes
 * to a separate callback class that receives this fragment. The order is always verifyAccount,
 * then saveServerInfo, then the server check's onSuccess, then verifyUserNamePassword.
 */
package com.rentedex.cmp.ui.serversite

import android.app.Dialog
import android.content.Context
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
import com.rentedex.cmp.m3_base.view.DiffuseView
import com.rentedex.cmp.plugins.barcode.HmsScanActivity
import com.rentedex.cmp.ui.main.PadMainActivity
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile
import com.rentedex.cmp.view.ClearAbleEditText
import com.rentedex.uc.AppContext

import org.json.JSONException
import org.json.JSONObject

class AddAssociatedAccountFragment : LifecycleFragment() {
    private lateinit var rlConver: RelativeLayout
    /**
     * Replaced by the "assAcc" intent extra when one is present, which means edit mode. Otherwise
     * it stays a fresh instance, and its default identity fields are copied into each account
     * built on save.
     */
    var assAcc = AssociatedAccount()
    /**
     * Progress dialog created lazily by the first verification step and reused by later steps. It
     * is dismissed here only when the server check fails.
     */
    var dialog: Dialog? = null
    /**
     * Set when the server check succeeds; its serverInfo supplies the version and versioned path
     * for the login URL.
     */
    var addedServer: ServerInfoRealmObject? = null
    /**
     * The three change flags are reset at the start of every save. serverChange becomes true when
     * the verified server ID differs from the account's, and serverIpChange becomes true on any
     * successful server check.
     */
    var serverChange = false
    var serverIpChange = false
    var userChange = false
    /**
     * True when editing an existing account; passed down through saving to the login callback.
     */
    private var isUpdate = false
    override fun getFakeStatus(): FakeStatusHolder? {
        // Returns null until a view exists, because titledLL is only assigned inside onCreateView.
        if (view != null)
            return titledLL.fakeStatusBar
        return null
    }


    // standard view elements
    private lateinit var scroll: ScrollView
    private lateinit var scrollContainer: LinearLayout
    private lateinit var titledLL: TitledLinearLayout
    private lateinit var etUrl: ClearAbleEditText
    private lateinit var etPort: ClearAbleEditText
    private lateinit var etUserName: ClearAbleEditText
    private lateinit var etPwd: ClearAbleEditText
    private lateinit var etHint: ClearAbleEditText
    private lateinit var btnOK: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        //设置状态栏颜色
        CMPStatusBarUtiles.setStatusBarBackgroundColor(activity, R.color.white_bg)
        val view = inflater.inflate(R.layout.activity_associated_account_add, container, false)
        // The keyboard resize helper is attached only when this fragment is a root fragment; its
        // flag is true when the activity is not full screen.
        if (parentFragment == null) {
            FullScreenKeyBoardResizeHelper.assistRoot(view, !CMPStatusBarUtiles.isFullScreen(activity));
        }

        //标题栏返回按钮
        titledLL = view as TitledLinearLayout
        // The title back button goes through handlePhysicalBack, so it behaves the same as the
        // hardware back key.
        titledLL.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        //地址
        etUrl = view.findViewById(R.id.et_server_set_url)
        etPort = view.findViewById(R.id.et_server_set_port)
        etUserName = view.findViewById(R.id.et_server_set_user_name)
        etPwd = view.findViewById(R.id.et_server_set_pwd)
        etHint = view.findViewById(R.id.et_server_set_hint)
        scroll = view.findViewById(R.id.ass_scroll)
        scrollContainer = view.findViewById(R.id.scroll_container)
        btnOK = view.findViewById(R.id.btn_server_set_save)
        val btnDrawable = resources.getDrawable(R.drawable.btn_login)
        // Tints the login button drawable with the theme colour using SRC_ATOP, so the drawable's
        // shape is kept and only its colour changes.
        btnDrawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        btnOK.setBackground(btnDrawable)
        val btnDelete = view.findViewById<Button>(R.id.btn_server_set_delete)

        rlConver = view.findViewById<RelativeLayout>(R.id.rl_conver_right)

        // The address, port, user name and password fields each re-run handleOk on every edit. The
        // note field is not watched because it is optional.
        etUrl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        etPort.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleOk()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Initial evaluation, so the button starts disabled while the fields are empty. The
        // setText calls in edit mode below re-trigger the watchers.
        handleOk()

        //保存
        btnOK.throttleFirstClick(2000) {
            // Clicks within 2000 of the previous accepted click are throttled away, which keeps a
            // second verification from starting while one is in flight.
            serverChange = false
            serverIpChange = false
            userChange = false
            val account = AssociatedAccount()
            account.port = etPort.text.toString().replaceBlank()
            account.ip = etUrl.text.toString().replaceBlank()
            account.loginName = etUserName.text.toString().trim()
            account.password = etPwd.text.toString().trim()
            // Line breaks are removed from the note, so "a\r\nb" becomes "ab".
            account.desc = etHint.text.toString().replace("\n|\r".toRegex(), "")
            // Identity fields come from assAcc, so an edited account keeps its id, server and user
            // IDs and message time. A new account gets the defaults of an empty AssociatedAccount.
            account.fromAssAcc = assAcc.fromAssAcc
            account.serverId = assAcc.serverId
            account.companyShortName = assAcc.companyShortName
            account.originShortName = assAcc.originShortName
            account.userId = assAcc.userId
            account.schema = assAcc.schema
            account.groupId = assAcc.groupId
            account.id = assAcc.id
            account.lastGetMessageTime = assAcc.lastGetMessageTime
            verifyAccount(account)
        }

        val diffuseView = view.findViewById<DiffuseView>(R.id.diffuseView)
        diffuseView.start()
        diffuseView.throttleFirstClick {
            // Request code 1000 is the only one onActivityResult handles.
            startActivityForResult(Intent(activity, HmsScanActivity::class.java), 1000);
        }

        etHint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Scrolls to the bottom so the note field stays visible above the keyboard.
                scroll.smoothScrollTo(0, scrollContainer.height)
            }
        })

        // A serializable "assAcc" extra switches the screen into edit mode. In edit mode the
        // fields are prefilled, the delete button is shown and the edit title is used.
        val argumentAa = getIntent()?.extras?.getSerializable("assAcc") as? AssociatedAccount
        argumentAa?.let {
            isUpdate = true
            assAcc = it
            etUrl.setText(assAcc.ip)
            etPort.setText(assAcc.port)
            etUserName.setText(assAcc.loginName)
            etPwd.setText(assAcc.password)
            etHint.setText(assAcc.desc)
            btnDelete.visibility = View.VISIBLE
            titledLL.titleTv.text = getString(R.string.edit_ass_acc)
            btnDelete.throttleFirstClick(AddAssociatedAccountFragmentDeleteListener(this, btnDelete))
        } ?: let {
            isUpdate = false
            titledLL.titleTv.text = getString(R.string.add_ass_acc)
        }

        return view
    }

    /**
     * While the keyboard is open, the robot button and rlConver are hidden. When it closes,
     * rlConver is made visible again only if there is no "assAcc" extra, that is, only in add
     * mode.
     */
    override fun onKeyBoardChange(isShow: Boolean, keyboardHeight: Int) {
        super.onKeyBoardChange(isShow, keyboardHeight)
        if (isShow) {
            (activity as? CMPBaseActivity)?.hideRobortButton()
            rlConver.visibility = View.GONE
            if (etHint.isFocused) {
                scroll.smoothScrollTo(0, scrollContainer.height)
            }
        } else {
            (activity as? CMPBaseActivity)?.showRobortButton()
            val associatedAccount = getIntent()?.extras?.getSerializable("assAcc") as? AssociatedAccount
            associatedAccount ?: let {
                rlConver.visibility = View.VISIBLE
            }
        }
    }

    override
    fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }

    override fun handlePhysicalBack(): Boolean {
        // Whatever the base class does not handle closes the screen, so this method always reports
        // the back press as consumed.
        if (super.handlePhysicalBack()) {
            return true
        }
        finish()
        return true
    }

    fun finish() {
        // Inside PadMainActivity the fragment is removed through onRootRemoveNotifier instead of
        // finishing the host activity.
        if (activity is PadMainActivity) {
            onRootRemoveNotifier?.onRemove(0, 0, null)
        } else {
            activity?.finish()
        }
    }

    private fun handleOk() {
        // Requires all four required fields to be non-empty. Whitespace-only text still enables
        // the button, which is why verifyAccount re-checks for blank values.
        btnOK.isEnabled = etUrl.text.isNotEmpty() && etPort.text.isNotEmpty() && etUserName.text.isNotEmpty() && etPwd.text.isNotEmpty()
    }

    private fun verifyAccount(associatedAccount: AssociatedAccount) {
        // Checks run in order, and the first failure shows its toast and stops. Address, port,
        // user name and password must be non-blank, then the address must pass
        // ServerCheckUtil.isIp.
        if (associatedAccount.ip.isNullOrBlank()) {
            toast(R.string.server_no_address)
            return
        }
        if (associatedAccount.port.isNullOrBlank()) {
            toast(R.string.server_no_port)
            return
        }
        if (associatedAccount.loginName.isNullOrBlank()) {
            toast(R.string.server_hint_user_name)
            return
        }
        if (associatedAccount.password.isNullOrBlank()) {
            toast(R.string.server_hint_user_pwd)
            return
        }
        if (!ServerCheckUtil.isIp(associatedAccount.ip)) {
            toast(R.string.server_url_format_error)
            return
        }
        // Reuses one dialog across saves and shows it only if it is not already showing.
        dialog ?: let { dialog = CMPDialogUtile.showProgressDialog(activity) }
        if (dialog != null && !dialog?.isShowing!!) {
            dialog?.show()
        }

        if (!associatedAccount.ip.startsWith("http://") && !associatedAccount.ip.startsWith("https://")) {
            if (ServerCheckUtil.isIpV6(associatedAccount.ip) && !associatedAccount.ip.startsWith("[")) {
                associatedAccount.ip = "[" + associatedAccount.ip + "]"
            }
            val url = "http://" + associatedAccount.ip + ":" + associatedAccount.port
            val ssl = "https://" + associatedAccount.ip + ":" + associatedAccount.port
            saveServerInfo(associatedAccount, isUpdate, url, ssl)
        } else {
            saveServerInfo(associatedAccount, isUpdate, "${associatedAccount.ip}:${associatedAccount.port}")

        }
    }

    /**
     * 保存服务器信息
     */
    private fun saveServerInfo(associatedAccount: AssociatedAccount, isUpdate: Boolean, vararg urls: String) {
        // updateServerKey comes from assAcc.pKey, so when editing, the check targets the already
        // saved server record.
        val params = ServerSiteCheckUtil.Params()
        params.context = activity
        params.hint = associatedAccount.desc
        params.updateServerKey = assAcc.pKey
        params.addType = "fromAssAccount"
        params.urls = urls

        //沿用已保存服务器的contextPath
        val exitsSI = ServerInfoManager.getServerInfo(params.updateServerKey)
        // A server already saved under that key keeps its contextPath for the new check.
        if (exitsSI != null && exitsSI.contextPath != null) {
            params.contextPath = exitsSI.contextPath
        }

        params.verifyResult = object : ServerSiteCheckUtil.VerifyResult {
            // The verified server's scheme, host and ID overwrite the entered values before the
            // login check runs, and fromAssAcc is forced to true.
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

            override fun onError(code: Int, msg: String) {
                // On a failed server check the message is shown and the dialog dismissed; no login
                // attempt follows.
                toast(msg)
                if (dialog != null) {
                    safetyDismiss(dialog!!)
                }
            }
        }
        ServerSiteCheckUtil.verifyServer(params)
    }

    /**
     * 验证用户名和密码是否能登录
     * @param associatedAccount AssociatedAccount
     */
    private fun verifyUserNamePassword(associatedAccount: AssociatedAccount, isUpdate: Boolean) {
        // Repeats the blank checks because this step runs asynchronously after the server check.
        if (associatedAccount.loginName.isNullOrBlank()) {
            toast(R.string.server_hint_user_name)
            return
        }

        if (associatedAccount.password.isNullOrBlank()) {
            toast(R.string.server_hint_user_pwd)
            return
        }
        dialog = dialog ?: let { CMPDialogUtile.showProgressDialog(activity) }
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }

        //未获取到服务器版本时为""
        val serverVersion = addedServer?.serverInfo?.serverVersion ?: ""
        // The login URL is the server base URL for the verified scheme, host, port and version,
        // plus the versioned path for "/api/verification/login".
        val baseUrl = ServerInfoManager.getServerUrl(associatedAccount.schema, associatedAccount.ip, associatedAccount.port, serverVersion) + M3UrlUtile.getVersionedUrlPath(addedServer?.serverInfo, "/api/verification/login")
        val json = JSONObject()
        try {
            // The account's loginName and password are replaced in place by their encoded form.
            // The account handed to the callback therefore carries the encoded credentials, not
            // the typed ones.
            associatedAccount.loginName = AndroidDesUtil.encode(associatedAccount.loginName)
            associatedAccount.password = AndroidDesUtil.encode(associatedAccount.password)
            json.put("name", associatedAccount.loginName)
            json.put("password", associatedAccount.password)
            json.put("client", "androidphone")
            json.put("deviceCode", DeviceUtils.getUuid(com.rentedex.cmp.common.base.BaseApplication.instance))
            json.put("timezone", DeviceUtils.getTimeZoneID())
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtils.e("拼接登录参数错误")
        }

        val userName = json.toString()
        // The JSON body is sent asynchronously with 30000 as the timeout argument, and the result
        // is left to the callback together with the account, URL and edit flag.
        OkHttpRequestUtil.postAsync(baseUrl, userName, 30000, AddAssociatedAccountFragmentVerifyLoginCallback(this@AddAssociatedAccountFragment, associatedAccount, baseUrl, isUpdate))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            // The scan result must be a JSON object with "host" and "port"; a missing key or
            // unparsable text shows the scan error toast.
            if (data != null && data.hasExtra("SCAN_RESULT")) {
                try {
                    val result = data.getStringExtra("SCAN_RESULT")
                    val resultJson = JSONObject(result)
                    if (!resultJson.has("host")) {
                        toast(R.string.server_scan_err)
                        return
                    }
                    if (!resultJson.has("port")) {
                        toast(R.string.server_scan_err)
                        return
                    }
                    val host = resultJson.getString("host")
                    val port = resultJson.getString("port")
                    // optString returns "" when "note" is absent, so the note field is cleared
                    // instead of keeping stale text.
                    val note = resultJson.optString("note")
                    etUrl.setText(host)
                    // Places the cursor at the end of the filled host.
                    etUrl.setSelection(host.length)
                    etPort.setText(port)
                    if (TextUtils.isEmpty(note)) {
                        etHint.setText("")
                    } else {
                        etHint.setText(note)
                    }
                } catch (e: Exception) {
                    toast(R.string.server_scan_err)
                }

            }
        }
    }
}
