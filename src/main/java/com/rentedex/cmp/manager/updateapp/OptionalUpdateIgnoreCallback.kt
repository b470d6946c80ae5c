/*
 * Handles the ignore button of the optional-upgrade dialog: it stores the current time under a key
 * built from the download URL, marks the current server as having ignored the update, then carries
 * on with CMPCheckUpdate.downloadAppZip.
 */
package com.rentedex.cmp.manager.updateapp

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.utils.LocalDataUtile

/**
 * 选择升级忽略回调
 */
class OptionalUpdateIgnoreCallback(private val downloadUrl: String, private val status: CMPCheckUpdate.Status, private val jsonArray: ArrayList<CMPCheckUpdate.DownloadAppInfo>) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        LogUtils.i("点击了忽略更新")
        val updateTime = "" + System.currentTimeMillis().toString()
        LocalDataUtile.saveDataForKey("updataapp_time" + downloadUrl, updateTime, true, false);
        // Clearing first leaves only the current serverID in the map, so ignores recorded for
        // other servers are dropped.
        CMPCheckUpdate.optionalUpdateIgnore.clear()
        CMPCheckUpdate.optionalUpdateIgnore.put(ServerInfoManager.getServerInfo().serverID, true)
        CMPCheckUpdate.downloadAppZip(status, jsonArray)
    }
}
