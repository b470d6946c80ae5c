/*
 * Backs the package detail view. It loads a package's invoices and its upload tips, deletes and
 * moves invoices, lists the packages invoices can move into, runs the submit check and searches.
 * Each method builds a URL from the ServerInfoManager server address and sends an asynchronous GET
 * or JSON POST with a 30000 ms timeout. The reply is parsed with Gson inside the handler. Methods
 * that return invoices flatten each package entry into one list, main invoice before its deputies,
 * and give every invoice an image URL built from its fileId. Results go through two-argument
 * call() forms whose second argument varies by method.
 */
package com.rentedex.cpm.lib_cardbag.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.PackageDetailNoticeBean;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.bean.RequestPackageData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagPackageContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardbagPackageModelImpl implements CardbagPackageContract.Model {

    @Override
    public void getPackageCardbagData(long packageId, CardbagPackageContract.Call<InvoiceData> call) {
        String serviceUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The package id sits in the path. The POST body is the fixed object {"id":1} built below
        // and does not carry the package id.
        String url = serviceUrl + "/rest/ai/ocr/application/v1/invoice/list/" + packageId + "?option.n_a_s=1";
        Map<String, String> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", 1);
        } catch (JSONException e) {
        }
        // This postAsync form takes URL, body, timeout, content type and a null argument, with no
        // tag string.
        OkHttpRequestUtil.postAsync(url, jo.toString(), 30000L,
                "application/json", null, new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestListData<CardbagPackageData>>() {
                            }.getType();
                            RequestListData<CardbagPackageData> requestListData = new Gson().fromJson(data, type);
                            // Each CardbagPackageData entry holds an optional main invoice and a
                            // list of deputy invoices.
                            List<CardbagPackageData> list = requestListData.getData();

                            // Invoices are grouped by whatever getCreateDate returns, used
                            // directly as the map key.
                            Map<Object, ArrayList<InvoiceData>> invoiceDataMap = new HashMap<>();
                            List<InvoiceData> invoiceDataList = new ArrayList<>();

                            for (CardbagPackageData packageData : list) {
                                // main
                                if (packageData.getMainInvoice() != null) {
                                    ArrayList<InvoiceData> invoiceData = invoiceDataMap.get(packageData.getMainInvoice().getCreateDate());
                                    InvoiceData i = packageData.getMainInvoice();
                                    if (i != null) {
                                        // For fileId 42 this sets the path to the server URL plus
                                        // "/rest/commonImage/showImage?size=source&id=42". The
                                        // invoice is changed in place before it is added to a
                                        // group.
                                        i.setFilePath(serviceUrl + "/rest/commonImage/showImage?size=source&id=" + i.getFileId());
                                    }
                                    // The first invoice for a date starts a new group, and later
                                    // invoices with an equal date are appended to that group.
                                    if (invoiceData == null) {
                                        invoiceData = new ArrayList<>();
                                        invoiceData.add(packageData.getMainInvoice());
                                        invoiceDataMap.put(packageData.getMainInvoice().getCreateDate(), invoiceData);
                                    } else {
                                        invoiceData.add(packageData.getMainInvoice());
                                    }
                                }
                                //  childrens
                                if (!ListUtils.isEmpty(packageData.getDeputyInvoiceList())) {
                                    for (InvoiceData deputyInvoice : packageData.getDeputyInvoiceList()) {
                                        // Deputy invoices are looked up under the main invoice's
                                        // date, or under their own date when there is no main
                                        // invoice.
                                        ArrayList<InvoiceData> invoiceData = invoiceDataMap.get(packageData.getMainInvoice() != null
                                                ? packageData.getMainInvoice().getCreateDate() : deputyInvoice.getCreateDate());
                                        if (deputyInvoice != null) {
                                            deputyInvoice.setFilePath(serviceUrl + "/rest/commonImage/showImage?size=source&id=" + deputyInvoice.getFileId());
                                        }
                                        if (invoiceData == null) {
                                            invoiceData = new ArrayList<>();
                                            invoiceData.add(deputyInvoice);
                                            // A new group is stored under the deputy's own date,
                                            // even when the lookup above used the main invoice's
                                            // date.
                                            invoiceDataMap.put(deputyInvoice.getCreateDate(), invoiceData);
                                        } else {
                                            invoiceData.add(deputyInvoice);
                                        }
                                    }
                                }
                            }
                            // 根据时间分组
                            for (Map.Entry<Object, ArrayList<InvoiceData>> entry : invoiceDataMap.entrySet()) {
                                ArrayList<InvoiceData> value = entry.getValue();
                                invoiceDataList.addAll(value);
                            }

                            // This method passes -1L, not packageId, as the second argument.
                            call.call(invoiceDataList, -1L);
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
    public void getUploadFileTipsData(long mPackageId, CardbagPackageContract.Call<CardbagPackageData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The package id goes in the path of a GET with an empty parameter map.
        url = url + "/rest/ai/reimbursement/package/v1/detail/tips/" + mPackageId;
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<PackageDetailNoticeBean>() {
                            }.getType();
                            PackageDetailNoticeBean packageDetailNoticeBean = new Gson().fromJson(data, type);
                            // The whole PackageDetailNoticeBean reply is passed on, with an empty
                            // string as the second argument.
                            call.call(packageDetailNoticeBean, "");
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
    public void deleteInvoiceById(String invoiceId, CardbagPackageContract.Call<CardbagPackageData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The invoice id sits in the path, and the deletion is sent as a GET.
        url = url + "/rest/ai/ocr/application/v1/invoice/deleteById/" + invoiceId + "?option.n_a_s=1";

        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<BaseRespinseData>() {
                            }.getType();
                            BaseRespinseData requestListData = new Gson().fromJson(data, type);

                            // The invoiceId is handed back alongside the parsed reply, tying each
                            // reply to the invoice it deleted.
                            call.call(requestListData, invoiceId);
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
    public void oneClickReimbursement(Activity activity, CardbagData data, CardbagPackageContract.Call<RequestData<LinkedTreeMap>> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // Same submit-check URL as in the list model: the package id in the path, then a slash and
        // a fixed query string.
        url = url + "/rest/ai/reimbursement/package/v1/submit/check/" + data.getId() + "/?option.n_a_s=1";
        OkHttpRequestUtil.getAsync("onekey",
                url, 30000L, null,
                new CMPStringHttpResponseHandler(true) {


                    @Override
                    public void onSuccess(String result) {
                        if (call != null) {
                            Type type = new TypeToken<RequestData>() {
                            }.getType();
                            RequestData requestData = new Gson().fromJson(result, type);
                            // Success passes an empty string as the second argument.
                            call.call(requestData, "");
                        }
                    }

                    @Override
                    public void onError(JSONObject obj) {
                        if (call != null) {
                            call.error(obj);
                            // After error(), call(null, -1L) also runs. This is the only method in
                            // this class that calls call() after an error.
                            call.call(null, -1L);
                        }
                    }
                });
    }

    @Override
    public void getAllPackage(long mPackageId, CardbagPackageContract.Call<PackageItemData.PackageItem> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // mPackageId is not part of this request. It is only returned to the caller with the
        // result.
        url = url + "/rest/ai/reimbursement/package/v1/user/classify";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(),
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestListData<PackageItemData>>() {
                            }.getType();
                            RequestListData<PackageItemData> requestListData = new Gson().fromJson(data, type);

                            // Collects every template's packages into one list and tags each item
                            // with the name of the template it came from.
                            List<PackageItemData.PackageItem> strings = new ArrayList<>();

                            if (!ListUtils.isEmpty(requestListData.getData())) {

                                for (PackageItemData packageItemData : requestListData.getData()) {
                                    // A template with a missing or empty package list adds
                                    // nothing, not even a placeholder.
                                    if (!ListUtils.isEmpty(packageItemData.getrPackageList())) {
                                        for (PackageItemData.PackageItem item : packageItemData.getrPackageList()) {
                                            item.setTemplateName(packageItemData.getTemplateName());
                                            strings.add(item);
                                        }
                                        // pad odd-sized groups with a placeholder item (id -1)
                                        if (packageItemData.getrPackageList().size() % 2 == 1) {
                                            // For a template with 3 packages this adds a fourth
                                            // entry with id -1 and the template's name. A template
                                            // with 2 packages gets none, so each template adds an
                                            // even number of entries.
                                            PackageItemData.PackageItem rPackageItem = new PackageItemData.PackageItem();
                                            rPackageItem.setTemplateName(packageItemData.getTemplateName());
                                            rPackageItem.setId(-1L);
                                            strings.add(rPackageItem);
                                        }
                                    }

                                }

                            }
                            // An empty list is still delivered when the response data is empty.
                            call.call(strings, mPackageId);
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
    public void moveInvoiceToPackage(List<InvoiceData> items, long mPackageId, CardbagPackageContract.Call<BaseRespinseData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The target package id goes in the path. The invoices to move go in the body.
        url = url + "/rest/ai/ocr/application/v1/invoice/move/" + mPackageId + "?option.n_a_s=1";
        Map<String, String> params = new HashMap<>();
        List<String> invoiceIds = new ArrayList<>();
        for (InvoiceData id : items) {
            invoiceIds.add(String.valueOf(id.getId()));
        }
        // List.toString writes the ids in brackets, separated by a comma and a space. Ids 12 and
        // 34 become "[12, 34]", which is valid JSON for a number array. An empty items list sends
        // "[]".
        OkHttpRequestUtil.postAsync(url, invoiceIds.toString(), 30000L,
                "application/json", null,
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<BaseRespinseData>() {
                            }.getType();
                            BaseRespinseData requestListData = new Gson().fromJson(data, type);
                            // null is passed as the second argument here.
                            call.call(requestListData, null);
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
    public void searchInvoice(long mPackageId, String condition, CardbagPackageContract.Call<InvoiceData> call) {
        String serviceUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // This endpoint returns both the invoice list and the upload tips, and both are handed on
        // below.
        String url = serviceUrl + "/rest/ai/reimbursement/package/v1/detail/listAndTips/" + mPackageId;
        String json = "";
        try {
            JSONObject jo = new JSONObject();
            // An empty or null condition leaves the body as {} with no condition field.
            if (!TextUtils.isEmpty(condition)) {
                jo.put("condition", condition);
            }

            json = jo.toString();
        } catch (Exception e) {
            return;
        }
        OkHttpRequestUtil.postAsync(url, json, 30000L,
                "application/json", null,
                new CMPStringHttpResponseHandler(true) {

                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            Type type = new TypeToken<RequestPackageData>() {
                            }.getType();
                            RequestPackageData requestListData = new Gson().fromJson(data, type);
                            // getData() carries both the invoice list used here and the tips
                            // passed at the end.
                            List<CardbagPackageData> list = requestListData.getData().getInvoiceList();
                            List<InvoiceData> invoiceDataList = new ArrayList<>();
                            for (CardbagPackageData packageData : list) {
                                // main
                                if (packageData.getMainInvoice() != null) {
                                    InvoiceData i = packageData.getMainInvoice();
                                    if (i != null) {
                                        i.setFilePath(serviceUrl + "/rest/commonImage/showImage?size=source&id=" + i.getFileId());
                                    }
                                    // Unlike getPackageCardbagData, nothing is grouped by date.
                                    // The list keeps the server's order, with each main invoice
                                    // followed by its deputies.
                                    invoiceDataList.add(i);
                                }
                                //  childrens
                                if (!ListUtils.isEmpty(packageData.getDeputyInvoiceList())) {
                                    for (InvoiceData deputyInvoice : packageData.getDeputyInvoiceList()) {
                                        if (deputyInvoice != null) {
                                            deputyInvoice.setFilePath(serviceUrl + "/rest/commonImage/showImage?size=source&id=" + deputyInvoice.getFileId());
                                        }
                                        // A null deputy entry is still added to the list; only
                                        // setting its file path is skipped.
                                        invoiceDataList.add(deputyInvoice);
                                    }
                                }
                            }
                            // Two callbacks fire in order: first the invoices with the package id
                            // as a long, then the tips with the same id as a string.
                            call.call(invoiceDataList, mPackageId);
                            call.call(requestListData.getData().getTips(), mPackageId + "");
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
