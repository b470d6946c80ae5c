/*
 * Maps the button key picked in the share panel to an action on the file paths in ShareInfo. Most
 * branches hand the paths to ShareHelper, MediaUtil or the print manager. The "uc" and "collect"
 * branches first strip the file scheme and turn each path into a file Uri. A key that matches no
 * branch does nothing.
 */
package com.rentedex.cmp.plugins.share

import android.content.Context
import android.net.Uri

import cn.sharesdk.cmp.CallBack
import cn.sharesdk.cmp.CollectResult
import cn.sharesdk.onekeyshare.ShareUtils

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.AndroidUtil
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.lib_print.CMPPrintManager
import com.rentedex.cmp.lib_screendisplay.ScreenDisplayUtil
import com.rentedex.cmp.lib_swipeclose.OriginalContextInterface
import com.rentedex.cmp.m3_base.utils.FileTypeUtil
import com.rentedex.touchgallery.util.MediaUtil

import java.io.File

/**
 * 文件类待分享信息，执行对应分享回调
 */
class ShareHelperFileShareCallback(val info: ShareUtils.ShareInfo, val context: Context) : CallBack {
    override fun onClick(btn: String) {
        when (btn) {
            "wechat" -> ShareHelper.shareWithWechat(context, info.path)
            "qq" -> ShareHelper.shareWithQQ(context, info.path)
            "uc" -> {
                val uris = mutableListOf<Uri>()
                info.path.forEach { uris.add(Uri.fromFile(File(it.removeFileScheme()))) }
                ShareHelper.fileShareToIm(context, uris.toTypedArray(), false)
            }
            "screen_display" -> ScreenDisplayUtil.startScreenDisplay(context)
            "print" -> {
                try {
                    // Only the first path is printed. An empty path list throws here, and the
                    // exception message is shown as a toast.
                    val filePath = info.path[0]
                    if (CMPPrintManager.canPrint(filePath)) {
                        // Both print calls cast the context to OriginalContextInterface, so a
                        // context that lacks it throws a ClassCastException, which the catch below
                        // reports.
                        CMPPrintManager.with((context as OriginalContextInterface).originalContext).print(filePath)

                    } else {
                        // When the path cannot be printed as it is, a fixed suffix is appended
                        // before it is printed.
                        CMPPrintManager.with((context as OriginalContextInterface).originalContext).print(info.path[0] + ".m3cmpfakepngsuffix")
                    }
                } catch (e: Exception) {
                    toast(e.message)
                }
            }
            "download" -> info.path.forEach {
                // Files that are neither pictures nor videos are skipped without any notice.
                if (FileTypeUtil.isPictrue(it)) MediaUtil.savePictrueToGallary(context, it)
                else if (FileTypeUtil.isVideo(it)) MediaUtil.saveVideoToGallary(context, it)//只针对图片视频
            }
            "collect" -> {
                val uris = mutableListOf<Uri>()
                info.path.forEach { uris.add(Uri.fromFile(File(it.removeFileScheme()))) }
                ShareHelper.collect(uris.toTypedArray(), info.pathUrls, object : CollectResult {
                    override fun onSuccess(msg: String?) {
                        // A null server message falls back to the localized collect-success
                        // string.
                        val msg = msg ?: context.getString(R.string.collect_success)
                        AndroidUtil.toastShort(msg)
                    }

                    override fun onError(msg: String) {
                        AndroidUtil.toastShort(msg)
                    }
                })
            }
            "other" -> ShareHelper.shareWithoutQQWechat(context, info.path)
        }
    }

}
