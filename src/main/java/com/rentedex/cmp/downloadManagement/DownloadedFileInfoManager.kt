/*
 * Keeps a Realm table of CMPFileDownLoadInfo records for local copies of remote files, and opens
 * those files with a matching viewer. Lookups match on fileId, on origin through ext5, on status,
 * on userKey and sometimes on lastModified through ext1. getDownloadedFile also deletes records
 * whose files are gone and copies records across to the caller's groupKey. Opening runs showFile,
 * then an optional XOR decryption on a worker thread for paths ending in ENCRYPTION_SUFFIX, then
 * openFile, which picks an intent by extension and reports through ShowFileCallBack codes.
 * addASaveRecord writes records through handleValues, which renames files to avoid name clashes
 * and copies image thumbnails. Every method that calls Realm.getDefaultInstance itself is
 * @Synchronized on this object and runs its own transaction.
 */
package com.rentedex.cmp.downloadManagement

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import com.rentedex.cmp.common.extentions.appCtx
import com.rentedex.cmp.common.extentions.doInBackground
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.extentions.replaceSpecialCharacters
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.ImageTypeUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.PackageUtils
import com.rentedex.cmp.common.utils.StringUtils
import com.rentedex.cmp.downloadManagement.agent.AgentMessageService
import com.rentedex.cmp.downloadManagement.kingclient.MOfficeClientService
import com.rentedex.cmp.downloadmanagment.R
import com.rentedex.cmp.m3_base.db.extentions.delete
import com.rentedex.cmp.m3_base.db.extentions.query
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo
import com.rentedex.cmp.m3_base.db.`object`.not_realm.CMPFileDownLoadInfoEntity
import com.rentedex.cmp.m3_base.utils.CMPBaseIntentUtil
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils
import io.realm.Realm
import io.realm.Sort
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Random
import kotlin.concurrent.thread

object DownloadedFileInfoManager {


    /**
     * Passed to startActivityForResult only by the two launches at the end of openFile, the
     * gallery intent and any intent that resolves, so an Activity's onActivityResult can recognise
     * them.
     */
    const val  REQUEST_CODE = 1000

    /**
     * Returns the records with status 4 for this key. removeDownloadFailedFileInfo deletes records
     * with the same status value.
     */
    fun getDownloadFailedFileInfo(storageKey: String): List<CMPFileDownLoadInfo> =
        CMPFileDownLoadInfo().query {
            equalTo("userKey", storageKey)
            equalTo("status", 4)
        }

    /**
     * Returns the records with status 6 for this key. With onlyTypeDownload it also requires ext3
     * == "1", the same flag that getAllNewFileManagerDataOfKey and addNetUrlToLocalIfNeeded filter
     * on.
     */
    fun getDownloadedFileInfo(storageKey: String, onlyTypeDownload: Boolean): List<CMPFileDownLoadInfo> =
        CMPFileDownLoadInfo().query {
            equalTo("userKey", storageKey)
            equalTo("status", 6)
            if (onlyTypeDownload) {
                equalTo("ext3", "1")
            }
        }

    /**
     * Gets the local path from getDownloadedFile, which may delete stale records and files, then
     * passes it to showFile with the action's path as the remote URL. When no usable local file
     * exists, nothing is opened and the callback is never invoked.
     */
    @JvmStatic
    fun openFileDownloaded(
        context: Activity,
        downloadInfo: DownLoadManager.ActionInfo,
        callback: ShowFileCallBack,
        wpsParams: WPSParams? = null
    ) {
        getDownloadedFile(downloadInfo)?.takeIf { it.isNotEmpty() }?.let {
            showFile(
                context,
                downloadInfo.videoMenuKey,
                it,
                downloadInfo.path,
                callback,
                wpsParams = wpsParams
            )
        }
    }

    /**
     * Checks that the file exists, then opens it. A null, empty or missing path gives callback
     * code 2, or a toast when there is no callback. A path ending in ENCRYPTION_SUFFIX is
     * decrypted first on a new thread. openFile then gets decryption=true, so its callback
     * receives the decrypted temporary path.
     */
    @JvmStatic
    @JvmOverloads
    fun showFile(
        context: Activity,
        menu: DownLoadManager.ActionInfo.VideoMenuKey?,
        pathOrigin: String?,
        urlOrigin: String?,
        callBack: ShowFileCallBack?,
        wpsParams: WPSParams? = null
    ) {
        if (pathOrigin.isNullOrEmpty() || !File(pathOrigin).exists()) {
            if (callBack != null) {
                callBack.onResult(2, null)
            } else {
                context.getString(R.string.downloadmanager_file_not_exist).toast()
            }
            return
        }
        if (pathOrigin.endsWith(ENCRYPTION_SUFFIX)) {
            thread {
                // Strips the suffix to recover the real extension. For example, "a.pdf" followed
                // by ENCRYPTION_SUFFIX gives fName "a.pdf" and sufName ".pdf", so the decrypted
                // copy keeps an extension that openFile can match.
                val fName = pathOrigin.replace(ENCRYPTION_SUFFIX, "")
                val sufIndex = fName.lastIndexOf(".")
                val sufName = fName.substring(sufIndex)
                // Scratch directory under the attachment folder's parent. It is removed with
                // FileUtils.deleteFile and recreated with mkdir before each decryption.
                val no = File(FilePathUtils.getAttachment(context).absolutePath + "/../test/normal/d3q56q61w3er3/1fa8syd1")
                if (!no.exists()) {
                    no.mkdirs()
                }
                FileUtils.deleteFile(no.absolutePath)
                no.mkdir()
                // The name is a random Int plus the original suffix, for example "-12345.pdf". Int
                // values can be negative, so a minus sign is possible.
                val decNormalFileName =
                    no.absolutePath.toString() + "/" + Random().nextInt() + sufName
                // If decryption fails, the thread reports code 3 and ends without opening
                // anything.
                try {
                    decFile(File(pathOrigin), File(decNormalFileName))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callBack?.onResult(3, null)
                    return@thread
                }
                openFile(
                    context,
                    menu,
                    decNormalFileName,
                    urlOrigin,
                    null,
                    callBack = callBack,
                    decryption = true,
                    picCanOperate = true,
                    wpsParams = wpsParams
                )
            }
        } else {
            openFile(
                context,
                menu,
                pathOrigin,
                urlOrigin,
                null,
                callBack = callBack,
                picCanOperate = true,
                wpsParams = wpsParams
            )
        }
    }

    /**
     * Picks a viewer from the lowercased path, or from ".type" when a type is given (type "PDF"
     * becomes ".pdf"). The suffix groups are tested in order and the first match wins. The ofd and
     * apk branches, and the audio and video branches when isFileSelectTypeNew, launch directly and
     * return early. Other files get an intent that is dispatched at the end. Callback codes are 0
     * when launched, 1 when no activity resolves or the bound office open returns false, and 3 on
     * an exception. The second argument is the path only when decryption is true.
     */
    @JvmStatic
    @JvmOverloads
    fun openFile(
        context: Activity,
        menu: DownLoadManager.ActionInfo.VideoMenuKey?,
        path: String,
        urlOrigin: String?,
        type: String?,
        callBack: ShowFileCallBack? = null,
        decryption: Boolean = false,
        picCanOperate: Boolean = false,
        wpsParams: WPSParams? = null
    ) {
        //获取文件指令intent
        val it: Intent
        //获取文件后缀
        val pathFind: String = if (type == null) {
            // Lowercasing lets "IMG.JPG" match ".jpg". Checks written without a leading dot, such
            // as "gif" or "et", match any path that ends in those letters.
            path.lowercase()
        } else {
            (".$type").lowercase()
        }
        try {
            //图片浏览模式
            if (pathFind.endsWith(".jpg")
                || pathFind.endsWith(".png")
                || pathFind.endsWith(".jpeg")
                || pathFind.endsWith("gif")
                || pathFind.endsWith(".bmp")
                || pathFind.endsWith(".tif")
            ) {
                // The gallery intent is not launched here. It is launched in the dispatch at the
                // end, which recognises it by its action.
                it = CMPBaseIntentUtil.getTouchGalleryIntent(
                    context, path, urlOrigin, picCanOperate
                )
            } else if (pathFind.endsWith(".ofd")) {
                // Opens with canPrint from wpsParams, which is false when wpsParams is null, and
                // reports 0 right away without knowing whether the viewer succeeded.
                ZwOFDOfficeUtils.open(context, path, wpsParams?.canPrint ?: false, null)
                callBack?.onResult(0, if (decryption) path else null)
                return
            } else if (pathFind.endsWith(".mp4")
                || pathFind.endsWith(".avi")
                || pathFind.endsWith(".rmvb")
                || pathFind.endsWith(".3gp")
            ) {
                // When isFileSelectTypeNew is true, the app's own player action is started with
                // setPackage, so no resolution check is done. The file URI, the optional remote
                // URI and the menu flags go along as extras.
                if (FeatureSupportControl.isFileSelectTypeNew()) {
                    val intentCmpPlay = Intent("com.rentedex.cmp.cmpvideoplayer")
                    intentCmpPlay.setPackage(context.packageName)
                    intentCmpPlay.putExtra("uri", Uri.fromFile(File(path)))
                    if (urlOrigin != null) {
                        intentCmpPlay.putExtra("httpUri", Uri.parse(urlOrigin))
                    }
                    menu?.let {
                        intentCmpPlay.putExtra("share", menu.share)
                        intentCmpPlay.putExtra("collect", menu.collect)
                        intentCmpPlay.putExtra("save", menu.save)
                    }
                    context.startActivity(intentCmpPlay)
                    callBack?.onResult(0, if (decryption) path else null)
                    return
                } else {
                    //视频模式
                    it = CMPBaseIntentUtil.getVideoFileIntent(context, path)
                }
            } else if (pathFind.endsWith(".html") || pathFind.endsWith(".htm")) {
                //HTML模式
                it = CMPBaseIntentUtil.getHtmlFileIntent(context, path)
            } else if (pathFind.endsWith(".wav")
                || pathFind.endsWith(".mp3")
                || pathFind.endsWith(".wma")
                || pathFind.endsWith(".ape")
                || pathFind.endsWith(".aac")
            ) {
                // Same explicit in-app launch as the video branch, using the audio player action.
                if (FeatureSupportControl.isFileSelectTypeNew()) {
                    val intentCmpPlay = Intent("com.rentedex.cmp.cmpaudioplayer")
                    intentCmpPlay.setPackage(context.packageName)
                    intentCmpPlay.putExtra("uri", Uri.fromFile(File(path)))
                    if (urlOrigin != null) {
                        intentCmpPlay.putExtra("httpUri", Uri.parse(urlOrigin))
                    }
                    menu?.let {
                        intentCmpPlay.putExtra("share", menu.share)
                        intentCmpPlay.putExtra("collect", menu.collect)
                        intentCmpPlay.putExtra("save", menu.save)
                    }
                    context.startActivity(intentCmpPlay)
                    callBack?.onResult(0, if (decryption) path else null)
                    return
                } else {
                    //音频模式
                    it = CMPBaseIntentUtil.getAudioFileIntent(context, path)
                }
            } else if (pathFind.endsWith(".zip")
                || pathFind.endsWith(".rar")
            ) {
                //压缩文件模式
                it = CMPBaseIntentUtil.getZipFileIntent(context, path)
            } else if (pathFind.endsWith(".apk")) {
                // APK files are handed to ApkFileUtils and always report code 0 unless that call
                // throws.
                ApkFileUtils.processApkFile(context, path)
                callBack?.onResult(0, if (decryption) path else null)
                return
            } else {

                // This local WPSParams shadows the parameter, so in this branch the caller's
                // settings are replaced by a read-only default.
                val wpsParams = WPSParams().apply {
                    isReadOnly = true
                }
                // When that office package is installed, every remaining extension (pdf, txt,
                // office types and unknown ones) goes through bindOfficeService_ on a new thread,
                // because that method sleeps and waits. The open is posted back to the UI thread
                // and gives 0 if opened, else 1. The early return means the extension-specific
                // intents below are used only when the package is absent.
                if(PackageUtils.appInstalledOrNot(context, "com.kingsoft.moffice_pro")){
                    // 在后台线程中拉起并绑定 WPS 服务
                    val thread = Runnable {
                        try {
                            bindOfficeService_(context, object : BindOfficeServiceCaLLBack {
                                override fun officeServiceBinded() {
                                    context.runOnUiThread {
                                        val opened = AlmetixOpenFileUtils.openByAlmetixIfZip(path, context, null, wpsParams)
                                        callBack?.onResult(if (opened) 0 else 1, if (decryption) path else null)
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // This callback runs on the worker thread, unlike the success path,
                            // which runs on the UI thread.
                            callBack?.onResult(3, if (decryption) path else null)
                        }
                    }
                    Thread(thread).start()
                    return
                }

                //如果不在上述格式的话就开始按照wps方式来处理
                if (pathFind.endsWith(".pdf")) {
                    it = CMPBaseIntentUtil.getPdfFileIntent(context, path)
                } else if (pathFind.endsWith(".txt")) {
                    it = CMPBaseIntentUtil.getTextFileIntent(context, path)
                } else if (pathFind.endsWith(".chm")) {
                    it = CMPBaseIntentUtil.getChmFileIntent(context, path)
                } else if (pathFind.endsWith(".doc")
                    || pathFind.endsWith(".docx")
                    || pathFind.endsWith("wpt")
                    || pathFind.endsWith("wps")
                    || pathFind.endsWith("dot")
                    || pathFind.endsWith("rtf")
                    || pathFind.endsWith("uof")
                ) {
                    it = CMPBaseIntentUtil.getWordFileIntent(context, path)
                } else if (pathFind.endsWith(".xls")
                    || pathFind.endsWith(".xlsx")
                    || pathFind.endsWith("et")
                    || pathFind.endsWith("ett")
                    || pathFind.endsWith("dbf")
                    || pathFind.endsWith("prn")
                    || pathFind.endsWith("csv")
                ) {
                    it = CMPBaseIntentUtil.getExcelFileIntent(context, path)
                } else if (pathFind.endsWith(".ppt")
                    || pathFind.endsWith(".pptx")
                    || pathFind.endsWith("dps")
                    || pathFind.endsWith("dpt")
                    || pathFind.endsWith("pot")
                    || pathFind.endsWith("ppsx")
                ) {
                    it = CMPBaseIntentUtil.getPptFileIntent(context, path)
                } else {
                    // Fallback for unmatched extensions: ACTION_VIEW with a MIME type from
                    // FileUtils, and the data URI set through FileProviderUtil.
                    it = Intent(Intent.ACTION_VIEW)
                    FileProviderUtil.setIntentDataAndType(
                        context,
                        it,
                        FileUtils.getMimeType(path),
                        File(path),
                        true
                    )
                }
            }
            //进行文件打开
            if ("com.rentedex.touchgallery" == it.action) {
                //处理TouchGallery
                if (it.resolveActivity(context.packageManager) != null) {
                    // The gallery intent is launched only if resolveActivity finds a handler.
                    // Otherwise the result is code 1 or a toast.
                    context.startActivityForResult(it, REQUEST_CODE)
                    callBack?.onResult(0, if (decryption) path else null)
                } else {
                    if (callBack != null) {
                        callBack.onResult(
                            1,
                            if (decryption) path else null
                        )
                    } else {
                        context.getString(R.string.app_not_found_error).toast()
                    }
                }
            } else {
                //其他类型文件查找是否存在应用来打开
                val activities =
                    context.packageManager.queryIntentActivities(it, 0)
                val mApps =
                    ArrayList<ResolveUtils.AppEntity>()
                // Any resolving activity counts as installed. Otherwise the result is code 1, or a
                // toast when there is no callback.
                var hasInstalled = false
                if (activities.size > 0) {
                    hasInstalled = true
                }
                if (hasInstalled) {
                    context.startActivityForResult(it, REQUEST_CODE)
                    callBack?.onResult(
                        0,
                        if (decryption) path else null
                    )
                } else {
                    //副作用提示
                    if (callBack != null) {
                        callBack.onResult(
                            1,
                            if (decryption) path else null
                        )
                    } else {
                        context.getString(R.string.app_not_found_error).toast()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while building or launching an intent, ActivityNotFoundException
            // included, gives code 3, or the uri_error toast when there is no callback.
            e.printStackTrace()
            if (callBack != null) {
                callBack.onResult(
                    3,
                    if (decryption) path else null
                )
            } else {
                context.getString(R.string.uri_error).toast()
            }
        }
    }


    /**
     * Blocking start-up sequence, called only from a worker thread. It starts two local services
     * and launches the office package's start activity and wake activity. It waits up to 500 ms
     * for the startup broadcast, then starts and binds the office service, retrying the bind. The
     * callback fires from onServiceConnected, or directly once every bind attempt has failed.
     */
    @Throws(Exception::class)
    internal fun bindOfficeService_(
        mContext: Activity,
        bindOfficeServiceCaLLBack: BindOfficeServiceCaLLBack
    ) {
        // Monitor shared with the receiver below. If the broadcast arrives before wait begins, the
        // notify is lost and the wait runs the full 500 ms.
        val lock = Object()
        mContext.startService(Intent(mContext, MOfficeClientService::class.java))
        mContext.startService(Intent(mContext, AgentMessageService::class.java))
        var officeService: IBinder? = null
        val connectionWps = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                officeService = service
                bindOfficeServiceCaLLBack.officeServiceBinded()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                officeService = null
            }
        }
        val intent = Intent()
        intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.second_dev.StartAppActivity")
        intent.action = "cn.wps.moffice.second_dev.StartApp"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
        //等待wps的服务被启动
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                synchronized(lock) {
                    lock.notifyAll()
                }
            }
        }
        // The receiver is registered after the start activity launches. Any startup broadcast sent
        // before this point is missed, and the timed wait covers that case.
        mContext.registerReceiver(
            receiver,
            IntentFilter("cn.wps.moffice.service.startup")
        )
        //拉起一个透明页功能activity
        val intent5 = Intent()
        intent5.setClassName(
            "com.kingsoft.moffice_pro",
            "cn.wps.moffice.service.MOfficeWakeActivity"
        )
        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent5)
        //等待一个广播消息，通知KingOA服务被启动
        synchronized(lock) {
            try {
                // Returns on the broadcast or after 500 ms, whichever comes first. An interrupt is
                // only logged.
                lock.wait(500)
            } catch (e2: InterruptedException) {
                e2.printStackTrace()
            }
        }
        mContext.unregisterReceiver(receiver)
        //绑定服务
        val intent8 = Intent("cn.wps.moffice.service.OfficeService")
        intent8.setPackage("com.kingsoft.moffice_pro")
        intent8.putExtra("DisplayView", true)
        mContext.startService(intent8)
        var willWait = 0
        var bindService = false
        // willWait runs from 0 to 9, so there are at most 10 bind attempts with a 500 ms sleep
        // after each failure, about 5 s in total. An interrupt stops retrying early.
        while (willWait <= 9) {
            bindService = mContext.bindService(
                intent8,
                connectionWps,
                Context.BIND_AUTO_CREATE
            )
            if (bindService) {
                break
            }
            try {
                Thread.sleep(500)
                willWait += 1
            } catch (e3: InterruptedException) {
                e3.printStackTrace()
                break
            }
        }
        // When no bind succeeded, the connection is unbound and the callback still fires, so
        // openFile's UI-thread open runs either way.
        if (!bindService) {
            //失败
            mContext.unbindService(connectionWps)
            bindOfficeServiceCaLLBack.officeServiceBinded()
        }
    }

    /**
     * True when getDownloadedFile returns a path, so this check has the same side effects: stale
     * records and files are deleted and records are copied across users. A file edited on disk
     * counts as not downloaded because ignoreLocalChange is false.
     */
    @JvmStatic
    fun isFileDownloaded(downloadInfo: DownLoadManager.ActionInfo): Boolean {
        return getDownloadedFile(downloadInfo) != null
    }

    /**
     * Builds a lookup ActionInfo for the file-select key with the URL as both fileId and origin.
     * lastModified stays at whatever ActionExtBean sets by default.
     */
    @Synchronized
    @JvmStatic
    fun getDownloadedFile(url: String): String? {
        val info = DownLoadManager.ActionInfo()
        info.groupKey = FeatureSupportControl.getFileSelectKey()
        info.extData   = DownLoadManager.ActionInfo.ActionExtBean().also {
            it.fileId = url
            it.origin = url
        }
        return getDownloadedFile(info)
    }

    /**
     * Returns the action's own path if it is non-blank. Otherwise it returns the url of the last
     * status-6 record with the same fileId and origin. It returns "" when nothing matches, when
     * that url is null, or on any exception.
     */
    @Synchronized
    @JvmStatic
    fun getUrlOfAction(info: DownLoadManager.ActionInfo): String {
        try {
            if (info.path.isNotBlank()) {
                return info.path
            }
            val realm  = Realm.getDefaultInstance()
            val result = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", info.extData.fileId)
                .equalTo("ext5", info.extData.origin)
                .equalTo("status", 6)
                .findAll()

            if (result.size > 0) {
                val url = result.last()?.url ?: ""
                realm.close()
                return url
            }
            if (!realm.isClosed) {
                realm.close()
            }
        } catch (e: Exception) {

        }
        return ""
    }


    /**
     * Finds a usable local copy for this action. It queries status-6 records by fileId and origin,
     * plus ext1 when lastModified is non-empty. Records of the caller's groupKey are checked
     * first, and stale ones are deleted with their files. A record of another user is copied
     * across to the caller. The path is returned only if the file on disk still carries the
     * recorded modification time.
     */
    @Synchronized
    @JvmStatic
    @JvmOverloads
    fun getDownloadedFile(downloadInfo: DownLoadManager.ActionInfo, ignoreLocalChange: Boolean = false): String? {
        val fileId = downloadInfo.extData.fileId
        val origin = downloadInfo.extData.origin
        val name = downloadInfo.extData.lastModified
        val realm = Realm.getDefaultInstance()

        try {
            // refresh makes the query see writes committed by other threads before the transaction
            // begins.
            realm.refresh()
            realm.beginTransaction()
            val resultAll =realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", fileId).equalTo("ext5", origin)
                .equalTo("status", 6).let {
                    if (!StringUtils.isEmpty(name)) {
                        it.equalTo("ext1", name)
                    } else {
                        it
                    }
                }
                .findAll()

            if (resultAll != null && resultAll.size > 0) {
                var realmResult: CMPFileDownLoadInfo? = null
                // realmResult ends as the last record visited. The loop stops at the first own
                // record that is valid. Example: records [A of user x, B of user y] with groupKey
                // y gives B if valid; with groupKey z it also gives B, which is then copied to z.
                for (info in resultAll) {
                    realmResult = info
                    if (info.userKey == downloadInfo.groupKey) {
                        // An own record is invalid if the action expects encryption but the stored
                        // path lacks ENCRYPTION_SUFFIX, or if the file no longer exists.
                        val lockFileDownLoadEncry: Boolean =
                            if (downloadInfo.extData.isEncryption && !info.filePath.endsWith(
                                    ENCRYPTION_SUFFIX
                                )
                            ) {
                                false
                            } else {
                                File(info.filePath).exists()
                            }
                        // Invalid own records lose both file and record, and realmResult is reset.
                        // If this was the last record visited, the method returns null even when
                        // other users' records matched.
                        if (!lockFileDownLoadEncry) {
                            File(info.filePath).delete()
                            info.deleteFromRealm()
                            realmResult = null
                            continue
                        }
                        break
                    }
                }
                if (realmResult == null) {
                    realm.commitTransaction()
                    return null
                }

                val filePath = File(realmResult.filePath)
                // Any match stored under the app's internal filesDir is deleted along with its
                // record. filePath.exists() is then false, so the method falls through to commit
                // and returns null.
                if (realmResult.filePath.startsWith(appCtx.filesDir.absolutePath)) {
                    filePath.delete()
                    realmResult.deleteFromRealm()
                }

                if (filePath.exists()) {
                    if (realmResult.userKey == downloadInfo.groupKey) {
                        //可能修改了自动保存状态,做同步动作
                        if (downloadInfo.extData.autoSave && !realmResult.isTypeDownload) {
                            realmResult.isTypeDownload = true
                            realmResult.showLastModify =
                                System.currentTimeMillis().toString()
                            realm.copyToRealmOrUpdate(realmResult)
                        }
                        realm.commitTransaction()
                        // Compares the disk modification time with localLastModify, which
                        // addASaveRecord stored. If the file was edited after recording (say 1000
                        // stored, 2000 on disk), the result is null while the record remains,
                        // unless ignoreLocalChange is set.
                        return if (ignoreLocalChange || (filePath.lastModified().toString() + "") == realmResult.localLastModify) {
                            filePath.absolutePath
                        } else {
                            null
                        }
                    } else {
                        // A match that belongs to another user is copied, re-keyed to the caller's
                        // groupKey with isTypeDownload taken from autoSave, and written with
                        // copyToRealmOrUpdate.
                        val newInfo = realmResult.copy.also {
                            it.userKey = downloadInfo.groupKey
                            it.fileSize = realmResult.fileSize
                            //把它变成type save
                            it.isTypeDownload = downloadInfo.extData.autoSave
                            it.showLastModify = System.currentTimeMillis().toString()
                        }
                        realm.copyToRealmOrUpdate(newInfo)
                        realm.commitTransaction()
                        return if (ignoreLocalChange || (filePath.lastModified().toString() + "") == realmResult.localLastModify) {
                            filePath.absolutePath
                        } else {
                            null
                        }
                    }
                }
            }
            // Reached when no record matched or the matched file is gone. The commit keeps any
            // deletions made above.
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception rolls back every deletion and promotion in this call, although files
            // already deleted from disk stay deleted.
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
        return null
    }

    /**
     * 获取wps的运行状态
     *
     * @param context
     * @return
     */
    fun isWpsRunning(context: Context): Boolean {
        // Checks at most 100 entries from getRunningServices for the main process of the office
        // package or either of its two named subprocesses.
        var isWpsRunning = false
        val am = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = am.getRunningServices(100)
        if (runningService != null) {
            for (rs in runningService) {
                if ("com.kingsoft.moffice_pro" == rs.process || "com.kingsoft.moffice_pro:pushservice" == rs.process || "com.kingsoft.moffice_pro:mofficeservice" == rs
                        .process
                ) {
                    isWpsRunning = true
                    break
                }
            }
        }
        return isWpsRunning
    }

    fun getMIMEType(f: File): String {
        var type = ""
        val fName = f.name
        /* 取得扩展名 */
        val end = fName.substring(fName.lastIndexOf(".") + 1, f.name.length).lowercase()
        /* 依扩展名的类型决定MimeType */
        when (end) {
            "mp3", "aac", "aac", "amr", "mpeg", "mp4" -> type = "audio"
            "jpg", "gif", "png", "jpeg" -> type = "image"
            "doc", "docx", "pdf", "txt" -> return "application/msword"
            else ->
                type = "*"
        }
        type += "/*"
        return type
    }


    /**
     * Promotes the newest matching status-6 record of this groupKey to type-download and runs
     * handleValues on it, which may rename the file. It does nothing when the action has
     * saveInfoToDb off or the record is already type-download.
     */
    @Synchronized
    @JvmStatic
    fun changeToDownloadType(downloadInfo: DownLoadManager.ActionInfo) {//把它变成type downLoad
        if (!downloadInfo.saveInfoToDb) {
            return
        }
        val fileId = downloadInfo.extData.fileId
        val origin = downloadInfo.extData.origin
        val name = downloadInfo.extData.lastModified
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val reslut = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", fileId)
                .equalTo("ext5", origin)
                .also {
                    // also discards the block's result, but Realm's equalTo adds the condition to
                    // the same query object, so ext1 still filters when lastModified is non-blank.
                    if (name.isNotBlank()) {
                        it.equalTo("ext1", name)
                    } else {
                        it
                    }
                }
                .equalTo("status", 6)
                .equalTo("userKey", downloadInfo.groupKey).findAll()
            val result = reslut.lastOrNull()
            if (result != null && !result.isTypeDownload) {
                result.isTypeDownload = true
                result.showLastModify = System.currentTimeMillis().toString()
                // Called inside the open transaction so that the new fileName and filePath are
                // saved together with the flag.
                handleValues(result, downloadInfo)
                //更新
                realm.copyToRealmOrUpdate(result)
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close()
            }
        }
    }


    /**
     * Deletes the status-4 records that match on fileId, origin and lastModified, then the local
     * file at fileDownload. The file is deleted only after the commit succeeded.
     */
    @Synchronized
    fun removeDownloadFailedFileInfo(info: DownLoadManager.ActionInfo) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("status", 4)
                .equalTo("fileId", info.extData.fileId)
                .equalTo("ext5", info.extData.origin)
                .equalTo("ext1", info.extData.lastModified)
                .findAll().deleteAllFromRealm()
            realm.commitTransaction()
            info.fileDownload.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }


    /**
     * True if any record of any status matches fileId, origin, exact lastModified and groupKey.
     * The transaction wraps a read only.
     */
    @Synchronized
    fun hasRecord(info: DownLoadManager.ActionInfo): Boolean {
        var result = false
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val reslut = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", info.extData.fileId)
                .equalTo("ext5", info.extData.origin)
                .equalTo("ext1", info.extData.lastModified)
                .equalTo("userKey", info.groupKey)
                .findAll()
            result = reslut != null && reslut.size > 0
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (realm.isClosed != true) {
                realm.close()
            }
        }
        return result
    }

    /**
     * Deletes the file if asked, then every record with this fileId and storageKey, whatever its
     * origin or status.
     */
    fun delete(info: CMPFileDownLoadInfo, deleteFile: Boolean, storageKey: String ) {
        if (deleteFile) {
            val file = File(info.filePath)
            if (file.exists()) {
                file.delete()
            }
        }
        CMPFileDownLoadInfo().delete {
            equalTo("fileId", info.fileId)
            equalTo("userKey", storageKey)
        }
    }


    /**
     * Paths with this suffix are decrypted by showFile before opening. For encrypted actions,
     * getDownloadedFile accepts a stored path only if it ends with this suffix.
     */
    const val ENCRYPTION_SUFFIX = ".decrypted"
    // 加解密的种子值
    private const val ENC_DEC_SEED = 14593433

    /**
     * XORs every 7th byte (offsets 0, 7, …, 1022) of each 1024-byte chunk with a one-byte key.
     * Because XOR undoes itself, decFile repeats the same steps. Both sides depend on reading the
     * same chunk boundaries and on the same user, since the key comes from the userID. A missing
     * source is only logged and no output is created.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun encFile(srcFile: File, encFile: File) {
        if (!srcFile.exists()) {
            logD { "EncFileError,files not exists" }
            return
        }

        // Any existing target is replaced by a new empty file before writing.
        if (encFile.exists()) encFile.delete()
        if (!encFile.exists()) encFile.createNewFile()

        val srcFileStream = FileInputStream(srcFile)
        val destFileStream = FileOutputStream(encFile)

        val userInfoId = CMPUserInfoManager.getUserInfo().userID
        // Takes characters 1 to 4 of the userID, so "A12345" gives 1234. An ID shorter than 5
        // characters, or with non-digits there, throws to the caller.
        val userId = Integer.parseInt(userInfoId.substring(1, 5))
        // toByte keeps only the low 8 bits of the sum.
        val key = (ENC_DEC_SEED + userId).toByte()
        val buff = ByteArray(1024)
        var readLength = 0
        while (srcFileStream.read(buff).also { readLength = it } > 0) {
            // The loop covers the whole buffer even on a short final read. Only the first
            // readLength bytes are written, so the extra XORs never reach the file.
            for (index in 0..1024 step 7) {
                buff[index] = (buff[index].toInt() xor key.toInt()).toByte()
            }
            destFileStream.write(buff, 0, readLength)
        }
        srcFileStream.close()
        destFileStream.flush()
        destFileStream.close()
    }

    /**
     * Mirror of encFile with the same key derivation. A file encrypted by a different userID comes
     * out unreadable. showFile reports any exception thrown here as code 3.
     */
    @Throws(Exception::class)
    fun decFile(encFile: File, decFile: File) {
        if (!encFile.exists()) {
            logD { "decFileError,files not exists" }
            return
        }

        if (decFile.exists()) decFile.delete()
        if (!decFile.exists()) decFile.createNewFile()

        val srcFileStream = FileInputStream(encFile)
        val destFileStream = FileOutputStream(decFile)

        val userInfoId = CMPUserInfoManager.getUserInfo().userID
        val userId = Integer.parseInt(userInfoId.substring(1, 5))
        val key = (ENC_DEC_SEED + userId).toByte()
        val buff = ByteArray(1024)
        var readLength = 0
        while (srcFileStream.read(buff).also { readLength = it } > 0) {
            for (index in 0..1024 step 7) {
                buff[index] = (buff[index].toInt() xor key.toInt()).toByte()
            }
            destFileStream.write(buff, 0, readLength)
        }
        srcFileStream.close()
        destFileStream.flush()
        destFileStream.close()
    }


    /**
     * Records a downloaded file, and only when isFileSelectTypeNew. If getDownloadedFile already
     * finds it, the method only promotes it when typeDownload is set. Otherwise it looks up any
     * record with this fileId, origin and groupKey, whatever its status. A type-download record is
     * left alone. A missing record is created and the fields are filled from the action.
     */
    @Synchronized
    @JvmOverloads
    @JvmStatic
    fun addASaveRecord(
        actionInfo: DownLoadManager.ActionInfo,
        typeDownload: Boolean = true,
        type: String = ""
    ) {
        //判定逻辑
        if (!FeatureSupportControl.isFileSelectTypeNew()) {
            return
        }
        if (isFileDownloaded(actionInfo)) {
            if (typeDownload) {
                changeToDownloadType(actionInfo)
            }
            return
        }
        var wellType: String = type
        if (wellType.isBlank()) {
            // A blank type is worked out from the downloaded file by ImageTypeUtil.
            wellType = ImageTypeUtil.getTrueType(actionInfo.fileDownload, wellType)
        }

        val realm = Realm.getDefaultInstance()
        try {
            realm.refresh()
            realm.beginTransaction()
            //若存在且为下载文件无视
            var reslut = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", actionInfo.extData.fileId)
                .equalTo("ext5", actionInfo.extData.origin)
                .equalTo("userKey", actionInfo.groupKey)
                .findFirst()
            if (reslut != null && reslut.isTypeDownload) {
                realm.commitTransaction()
                return
            }
            //不存在插入
            if (reslut == null) {
                val currentTime = System.currentTimeMillis().toString()
                // The primary key is the current time in milliseconds. Two creations in the same
                // millisecond would make createObject throw on the duplicate key, and the catch
                // rolls the transaction back.
                reslut = realm.createObject(CMPFileDownLoadInfo::class.java, "" + currentTime)
            }
            reslut?.also {
                it.url = actionInfo.path
                it.origin = actionInfo.extData.origin
                it.fileId = actionInfo.extData.fileId
                it.userKey = actionInfo.groupKey
                it.filePath = actionInfo.fileDownload.absolutePath
                it.fileName = actionInfo.filename
                it.fileType = wellType
                it.isTypeDownload = typeDownload
                it.isEncryption = actionInfo.extData.isEncryption
                it.lastModify = actionInfo.extData.lastModified
                // Stores the disk modification time that getDownloadedFile later compares against
                // to detect local edits.
                it.localLastModify = actionInfo.fileDownload.lastModified().toString()
                it.status = 6
                it.fileSize = actionInfo.fileDownload.length()
                it.from = actionInfo.from
                it.serverVersionWhenDownload = ServerInfoManager.getServerInfo().serverVersion
                // handleValues runs before the write and may rename the file, updating filePath
                // and actionInfo.fileDownload to match.
                handleValues(it, actionInfo)
                realm.copyToRealmOrUpdate(it)
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }


    /**
     * Only for records under the file-select key. It renames the file on disk to the name from
     * getSuitableName, updates fileName and filePath, points actionInfo.fileDownload at the new
     * file, then sets up a thumbnail.
     */
    fun handleValues(
        info: CMPFileDownLoadInfo,
        actionInfo: DownLoadManager.ActionInfo? = null
    ) {
        if (info.userKey != FeatureSupportControl.getFileSelectKey()) {
            return
        }
        //第一步,修改filename保持一致
        val newName = getSuitableName(info)
        if (newName != info.fileName) {
            //重新构建文件名
            var newFilePath = info.filePath.replace(info.fileName, newName)
            if (newFilePath != info.filePath) {
                newFilePath = StringBuilder().append(info.filePath.substring(0, info.filePath.lastIndexOf("/") + 1))
                    .append(newName).toString()
            }
            LogUtils.d(
                "huohuohuo"
            ) { "file = " + info.filePath + " newPath = " + newFilePath }
            info.fileName = newName
            //修改名
            File(info.filePath).renameTo(File(newFilePath))

            actionInfo?.apply {
                this.fileDownload = File(newFilePath)
            }
            info.filePath = newFilePath
        }
        //同步到了数据库之后就是缩略图处理了
        handleThumb(info)
    }

    /**
     * For image records under the file-select key with isFileSelectTypeNew, it copies the file
     * into the cache's thumbCache folder and stores that path as thumbPath. An existing thumbnail
     * is kept. Non-images and errors get "".
     */
    fun handleThumb(info: CMPFileDownLoadInfo) {
        if (info.userKey != FeatureSupportControl.getFileSelectKey() || !FeatureSupportControl.isFileSelectTypeNew()) {
            return
        }
        //有就过
        if (!info.thumbPath.isNullOrBlank() && File(info.thumbPath).exists()) {
            return
        }

        // Image detection uses the MIME type of ".fileType", not the real file name.
        val isImage = FileUtils.getMimeType(".${info.fileType}").startsWith("image")
        info.thumbPath = if (isImage) {
            val toCacheWhere = "thumbCache"
            try {
                val saveDir = File(appCtx.externalCacheDir ?: appCtx.cacheDir, toCacheWhere)
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }
                // The name is fileSize plus the current millis, so size 2048 at time 1000 gives
                // "3048.png". getSuitableFile moves it aside if that file already exists.
                val targetFile = File(
                    saveDir,
                    "${info.fileSize + System.currentTimeMillis()}.${info.fileType}"
                ).run {
                    getSuitableFile(this)
                }
                val filePath = info.filePath
                // The copy runs in the background, so thumbPath is set before the copied file
                // exists.
                doInBackground {
                    File(filePath).copyTo(targetFile, true)
                }
                targetFile.absolutePath
            } catch (e: Exception) {
                ""
            }
        } else {
            //不是image, 无须没缩略图
            ""
        }
    }

    /**
     * 获取分类后的新建文件管理内容集合
     */
    @JvmStatic
    @Synchronized
    fun getAllNewFileManagerDataOfKey(userKey: String): ArrayList<ArrayList<CMPFileDownLoadInfoEntity>> {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val allInfoOfUser = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("userKey", userKey)
                .equalTo("ext3", "1")
                .sort("ext2", Sort.DESCENDING)
                .findAll()
            val list = ArrayList<ArrayList<CMPFileDownLoadInfoEntity>>()
            allInfoOfUser.forEach {
                val file = File(it.filePath)
                if (!file.exists() || !file.isFile) {
                    it.deleteFromRealm()
                } else {
                    val entity = it.cmpFileDownLoadInfoEntity
                    // A stored size of 0 is filled from the file's current length, on the entity
                    // only.
                    if (entity.fileSize == 0L) {
                        entity.fileSize = File(entity.filePath).length()
                    }
                    var added = false
                    for (existingList in list) {
                        if (existingList.isNotEmpty() && existingList[0].fileName == it.fileName) {
                            //同名
                            existingList.add(entity)
                            added = true
                            break
                        }
                    }
                    if (!added) {
                        val newList = ArrayList<CMPFileDownLoadInfoEntity>()
                        newList.add(entity)
                        list.add(newList)
                    }
                }
            }
            realm.commitTransaction()

            val normalDownloads =
                File(appCtx.getExternalFilesDir("download"), CMPUserInfoManager.getUserInfo().userID).listFiles()?.filter {
                    it.isFile
                }
            
            // A missing folder (listFiles returns null) or an empty one returns the database
            // groups as they are, still in ext2 order.
            if (normalDownloads?.isEmpty() != false) {
                return list
            } else {
                for (low in normalDownloads) {
                    val lowInfo = CMPFileDownLoadInfoEntity().also {
                        it.fileName = low.name
                        it.filePath = low.absolutePath
                        it.userKey = userKey
                        it.lastModify = low.lastModified()
                        it.fileId = "low" // low 开头认为是正常下载
                        it.fileSize = low.length()
                        it.fileType = ImageTypeUtil.getTrueType(low, it.fileName)
                    }

                    var needAddNewList = true
                    foraddList@ for (item in list) {
                        if (item.isNotEmpty() && item[0].fileName == lowInfo.fileName) {
                            needAddNewList = false

                            // A plain file whose path is already in its same-name group is skipped
                            // entirely. The labelled break also skips adding it as a new group,
                            // since needAddNewList is already false.
                            for (exit in item) {
                                if (exit.filePath == lowInfo.filePath) {
                                    break@foraddList
                                }
                            }
                            item.add(lowInfo)
                            // Groups that receive a plain file are re-sorted newest first by
                            // lastModify.
                            if (item.size > 1) {
                                item.sortWith(java.util.Comparator { o1, o2 ->
                                    compareValues(o2.lastModify, o1.lastModify)
                                })
                            }
                            break@foraddList
                        }
                    }

                    if (needAddNewList) {
                        val newList= ArrayList<CMPFileDownLoadInfoEntity>()
                        newList.add(lowInfo)
                        list.add(newList)
                    }
                }

                // Group order changes to newest first by each group's first lastModify, but only
                // when plain files were found.
                if (list.size > 1) {
                    list.sortWith(java.util.Comparator { o1, o2 ->
                        compareValues(o2[0].lastModify, o1[0].lastModify)
                    })
                }
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            return ArrayList()
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }


    /**
     * Removes the records that match on fileId, origin, lastModified and groupKey. The file on
     * disk is left in place.
     */
    @Synchronized
    @JvmStatic
    fun deleteFileDownloadRec(actionInfo: DownLoadManager.ActionInfo) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val reslut = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("fileId", actionInfo.extData.fileId)
                .equalTo("ext5", actionInfo.extData.origin)
                .equalTo("ext1", actionInfo.extData.lastModified)
                .equalTo("userKey", actionInfo.groupKey)
                .findAll()
            reslut.deleteAllFromRealm()
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }


    /**
     * Removes records by file path (file scheme stripped). When several records share the path,
     * only those with this entity's fileId and userKey are removed and the file stays. Otherwise
     * all matches are removed, and the file is deleted when it lies under the external files dir,
     * along with the icon file.
     */
    @Synchronized
    @JvmStatic
    fun deleteFileDownloadRec(downloadInfo: CMPFileDownLoadInfoEntity) {
        val realm = Realm.getDefaultInstance()
        try {
            val filePath = downloadInfo.filePath.removeFileScheme()
            realm.beginTransaction()
            val reslutAll = realm.where(CMPFileDownLoadInfo::class.java).equalTo("filePath", filePath).findAll()
            if (reslutAll.size > 1) {
                reslutAll.forEach {
                    if (it.fileId == downloadInfo.fileId && it.userKey == downloadInfo.userKey) {
                        it.deleteFromRealm()
                    }
                }
            } else {
                reslutAll.deleteAllFromRealm()
                // When getExternalFilesDir returns null, "xxxx" cannot be a prefix of an absolute
                // path, so no file is deleted.
                val absPath = appCtx.getExternalFilesDir("")?.absolutePath ?: "xxxx"
                if (filePath.startsWith(absPath)) {
                    File(filePath).delete()
                }
                val thumbFilePath = downloadInfo.iconPath ?: ""

                if(thumbFilePath.isNotBlank() ){

                    File(downloadInfo.iconPath.removeFileScheme()).delete()
                }
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }


    /**
     * Type "0" deletes every record of the user. Any other type deletes only the records whose
     * LocalFileTypeHelper type equals it. Files on disk are not touched.
     */
    @Synchronized
    @JvmStatic
    fun deleteFileDownloadRecByType(userKey: String, type: String) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val reslut = realm.where(CMPFileDownLoadInfo::class.java).equalTo("userKey", userKey).findAll()
            if (reslut.size > 0) {
                if (type == "0") {
                    reslut.deleteAllFromRealm()
                } else {
                    reslut.forEach {
                        if (type == LocalFileTypeHelper.getLocalType(it.fileType, it.filePath)) {
                            it.deleteFromRealm()
                        }
                    }
                }
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }

    @Synchronized
    fun addNetUrlToLocalIfNeeded(id: String, url: String, localPath: String) {
        val filePath = if (localPath.startsWith("http")) "" else localPath.removeFileScheme()

        if (filePath.isBlank()) {
            return
        }
        //放在事务中
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val reslut = realm.where(CMPFileDownLoadInfo::class.java).equalTo("userKey", FeatureSupportControl.getFileSelectKey())
                .equalTo("ext3", "1")
                .equalTo("filePath", filePath)
                .or()
                .equalTo("filePath", "file://$filePath")
                .findAll()
            // Each matched record whose url differs gets the new id and url.
            reslut.forEach {
                if (it.url != url) {
                    it.fileId = id
                    it.url = url
                    realm.copyToRealmOrUpdate(it)
                }
            }
            realm.commitTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }

    /**
     * Returns a display name that does not clash. Special characters are replaced first. Names of
     * records that are not type-download are kept. Otherwise it collects the names of other
     * existing files (different fileId) called "name.ext" or "name(*).ext". It keeps the original
     * if that name is free, else it takes the first free "name(i).ext".
     */
    @Synchronized
    private fun getSuitableName(info: CMPFileDownLoadInfo): String {
        val originFileName = replaceSpecialCharacters(info.fileName)
        //非文件管理下的下载不需要处理同名问题
        if (!info.isTypeDownload) {
            return originFileName
        }
        val firstPointSufIndex = originFileName.lastIndexOf(".")
        val pureFileName =
            if (firstPointSufIndex < 0) originFileName else originFileName.substring(0, firstPointSufIndex)
        val pointSuf =
            if (firstPointSufIndex < 0) "" else originFileName.substring(firstPointSufIndex)
        val illegalFile:MutableList<String> = mutableListOf()
        LogUtils.d("huohuohuo") {
            "originFileName = $originFileName"
        }
        val realm = Realm.getDefaultInstance()
        try {
            // Called through handleValues while changeToDownloadType or addASaveRecord holds a
            // transaction on this thread's Realm. In that case the query joins that transaction
            // and neither begins nor commits one.
            val isCurrentTransact = realm.isInTransaction
            if (!isCurrentTransact) {
                realm.beginTransaction()
            }
            val result = realm.where(CMPFileDownLoadInfo::class.java)
                .equalTo("userKey", FeatureSupportControl.getFileSelectKey())
                .equalTo("ext3", "1")
                .equalTo("fileName", originFileName)
                .or()
                .like("fileName", "$pureFileName(*)$pointSuf")
                .findAll()
            result.forEach {
                LogUtils.d("huohuohuo") {
                    "result = $result    info = $info    illegalFile = $illegalFile"
                }
                // Only records whose file still exists and that are not this same fileId block a
                // name.
                if (File(it.filePath).exists() && it.fileId != info.fileId) {
                    illegalFile.add(it.fileName)
                }
            }
            if (!isCurrentTransact) {
                realm.commitTransaction()
            }
            LogUtils.d("huohuohuo") {
                "    illegalFile = $illegalFile"
            }
            if (illegalFile.isEmpty() || !illegalFile.contains(originFileName)) {
                //不存在了 用原始名字
                return originFileName
            } else {
                // Example: taken names ["a.pdf", "a(1).pdf"] give "a(2).pdf".
                for (i in 1..illegalFile.size + 1) {
                    //拼一个
                    val tmpFileName = pureFileName + "(" + i + ")" + pointSuf
                    if (illegalFile.contains(tmpFileName)) {
                        continue
                    }
                    return tmpFileName
                }
                //后缀完全满,直接加后缀只能加时间戳了
                return pureFileName + "(" + System.currentTimeMillis() + ")" + pointSuf
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
        return originFileName
    }


    /**
     * Same as getSuitableFile, returning the absolute path.
     */
    @JvmStatic
    fun getSuitablePath(originPath: String): String {
        return getSuitableFile(File(originPath)).absolutePath
    }

    /**
     * Returns originFile unchanged if it does not exist. Otherwise the path depends on
     * versionCompare(V_8_0). When it is false, the current millis go before the extension
     * ("/d/a.png" becomes "/d/a<millis>.png") and the parent directory is created. When it is
     * true, numbered subfolders are tried ("/d/0/a.png", "/d/1/a.png", … up to 100) and the first
     * free one is used.
     */
    @JvmStatic
    @Synchronized
    fun getSuitableFile(originFile: File): File {
        LogUtils.d("huohuohuo"){
            "originFile = ${originFile.absolutePath}"
        }
        val originPath = originFile.absolutePath
        val nameStartIndex = originPath.lastIndexOf("/")
        if (!originFile.exists()) {
            LogUtils.d("huohuohuo"){
                "suitableFile not exist"
            }
            return originFile
        }
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            val parentDirPath = originPath.substring(0, nameStartIndex)
            if (!File(parentDirPath).exists()) {
                File(parentDirPath).mkdirs()
            }
            val sufStartIndex = originPath.lastIndexOf(".")
            // Splits at the last dot of the whole path, so the timestamp goes right before the
            // extension.
            val pureFileName = originPath.substring(0, sufStartIndex)
            val suf = originPath.substring(sufStartIndex)
            val afterPath = pureFileName + System.currentTimeMillis() + suf
            return File(afterPath)
        } else {
            var suitableFile: File? = null
            var targetDir:String? = null
            for (i in 0..100) {
                // The subfolder number goes between the parent directory and the name, which keeps
                // the original file name.
                val targetPath = originPath.substring(0, nameStartIndex) + "/" + i + originPath.substring(nameStartIndex)
                targetDir = originPath.substring(0, nameStartIndex) + "/" + i
                suitableFile = File(targetPath)
                if (!suitableFile.exists()) {
                    break
                }
            }

            // When all 101 numbered paths exist, a subfolder named with the current millis is used
            // instead.
            if (suitableFile == null || suitableFile.exists()) {
                targetDir = originPath.substring(0, nameStartIndex) + "/" + System.currentTimeMillis()
                suitableFile =
                        File(targetDir + originPath.substring(nameStartIndex))
            }
            // Only the directory is created. The returned file itself is not created.
            if (targetDir != null && !File(targetDir).exists()) {
                //创建文件夹
                File(targetDir).mkdirs()
            }
            return suitableFile
        }
    }


    /**
     * Callback from bindOfficeService_. It is invoked when the office service connects, or right
     * away after every bind attempt failed. openFile uses it to open the document on the UI
     * thread.
     */
    interface BindOfficeServiceCaLLBack {
        fun officeServiceBinded()
    }

    /**
     * Viewer options for office and OFD opening. This file reads only canPrint, for OFD, and sets
     * only isReadOnly, in openFile's office branch.
     */
    class WPSParams {
        var isReviseMode = false
        var isReadOnly = false
        var isShowReviewingPaneRightDefault//是否显示审阅面板(默认不显示)
                = false
        var canPrint = false
        var copyRight = ""
        var isScreenshotForbid//是否禁止截屏
                = false
        var userName = ""
        var isClearTrace = false
        var waterMark: String = ""
        var androidWpsKey: String = ""
    }
}
