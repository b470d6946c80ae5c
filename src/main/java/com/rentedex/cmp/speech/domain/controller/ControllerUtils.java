/*
 * Sends asynchronous HTTP requests for the speech features. Most methods read the current
 * ServerInfo, append a REST path to its server URL, serialize a parameter map to JSON with
 * GsonUtil and post it through OkHttpRequestUtil.postAsync. Results arrive only through the
 * ICMPHttpResponseHandler passed in. The methods return nothing and keep no state apart from the
 * log tag. checkLeaveForm instead builds its URL with M3UrlUtile and issues a GET with no body and
 * no server check.
 */
package com.rentedex.cmp.speech.domain.controller;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.speech.data.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ControllerUtils {
    private static final String TAG = "ControllerUtils";

    /**
     * Writes state, pageSize, pageNo and from into the caller's map, overwriting any entries with
     * those keys, so the map is still changed after the call and any other entries the caller
     * added are sent too. hashMap must not be null once the server check passes. For example,
     * pendingType "3" with an empty map sends state "3", pageSize "5", pageNo "1" and from
     * "robot", which asks for the first page of five.
     */
    public static void getMyDoneCol(HashMap<String, String> hashMap, String pendingType, ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Every request here only checks that getServerurl() is non-null, yet builds its URL from
        // getServerurlForRentedex(). When the check fails, nothing is sent and the handler is never
        // called.
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            // getMyDoneCol and getExpense post to this same collection-list endpoint, and only the
            // request body differs.
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/coll/getCollListByRobot";

            hashMap.put("state", pendingType);
            hashMap.put("pageSize", "5");
            hashMap.put("pageNo", "1");
            hashMap.put("from", "robot");
            String json = GsonUtil.toJson(hashMap);
            LogUtils.d("szq------", () -> "getMyDoneCol: " + json);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getMyDoneCol: 服务器配置可为空");
        }
    }

    /**
     * Takes no filter parameters and builds a fixed body in a fresh map, so the caller's data is
     * never touched. It requests page 1 with pageSize 20.
     */
    public static void getExpense(ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/coll/getCollListByRobot";
            hashMap.put("pageSize", "20");
            hashMap.put("pageNo", "1");
            hashMap.put("bodyType", "20");
            hashMap.put("subject", "报销");
            hashMap.put("state", "2");
            hashMap.put("workflowState", "0");
            String json = GsonUtil.toJson(hashMap);
            LogUtils.d("szq------", () -> "getMyDoneCol: " + json);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getMyDoneCol: 服务器配置可为空");
        }
    }

    public static void getMyBul(String value, ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/cmpBulletins/searchByRobot";

            Map<String, String> map = new HashMap<>();
            map.put("conditionValue", value);
            map.put("pageSize", "5");
            map.put("pageNo", "1");
            map.put("from", "robot");
            String json = GsonUtil.toJson(map);
            LogUtils.d("szq------", () -> "getMyBul: " + json);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getMyBul: 服务器配置可为空");
        }
    }

    public static void getMyDoc(String value, ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/docs/archiveList4XZ";

            // The map is typed Object, so pageNo and pageSize are serialized as JSON numbers (1
            // and 5) rather than as the strings "1" and "5" that getMyBul sends.
            Map<String, Object> map = new HashMap<>();
            map.put("value", value);
            map.put("pageNo", 1);
            map.put("pageSize", 5);
            map.put("from", "robot");
            String json = GsonUtil.toJson(map);
            LogUtils.d("szq------", () -> "getMyDoc: " + json);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getMyDoc: 服务器配置可为空");
        }
    }

    public static void getTodaySchedule(ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/events/arrangetimes";

            // The time bounds are read from CommonUtils on each call, so every request carries the
            // values current at that moment.
            Map<String, String> map = new HashMap<>();
            map.put("startTime", CommonUtils.getStartTime());
            map.put("endTime", CommonUtils.getEndTime());
            map.put("from", "robot");
            String json = GsonUtil.toJson(map);
            LogUtils.d("szq------", () -> "getTodaySchedule: " + json);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getTodaySchedule: 服务器配置可为空");
        }
    }

    public static void getFormStatistic(String searchValue, ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/capForm/getFormQueryTree";

            // Sends only the list type and the search value, with no paging or from field, and
            // does not log the body.
            Map<String, String> map = new HashMap<>();
            map.put("aListType", "2");
            map.put("aSearchValue", searchValue);
            String json = GsonUtil.toJson(map);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getTodaySchedule: 服务器配置可为空");
        }
    }

    public static void getNews(String title, ICMPHttpResponseHandler responseHandler) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && serverInfo.getServerurl() != null) {
            // The URL carries a fixed query string in addition to the JSON body. pageNo and
            // pageSize are numbers, and value holds the title with condition set to "title".
            String newUrl = serverInfo.getServerurlForRentedex() + "/rest/cmpNewsList/searchByRobot?&option.n_a_s=1";

            Map<String, Object> map = new HashMap<>();
            map.put("pageNo", 1);
            map.put("pageSize", 5);
            map.put("curTabId", "-1");
            map.put("condition", "title");
            map.put("value", title);
            String json = GsonUtil.toJson(map);
            OkHttpRequestUtil.postAsync(newUrl, json, responseHandler);
        } else {
            LogUtils.e(TAG, "getTodaySchedule: 服务器配置可为空");
        }
    }

    /**
     * Unlike the other methods, this one does not check ServerInfo. The full URL comes from
     * M3UrlUtile and the request is a GET, so no parameters are sent.
     */
    public static void checkLeaveForm(ICMPHttpResponseHandler responseHandler) {
        String reqUrl = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/check/leave ");
        OkHttpRequestUtil.getAsync(reqUrl, responseHandler);
    }
}
