/*
 * Runs the check-and-download cycle for the current server's app packages and decides whether to
 * prompt for a shell upgrade, keeping all state in one process-wide singleton. check() keys a
 * Status by server base URL plus server ID and requests the app list through RxJava. toNext()
 * stores the returned server settings, then branches to shellUpdate() or goes straight to
 * downloadAppZip(). Downloads run through DownLoadManager under the group key DOWNLOAD_KEY, and
 * failures wait in Status.updateFailed for reTryFailed() and retry(). Progress, failure and finish
 * reach UpdateListener instances through mainHandler messages, while DownloadListener instances
 * hear how the check stage ended and are cleared after each report.
 */
package com.rentedex.cmp.manager.updateapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.extentions.autoDispose
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.getAppCtx
import com.rentedex.cmp.common.extentions.getTopActivity
import com.rentedex.cmp.common.extentions.getTopLifecycleOwner
import com.rentedex.cmp.common.extentions.intervalUntilSuccess
import com.rentedex.cmp.common.extentions.io_main
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.logE
import com.rentedex.cmp.common.extentions.logI
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.extentions.toObj
import com.rentedex.cmp.common.extentions.toObjArray
import com.rentedex.cmp.common.utils.DeviceUtils
import com.rentedex.cmp.common.utils.EncryptUtils
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.StringUtils
import com.rentedex.cmp.common.utils.TimeUtil
import com.rentedex.cmp.common.utils.ZipUtils
import com.rentedex.cmp.common.utils.network.NetworkUtils
import com.rentedex.cmp.common.view.ordereddialog.OrderedMaterialDialog
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.lib_http.utile.M3UrlUtile
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.lib_swipeclose.LimitedSlidingPaneLayout
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.UpdateServer
import com.rentedex.cmp.m3_base.db.`object`.AppInfo
import com.rentedex.cmp.m3_base.entity.PreparatoryEntity
import com.rentedex.cmp.m3_base.db.`object`.not_realm.CheckAppUpdateInfo
import com.rentedex.cmp.m3_base.manager.MAppManager
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.m3_base.utils.M3StaticValue
import com.rentedex.cmp.m3_base.utils.ManagerAppUtile
import com.rentedex.cmp.m3_base.utils.ManifestUtile

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * The StaticFieldLeak suppression covers dialog4g, which holds a Dialog tied to an Activity; that
 * reference is nulled when the owning activity is destroyed. DOWNLOAD_KEY, statusMap and the
 * listener lists are shared by every caller.
 */
@SuppressLint("StaticFieldLeak")
object CMPCheckUpdate {
    /**
     * Written into each ActionInfo.autoRetryTime, and written back there when reTryFailed is
     * called with reFreshRetryTime.
     */
    private const val AUTO_RETRY_TIME = 3//下载失败重试次数

    private const val C_sIgUpdate = "updataapp_time"

    /**
     * These what codes are handled by mainHandler: progress pushes onChange, failed pushes onError
     * with the bundle's "error" text, and finish pushes onFinish and removes the status.
     */
    private const val MSG_WHAT_PROGRESS = 0
    private const val MSG_WHAT_FAILED = 1
    private const val MSG_WHAT_FINISH = 2

    /**
     * Reports the end of the check stage to callers of check(). isDownloadFinish(true) arrives
     * once packages are queued or none are needed. isDownloadError arrives with 0 when the check
     * threw, 1 when there is no server info, 3 when the mandatory dialog could not be shown, or 13
     * when the app list failed.
     */
    interface DownloadListener {
        fun isDownloadFinish(downOk: Boolean)
        fun isDownloadError(errorCode: Int)
        fun isDownloadStart()
    }

    /**
     * Envelope of the app-list response, parsed with toObj in toNext; a null data field is treated
     * as a failed list.
     */
    data class Result(
            var data: ResultData?)

    /**
     * Payload of the app list. toNext copies the server fields into ServerInfo and saves list
     * under "must_update_app", and mustUpdateShell decides whether shellUpdate runs before the zip
     * downloads. deviceAllowRotation is applied only when non-null, and interactivePopGesture
     * equal to 1 turns on swipe-back except on tablets.
     */
    data class ResultData(
            //是否更新外壳包
            var mustUpdateShell: Boolean = false,
            //是否强制使用系统Webview
            var forceSystemWebview: Boolean = false,

            var updateServer: UpdateServer? = null,

            var serverVersion: String? = null,

            var list: ArrayList<DownloadAppInfo>? = null,

            //是否允许横竖屏切换
            var deviceAllowRotation: Boolean?,
            //是否允许侧滑返回
            var interactivePopGesture: Int = 0,

            var productEdition: Any? = null,

            var privacyViewType: String? = null,
            var privacyUri: String? = null
    )

    //下载列表的项
    data class DownloadAppInfo(
            val appId: String,
            val md5: String,
            val isUpdate: String,
            val downloadType: Int
    )

    /**
     * Shell-version reply. downloadurl arrives encrypted and shellUpdate decrypts it in place;
     * msgcode is compared with kMustUpdate and kAllowedUpdate; lastversion is appended to the
     * mandatory dialog text.
     */
    data class UpdateResult(
            var downloadurl: String,
            val msgcode: Int,
            val lastversion: String
    )

    /**
     * Thrown by unZipAndSaveMainifest when copying the extracted package into its module directory
     * fails, with the IOException as cause.
     */
    class UpdateAppException(
            detailMessage: String,
            throwable: Throwable)
        : Exception(detailMessage, throwable)

    /**
     * A package that failed, kept with its md5 and ActionInfo so reTryFailed can delete the file
     * and start the same download again.
     */
    data class UnzipFailed(
            var md5: String,
            var actionInfo: DownLoadManager.ActionInfo)

    /**
     * Receives package download progress: onChange gets the succeeded count, the total count and
     * the calcProgress percentage text; onError gets the failure text; onFinish marks the end of
     * the cycle.
     */
    abstract class UpdateListener {
        abstract fun onChange(downloaded: Int, total: Int, progress: String)
        abstract fun onFinish()
        abstract fun onError(e: String)
    }



    /**
     * Placed after the context path and before the check version and "/android" to form the
     * app-list URL in check_Zips_M3_Update.
     */
    private const val checkAppPath = "/rest/m3/appManager/getAppList/"
    /**
     * Versioned through M3UrlUtile and then followed by the appId and "?checkCode=" with the
     * package md5 in getActionInfo.
     */
    private const val downloadZipPath = "/api/mobile/app/download/"

    /**
     * key 为 base_url+server_id
     */
    internal var DOWNLOAD_KEY = ""

    /**
     * Error code given to every DownloadListener when the app-list request fails or its response
     * or data cannot be parsed.
     */
    const val C_sHandlerMessage_Error_Cal_APPLIST_ERROR = 13

    /**
     * 可选更新  安卓使用3 4  3为强制;4 为可选。
     */
    private const val kMustUpdate = 3
    private const val kAllowedUpdate = 4


    /**
     * Query appended to the update server URL in shellUpdate, followed by the check version and
     * "&serverversion=" with the server's product version.
     */
    const val checkPath = "/validateversion?clienttype=androidphone&clientversion="


    /**
     * Compares by equality against the listeners of the current key's status; returns false when
     * no status exists, meaning no cycle is running.
     */
    @JvmStatic
    fun hasUpdateListener(updateListener: UpdateListener): Boolean {
        if (statusMap[DOWNLOAD_KEY] == null) {
            return false
        }

        statusMap[DOWNLOAD_KEY]?.updateListeners?.forEach {
            if (it == updateListener) return true
        }

        return false
    }

    /**
     * Attaches a listener to the running cycle and replays its state at once. With no status, the
     * listener gets onFinish immediately and is not kept. Otherwise it first receives the current
     * counts and percentage, then one of three paths follows. An earlier failure triggers retry()
     * for auto-login callers, or an onError to all listeners for others. A finished cycle delivers
     * onFinish to all and removes the status. A cycle still downloading starts a one-second
     * progress poll if none is active.
     */
    @JvmStatic
    @Synchronized
    fun addCMPUpdateListener(updateListener: UpdateListener, isAutoLogin: Boolean = true) {
        val status = statusMap[DOWNLOAD_KEY]
        if (status == null) {
            updateListener.onFinish()
            return
        }
        updateListener.onChange(status.updateSucceeded.size, status.updateTotal.size, calcProgress(status))
        status.updateListeners.add(updateListener)


        if (status.updateStatusError.get()) {
            if (isAutoLogin) {
                retry()
            } else {
                mainHandler.dispatchMessage(mainHandler.obtainMessage(MSG_WHAT_FAILED))
            }

        } else {
            if (!isDownloading()) {
                //不在下载
                status.updateListeners.forEach {
                    it.onFinish()
                }
                // Removing the status makes isUpdating() false, which also ends any running
                // progress poll.
                statusMap.remove(DOWNLOAD_KEY)
                downloadListeners.clear()
            } else {

                /**
                 * 正在下载但未完成时，定时通知下载进度
                 */
                if (progressDisposable == null || progressDisposable!!.isDisposed) {
                    intervalUntilSuccess(1000L, true, onSubscribe = { progressDisposable = it }) {
                        if (!isUpdating()) {
                            return@intervalUntilSuccess true
                        }

                        if (!status.updateStatusError.get()) {
                            mainHandler.dispatchMessage(mainHandler.obtainMessage(MSG_WHAT_PROGRESS))
                        }
                        return@intervalUntilSuccess false
                    }
                }
            }
        }
    }

    /**
     * Only the status at the current DOWNLOAD_KEY is searched; nothing happens when no cycle is
     * running.
     */
    @JvmStatic
    fun removeCMPUpdateListener(updateListener: UpdateListener) {
        val status = statusMap[DOWNLOAD_KEY]

        status?.updateListeners?.remove(updateListener)
    }


    /**
     * Computes percentage text over packages that actually needed downloading. noNeedDownload is
     * subtracted from both counts, whole-package progress uses integer division, and
     * downloadingProgress adds the partial share in flight. Example: total 10, noNeedDownload 2,
     * succeeded 6 and downloadingProgress 5.0 give (4*100)/8 = 50, plus 5 = 55, so "55".
     * lastProgress only rises until retry or clear resets it, and the result is held at "99". An
     * empty total reads "100".
     */
    fun calcProgress(status: Status): String {
        return if (status.updateTotal.size > 0) {
            if (status.updateTotal.size > status.noNeedDownload && status.updateSucceeded.size >= status.noNeedDownload) {
                val p = (status.updateSucceeded.size - status.noNeedDownload) * 100 / (status.updateTotal.size - status.noNeedDownload)
                val progress = p + status.downloadingProgress
                if (progress > status.lastProgress) {
                    status.lastProgress = progress
                }
                if (status.lastProgress >= 99) {
                    "99"
                } else {
                    "%.0f".format(status.lastProgress)
                }
            } else {
                "%.0f".format(status.lastProgress)
            }
        } else {
            "100"
        }

    }

    /**
     * Subscription of the progress poll started in addCMPUpdateListener; checked there so a second
     * poll is not started while one is live.
     */
    var progressDisposable : Disposable ?= null

    /**
     * Restarts failed downloads for the current key. When 4G is allowed for the key or the device
     * is on wifi, the error flag and progress are reset, DownLoadManager retries the group, and
     * reTryFailed re-queues failed packages with fresh retry counts. With no network, the failure
     * is reported again. Otherwise the top activity asks whether to continue over mobile data.
     */
    @JvmStatic
    @Synchronized
    fun retry() {
        val status = statusMap[DOWNLOAD_KEY] ?: return

        DownLoadManager.setAllow4g(DOWNLOAD_KEY, true)
        if (DownLoadManager.isAllow4g(DOWNLOAD_KEY) || "wifi" == NetworkUtils.getNetworkState(BaseApplication.instance)) {
            status.lastProgress = 0.0
            status.updateStatusError.set(false)
            DownLoadManager.retryAll(DOWNLOAD_KEY)
            reTryFailed(status, true)
            return
        } else if ("none" == NetworkUtils.getNetworkState(BaseApplication.instance)) {
            handleError(status, Exception())
            return
        }
        mainHandler.dispatchMessage(mainHandler.obtainMessage(MSG_WHAT_PROGRESS))
        // Set by the positive button so the cancel listener can tell a confirmed prompt from a
        // declined one.
        var sureOk = false
        val activity = getTopActivity()

        activity?.runOnUiThread {

            // A prompt from an earlier call is dismissed only while its owner activity is alive,
            // so two prompts are not stacked.
            if (dialog4g != null && dialog4g!!.isShowing && dialog4g?.ownerActivity != null && !dialog4g?.ownerActivity!!.isDestroyed) {
                dialog4g?.dismiss()
            }

            // While the prompt is up, handleError only flags the error and sends no onError; the
            // cancel listener clears this flag again.
            status.doNotOnError = true
            dialog4g = MaterialDialog.Builder(activity)
                .canceledOnTouchOutside(false)
                .content(activity.getString(R.string.check_update_wifi_not_connect_hint))
                .positiveText(R.string.perform)
                .onPositive { _, _ ->
                    sureOk = true
                    DownLoadManager.setAllow4g(DOWNLOAD_KEY, true)
                    status.lastProgress = 0.0
                    status.updateStatusError.set(false)
                    DownLoadManager.retryAll(DOWNLOAD_KEY)
                    reTryFailed(status, true)
                }
                .negativeText(R.string.cancel)
                .onNegative { dialog, _ -> dialog.cancel() }
                .cancelListener {
                    DownLoadManager.setAllow4g(DOWNLOAD_KEY, false)
                    status.doNotOnError = false
                    if (!sureOk) {
                        handleError(status, Exception())
                    }
                }
                .build()
            // Drops the singleton's reference when the activity dies, so neither the dialog nor
            // its activity is held afterwards.
            activity.doOnDestroyed { dialog4g = null }
            dialog4g?.setOwnerActivity(activity)
            dialog4g?.show()
        }
    }

    /**
     * True while a status exists for the current key, from check() until finish, cancel or a
     * no-download outcome removes it.
     */
    @JvmStatic
    fun isUpdating(): Boolean {
        return statusMap[DOWNLOAD_KEY] != null
    }

    /**
     * True only while packages are registered and not all have succeeded. For example, a total of
     * 5 with 5 succeeded, or a total of 0, both give false.
     */
    fun isDownloading(): Boolean {
        val status = statusMap[DOWNLOAD_KEY]
        return if (status != null) {
            status.updateSucceeded.size != status.updateTotal.size && status.updateTotal.size > 0
        } else {
            false
        }
    }

    /**
     * 重新下载失败的应用包
     */
    internal fun reTryFailed(status: Status, reFreshRetryTime: Boolean = false) {
        // Works through updateFailed from the front. Each pass removes the entry it just
        // restarted, so position = index - removed is always 0; with three failures, each of the
        // three passes takes and removes the head. Each failed file is deleted and its id removed
        // from updateSucceeded before its download starts again.
        if (status.updateFailed.size > 0) {
            var removed = 0
            for (index in status.updateFailed.indices) {
                val position = index - removed
                val failed = status.updateFailed[position]
                failed.actionInfo.fileDownload.delete()
                status.updateSucceeded.remove(failed.actionInfo.extData.fileId)
                if (reFreshRetryTime) {
                    failed.actionInfo.autoRetryTime = AUTO_RETRY_TIME
                }
                startDownload(status, failed.actionInfo, failed.md5)
                status.updateFailed.removeAt(position)
                removed++
            }
        }
        // Covers the case where nothing is outstanding, e.g. total 4 and succeeded 4, so the cycle
        // finishes here.
        if (status.updateSucceeded.size == status.updateTotal.size) {
            logD(msg = "onFinish")
            onFinish()
        }
    }

    /**
     * Cancels every download in the current group and turns off 4G for it, then clears the
     * statuses of all keys, not only the current one. Listeners receive no onFinish here.
     */
    @JvmStatic
    fun cancel() {
        DownLoadManager.cancelAll(DOWNLOAD_KEY)
        DownLoadManager.setAllow4g(DOWNLOAD_KEY, false)
        statusMap.clear()
    }


    /**
     * Starts a cycle for the current server. A download already running for another server is
     * cancelled and its listeners finished. For the same server, retry() is tried first; if the
     * group is still downloading, the caller is told finish and nothing new starts. Then the key
     * is set, its Status is created or cleared, the group's download limit is set to 3, and the
     * app list is requested.
     */
    @JvmStatic
    @JvmOverloads
    @SuppressLint("CheckResult")
    @Synchronized
    fun check(downloadListener: DownloadListener? = null, timeout: Long = (1000 * 30).toLong(), isAutoLogin: Boolean = false) {
        val serverInfo = ServerInfoManager.getServerInfo()
        if (serverInfo != null) {
            var baseKey = serverInfo.baseUrl + serverInfo.serverID

            if (this.isDownloading()) {
                if (DOWNLOAD_KEY != baseKey) {
                    DownLoadManager.cancelAll(DOWNLOAD_KEY)
                    statusMap[DOWNLOAD_KEY]?.updateListeners?.forEach {
                        it.onFinish()
                    }
                    statusMap.remove(DOWNLOAD_KEY)

                } else {
                    retry()
                    if (DownLoadManager.isDownloading(baseKey)) {
                        downloadListener?.isDownloadFinish(true)
                        logD(msg = "retryed")
                        return
                    }
                }
            }

            DOWNLOAD_KEY = serverInfo.baseUrl + serverInfo.serverID

            if (statusMap[DOWNLOAD_KEY] == null) {
                statusMap[DOWNLOAD_KEY] = Status()
            } else {
                // Reusing a status clears its counts and its UpdateListeners, so listeners must be
                // added again with addCMPUpdateListener after check().
                statusMap[DOWNLOAD_KEY]?.clear()
            }

            if (downloadListener != null) {
                downloadListeners.add(downloadListener)
            }

            DownLoadManager.setMaxDownloadingSize(DOWNLOAD_KEY, 3)
            try {
                val status = statusMap[DOWNLOAD_KEY]!!

                check_Zips_M3_Update(status, timeout, isAutoLogin)
            } catch (e: Exception) {
                downloadListener?.isDownloadError(0)
                logE { "check update failed" }
                e.printStackTrace()
            }
        } else {
            downloadListener?.isDownloadError(1)
            logE { "check update failed, serverInfo is null" }
        }
    }

    /**
     * Builds the app-list URL and subscribes ZipsM3UpdateObserver to the request through io_main.
     * The "/mobile_portal" segment is added only for servers older than NO_PROXY_SERVICE_VERSION
     * whose URL does not already contain it. The rest is the context path, checkAppPath, the check
     * version and "/android". The current server's app entries are passed to ZipsM3UpdateSubscribe
     * along with the URL.
     */
    fun check_Zips_M3_Update(status: Status, timeout: Long, isAutoLogin: Boolean) {
        val serverInfo = ServerInfoManager.getServerInfo()!!
        var serverurl = serverInfo.serverurl
        val urlHost = StringBuilder().append(serverurl).append(
                if (ServerInfoManager.compareVersion(serverInfo.serverVersion, FeatureSupportControl.NO_PROXY_SERVICE_VERSION) < 0) {
                    if (serverurl.contains("/mobile_portal")) {
                        ""
                    } else {
                        "/mobile_portal"
                    }
                } else {
                    ""
                }
        ).append(serverInfo.contextPath).append(checkAppPath).append(M3StaticValue.CHECK_UPDATE_VERSION).append("/android").toString()


        val list = MAppManager.getCurrentServierAllCheckUpdateAppInfoBean()
        Observable.create(checkZipsSubscribe(urlHost, list, timeout, isAutoLogin))
            .io_main()
            .subscribe(ZipsM3UpdateObserver(serverInfo, status))
    }

    /**
     * 请求应用列表
     */
    private fun checkZipsSubscribe(url: String, list: List<CheckAppUpdateInfo>, timeout: Long, isAutoLogin: Boolean): ObservableOnSubscribe<String> {
        return ZipsM3UpdateSubscribe(url, list, timeout, isAutoLogin)
    }

    /**
     * Observer that hands each app-list response to toNext; on error it reports code 13 to every
     * DownloadListener and clears them.
     */
    private fun zipUpdateObserver(serverInfo: ServerInfo, status: Status): Observer<String> {
        return object : Observer<String> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: String) {
                toNext(status, serverInfo, t)
            }

            override fun onError(e: Throwable) {
                logE { "request app list failed: $e" }
                downloadListeners.forEach {
                    it.isDownloadError(C_sHandlerMessage_Error_Cal_APPLIST_ERROR)
                }
                downloadListeners.clear()
            }

            override fun onComplete() {

            }
        }
    }


    /**
     * Applies one app-list response. An unparsable body or missing data reports code 13 to every
     * DownloadListener. Otherwise the server's version, URL, webview and rotation settings go into
     * ServerInfo and its stored JSON, and the privacy settings are reset rather than taken from
     * the reply. The product edition and package list are saved. The flow then moves to
     * shellUpdate when mustUpdateShell is set, or straight to downloadAppZip otherwise.
     */
    fun toNext(status: Status, serverInfo: ServerInfo, result: String) {
        val result1 = result.toObj<Result>()
        if (result1 == null) {
            downloadListeners.forEach {
                it.isDownloadError(C_sHandlerMessage_Error_Cal_APPLIST_ERROR)
            }
            downloadListeners.clear()
            return
        }
        val data = result1.data
        if (data == null) {
            downloadListeners.forEach {
                it.isDownloadError(C_sHandlerMessage_Error_Cal_APPLIST_ERROR)
            }
            downloadListeners.clear()
            return

        }
        // Errors while applying server settings are only logged, so the package step below still
        // runs.
        try {
            data.updateServer?.let {
                serverInfo.updateServer = it
            }
            var serverVersion = data.serverVersion
            if (!TextUtils.isEmpty(serverVersion)) {
                serverInfo.serverVersion = serverVersion
                // serverResult is rewritten alongside the fields, so version, serverurl and
                // forceSystemWebview match in both.
                val obj = JSONObject(serverInfo.serverResult)
                obj.put("serverVersion", serverVersion)
                val serverurl = ServerInfoManager.getServerUrl(serverInfo.scheme, serverInfo.host, serverInfo.port, serverVersion)
                obj.put("serverurl", serverurl)
                obj.put("version", serverVersion)

                obj.put("forceSystemWebview", data.forceSystemWebview)

                serverInfo.serverResult = obj.toString()
                serverInfo.serverVersion = serverVersion
                serverInfo.forceSystemWebview = data.forceSystemWebview
                serverInfo.serverurl = serverurl
            }
            data.deviceAllowRotation?.let {
                serverInfo.setAllowRotation(it)
            }

            //不保存云平台返回的隐私配置
            serverInfo.setPrivacyViewType("0")
            serverInfo.setPrivacyUri("")

            val productType = data.productEdition?.toJson() ?: ""
            CMPSharedPreferenceUtil.saveValue("v5ProductType", productType, true, false)

            // If the server was removed while the request ran, nothing is saved and the method
            // returns, skipping the shell check and all downloads.
            if (ServerInfoManager.getServerInfo() == null) {
                LogUtils.e("CheckUpdate", "服务器已被删除")
                return
            }
            ServerInfoManager.setServerInfo(serverInfo)
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }

        //设置了且不是pad，是的话打开必然可以侧滑关闭
        LimitedSlidingPaneLayout.setLocalTouchAble(data.interactivePopGesture == 1 && !DeviceUtils.isPad(getAppCtx()))

        //保存shell更新状态
        LocalDataUtile.saveDataForKey("app_should_request_update_shell", "true", true, false)
        //保存必须更新的插件列表
        val list = data.list
        // An empty or missing list is stored as the text "null", which shellUpdate reads back as
        // no packages.
        if (list != null && list.size != 0) {
            LocalDataUtile.saveDataForKey("must_update_app", list.toJson(), true, false)
        } else {
            LocalDataUtile.saveDataForKey("must_update_app", "null", true, false)
        }


        // mustUpdateShell forces the mandatory shell dialog whatever the update server replies.
        if (data.mustUpdateShell) {
            shellUpdate(status, data.mustUpdateShell)
        } else {
            downloadAppZip(status, data.list)

        }
    }


    /**
     * Prompt shown by retry() asking whether to download over mobile data; held statically so a
     * later retry can dismiss it.
     */
    internal var dialog4g: Dialog? = null
    /**
     * Taken from the last shell reply and appended to the mandatory dialog text.
     */
    private var lastversion = ""
    /**
     * True while a mandatory or optional update dialog is showing; reset by each dialog's dismiss
     * listener.
     */
    @JvmField
    val isUpdateShow = AtomicBoolean(false)

    /**
     * Server IDs whose optional shell update was ignored; kept in memory only, until
     * clearOptionalUpdateFlag().
     */
    internal val optionalUpdateIgnore = HashMap<String, Boolean>()

    /**
     * Loaded on the first downloadAppZip call and reused afterwards.
     */
    private var preparatoryApp: Map<String, PreparatoryEntity>? = null


    /**
     * Asks the update server whether the shell needs upgrading, then shows the mandatory or
     * optional dialog. The request goes through io_main and is bound by autoDispose to the top
     * lifecycle owner; with no owner, nothing is sent. A failed request is logged and still emits,
     * so onComplete runs with an empty URL and code 0. That leads to the mandatory path only when
     * mustUpdate is set, where the empty URL reports error 3.
     */
    @JvmStatic
    @JvmOverloads
    fun shellUpdate(status: Status?, mustUpdate: Boolean = false) {
        val serverInfo = ServerInfoManager.getServerInfo()

        val productVersion = serverInfo.serverVersion
        var version = M3StaticValue.CHECK_UPDATE_VERSION
        val updateServer = serverInfo.updateServer
        val url = updateServer.url + checkPath + version + "&serverversion=" + productVersion//更新地址
        var downloadUrl = ""
        var msgCode = 0

        getTopLifecycleOwner()?.let {
            Observable.create(ObservableOnSubscribe<String> {
                try {
                    val syncString = OkHttpRequestUtil.getSyncString(url, 10000)
                    syncString.toObj<UpdateResult>()?.let { t ->
                        downloadUrl = t.downloadurl
                        // The URL arrives hex-encoded and encrypted; it is decrypted with
                        // EncryptUtils' AES key and written back into the parsed reply.
                        downloadUrl = EncryptUtils.decryptHexStr2Str(downloadUrl, EncryptUtils.getAeskey()).also {
                            t.downloadurl = it
                        }
                        lastversion = t.lastversion
                        msgCode = t.msgcode
                    }
                } catch (e: Exception) {
                    logE("checkUpdate") { "shell update request failed: $e" }
                }
                it.onNext("")
                it.onComplete()
            }).io_main().autoDispose(it).subscribe(object : Observer<String> {
            override fun onComplete() {
                // Resets the flag that toNext sets, so "true" remains only while a shell check has
                // not completed.
                LocalDataUtile.saveDataForKey("app_should_request_update_shell", "false", true, false)

                when {
                    // Code 3 or a forced update shows the non-cancellable dialog. Code 4 shows the
                    // optional one with the saved package list, so downloads can continue if the
                    // user ignores it. Any other code ends here without downloading packages.
                    mustUpdate || msgCode == kMustUpdate -> {
                        mustUpdateVersion(getTopActivity(), downloadUrl)
                    }
                    msgCode == kAllowedUpdate -> {
                        val dataForKey = LocalDataUtile.getDataForKey("must_update_app", false)
                        val jsonArray: ArrayList<DownloadAppInfo>
                        jsonArray = if (dataForKey != null && dataForKey != "null") {
                            dataForKey.toObjArray() ?: arrayListOf()
                        } else {
                            arrayListOf()
                        }
                        optionalUpdateVersion(status, getTopActivity(), downloadUrl, jsonArray)
                    }
                    else -> {

                    }
                }
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: String) {

            }

            // Routes errors to onComplete, so a dialog is still chosen from whatever was read.
            override fun onError(e: Throwable) {
                logE { "shell update failed: $e" }
                this.onComplete()
            }

        })
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and does not dismiss on its button, so each tap
     * opens the download URL and the dialog stays. Without a live activity or a URL, every
     * DownloadListener gets error 3 instead. No packages are downloaded on this path.
     */
    private fun mustUpdateVersion(activity: Activity?, downloadUrl: String) {
        if (activity == null || activity.isDestroyed || downloadUrl == "") {
            logI { "must update dialog not shown" }
            downloadListeners.forEach {
                it.isDownloadError(3)
            }
            downloadListeners.clear()
            return
        }
        isUpdateShow.set(true)
        // 强制更新
        val builder = OrderedMaterialDialog.Builder(activity)
            .canceledOnTouchOutside(false).cancelable(false)
            .autoDismiss(false)
            .onPositive(mustUpdatePositiveCallback(downloadUrl, activity))
            .dismissListener(mustUpdateDismissCallback)

        builder.title(activity.resources.getString(R.string.update_title))
            .content(
                activity.resources.getString(R.string.must_update_content) + lastversion
            )
            .positiveText(activity.resources.getString(R.string.check_now_downlod))
            .build()
            .show(20005, true)

    }

    /**
     * Opens the URL with ACTION_VIEW, leaving the download to whichever app handles the link.
     */
    private fun mustUpdatePositiveCallback(downloadUrl: String, activity: Activity) =
        MaterialDialog.SingleButtonCallback { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }

    private val mustUpdateDismissCallback = DialogInterface.OnDismissListener {
        isUpdateShow.set(false)
    }

    /**
     * Lets the optional shell dialog appear again for every server.
     */
    @JvmStatic
    fun clearOptionalUpdateFlag() {
        optionalUpdateIgnore.clear()
    }

    /**
     * If this server's optional update was ignored earlier, goes straight to the package
     * downloads. Otherwise it shows a dialog whose ignore button records the choice and starts
     * those downloads, while the update button only opens the download URL. With no live activity,
     * nothing happens.
     */
    private fun optionalUpdateVersion(status: Status?, activity: Activity?, downloadUrl: String, jsonArray: ArrayList<DownloadAppInfo>) {
        val serverInfo = ServerInfoManager.getServerInfo()
        if (optionalUpdateIgnore[serverInfo.serverID] == true) {
            downloadAppZip(status, jsonArray)
            return
        }
        if (activity == null || activity.isDestroyed) {
            return
        }
        isUpdateShow.set(true)
        // 可选更新
        val builder = OrderedMaterialDialog.Builder(activity)
            .onPositive(optionalPositiveCallback(downloadUrl, activity))
            .onNegative(optionalNegativeCallback(status, jsonArray))
            .dismissListener(optionalDismissCallback)

        builder.title(activity.resources.getString(R.string.update_title))
            .content(
                activity.resources.getString(R.string.allow_update_content)
            )
            .positiveText(activity.resources.getString(R.string.check_now_downlod))
            .negativeText(activity.resources.getString(R.string.check_ignore_downlod))
            .canceledOnTouchOutside(false)
            .build()
            .show(20005, true)
    }

    private fun optionalPositiveCallback(downloadUrl: String, activity: Activity) =
        MaterialDialog.SingleButtonCallback { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }

    /**
     * 忽略本次外壳更新，继续下载应用包
     */
    private fun optionalNegativeCallback(status: Status?, jsonArray: ArrayList<DownloadAppInfo>) =
        MaterialDialog.SingleButtonCallback { _, _ ->
            optionalUpdateIgnore[ServerInfoManager.getServerInfo().serverID] = true
            downloadAppZip(status, jsonArray)
        }

    private val optionalDismissCallback = DialogInterface.OnDismissListener {
        isUpdateShow.set(false)
    }


    /**
     * 有zip包需要下载
     */
    fun downloadAppZip(status: Status?, downloadAppInfos: ArrayList<DownloadAppInfo>?) {
        if (status == null) {
            return
        }
        // Resets the counts and drops the status's UpdateListeners before new downloads are
        // registered.
        status.clear()

        val serverInfo = ServerInfoManager.getServerInfo()

        if (preparatoryApp == null) {
            preparatoryApp = MAppManager.loadPreparatoryAppInfo()
        }
        // 低于 V_6_1_SP2 的服务器先单独下载 appId 为 52 的应用包
        var needDownLoad = downloadAppInfos?.find {
            it.isUpdate == "1" && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2) && it.appId == "52"
        }

        // App 52, when flagged for update on an older server, is fetched alone with a 10 second
        // timeout, and its listener receives the full list. The filter in downLoadOthers excludes
        // 52 on such servers, so it is not queued twice.
        if (needDownLoad != null) {
            logD("checkUpdate") { "download app 52 first" }
            val actionInfo = getActionInfo(serverInfo, needDownLoad)

            actionInfo.timeout = 10000L

            DownLoadManager.startDownload(
                    actionInfo,
                    downloadAppZipListener(actionInfo, needDownLoad, serverInfo, status, downloadAppInfos), false, true
            )
        } else {
            downLoadOthers(status, serverInfo, downloadAppInfos)
        }
    }

    private fun downloadAppZipListener(actionInfo: DownLoadManager.ActionInfo, downloadAppInfo: DownloadAppInfo, serverInfo: ServerInfo,
                                       status: Status, downloadAppInfos: ArrayList<DownloadAppInfo>?) =
        DownloadAppZipListener(actionInfo, downloadAppInfo, serverInfo, status, downloadAppInfos ?: arrayListOf())

    /**
     * Queues every package flagged isUpdate "1", leaving out app 52 on servers older than
     * V_6_1_SP2. Each file id goes into updateTotal before its download starts, so the progress
     * counts include it. DownloadListeners hear isDownloadFinish(true) as soon as downloads are
     * queued, not when they end. With nothing to queue, the UpdateListeners are finished and the
     * status is removed.
     */
    internal fun downLoadOthers(status: Status, serverInfo: ServerInfo, downloadAppInfos: ArrayList<DownloadAppInfo>?) {
        val currentAfter761: List<DownloadAppInfo>? = downloadAppInfos?.filter {
            it.isUpdate == "1" && (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2) || it.appId != "52")
        }
        if (currentAfter761 != null && currentAfter761.isNotEmpty()) {
            for (downloadAppInfo in currentAfter761) {
                val actionInfo = getActionInfo(serverInfo, downloadAppInfo)
                status.updateTotal[actionInfo.extData.fileId] = true
                startDownload(status, actionInfo, downloadAppInfo.md5)
            }
            DownLoadManager.addMapListener(downLoadOthersMapListener(status))

            M3AppOnlineStatusObserver.addOnM3AppOnlineStatusChangeListener(onM3AppOnlineStatusChangeListenner)
            downloadListeners.forEach {
                it.isDownloadFinish(true)
            }
            downloadListeners.clear()
        } else {
            statusMap[DOWNLOAD_KEY]?.updateListeners?.forEach {
                it.onFinish()
            }
            statusMap.remove(DOWNLOAD_KEY)

            downloadListeners.forEach {
                it.isDownloadFinish(true)
            }
            downloadListeners.clear()
        }
    }

    private fun downLoadOthersMapListener(status: Status) = DownLoadOthersProgressListener(status)

    /**
     * Builds one download job. The URL carries appId and md5 as checkCode and also serves as the
     * file id, so the same app and md5 map to one updateTotal entry. The target is a new random
     * six-character .zip in the apps zip directory, grouped under DOWNLOAD_KEY so cancelAll and
     * retryAll reach it. It is not saved to the database, and it gets a reload URL when
     * downloadType is 1.
     */
    private fun getActionInfo(serverInfo: ServerInfo, downloadAppInfo: DownloadAppInfo): DownLoadManager.ActionInfo {
        val url = serverInfo.serverurl + M3UrlUtile.getVersionedUrlPath(downloadZipPath) + downloadAppInfo.appId + "?checkCode=" + downloadAppInfo.md5
        val fileName = StringUtils.RandomString(6) + ".zip"
        val appsZip = FilePathUtils.getAppsZip(BaseApplication.instance)
        val file = File(appsZip, fileName)
        if (file.exists()) {
            file.delete()
        }
        val actionInfo = DownLoadManager.ActionInfo()
        actionInfo.fileDownload = file
        actionInfo.path = url
        actionInfo.filename = fileName
        actionInfo.groupKey = DOWNLOAD_KEY
        val extBean = DownLoadManager.ActionInfo.ActionExtBean()
        extBean.fileId = url
        extBean.origin = url
        extBean.lastModified = System.currentTimeMillis().toString()
        actionInfo.extData = extBean
        actionInfo.autoRetryTime = AUTO_RETRY_TIME
        actionInfo.saveInfoToDb = false
        if (downloadAppInfo.downloadType == 1) {
            actionInfo.reloadUrl = serverInfo.serverurlForRentedex + "/rest/m3/appManager/downloadUrl/" + downloadAppInfo.appId + "?md5=" + downloadAppInfo.md5
        }
        return actionInfo
    }

    /**
     * Starts a tracked download whose StartDownloadListener carries the package's md5 and the
     * status.
     */
    private fun startDownload(status: Status, actionInfo: DownLoadManager.ActionInfo, md5: String) {
        DownLoadManager.startDownload(actionInfo, startDownloadListener(actionInfo, md5, status), true)
    }

    private fun startDownloadListener(actionInfo: DownLoadManager.ActionInfo, md5: String, status: Status) =
        StartDownloadListener(actionInfo, md5, status, false)


    /**
     * Installs one downloaded package. It is unzipped into a random folder under the data cache,
     * and the zip is deleted whether or not that succeeds. The manifest's bundleName, team,
     * version, appId and urlSchemes describe the package. The files are copied to a module folder
     * named from the md5 of name and domain, replacing a non-empty folder there; the old record is
     * deleted and a new AppInfo is saved. Unzip, manifest and copy failures are thrown, and a null
     * manifest saves nothing.
     */
    @Synchronized
    fun unZipAndSaveMainifest(cacheDownloadFile: File, md5Value: String) {
        var randomUpdateZipName = StringUtils.RandomString(6)
        val dataCache = FilePathUtils.getDataCache(BaseApplication.instance)
        val random = File(dataCache, randomUpdateZipName)
        if (!random.exists()) {
            random.mkdir()
        }
        try {
            ZipUtils.unZipFiles(cacheDownloadFile, random.absolutePath, null)//将随机码作为中间目录
        } catch (e: IOException) {
            LogUtils.e("解压应用包失败")
            e.printStackTrace()
            throw Exception("解压应用包失败:${e.message}")
        } finally {
            cacheDownloadFile.delete()
        }

        // 获取到解压后的Manifest文件

        val manifest = try {
            ManifestUtile.getManifest(random.absolutePath)
        } catch (e: Exception) {
            LogUtils.e("读取应用包配置信息出错" + e.toString())
            e.printStackTrace()
            throw Exception("读取应用包配置信息出错")
        }

        val appInfo = AppInfo()
        appInfo.downloadTime = TimeUtil.getCurrentTimeStamp()
        if (manifest != null) {
            val domain = manifest.optString("team")
            val name = manifest.optString("bundleName")

            LogUtils.i(CMPCheckUpdate::class.java.simpleName, unZipLogInfo(name))
            val version = manifest.optString("version")

            try {
                // For bundleName n and team d, the folder becomes <md5>_d_n; if hashing throws,
                // the random name is kept.
                randomUpdateZipName = ManagerAppUtile.getAppFileNameMD5(name, domain) + "_" + domain + "_" + name

            } catch (e: Exception) {
                LogUtils.e("生成Md5 码名称出错,设置为随机名称$randomUpdateZipName")
                e.printStackTrace()
            }

            val moudleDir = FilePathUtils.getMoudle(BaseApplication.instance, randomUpdateZipName)
            val htmlpath = moudleDir.path

            LogUtils.d("CMPCheckUpdate", "unzip to :$htmlpath")
            // An existing module folder with files is deleted first, so files from the previous
            // version do not remain.
            if (moudleDir.isDirectory && moudleDir.exists()) {
                val files = moudleDir.listFiles()
                if (files.isNotEmpty()) {
                    FileUtils.deleteFile(htmlpath)
                }
            }

            //删除数据库中的应用包路径
            MAppManager.deleteRecord(domain, name)
            try {
                FilePathUtils.copyDirectory(random, moudleDir)
            } catch (e: IOException) {
                LogUtils.e("拷贝文件到正式目录错误")
                e.printStackTrace()
                throw UpdateAppException("读取应用包配置信息出错", e)
            }
            FileUtils.deleteFile(random.absolutePath)

            val path = "file://$htmlpath"

            val urlSchemes = manifest.optString("urlSchemes")

            val appId = manifest.optString("appId")


            appInfo.name = name
            appInfo.appId = appId
            appInfo.domain = domain

            appInfo.urlSchemes = urlSchemes
            appInfo.path = path
            appInfo.version = version
            appInfo.appZipMd5 = md5Value

            appInfo.presetVersion = M3StaticValue.CHECK_UPDATE_VERSION

            val serverInfo = ServerInfoManager.getServerInfo()

            if (serverInfo != null) {
                appInfo.serverID = serverInfo.serverID
            } else {
                appInfo.serverID = "def"
                LogUtils.e("这里是异常情况，未找到服务器ID，以默认的服务器ID存入的")
            }
            //用于区分插件自动合并应用的标识
            //Appinfo的extend1存了是否是自动合并应用，每次更新都要记录
            if (manifest.has("automerge")) {
                appInfo.extend1 = "true"
            }
            appInfo.extend2 = ""
            MAppManager.saveAppInfo(appInfo)

        }
    }

    private fun unZipLogInfo(name: String) = LogUtils.LogInfo { "unzip app: $name" }

    /**
     * Flags the status as failed, which addCMPUpdateListener and the progress poll treat as an
     * errored cycle. Listeners get onError with the exception message unless retry's mobile-data
     * prompt is showing.
     */
    fun handleError(status: Status, e: Exception) {
        status.updateStatusError.set(true)
        if (!status.doNotOnError) {
            val message = mainHandler.obtainMessage(MSG_WHAT_FAILED)
            val bundle = Bundle()
            bundle.putString("error", e.message)
            message.data = bundle
            mainHandler.dispatchMessage(message)
        }
    }

    /**
     * Check-stage listeners; each batch is cleared right after it is told finish or error.
     */
    internal val downloadListeners = CopyOnWriteArrayList<DownloadListener>()
    /**
     * One Status per server key; the listener and handler paths read only the entry at
     * DOWNLOAD_KEY.
     */
    internal var statusMap = ConcurrentHashMap<String, Status>()

    /**
     * Counters of one cycle. updateTotal and updateSucceeded are keyed by download file id, so
     * their sizes give the total and done counts. updateFailed holds packages awaiting
     * reTryFailed, noNeedDownload and downloadingProgress feed calcProgress, and doNotOnError
     * silences onError while the mobile-data prompt is up.
     */
    class Status {
        var updateStatusError = AtomicBoolean(false)
        var lastProgress = 0.0
        var noNeedDownload = 0
        var downloadingProgress = 0.0
        var updateTotal = ConcurrentHashMap<String, Boolean>()
        var updateFailed = CopyOnWriteArrayList<UnzipFailed>()
        var updateSucceeded = ConcurrentHashMap<String, Boolean>()
        var updateListeners = CopyOnWriteArrayList<UpdateListener>()
        var doNotOnError: Boolean = false

        // Also removes every UpdateListener, so a reused status starts with none.
        fun clear() {
            this.updateStatusError.set(false)
            this.lastProgress = 0.0
            this.noNeedDownload = 0
            this.downloadingProgress = 0.0
            this.updateSucceeded.clear()
            this.updateFailed.clear()
            this.updateTotal.clear()
            this.doNotOnError = false
            this.updateListeners.clear()
        }
    }


    /**
     * Ends a cycle. App caches are reset before and after merging automerge packages, whose errors
     * are only logged. 4G is turned off for the key, the finish message notifies listeners and
     * removes the status, and the online status listener is detached.
     */
    fun onFinish() {
        MAppManager.resetStaticApps()
        try {
            AutomergeHtmlUtile.automereHtml(AutomergeHtmlUtile.getMereInfo())
        } catch (e: Exception) {
            LogUtils.e("合并客开代码错误;$e")
            e.printStackTrace()
        }
        MAppManager.resetStaticApps()
        DownLoadManager.setAllow4g(DOWNLOAD_KEY, false)
        mainHandler.dispatchMessage(mainHandler.obtainMessage(MSG_WHAT_FINISH))
        M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(onM3AppOnlineStatusChangeListenner)
    }


    /**
     * 利用message通知主线程
     */
    internal val mainHandler: Handler = Handler(Handler.Callback { msg ->
        val status = statusMap[DOWNLOAD_KEY] ?: return@Callback true
        // Every message is dropped when no status exists for the current key; finish also removes
        // the status and empties downloadListeners.
        when (msg.what) {
            MSG_WHAT_PROGRESS -> status.updateListeners.forEach {
                it.onChange(status.updateSucceeded.size, status.updateTotal.size, calcProgress(status))
            }
            MSG_WHAT_FAILED -> status.updateListeners.forEach {
                // A failure message with no "error" string in its bundle gives an empty text.
                it.onError(msg.data.getString("error") ?: "")
            }
            MSG_WHAT_FINISH -> {
                status.updateListeners.forEach {
                    it.onFinish()
                }
                statusMap.remove(DOWNLOAD_KEY)
                downloadListeners.clear()
            }
        }
        true
    })

    /**
     * Registered in downLoadOthers and removed in onFinish.
     */
    private val onM3AppOnlineStatusChangeListenner: M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener =
        OnlineStatusChangeListener
}
