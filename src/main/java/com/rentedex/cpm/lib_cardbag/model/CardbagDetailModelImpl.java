/*
 * Model layer for the bill-folder detail screen, with three independent requests. Each one builds
 * its URL from the ServerInfoManager server base, runs an asynchronous request with a 30-second
 * timeout and parses the reply with Gson. The result goes to CardbagDetailContract.Call, or the
 * error JSON goes to call.error when call is non-null. Image list entries get display paths
 * rebuilt from their file ids. Invoice details are read by invoice id, and edits are posted as one
 * JSON object keyed by each detail's index.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceDetails;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceImageFileData;
import com.rentedex.cpm.lib_cardbag.bean.RequestInvoiceDetailData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.bean.UpdateInvoiceDetailsData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDetailContract;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 票据夹详情
 */

public class CardbagDetailModelImpl implements CardbagDetailContract.Model {

    /**
     * 报销票据夹内报销单的图片列表接口
     *
     * @param call
     */
    @Override
    public void getinvoiceFiles(final CardbagDetailContract.Call<InvoiceImageFileData> call, String
            rPackageId) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/ocr/application/v1/invoiceFiles/{rPackageId}" + "?option.n_a_s=1";
        // The placeholder is filled by plain text replacement, so rPackageId must be non-null; for
        // example "9" gives ".../invoiceFiles/9?option.n_a_s=1".
        String reUrl = url.replace("{rPackageId}", rPackageId);
        OkHttpRequestUtil.getAsync("id", reUrl, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<InvoiceImageFileData>>() {
                    }.getType();
                    final RequestListData<InvoiceImageFileData> data = new Gson().fromJson(response, type);
                    // Guards a null wrapper or data list, so an empty reply reaches the callback
                    // as null instead of failing in the loop.
                    if (data != null && data.getData() != null) {
                        for (InvoiceImageFileData item : data.getData()) {
                            // Each file's path is rebuilt from its fileId, e.g. fileId 55 gives
                            // ".../rest/commonImage/showImage?size=source&id=55".
                            item.setFilePath(baseurl + "/rest/commonImage/showImage?size=source&id=" + item.getFileId());
                        }
                    }
                    call.call(data == null ? null : data.getData());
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
     * 获取票据详情
     *
     * @param call
     * @param invoiceId
     */
    @Override
    public void getinvoiceDetailData(final CardbagDetailContract.Call<InvoiceData> call, String
            invoiceId) {
        // invoiceId is appended as given, with no query string.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/invoice/details/" + invoiceId;
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestInvoiceDetailData>() {
                    }.getType();
                    final RequestInvoiceDetailData data = new Gson().fromJson(response, type);
                    // Only the inner data object of the parsed wrapper is passed on.
                    call.call(data.getData());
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
     * 修改发票详情
     *
     * @param call
     */
    @Override
    public void updateInvoiceDetailData(String invoiceId, List<InvoiceDetails> updateList, final CardbagDetailContract.Call<InvoiceData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/invoice/details/update/" + invoiceId + "?option.n_a_s=1";
        Map<String, Object> params = new HashMap<String, Object>();
        // Entries are keyed by detail index; if two details share an index, the later one replaces
        // the earlier one.
        Map<Object, UpdateInvoiceDetailsData> updateMap = new HashMap<Object, UpdateInvoiceDetailsData>();
        Gson gson = new Gson();
        // Only value, type and desc are copied, so nothing else from InvoiceDetails reaches the
        // server.
        for (InvoiceDetails details : updateList) {
            UpdateInvoiceDetailsData data = new UpdateInvoiceDetailsData();
            data.setValue(details.getValue());
            data.setType(details.getType());
            data.setDesc(details.getDesc());
            updateMap.put(details.getIndex(), data);
        }
        // Gson writes non-string map keys with their string form, so the body is an object such as
        // "3": { ... } with one member per index.
        OkHttpRequestUtil.postAsync(url, gson.toJson(updateMap),
                30000L, "application/json", null,
                new CMPStringHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(String response) {
                        if (call != null) {
                            Type type = new TypeToken<BaseRespinseData>() {
                            }.getType();
                            final BaseRespinseData data = new Gson().fromJson(response, type);
                            // The parsed base response alone is delivered; the edited details are
                            // not echoed back.
                            call.call(data);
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
