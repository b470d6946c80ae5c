/*
 * Consumes the body returned by the update check. A JSON code of 302 means the server does not
 * support the current service version. In that case, the stored server info is rewritten to
 * NO_PROXY_SERVICE_VERSION with a matching URL, saved, and the check is rerun with timeout 10000.
 * Every other body goes on to CMPCheckUpdate.toNext. Errors notify every download listener with a
 * code and remove the shared status entry.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.Locale

import org.json.JSONObject

class ZipsM3UpdateObserver(
    private val serverInfo: ServerInfo,
    private val status: CMPCheckUpdate.Status
) : Observer<String> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: String) {
        try {
            val result = JSONObject(t)
            if (302 == result.optInt("code")) {
                //走到这里说明当前版本不支持SP/服务
                val serverVersionInfo = JSONObject(serverInfo.serverResult)
                serverVersionInfo.put("serverVersion", FeatureSupportControl.NO_PROXY_SERVICE_VERSION)
                val url = ServerInfoManager.getServerUrl(serverInfo.scheme,serverInfo.host,serverInfo.port,
                    FeatureSupportControl.NO_PROXY_SERVICE_VERSION)
                serverVersionInfo.put("serverurl",url)
                serverVersionInfo.put("version", FeatureSupportControl.NO_PROXY_SERVICE_VERSION)
                serverInfo.serverVersion=FeatureSupportControl.NO_PROXY_SERVICE_VERSION
                serverInfo.serverResult=serverVersionInfo.toString()
                serverInfo.serverurl=url
                ServerInfoManager.setServerInfo(serverInfo)
                // The method returns here so the 302 body is never passed to toNext.
                CMPCheckUpdate.check_Zips_M3_Update(status, 10000L, true)
                return
            }
        } catch (e: Exception) {
        }
        // Reached for codes other than 302, and also when the body is not JSON or the rewrite
        // throws, because the catch block swallows the exception.
        CMPCheckUpdate.toNext(status, serverInfo, t)
    }

    override fun onError(e: Throwable) {
        // The default error code is 13. An IOException whose message lowercases to "canceled" or
        // "socket closed" reports -10086 instead. For example, "Canceled" gives -10086, while a
        // timeout message keeps 13.
        var code = 13
        if (e is IOException) {
            if (e.message?.lowercase(Locale.getDefault()) == "canceled") {
                code = -10086
            } else if (e.message?.lowercase(Locale.getDefault()) == "socket closed") {
                code = -10086
            }
        }
        for (listener in CMPCheckUpdate.downloadListeners) {
            listener.isDownloadError(code)
        }
        // Once the entry is removed, later progress messages and callbacks find no status and
        // return early.
        CMPCheckUpdate.downloadListeners.clear()
        CMPCheckUpdate.statusMap.remove(CMPCheckUpdate.DOWNLOAD_KEY)
    }
}
