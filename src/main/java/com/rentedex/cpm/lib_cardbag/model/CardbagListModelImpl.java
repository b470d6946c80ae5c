/*
 * Talks to the reimbursement package endpoints behind the card bag list: it fetches a page of
 * packages, runs the submit check on one package and deletes one. Each method builds its URL from
 * the server address held by ServerInfoManager and sends an asynchronous request through
 * OkHttpRequestUtil. The handler parses the reply with Gson and passes the result to the caller's
 * Call. On failure the Call first gets error(data) and then call(null). If the Call is null the
 * request is still sent, but its outcome is dropped.
 */
package com.rentedex.cpm.lib_cardbag.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class CardbagListModelImpl implements CardbagListContract.Model {
    @Override
    public void getCardbagList(long templateId, long formId, int pageNo, boolean reimbursable, CardbagListContract.Call<RequestCardbagData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        url = url + "/rest/ai/reimbursement/package/v1/list";
        String json = "";
        try {
            // Ids and page fields are sent as JSON strings, while reimbursable stays a boolean.
            // For templateId 5, formId 7 and page 2, the body holds "templateId":"5",
            // "formId":"7", "pageNo":"2" and a fixed "pageSize":"10".
            JSONObject jo = new JSONObject();
            jo.put("templateId", String.valueOf(templateId));
            jo.put("formId", String.valueOf(formId));
            jo.put("reimbursable", reimbursable);
            jo.put("pageNo", String.valueOf(pageNo));
            jo.put("pageSize", "10");
            json = jo.toString();
        } catch (Exception e) {
            // If the body can't be built, the method returns without sending anything and without
            // touching call, so the caller gets no callback at all.
            return;
        }

        OkHttpRequestUtil.postAsync("id", url, json, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String data) {
                if (call != null) {
                    Type type = new TypeToken<RequestCardbagData>() {
                    }.getType();
                    // RequestCardbagData is parsed as a whole and passed on unchanged, with no
                    // further processing of its contents.
                    RequestCardbagData cardbagData = new Gson().fromJson(data, type);
                    call.call(cardbagData);
                }
            }

            @Override
            public void onError(JSONObject data) {
                if (call != null) {
                    call.error(data);
                    // Because call(null) follows error(), call() runs on both success and failure,
                    // and null marks the failed case.
                    call.call(null);
                }
            }
        });
    }

    @Override
    public void oneClickReimbursement(Activity activity, CardbagData reimbursementCardbag, CardbagListContract.Call<RequestData<LinkedTreeMap>> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The package id goes in the path, followed by a slash and a fixed query string. The check
        // is a GET with a 30000 ms timeout and a null map argument.
        url = url + "/rest/ai/reimbursement/package/v1/submit/check/" + reimbursementCardbag.getId()+ "/?option.n_a_s=1";
        OkHttpRequestUtil.getAsync("onekey",
                url, 30000L, null,
                new CMPStringHttpResponseHandler(true) {


                    @Override
                    public void onSuccess(String data) {
                        if (call != null) {
                            // The raw RequestData type is used, so Gson fills generic payload
                            // fields with its default map type, LinkedTreeMap, for JSON objects.
                            // This matches the RequestData<LinkedTreeMap> the Call expects.
                            Type type = new TypeToken<RequestData>() {
                            }.getType();
                            RequestData requestData = new Gson().fromJson(data, type);
                            call.call(requestData);
                        }
                    }

                    @Override
                    public void onError(JSONObject data) {
                        if (call != null) {
                            call.error(data);
                            call.call(null);
                        }
                    }
                });
    }

    @Override
    public void deleteItem(int position, CardbagData item, CardbagListContract.Call<RequestData> call) {
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        // The item's id is the only value taken from the item, and it travels in the URL path.
        url = url + "/rest/ai/reimbursement/package/v1/delete/" + item.getId();
        String json = "";
        try {
            // The delete endpoint gets an empty JSON object, "{}", as its POST body.
            JSONObject jo = new JSONObject();
            json = jo.toString();
        } catch (Exception e) {
            return;
        }

        OkHttpRequestUtil.postAsync("id", url, json, new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String data) {
                if (call != null) {
                    Type type = new TypeToken<RequestData>() {
                    }.getType();
                    RequestData requestData = new Gson().fromJson(data, type);
                    call.call(requestData);
                }
            }

            @Override
            public void onError(JSONObject data) {
                if (call != null) {
                    call.error(data);
                    call.call(null);
                }
            }
        });
    }
}
