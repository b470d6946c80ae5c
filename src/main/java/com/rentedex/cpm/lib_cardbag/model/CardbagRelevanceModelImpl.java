/*
 * Reads and updates the relations between invoices. getReletaInvoiceData sends a GET for a list of
 * InvoiceData, sets each invoice's image URL from its fileId and hands the list to the Call.
 * updateReletaInvoiceData posts the InvoiceIds object as JSON and passes back the parsed
 * BaseRespinseData. Both methods report failures only through error(), with no call() afterwards.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceIds;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagRelevanceContract;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CardbagRelevanceModelImpl implements CardbagRelevanceContract.Model {


    @Override
    public void getReletaInvoiceData(String   mSourceItem, long itemId, boolean isLocalData, CardbagRelevanceContract.Call<InvoiceData> call) {
        String serviceUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // When isLocalData is true, the relation path is left out and mSourceItem is appended
        // straight after the server address, so mSourceItem has to carry the rest of the path
        // itself. Otherwise, source "x" and item 9 give a URL ending in "relation/list/x/9".
        String url = serviceUrl + (isLocalData ? "" : "/rest/ai/ocr/application/v1/invoice/relation/list/") + mSourceItem + "/" + itemId;

        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestListData<InvoiceData>>() {
                            }.getType();
                            RequestListData<InvoiceData> requestListData = new Gson().fromJson(data, type);
                            // A response with no body or null data is passed on as null data.
                            if (requestListData != null && requestListData.getData() != null) {
                                for (InvoiceData i : requestListData.getData()) {
                                    // Each invoice's filePath is set to the showImage URL for its
                                    // fileId; for example, fileId 42 gives a URL ending in
                                    // "id=42". Whatever filePath came from the server is replaced.
                                    i.setFilePath(serviceUrl + "/rest/commonImage/showImage?size=source&id=" + i.getFileId());
                                }
                            }
                            call.call(requestListData == null ? null : requestListData.getData());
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

    @Override
    public void updateReletaInvoiceData(InvoiceIds requestIds, CardbagRelevanceContract.Call<InvoiceData> call) {
        String serviceUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = serviceUrl + "/rest/ai/ocr/application/v1/invoice/relation/update";

        Gson gson = new Gson();
        // Gson serializes the fields of the InvoiceIds object, and that JSON is the whole POST
        // body.
        String json = gson.toJson(requestIds);

        OkHttpRequestUtil.postAsync(url, json, 30000L,
                "application/json", null, new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<BaseRespinseData>() {
                            }.getType();
                            BaseRespinseData requestListData = new Gson().fromJson(data, type);
                            // The parsed BaseRespinseData goes to the one-argument call(), even
                            // though the Call is declared for InvoiceData.
                            call.call(requestListData);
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
