/*
 * Model layer for the default bill-folder screen. Each method builds a URL from the server base
 * returned by ServerInfoManager and sends an asynchronous GET or POST through OkHttpRequestUtil
 * with a 30-second timeout. It then parses the response string with Gson and hands the result,
 * plus one extra value, to the contract's Call; HTTP errors go to call.error as the JSON object
 * whenever call is non-null. The methods share no state beyond the two string constants, so they
 * can be called in any order. getAllPackage and searchInvoice also reshape the parsed data: the
 * first flattens and pads package groups, the second rebuilds image paths and groups invoices by
 * creation date.
 */
package com.rentedex.cpm.lib_cardbag.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.ListUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.PackageDetailNoticeBean;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 票据夹默认页面
 */

public class CardbagDefaultModelImpl implements CardbagDefaultContract.Model {

    /**
     * Inserted as a path segment of the model list request, so the URL ends in
     * "/rest/ai/model/v1/0/all".
     */
    public static final String GROUP_ID = "0";

    /**
     * 获取模板列表
     * @param call
     */
    @Override
    public void getModelTabData(final CardbagDefaultContract.Call<ModelData> call) {
        // The server base is read on every call, so a changed server setting takes effect on the
        // next request.
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/model/v1/" + GROUP_ID + "/all";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<ModelData>>() {
                    }.getType();
                    // The whole body is parsed into the list wrapper, and its data list is passed
                    // on unchanged, so a response without a data field delivers null rather than
                    // an empty list.
                    RequestListData<ModelData> parseObject = new Gson().fromJson(response, type);
                    List<ModelData> dataList = parseObject.getData();
                    // The second argument is a context value returned alongside the data; -1L is
                    // passed here because no model is involved.
                    call.call(dataList, -1L);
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
     * Same parsing and delivery as getModelTabData, but against the user's "template/often"
     * endpoint.
     */
    @Override
    public void getAllTabData(final CardbagDefaultContract.Call<ModelData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/user/reimbursement/v1/template/often";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<ModelData>>() {
                    }.getType();
                    RequestListData<ModelData> parseObject = new Gson().fromJson(response, type);
                    List<ModelData> dataList = parseObject.getData();
                    call.call(dataList, -1L);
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
     * 获取全部整理的票据夹及对应可以放置的票据夹
     *
     * @param modelId 模板Id
     * @param call    回调
     */
    @Override
    public void getAllPackage(final long modelId, final CardbagDefaultContract.Call<PackageItemData.PackageItem> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // modelId plays no part in the request itself; it is only echoed back to the callback.
        String url = baseurl + "/rest/ai/reimbursement/package/v1/user/classify";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<PackageItemData>>() {
                    }.getType();
                    RequestListData<PackageItemData> parseObject = new Gson().fromJson(response, type);
                    List<PackageItemData> dataList = parseObject.getData();
                    // Groups are flattened into one list of packages, in server order, with each
                    // group's packages kept together.
                    List<PackageItemData.PackageItem> packageItemList = new ArrayList<PackageItemData.PackageItem>();
                    if (!ListUtils.isEmpty(dataList)) {
                        for (PackageItemData packageItemData : dataList) {
                            if (!ListUtils.isEmpty(packageItemData.getrPackageList())) {
                                for (PackageItemData.PackageItem item : packageItemData.getrPackageList()) {
                                    // Each package gets its group's template name copied in, so
                                    // the flat list still tells which group an entry belongs to.
                                    item.setTemplateName(packageItemData.getTemplateName());
                                    packageItemList.add(item);
                                }
                                //奇数补一个占位
                                if (packageItemData.getrPackageList().size() % 2 == 1) {
                                    PackageItemData.PackageItem item = new PackageItemData.PackageItem();
                                    item.setTemplateName(packageItemData.getTemplateName());
                                    // Id -1L marks the padding entry, which carries only the
                                    // template name. Example: a group of 3 packages yields 4
                                    // entries and a group of 2 yields 2, so every group starts at
                                    // an even index of the flat list.
                                    item.setId(-1L);
                                    packageItemList.add(item);
                                }
                            }

                        }
                    }
                    // An empty or null server list still produces a callback, with an empty list.
                    call.call(packageItemList, modelId);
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
     * 票据移动到票据夹
     *
     * @param moveInvoiceList 移动的数据
     * @param packageId       票据夹ID
     * @param call            回调
     */
    @Override
    public void moveInvoiceToPackage(final List<InvoiceData> moveInvoiceList, long packageId, final CardbagDefaultContract.Call<BaseRespinseData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // packageId goes into the path, e.g. package 7 gives ".../invoice/move/7?option.n_a_s=1".
        String url = baseurl + "/rest/ai/ocr/application/v1/invoice/move/" + packageId + "?option.n_a_s=1";
        Map<String, String> params = new HashMap<String, String>();
        List<String> invoiceIdList = new ArrayList<String>();
        // moveInvoiceList must be non-null; only the ids are sent.
        for(InvoiceData data : moveInvoiceList){
            invoiceIdList.add(String.valueOf(data.getId()));
        }
        // The body is List.toString of the id strings, which reads as a JSON array of numbers: ids
        // 12 and 34 give "[12, 34]", and an empty list gives "[]".
        OkHttpRequestUtil.postAsync(url, invoiceIdList.toString(), 30000L, "application/json", null, new CMPStringHttpResponseHandler(true) {

            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<BaseRespinseData>() {
                    }.getType();
                    BaseRespinseData data = new Gson().fromJson(response, type);
                    // The moved invoices are handed back with the response so the caller knows
                    // which items the result refers to.
                    call.call(data, moveInvoiceList);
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
     * A total equal to this value is treated like an empty total and leaves the filter out.
     */
    public static final String PACKAGE_ID = "-1";

    @Override
    public void searchInvoice(long defaultId, String total, long model, final CardbagDefaultContract.Call<InvoiceData> call) {
        final String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // defaultId selects the package whose invoices are listed.
        String url = baseurl + "/rest/ai/ocr/application/v1/invoice/list/" + defaultId + "?option.n_a_s=1";
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so the filter is omitted
            // instead of sent as null. Example: total "-1" and model -1 give the body "{}"; total
            // "200" and model 5 give "total":"200" and "modelId":"5".
            if (!PACKAGE_ID.equals(total) && !TextUtils.isEmpty(total)) {
                jsonObject.put("total", String.valueOf(total));
            } else {
                jsonObject.put("total", null);
            }
            if (model == -1) {
                jsonObject.put("modelId", null);
            } else {
                jsonObject.put("modelId", String.valueOf(model));
            }
            body = jsonObject.toString();
        } catch (Exception e) {
            // If building the body throws, the method returns without any request or callback.
            return;
        }
        OkHttpRequestUtil.postAsync(url, body, 30000L, "application/json", null, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<CardbagPackageData>>() {
                    }.getType();
                    final RequestListData<CardbagPackageData> data = new Gson().fromJson(response, type);
                    // Invoices are bucketed by their createDate string; each bucket keeps the
                    // order in which invoices were added.
                    Map<String, List<InvoiceData>> map = new HashMap<String, List<InvoiceData>>();
                    List<InvoiceData> list = new ArrayList<InvoiceData>();
                    // data.getData() must be non-null here, because the loop iterates it directly.
                    for (CardbagPackageData item : data.getData()) {
                        //主票据处理
                        if (item.getMainInvoice() != null) {
                            List<InvoiceData> invoiceDataList = map.get(item.getMainInvoice().getCreateDate());
                            InvoiceData mainInvoice = item.getMainInvoice();
                            if (mainInvoice != null) {//重新拼接地址
                                // The server's path is replaced with the image endpoint for the
                                // file id, e.g. fileId 55 gives
                                // ".../rest/commonImage/showImage?size=source&id=55".
                                mainInvoice.setFilePath(baseurl + "/rest/commonImage/showImage?size=source&id=" + mainInvoice.getFileId());
                            }
                            if (invoiceDataList == null) {
                                invoiceDataList = new ArrayList<InvoiceData>();
                                invoiceDataList.add(item.getMainInvoice());
                                map.put(item.getMainInvoice().getCreateDate(), invoiceDataList);
                            } else {
                                invoiceDataList.add(item.getMainInvoice());
                            }
                        }
                        // Deputy invoices are looked up under the main invoice's date (or their
                        // own date when there is no main invoice) but stored under their own date
                        // when that bucket is missing, so they can land in a different group than
                        // their main invoice.
                        if (!ListUtils.isEmpty(item.getDeputyInvoiceList())) {
                            for (InvoiceData deputyInvoice : item.getDeputyInvoiceList()) {
                                List<InvoiceData> invoiceDataList = map.get(item.getMainInvoice() != null ? item.getMainInvoice().getCreateDate() : deputyInvoice.getCreateDate());
                                InvoiceData mainInvoice = item.getMainInvoice();
                                if (deputyInvoice != null) {//重新拼接地址
                                    deputyInvoice.setFilePath(baseurl + "/rest/commonImage/showImage?size=source&id=" + deputyInvoice.getFileId());
                                }
                                if (invoiceDataList == null) {
                                    invoiceDataList = new ArrayList<InvoiceData>();
                                    invoiceDataList.add(deputyInvoice);
                                    map.put(deputyInvoice.getCreateDate(), invoiceDataList);
                                } else {
                                    invoiceDataList.add(deputyInvoice);
                                }
                            }
                        }
                    }
                    // HashMap iteration order is unspecified, so date groups reach the caller in
                    // no fixed order, although each group stays contiguous.
                    for (Map.Entry<String, List<InvoiceData>> entry : map.entrySet()) {
                        list.addAll(entry.getValue());
                    }
                    // -1L is passed as the context value because the result is one merged list.
                    call.call(list, -1L);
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
     * 获取上传文件提示
     * @param rPackageId
     * @param call
     */
    @Override
    public void getUploadFileTipsData(long rPackageId, final CardbagDefaultContract.Call<CardbagPackageData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // rPackageId goes straight into the path of the tips request.
        String url = baseurl + "/rest/ai/reimbursement/package/v1/detail/tips/" + rPackageId;
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<PackageDetailNoticeBean>() {
                    }.getType();
                    // The whole parsed bean is delivered rather than a data field, and the context
                    // value is null.
                    PackageDetailNoticeBean bean = new Gson().fromJson(response, type);
                    call.call(bean, null);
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
     * 删除Invoice
     * @param datas
     * @param call
     */
    @Override
    public void deleteInvoice(final List<InvoiceData> datas, final CardbagDefaultContract.Call<CardbagPackageData> call) {
        final String id;
        // Only the first element's id is sent, so datas must hold at least one item; any further
        // items are not part of the request.
        id = datas.get(0).getId()+"";
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/ocr/application/v1/invoice/deleteById/" + id + "?option.n_a_s=1";
        // Deletion is requested with a GET on the deleteById path.
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<BaseRespinseData>() {
                    }.getType();
                    BaseRespinseData data = new Gson().fromJson(response, type);
                    // The full datas list is returned with the response so the caller can drop
                    // those items from its view.
                    call.call(data, datas);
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
