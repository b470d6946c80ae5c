/*
 * Fetches and updates one invoice schedule on the server that ServerInfoManager points at, and
 * turns each asynchronous HTTP reply into a bean for the caller's Call listener. getScheduleData
 * sends a GET with the schedule id in the path and parses the body as RequestScheduleItemData.
 * updateScheduleData serialises the ScheduleData to JSON, POSTs it, and parses the reply as
 * BaseRespinseData. Both hand failures straight to the listener's error method, and both do
 * nothing when the listener is null.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.RequestScheduleItemData;
import com.rentedex.cpm.lib_cardbag.bean.ScheduleData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagScheduleContract;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CardbagScheduleModelImpl implements CardbagScheduleContract.Model {
    @Override
    public void getScheduleData(long scheduleID,CardbagScheduleContract.Call<ModelData> call) {
        OkHttpRequestUtil.getAsync("id", ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/invoice/schedule/"+scheduleID, 30 * 1000, new HashMap<>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                // Parsing happens only when there is a listener, so with a null call the response
                // is discarded unparsed.
                if (call != null) {
                    Type type = new TypeToken<RequestScheduleItemData>() {}.getType();
                    RequestScheduleItemData resultObj = new Gson().fromJson(response, type);
                    call.call(resultObj);
                }
            }

            @Override
            public void onError(JSONObject error) {
                if (call != null) {
                    call.error(error);
                }
            }
        });
    }
    /*update*/
    @Override
    public void updateScheduleData(String scheduleId, ScheduleData data, CardbagScheduleContract.Call<ScheduleData> call) {
       // The schedule id goes into the path: id 42 gives .../invoice/schedule/update/42, followed
       // by the option.n_a_s=1 query.
       String  url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/invoice/schedule/update/"+scheduleId+"?option.n_a_s=1";
        // The whole ScheduleData is sent as the JSON request body, and null is passed where the
        // other requests pass an empty map.
        OkHttpRequestUtil.postAsync(url, new Gson().toJson(data), 30 * 1000, "application/json", null, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<BaseRespinseData>() {}.getType();
                    BaseRespinseData resultObj = new Gson().fromJson(response, type);
                    call.call(resultObj);

                }
            }

            @Override
            public void onError(JSONObject error) {
                if (call != null) {
                    call.error(error);
                }
            }
        });

    }
}
