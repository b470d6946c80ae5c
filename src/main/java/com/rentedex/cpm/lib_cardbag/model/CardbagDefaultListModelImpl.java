/*
 * Fetches invoice lists from the server and flattens them for the card bag list. Both methods
 * build a JSON body of optional total and modelId filters, post it asynchronously to the invoice
 * list endpoint for a given id, and on success parse the response into package records. Each
 * record's main invoice and its deputy invoices get an image URL and are grouped in a map keyed by
 * create date; the groups are then concatenated and passed to call.call. Request failures go to
 * call.error, and a null call makes the response ignored.
 */
package com.rentedex.cpm.lib_cardbag.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultListContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CardbagDefaultListModelImpl implements CardbagDefaultListContract.Model {

    /**
     * Keyword value that searchInvoice treats like an empty keyword, so no total filter is sent.
     */
    public final static String PACKAGE_ID = "-1";

    @Override
    public void getPackageCardbagData(long total, long modelId, long id, final CardbagDefaultListContract.Call<InvoiceData> call) {
        String serverUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = serverUrl + "/rest/ai/ocr/application/v1/invoice/list/" + id + "?option.n_a_s=1";

        String param = null;
        try {
            JSONObject object = new JSONObject();
            // Android's JSONObject.put removes a key when the value is null, so total -1 leaves
            // total out of the body; total 5 sends "total":"5" as a string.
            if (total == -1) {
                object.put("total", null);
            } else {
                object.put("total", String.valueOf(total));
            }
            if (modelId == -1) {
                object.put("modelId", null);
            } else {
                object.put("modelId", String.valueOf(modelId));
            }
            param = object.toString();
        } catch (Exception e) {
            // If building the body throws, the method returns without calling call, so the caller
            // gets neither a result nor an error.
            return;
        }
        // The POST is asynchronous: this method returns at once, and call is notified later from
        // the handler below.
        OkHttpRequestUtil.postAsync(url, param, 30000, "application/json", null, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String url) {

                // The parameter named url carries the response body, which is parsed as JSON;
                // nothing is parsed when call is null.
                if (call != null) {

                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // CardbagPackageData elements rather than untyped maps.
                    Type resultType = new TypeToken<RequestListData<CardbagPackageData>>() {
                    }.getType();
                    RequestListData<CardbagPackageData> result = new Gson().fromJson(url, resultType);
                    // map groups invoices by their create date string; list later receives all
                    // groups concatenated.
                    Map<String, List<InvoiceData>> map = new HashMap<>();
                    List<InvoiceData> list = new ArrayList<>();
                    //转换请求数据将其转换成发票数据
                    for (CardbagPackageData data : result.getData()) {
                        //主票
                        if (data.getMainInvoice() != null) {
                            List<InvoiceData> dataList = map.get(data.getMainInvoice().getCreateDate());
                            InvoiceData mainData = data.getMainInvoice();
                            if (mainData != null) {
                                // filePath points at the server's image endpoint for the invoice's
                                // fileId, e.g. fileId 42 gives serverUrl +
                                // "/rest/commonImage/showImage?size=source&id=42".
                                mainData.setFilePath(serverUrl + "/rest/commonImage/showImage?size=source&id=" + mainData.getFileId());
                            }
                            // The first invoice with a given date starts a new group, and later
                            // ones with that date are appended, keeping arrival order within the
                            // group.
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                                dataList.add(data.getMainInvoice());
                                map.put(data.getMainInvoice().getCreateDate(), dataList);
                            } else {
                                dataList.add(data.getMainInvoice());
                            }
                        }
                        //附属票
                        if (!ListUtils.isEmpty(data.getDeputyInvoiceList())) {
                            for (InvoiceData data1 : data.getDeputyInvoiceList()) {
                                // The lookup uses the main invoice's date (or the deputy's own
                                // date when there is no main invoice) but a new group is stored
                                // under the deputy's own date.
                                List<InvoiceData> dataList = map.get(data.getMainInvoice() != null ? data.getMainInvoice().getCreateDate() : data1.getCreateDate());
                                if (data1 != null) {
                                    data1.setFilePath(serverUrl + "/rest/commonImage/showImage?size=source&id=" + data1.getFileId());
                                }
                                // When a main invoice exists, its group was stored just above, so
                                // the lookup finds it and this branch runs only for records
                                // without a main invoice.
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                    dataList.add(data1);
                                    map.put(data1.getCreateDate(), dataList);
                                } else {
                                    dataList.add(data1);
                                }
                            }
                        }
                    }
                    // HashMap iteration order is unspecified, so groups reach the list in no
                    // particular date order; only the order inside each group is kept.
                    Set<Map.Entry<String, List<InvoiceData>>> entries = map.entrySet();
                    for (Map.Entry<String, List<InvoiceData>> entry : entries) {
                        list.addAll(entry.getValue());
                    }
                    // An empty data array still reaches this call, delivering an empty list.
                    call.call(list);
                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
                if (call != null) {
                    // The error JSON is forwarded unchanged, and call.call is not invoked on this
                    // path.
                    call.error(jsonObject);
                }

            }
        });

    }

    @Override
    public void searchInvoice(long id, String keyWord, long modelId, final CardbagDefaultListContract.Call<InvoiceData> call) {
        final String serverUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = serverUrl + "/rest/ai/ocr/application/v1/invoice/list/" + id + "?option.n_a_s=1";

        String param = null;
        try {
            JSONObject object = new JSONObject();
            // PACKAGE_ID or an empty or null keyword leaves total out of the body; any other
            // keyword, e.g. "120.50", is sent unchanged as the total string.
            if (PACKAGE_ID.equals(keyWord) || TextUtils.isEmpty(keyWord)) {
                object.put("total", null);
            } else {
                object.put("total", keyWord);
            }
            if (modelId == -1) {
                // As in getPackageCardbagData, a modelId of -1 drops the key from the body.
                object.put("modelId", null);
            } else {
                object.put("modelId", String.valueOf(modelId));
            }
            param = object.toString();
        } catch (Exception e) {
            // A failure while building the body returns without calling call.
            return;
        }
        OkHttpRequestUtil.postAsync(url, param, 30000, "application/json", null, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String url) {

                if (call != null) {

                    Type resultType = new TypeToken<RequestListData<CardbagPackageData>>() {
                    }.getType();
                    // The response body, passed under the name url, is parsed into package records
                    // with the same TypeToken as above.
                    RequestListData<CardbagPackageData> result = new Gson().fromJson(url, resultType);
                    Map<String, List<InvoiceData>> map = new HashMap<>();
                    List<InvoiceData> list = new ArrayList<>();
                    //转换请求数据将其转换成发票数据
                    for (CardbagPackageData data : result.getData()) {
                        //主票
                        if (data.getMainInvoice() != null) {
                            List<InvoiceData> dataList = map.get(data.getMainInvoice().getCreateDate());
                            InvoiceData mainData = data.getMainInvoice();
                            if (mainData != null) {
                                mainData.setFilePath(serverUrl + "/rest/commonImage/showImage?size=source&id=" + mainData.getFileId());
                            }
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                                dataList.add(data.getMainInvoice());
                                map.put(data.getMainInvoice().getCreateDate(), dataList);
                            } else {
                                dataList.add(data.getMainInvoice());
                            }
                        }
                        //附属票
                        if (!ListUtils.isEmpty(data.getDeputyInvoiceList())) {
                            for (InvoiceData data1 : data.getDeputyInvoiceList()) {
                                // Grouping works as in getPackageCardbagData: with a main invoice
                                // this lookup finds the main invoice's group, so a new group is
                                // created below only for records without one.
                                List<InvoiceData> dataList = map.get(data.getMainInvoice() != null ? data.getMainInvoice().getCreateDate() : data1.getCreateDate());
                                if (data1 != null) {
                                    data1.setFilePath(serverUrl + "/rest/commonImage/showImage?size=source&id=" + data1.getFileId());
                                }
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                    dataList.add(data1);
                                    map.put(data1.getCreateDate(), dataList);
                                } else {
                                    dataList.add(data1);
                                }
                            }
                        }
                    }
                    // Group order follows HashMap iteration rather than date order.
                    Set<Map.Entry<String, List<InvoiceData>>> entries = map.entrySet();
                    for (Map.Entry<String, List<InvoiceData>> entry : entries) {
                        list.addAll(entry.getValue());
                    }
                    call.call(list);
                }
            }

            @Override
            public void onError(JSONObject jsonObject) {
                // Forwards the error JSON only when a callback was given.
                if (call != null) {
                    call.error(jsonObject);
                }
            }
        });

    }
}
