package com.rentedex.cmp.plugins.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.sharesdk.cmp.CallBack
import cn.sharesdk.cmp.CollectResult
import cn.sharesdk.onekeyshare.CustomerLogo
import cn.sharesdk.onekeyshare.ShareUtils

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.lib_print.CMPPrintManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.utils.FileTypeUtil

import java.io.File

import org.json.JSONObject

/**
 * 分享：文件分享到微信、QQ、其它应用、致信（聊天），收藏，分享面板的按钮
 */
object ShareHelper {
    /**
     * A package name sends the share intent straight to that app, and shareFiles then skips the
     * chooser.
     */
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    /**
     * 操作类按钮（不是分享目标），不受应用分享权限控制
     */
    fun getOpreateKey(): MutableSet<String> = mutableSetOf("collect", "download", "print", "screen_display")

    /**
     * 本地能力：保存只对图片视频，打印只对能打印的文件
     */
    fun hasLocalSharePermission(key: String, activity: Activity?, fileType: String?): Boolean {
        // A null file type becomes "", which print always accepts. The other checks build a dummy
        // name "a.<type>" to test the type.
        val type = fileType ?: ""
        return when (key) {
            "download" -> FileTypeUtil.isPictrue("a.$type") || FileTypeUtil.isVideo("a.$type")
            "print" -> type.isEmpty() || CMPPrintManager.canPrint("a.$type")
            else -> true
        }
    }

    /**
     * 文件分享面板的按钮，点击执行对应分享
     */
    fun getFilePendingShareItems(context: Context, info: ShareUtils.ShareInfo): ArrayList<CustomerLogo> {
        val keys = mutableListOf("wechat", "qq", "uc", "other")
        keys.add("collect")
        val paths = info.path ?: emptyArray()
        // The isNotEmpty check is needed because all() is true for an empty array.
        if (paths.isNotEmpty() && paths.all { FileTypeUtil.isPictrue(it) || FileTypeUtil.isVideo(it) }) keys.add("download")
        keys.add("print")
        keys.add("screen_display")
        return getPendingShareItems(context, keys, ShareHelperFileShareCallback(info, context))
    }

    /**
     * 按key生成分享面板按钮，点击时把key交给callBack
     */
    fun getPendingShareItems(context: Context, keys: List<String>, callBack: CallBack?): ArrayList<CustomerLogo> {
        val list = ArrayList<CustomerLogo>()
        keys.forEach { key -> getCustomerLogoById(context, key, callBack)?.let { list.add(it) } }
        return list
    }

    private fun getCustomerLogoById(context: Context, key: String, callBack: CallBack?): CustomerLogo? {
        val (icon, label) = when (key) {
            "wechat" -> R.drawable.ssdk_oks_classic_wechat to R.string.ssdk_wechat
            "qq" -> R.drawable.share_item_qq to R.string.share_item_qq
            "uc" -> R.drawable.share_item_uc to R.string.share_item_to_chat
            "other" -> R.drawable.share_item_other to R.string.share_item_other
            "collect" -> R.drawable.share_item_collect to R.string.share_collect
            "download" -> R.drawable.share_item_download to R.string.share_item_download
            "print" -> R.drawable.share_item_print to R.string.print
            "screen_display" -> R.drawable.share_item_screen_display to R.string.share_item_screen_display
            else -> return null
        }
        val logo = CustomerLogo()
        logo.id = key
        logo.logo = icon
        logo.label = context.getString(label)
        // 分享目标在第一行，操作在第二行
        logo.type = if (getOpreateKey().contains(key)) 2 else 1
        logo.listener = ShareHelperShareItemClickListener(callBack, key)
        return logo
    }

    fun shareWithWechat(context: Context, paths: Array<String>) = shareFiles(context, paths, WECHAT_PACKAGE)

    fun shareWithQQ(context: Context, paths: Array<String>) = shareFiles(context, paths, QQ_PACKAGE)

    fun shareWithoutQQWechat(context: Context, paths: Array<String>) = shareFiles(context, paths, null)

    private fun shareFiles(context: Context, paths: Array<String>, pkg: String?) {
        val uris = ArrayList<Uri>()
        paths.forEach {
            val file = File(it.removeFileScheme())
            uris.add(FileProviderUtil.getUriForFile(context, file))
        }
        // ACTION_SEND carries a single Uri extra, so several files need ACTION_SEND_MULTIPLE with
        // a list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = "*/*"
        // Receivers can read the FileProvider URIs only through this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Without a package, the user picks the target app from a chooser.
        val target = if (pkg != null) intent.setPackage(pkg) else Intent.createChooser(intent, null)
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is Activity) target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(target)
    }

    /**
     * 文件转发到致信会话（或文件助手）
     */
    @JvmOverloads
    fun fileShareToIm(context: Context, uris: Array<Uri>, isOutSide: Boolean, toFileAssistant: Boolean = false) {
        val intent = Intent()
        // The activity is named by a string. If no such activity exists, startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(context, "com.rentedex.rongyun.activity.ContactForwardActivity")
        intent.putExtra("forwardType", 3)
        intent.putExtra("shareType", "shareFile")
        intent.putExtra("fileUris", uris)
        intent.putExtra("isOutSide", isOutSide)
        intent.putExtra("toFileAssistant", toFileAssistant)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 打开应用的中间页（离线文档、新建协同、文档中心），带上分享进来的文件
     */
    fun showMidPage(context: Context, type: String, appKey: String, uris: Array<Uri>) {
        val intent = Intent()
        intent.setClassName(context, "com.rentedex.cmp.ui.main.MainActivity")
        intent.putExtra("shareMidPageType", type)
        intent.putExtra("shareMidPageAppKey", appKey)
        intent.putExtra("shareMidPageFiles", uris.map { it.getFileTruePath() }.toTypedArray())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 收藏：每个文件一个请求，全部返回后回调一次
     */
    fun collect(uris: Array<Uri>, uriUrls: Array<String>?, result: CollectResult?) {
        val handler = CollectHandler(uris, uriUrls, result)
        handler.collect()
    }

    class CollectHandler(val uris: Array<Uri>, val uriUrls: Array<String>?, val result: CollectResult?) {
        val split = "/rest/attachment/file/"
        /**
         * This is a format string: fileId first, then sourceType. sourceType is "1" on the first
         * try and "0" after an upload.
         */
        val collectUrl = ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/doc/collect?fileId=%s&sourceType=%s"
        private var count = 0
        private var error: String? = null
        private var message: String? = null

        fun collect() {
            uris.forEachIndexed { index, uri ->
                val url = uriUrls?.getOrNull(index)
                // The id is the text after split and before any query. For example,
                // ".../rest/attachment/file/123?x=1" gives "123". No URL gives "".
                val fileId = url?.substringAfter(split, "")?.substringBefore("?") ?: ""
                // 没有网络地址的文件，服务端回code 2，先上传再收藏
                OkHttpRequestUtil.getAsync(String.format(collectUrl, fileId, "1"), 60000L, null,
                        ShareHelperCollectResponseCallback(index, uri, this))
            }
        }

        fun updateAndCollect(index: Int, path: String) {
            OkHttpRequestUtil.uploadFile(ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/attachment",
                    File(path), ShareHelperUploadThenCollectCallback(this, index, path))
        }

        /**
         * Synchronized so that concurrent responses update count, error and message one at a time.
         */
        @Synchronized
        fun handleSuccess(s: String?) {
            try {
                val json = JSONObject(s)
                // A code of 0 or 200, or no code at all, counts as success. Any other code records
                // its message as the error.
                if (json.has("code") && json.optInt("code") != 0 && json.optInt("code") != 200) {
                    // With several files, each failure overwrites error, so the last failing
                    // response's message is reported.
                    error = json.optString("message")
                } else if (json.has("message")) {
                    message = json.optString("message")
                }
            } catch (e: Exception) {
            }
            done()
        }

        @Synchronized
        fun handleError(e: JSONObject?) {
            error = e?.optString("message") ?: ""
            done()
        }

        private fun done() {
            count++
            if (count < uris.size) return
            // One failure makes the whole batch report onError. onSuccess gets the last message,
            // which may be null.
            if (error != null) result?.onError(error!!) else result?.onSuccess(message)
        }
    }
}
