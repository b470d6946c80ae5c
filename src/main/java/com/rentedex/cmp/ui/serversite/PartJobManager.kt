/*
 * Loads the list of part-time jobs (concurrent accounts) from the server and switches the session
 * to one of them. getPartJob first checks a config flag and the server version, returning an empty
 * list when neither allows the feature. It then issues an async request, passes a copy of the
 * parsed list to the callback and saves its JSON under a per-server key. Any failure falls back to
 * that saved JSON or an empty list. switchPartJob is a blocking POST that returns the raw response
 * or throws with a localized message.
 */
package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.extentions.copy
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.extentions.toObjArray
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.ResourcesUtile
import com.rentedex.cmp.common.utils.network.NetworkUtils
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.utils.LocalDataUtile

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

object PartJobManager{
    private var partJobList: ArrayList<PartJob>? = null
    interface PartJobCallBack {
        fun onResult(partJobs: ArrayList<PartJob>)
    }

    @JvmStatic
    fun getPartJob(callBack: PartJobCallBack?) {
        var hasParttimeSwitch = false
        try {
            // If the stored config has no "data" object, cfg is null and has() throws. The catch
            // then leaves hasParttimeSwitch false.
            val cfg = JSONObject(LocalDataUtile.getDataForKey("config_key", true, true)).optJSONObject("data")
            if (cfg.has("hasParttimeSwitch")) {
                hasParttimeSwitch = cfg.optBoolean("hasParttimeSwitch")
            }
        } catch (e: Exception) {
            LogUtils.d(PartJobManager::class.java.name,"read config failed")
        }
        // Either the config switch or versionCompare against V_7_0_SP1 must pass; otherwise the
        // callback receives an empty list and no request is made.
        if (!hasParttimeSwitch && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP1)) {
            // 判断服务器是否支持副岗切换
            callBack?.onResult(arrayListOf())
            return
        }
        if (partJobList != null && callBack != null) {
            // 使用内存缓存
            callBack.onResult(partJobList!!.copy() as ArrayList<PartJob>)
            return
        }
        val info = ServerInfoManager.getServerInfo()
        OkHttpRequestUtil.getAsync("${info.serverurlForRentedex}/rest/m3/individual/concurrent/account", object : ICMPHttpResponseHandler() {
            override fun onResponse(response: Response?) {
                try {
                    // The body is parsed before the status is checked, so a non-JSON error body
                    // throws and ends in handleError like any other failure.
                    val jsonObject = JSONObject(response?.body()?.string())
                    if (response?.code() == 200) {
                        // 获取数据正常
                        val json = if (jsonObject.has("data")) jsonObject.optString("data") else ""
                        val objArray = json.toObjArray(PartJob::class.java)
                        if (objArray != null) {
                            // 返回数据
                            callBack?.onResult(objArray.copy() as ArrayList<PartJob>)
                            // 持久化
                            val info = ServerInfoManager.getServerInfo()
                            // The key includes serverID, so each server keeps its own saved list,
                            // and handleError reads the same key.
                            LocalDataUtile.saveDataForKey("partjob${info.serverID}", objArray.toJson(), true, true)
                        } else {// 解析出错，读取缓存
                            handleError()
                        }
                    } else {// 返回错误，读取缓存
                        handleError()
                    }
                } catch (e: Exception) {// 出错，读取缓存
                    handleError()
                }
            }

            override fun onFailure(call: Call?, e: java.lang.Exception) {
                handleError()
            }

            // Shared by the non-200, parse-error, exception and network-failure paths, so the
            // callback is invoked once on each of them.
            private fun handleError() {
                // 读取缓存
                val info = ServerInfoManager.getServerInfo()
                val data = LocalDataUtile.getDataForKey("partjob${info.serverID}", true)
                val objArray = data?.toObjArray(PartJob::class.java)
                if (objArray != null) {
                    // 返回缓存数据
                    callBack?.onResult(objArray)
                } else callBack?.onResult(arrayListOf())// 返回空数据
            }
        })
    }

    @JvmStatic
    fun switchPartJob(orgAccountId: Long): String {
        try {
            val info = ServerInfoManager.getServerInfo()
            val url = "${info.serverurlForRentedex}/rest/m3/login/change/account"
            val body = JSONObject()
                    .put("accountId", orgAccountId)
                    .toString()
            // The call blocks the caller until a response arrives or the 30L * 1000L = 30000
            // timeout passes.
            val resp = OkHttpRequestUtil.postSyncString(url, 30L * 1000L, body)
            val json = JSONObject(resp)
            // Both 200 and 1 count as success; any other or missing code is treated as an error.
            if (json.has("code") && (json.optInt("code") == 200 || json.optInt("code") == 1)) {
                return resp
            }
            throw Exception(if (json.has("message") && !json.optString("message").isNullOrBlank()) json.optString("message") else resp)
        } catch (e: Exception) {
            // Every exception from the try ends here, including the one built from the server
            // message. Callers therefore see only one of two localized strings: the network error
            // when the device is not connected, otherwise the service error.
            throw Exception(
                    if (!NetworkUtils.isConnected(BaseApplication.instance))
                        ResourcesUtile.getStringByResourcesId(R.string.common_net_error)
                    else
                        ResourcesUtile.getStringByResourcesId(R.string.common_service_error))
        }
    }

    @JvmStatic
    fun reset() {
        // Dropping the in-memory list makes later getPartJob calls skip the memory cache branch.
        this.partJobList = null
    }

    /**
     * Element type for toObjArray and toJson. Its mutable fields with defaults give it a
     * no-argument constructor.
     */
    class PartJob {
        var orgAccountId = 0L
        var id = 0L
        var shortName: String? = null
    }
}
