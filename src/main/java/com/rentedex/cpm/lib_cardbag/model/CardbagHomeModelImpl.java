/*
 * Model layer for the bill-folder home screen. It fetches the user's frequent templates, all
 * templates and the default folder, each with an asynchronous GET and a 30-second timeout. Replies
 * are parsed with Gson into RequestListData or RequestData, and results always reach
 * CardbagHomeContract.Call as a list. Errors are forwarded as the error JSON when call is
 * non-null, and the three methods are independent of each other.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.DefaultData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagHomeContract;
import com.rentedex.rongyun.entity.TabData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 票据夹首页
 */

public class CardbagHomeModelImpl implements CardbagHomeContract.Model {

    /**
     * 获取常用报销类别接口
     * @param isUseVoiceRecognition
     * @param call
     */
    @Override
    public void getOftenTabData(Boolean isUseVoiceRecognition,
                                final CardbagHomeContract.Call<TabData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The Boolean is concatenated as text, giving "history=true" or "history=false", or
        // "history=null" when the argument is null.
        String url = baseurl + "/rest/ai/user/reimbursement/v1/template/often?history=" +
                isUseVoiceRecognition;
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<TabData>>() {
                    }.getType();
                    final RequestListData<TabData> parseObject = new Gson().fromJson(response, type);
                    // The data list is passed as parsed, so it may be null when the reply has no
                    // data field.
                    call.call(parseObject.getData());
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                if (call != null) {
                    call.error(errorJson);
                }
            }
        });
    }

    /**
     * 获取所有模板类型
     * @param call
     */
    @Override
    public void getAllTabData(final CardbagHomeContract.Call<TabData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // Same handling as getOftenTabData, but with no query parameter.
        String url = baseurl + "/rest/ai/user/reimbursement/v1/template/all";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<TabData>>() {
                    }.getType();
                    final RequestListData<TabData> parseObject = new Gson().fromJson(response, type);
                    call.call(parseObject.getData());
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                if (call != null) {
                    call.error(errorJson);
                }
            }
        });
    }

    /**
     * 默认票据夹
     * @param call
     */
    @Override
    public void getDefaultId(final CardbagHomeContract.Call<DefaultData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/reimbursement/package/v1/default";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    // This endpoint returns a single object, so it is parsed with the single-item
                    // wrapper rather than the list wrapper.
                    Type type = new TypeToken<RequestData<DefaultData>>() {
                    }.getType();
                    final RequestData<DefaultData> data = new Gson().fromJson(response, type);
                    // The single result is wrapped in a one-element list to fit the list-based
                    // callback; a missing data field yields a list holding one null.
                    List<DefaultData> list = new ArrayList<DefaultData>();
                    list.add(data.getData());
                    call.call(list);
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                if (call != null) {
                    call.error(errorJson);
                }
            }
        });
    }
}
