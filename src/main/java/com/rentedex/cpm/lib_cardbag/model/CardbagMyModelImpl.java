/*
 * Loads two template tab lists: frequently used templates and all templates, both requested with
 * history=true. Each method sends a GET with a 30000 ms timeout and an empty parameter map, parses
 * the reply as a RequestListData of TabData and hands only its data list to the Call. Errors are
 * reported through error() alone, with no call(null) after it.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagMyContract;
import com.rentedex.rongyun.entity.TabData;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CardbagMyModelImpl implements CardbagMyContract.Model {


    @Override
    public void getOftenTabData(CardbagMyContract.Call<TabData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        url = url + "/rest/ai/user/reimbursement/v1/template/often?history=true";

        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestListData<TabData>>() {
                            }.getType();
                            RequestListData<TabData> requestListData = new Gson().fromJson(data, type);
                            // The wrapper is dropped and only its data list reaches the caller, so
                            // nothing else in the reply is passed on.
                            call.call(requestListData.getData());
                        }
                    }

                    @Override
                    public void onError(JSONObject data) {
                        if (call != null) {
                            // No call() follows the error, so a caller waiting in call() gets only
                            // error() on failure.
                            call.error(data);
                        }
                    }
                });
    }

    @Override
    public void getAllTabData(CardbagMyContract.Call<TabData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // Same request and handling as getOftenTabData; only the path ends in template/all instead
        // of template/often.
        url = url + "/rest/ai/user/reimbursement/v1/template/all?history=true";

        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestListData<TabData>>() {
                            }.getType();
                            RequestListData<TabData> requestListData = new Gson().fromJson(data, type);
                            // As above, only the data list of the parsed wrapper is delivered.
                            call.call(requestListData.getData());
                        }
                    }

                    @Override
                    public void onError(JSONObject data) {
                        if (call != null) {
                            call.error(data);
                        }
                    }
                });
    }

}
