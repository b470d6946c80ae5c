/*
 * Talks to the OCR task endpoints of a card bag: it lists upload tasks, deletes a task by invoice
 * id and changes a task's status. getStatusList turns each server TaskData into an InvoiceInfo for
 * the view. It also keeps the local cache in step through CardbagRealUtil, updating a record per
 * task or clearing waiting records when the server returns no tasks. Every request runs
 * asynchronously through OkHttpRequestUtil against the base URL from ServerInfoManager. The cache
 * work in getStatusList runs even when the listener is null, while replies are delivered only when
 * a listener is set.
 */
package com.rentedex.cpm.lib_cardbag.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.bean.TaskData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagUpFileListContract;
import com.rentedex.cpm.lib_cardbag.util.CardbagRealUtil;
import com.rentedex.cpm.lib_cardbag.util.CardbagShowFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardbagUpFileListModelImpl implements CardbagUpFileListContract.Model {

    @Override
    public void getStatusList(String cardBagId,CardbagUpFileListContract.Call<InvoiceInfo> call) {
        // The base URL is read once and reused for the list request and for the full-size image
        // link built for each task.
        String urlBase = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        OkHttpRequestUtil.getAsync("id", urlBase + "/rest/ai/ocr/application/v1/ocrtask/list/"+cardBagId, 30 * 1000, new HashMap<>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RequestListData<TaskData>>() {
                }.getType();
                RequestListData<TaskData> resultObj = new Gson().fromJson(response, type);
                List<TaskData> info = resultObj.getData();
                // A null or empty task list takes the else branch below, which clears the cached
                // waiting records and delivers null rather than an empty list.
                if (info != null && info.size() > 0) {
                    List<InvoiceInfo> arr = new ArrayList<>();
                    for (TaskData resultEntity : info) {
                        InvoiceInfo item = new InvoiceInfo();
                        item.setId(resultEntity.getId());
                        item.setTaskId(resultEntity.getTaskId());
                        // The full-size link is built even when the file id is empty; only the
                        // thumbnail path below is skipped in that case.
                        String filePath = urlBase + "/rest/commonImage/showImage?size=source&id=" + resultEntity.getFileId();
                        item.setFilePath(filePath);
                        if(!TextUtils.isEmpty(resultEntity.getFileId())) {
                            String smallPath = CardbagShowFileUtils.getSmallPicturePath(resultEntity.getFileId());
                            item.setSmallFilePath(smallPath);
                        }
                        item.setInvoiceId(resultEntity.getInvoiceId());
                        item.setFileName(resultEntity.getFilename());
                        item.setFileType(resultEntity.getFileType());
                        // The numeric package id is turned into a string, so 15 becomes "15".
                        item.setCardbagID(resultEntity.getrPackageId()+"");
                        item.setFileId(resultEntity.getFileId());
                        item.setUpType(resultEntity.getTaskStatus());
                        item.setTaskStatusDisplay(resultEntity.getTaskStatusDisplay());
                        // The cache is updated for every task, including tasks with status 3 that
                        // are left out of the list below.
                        CardbagRealUtil.updateObjByService(resultEntity.getFileId(),resultEntity.getrPackageId()+"",resultEntity.getTaskStatus());
                        // Tasks with status 3 are dropped from the result. If every task has
                        // status 3, the listener gets an empty list and, unlike the no-task case,
                        // the cache is not cleared.
                        if (resultEntity.getTaskStatus()==3){
                            /*根据后台数据处理的状态,直接舍弃*/
                        }else {
                            arr.add(item);
                        }
                    }
                    if (call!=null){
                        call.call(arr);
                    }
                }else {
                    //都从缓存中删除
                    //根据cardBagId删除
                    CardbagRealUtil.clearObj4wait(cardBagId);
                    if (call!=null){
                        call.call(null);
                    }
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

    @Override
    public void deleteItem(InvoiceInfo data,CardbagUpFileListContract.Call<RequestData> call) {
        // The task is addressed here by the invoice id, whereas setStatus uses the InvoiceInfo's
        // own id.
        OkHttpRequestUtil.getAsync("id", ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/ocrtask/deleteByInvoiceId/" +data.getInvoiceId()+"?option.n_a_s=1", 30 * 1000, new HashMap<>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                // The single RequestData reply is passed to the listener as a one-item list,
                // because call is invoked with a list.
                Type type = new TypeToken<RequestData>() {}.getType();
                RequestData resultObj = new Gson().fromJson(response, type);
                List datas = new ArrayList();
                datas.add(resultObj);
                if (call != null) {
                    call.call(datas);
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

    @Override
    public void setStatus(InvoiceInfo data, int status, CardbagUpFileListContract.Call<RequestData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/ai/ocr/application/v1/ocrtask/updatestatus/"+data.getId()+"?option.n_a_s=1";
        Map<String,String> map = new HashMap<>();
        // The status goes into the JSON body as a string, so status 2 is sent as
        // {"taskStatus":"2"}.
        map.put("taskStatus",String.valueOf(status));
        OkHttpRequestUtil.postAsync("checkExit",url, new Gson().toJson(map), 30 * 1000, "application/json", new HashMap<>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RequestData>() {}.getType();
                RequestData resultObj = new Gson().fromJson(response, type);
                List datas = new ArrayList();
                datas.add(resultObj);
                if (call != null) {
                    call.call(datas);
                }
            }

            @Override
            public void onError(JSONObject error) {
                if (call != null) {
                    call.error(error);
                    // On failure the listener receives error and then call with null, so its call
                    // handling must accept a null list.
                    call.call(null);
                }
            }
        });
    }
}
