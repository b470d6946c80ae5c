/*
 * Opens downloaded documents in the external WPS app "com.kingsoft.moffice_pro" and manages the
 * scratch copies this needs. openByAlmetixIfZip checks the params, the installed app version and
 * the device, then asks for storage permission. Inside the permission callback it extracts zipped
 * .wps files into a docfiles folder and calls openDocByAlmetix. That method builds an option
 * Bundle and launches the app either through the OfficeService AIDL interface or with a direct
 * FileProvider intent. Both launch routes record in MOfficeClientService.fileMap which file under
 * "command" stands for which source path; separate helpers copy files into, and delete them from,
 * a temporary folder.
 */
package com.rentedex.cmp.downloadManagement

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.text.TextUtils
import android.widget.Toast

import cn.wps.moffice.service.OfficeService

import com.zenberix.AndPermission
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.PackageUtils
import com.rentedex.cmp.common.utils.StringUtils
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager.WPSParams
import com.rentedex.cmp.downloadManagement.kingclient.MOfficeClientService
import com.rentedex.cmp.downloadmanagment.R
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * 打开文件工具类
 */
object AlmetixOpenFileUtils {
    /**
     * Subfolder appended to the external storage root by copyFileReal, copyNullFile and
     * deleteFile; the trailing slash lets deleteFile append a bare file name directly.
     */
    private var TEMPORAry_FILE_PATH = "/wps/rentedex/"


    /**
     * 使用金格拓展件查看文档，如果是压缩过的wps文件，先解压到docfiles目录再打开
     */
    @Synchronized
    @JvmStatic
    fun openByAlmetixIfZip(path: String, context: Activity, mOfficeService: OfficeService?, wpsParams: WPSParams?): Boolean {
        if (wpsParams == null) {
            return false
        }
        //判断wps拓展件是否有
        if (!PackageUtils.appInstalledOrNot(context, "com.kingsoft.moffice_pro")
            || PackageUtils.needUpdate(context, "com.kingsoft.moffice_pro", "11.5")
        ) { //本地没有安装wps拓展件，或者版本小于11.5
            // A false result here means no launch was attempted at all.
            return false
        }

        // On the two listed device codes the app must already be running; the toast is posted with
        // runOnUiThread so it shows on the main thread whichever thread called this.
        if ((Build.DEVICE == "a7ltectc" || Build.DEVICE == "HWPLK") && !DownloadedFileInfoManager.isWpsRunning(context)) {
            //这两款机型在wps未运行时，提示用户先手动打开wps
            context.runOnUiThread {
                Toast.makeText(context, context.getString(R.string.open_wps_tip), Toast.LENGTH_SHORT).show()
            }
            return false
        }
        // Everything below runs later in the permission callback, possibly after this method has
        // already returned true.
        AndPermission.checkStoragePermission(context, object : AndPermission.StorageCallback {
            override fun success(granted: Boolean) {
                if (!granted) {//没有通过，引导用户去设置页
                    AndPermission.defaultSettingDialog(context).show()
                    return                }
                // temppath stays the original path unless extraction below yields a file name.
                var temppath=path
                val fileSrc = File(path)
                if (!fileSrc.exists() && !fileSrc.isFile()) {
                    return
                }
                // Holds the result of isZip, not of an extraction: true means the .wps file is a
                // zip archive; any exception while opening it leaves this false and the file is
                // opened as is.
                var isUnzipSuccess=false
                try {
                    //.wps 文件可能是压缩文件，是压缩文件时需要解压，否则不处理
                    if (path.endsWith("wps")) {
                        val inputStream: InputStream = FileInputStream(fileSrc)
                        isUnzipSuccess=iAppOfficeUtil.isZip(inputStream)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if(isUnzipSuccess){

                    //解压操作都在docfiles目录进行，解压出的文件即需要展示的文件
                    var sdcardLongName: String =  Environment.getExternalStorageDirectory().getPath()
                    // docfiles is shared scratch space, emptied before each extraction so rt
                    // refers only to the current archive; deleteFiles removes files but leaves
                    // subfolders in place.
                    val file = File(sdcardLongName + "/docfiles/")
                    if (!file.exists()) {
                        file!!.mkdirs()
                    }else{
                        deleteFiles(file)
                    }
                    val rt: String= iAppOfficeUtil.decompressFile(path,sdcardLongName + "/docfiles/")

                    // rt is appended to the docfiles folder, e.g. "a.wps" gives
                    // "<sdcard>/docfiles/a.wps"; an empty rt keeps the original path.
                    if (!StringUtils.isEmpty(rt)){
                        temppath=sdcardLongName + "/docfiles/"+rt
                    }
                }
              // The Boolean result is dropped inside the callback.
              openDocByAlmetixPre(context, wpsParams, temppath, mOfficeService)
            }
        })

        // true only reports that the permission request was started, not that the document opened.
        return true
    }

    /**
     * Plain pass-through to openDocByAlmetix.
     */
    private fun openDocByAlmetixPre(context: Activity, wpsParams: WPSParams, path: String, mOfficeService: OfficeService?): Boolean {
        return  openDocByAlmetix(context, wpsParams, path, mOfficeService)

    }

    /**
     * 使用wps拓展件打开文档
     */
    internal fun openDocByAlmetix(context: Activity, wpsParams: WPSParams, path: String, mOfficeService: OfficeService?): Boolean {
        /**almetix:
         * 参数说明：
        SerialNumberOther --- 外层序列号
        EnterReviseMode mode --- 是否修订模式  true:修订模式  false：编辑模式
        UserName --- 修改人姓名
        ClearTrace --- 清除以前痕迹
        SendSaveBroad --- 是否监听保存事件
        SendCloseBroad --- 是否监听关闭事件
        DisplayView bool --- 如果需要进入自动切换为阅读视图，必须将bool值设为true
        OpenMode --- 打开方式  值为："ReadOnly": 以只读方式打开文档
        WaterMaskText --- 设置水印文字
        isScreenshotForbid  boolean --- 是否禁止截屏，值为true或false。
        ThirdPackage String --- 第三方包名
        huawei_print_enable - boolean  --- 是否开启华为打印功能
         */

        val bundle = Bundle()
        // Dashes are stripped before sending, so "AB-CD" becomes "ABCD"; this also rewrites the
        // key stored in wpsParams.
        if (!StringUtils.isEmpty(wpsParams.androidWpsKey)) {
            wpsParams.androidWpsKey = wpsParams.androidWpsKey.replace("-", "")
            bundle.putString("SerialNumberOther", wpsParams.androidWpsKey)//外层序列号
        }
        bundle.putBoolean("EnterReviseMode", wpsParams.isReviseMode)
        val name: String
        // An empty userName falls back to the logged-in user's name from CMPUserInfoManager.
        if (wpsParams.userName.length == 0) {
            val cmpUserInfo = CMPUserInfoManager.getUserInfo()
            name = cmpUserInfo.userName
        } else {
            name = wpsParams.userName
        }
        bundle.putString("UserName", name)
        bundle.putBoolean("ClearTrace", wpsParams.isClearTrace)
        bundle.putBoolean("ShowReviewingPaneRightDefault", wpsParams.isShowReviewingPaneRightDefault)
        bundle.putBoolean("isScreenshotForbid", wpsParams.isScreenshotForbid)

        // OpenMode is set only for read-only; otherwise the key is absent.
        if (wpsParams.isReadOnly) {
            bundle.putString("OpenMode", "ReadOnly")
        }
        val waterMark = wpsParams.waterMark
        // A null or blank watermark leaves WaterMaskText unset.
        if (waterMark != null && !waterMark.isBlank()) {
            bundle.putString("WaterMaskText", waterMark)
        }

        // These four flags and ThirdPackage are sent on every launch, whatever wpsParams holds.
        bundle.putBoolean("SendSaveBroad", true)
        bundle.putBoolean("SendCloseBroad", true)
        bundle.putBoolean("DisplayView", true)
        bundle.putBoolean("huawei_print_enable", true) // 启用华为打印
        bundle.putString("ThirdPackage", context.packageName)


        val intent = Intent()
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW

        // The explicit component plus setPackage restrict the intent to that one app.
        intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2")
        intent.setPackage("com.kingsoft.moffice_pro")

        // The grant flags let the target app read and write the content URI attached below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // If no activity resolves, nothing is launched and false is returned.
        if (intent.resolveActivity(context.getPackageManager()) != null) {

            // AIDL is used only when a service is bound and the path does not end in ".pdf";
            // otherwise the intent is started directly.
            if (mOfficeService != null && isSupportAidl(path)) {
                //pdf文件不使用mOfficeService打开
                editByAidl(context, intent, path, mOfficeService)
            } else {
                // copyFile copies no bytes; it returns a same-named file under "command", created
                // empty if absent, and the URI is built for that file.
                val file = copyFile(path)
                intent.setDataAndType(
                        FileProviderUtil.getUriForFile(context, "com.kingsoft.moffice_pro.fileprovider", file),
                        DownloadedFileInfoManager.getMIMEType(file)
                )
                intent.putExtra("agentClassName", context.packageName + ".agent.OfficeServiceAgent")

                // Keyed by the path under "command", so the original source path can be looked up
                // from it; two sources with the same file name share one key and the later one
                // wins.
                MOfficeClientService.fileMap[file.path] = path
                context.startActivity(intent)
            }
            return true
        }
        return false
    }

    /**
     * 判断mOfficeService 是否可以处理，pdf文件不支持
     */
    private fun isSupportAidl(path: String): Boolean {
        // The check is case-sensitive, so a name ending in ".PDF" still counts as supported.
        var isSupport = true
        if (path.endsWith(".pdf")) {
            isSupport = false
        }
        return isSupport
    }

    /**
     * 在外部存储的command目录下创建同名文件（不存在时创建空文件）
     */
    private fun copyFile(path: String): File {
        // mkdir creates only this last folder level.
        val dir = File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "command")
        if (!dir.exists()) {
            dir.mkdir()
        }
        var newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "command" + File.separator + File(path).name
        val newFile = File(newPath)
        if (!newFile.exists()) {
            try {
                newFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return newFile
    }

    /**
     * Prepares the intent exactly as the direct route does, then lets the service turn it into the
     * intent that is actually started.
     */
    private fun editByAidl(context: Activity, intent: Intent, path: String, mOfficeService: OfficeService) {
        val file = copyFile(path)
        intent.setDataAndType(
                FileProviderUtil.getUriForFile(context, "com.kingsoft.moffice_pro.fileprovider", file),
                DownloadedFileInfoManager.getMIMEType(file)
        )
        intent.putExtra("agentClassName", context.packageName + ".agent.OfficeServiceAgent")

        MOfficeClientService.fileMap[file.path] = path
        //使用aidl来打开文档
        try {
            val intent2 = mOfficeService.getDocuments().getDocumentIntent(file.path, "", intent)

            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent2)
            // Waiting for the document happens on a new thread so the caller is not blocked.
            Thread(Runnable {
                try {
                    var doc = mOfficeService.getDocuments().waitForDocument(file.path)
                    var count = 0
                    // Polls at most 10 times, 500 ms apart, so about 5 seconds after
                    // waitForDocument returns.
                    while (!doc!!.isLoadOK && count < 10) {

                        try {
                            Thread.sleep(500)
                        } catch (e: InterruptedException) {
                            LogUtils.e(e)
                        }

                        count++
                    }
                    // Still not loaded after the polling: a failure toast is shown on the UI
                    // thread and the thread ends.
                    if (!doc!!.isLoadOK) {
                        context.runOnUiThread {
                            Toast.makeText(context, "文件加载失败。", Toast.LENGTH_SHORT).show()
                        }
                        return@Runnable
                    }
                    if (doc!!.isProtectOn) {//文档设置过保护时，以空密码解除保护
                        doc!!.unprotect("")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }).start()

        } catch (e: RemoteException) {
            LogUtils.e(e)
        }

    }

    /**
     * Recursive; directories themselves are never deleted, only the files inside them.
     */
    private fun deleteFiles(file: File) {
        if (file.isDirectory) {
            // listFiles() returns null if the listing fails, which makes !! throw here.
            for (file1 in file.listFiles()!!) {
                deleteFiles(file1)
            }
        } else if (file.exists()) {
            file.delete()
        }
    }

    @Throws(IOException::class)
    private fun copyFileDo(
        context: Activity,
        wpsParams: WPSParams,
        path: String,
        mOfficeService: OfficeService?
    ) {
        // The copy runs on the calling thread; the document is opened on the UI thread, and only
        // if a path came back.
        val path2 = copyFileReal(path)
        context.runOnUiThread {
            if (path2 != null) {
                openDocByAlmetix(context, wpsParams, path2, mOfficeService)
            }
        }
    }

    /**
     * 复制文件到目标位置
     */
    @Throws(IOException::class)
    @JvmStatic
    fun copyFileReal(path: String): String? {
        val desFavoritePath = File(Environment.getExternalStorageDirectory().absolutePath + TEMPORAry_FILE_PATH)
        if (!desFavoritePath.exists()) {
            desFavoritePath.mkdirs()
        }
        // For "/sdcard/a/b.doc" the substring is "/b.doc", and File(dir, "/b.doc") resolves to
        // dir/b.doc; a path without "/" returns null.
        val subPathIndex = path.lastIndexOf("/")
        if (subPathIndex < 0 || subPathIndex > path.length) {
            return null
        }
        val sb = path.substring(subPathIndex)

        var desFile = File(desFavoritePath, sb)
        FileUtils.copyFile(path, desFile.absolutePath)

        // Ensures a destination file exists even if the copy produced none.
        if (!desFile.exists()) { // 如果目标文件不存在则创建
            desFile.createNewFile()
        }

        return desFile.absolutePath
    }

    @Throws(IOException::class)
    fun copyNullFile( path: String): String? {
        val desFavoritePath = File(Environment.getExternalStorageDirectory().absolutePath + TEMPORAry_FILE_PATH)
        if (!desFavoritePath.exists()) {
            desFavoritePath.mkdirs()
        }
        val subPathIndex = path.lastIndexOf("/")
        if (subPathIndex < 0 || subPathIndex > path.length) {
            return null
        }
        val sb = path.substring(subPathIndex)

        var desFile = File(desFavoritePath, sb)

        if (!desFile.exists()) { // 如果目标文件不存在则创建
            desFile.createNewFile()
        }

        return desFile.absolutePath
    }
    /**
     * 删除复制到wps视图的文件，文件名为空时删除整个临时目录
     */
    @Synchronized
    @JvmStatic
    fun deleteFile(fileName: String?) {
        // Deletion runs on a new thread, so this returns at once, and any exception is swallowed.
        val run = Runnable {
            try {
                // A null or empty name deletes the whole temporary folder; otherwise the name is
                // appended, e.g. "a.doc" gives "<root>/wps/rentedex/a.doc".
                if (fileName == null || TextUtils.isEmpty(fileName)) {
                    var desFavoritePath = File(Environment.getExternalStorageDirectory().absolutePath + TEMPORAry_FILE_PATH).absolutePath
                    FileUtils.deleteFile(desFavoritePath)
                } else {
                    var desFavoritePath = File(Environment.getExternalStorageDirectory().absolutePath + TEMPORAry_FILE_PATH + fileName).absolutePath
                    FileUtils.deleteFile(desFavoritePath)
                }
            } catch (ex: Exception) {

            }

        }

        // 创建删除文件的线程
        val thread = Thread(run)
        // 启动线程
        try {
            thread.start()
        } catch (ex: Exception) {
        }

    }
}
