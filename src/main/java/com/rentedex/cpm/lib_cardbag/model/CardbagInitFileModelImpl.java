/*
 * Model layer for choosing the bill folder to upload into and for checking which local files were
 * already uploaded. getCardbagList fetches the folder list with an asynchronous GET and hands the
 * parsed data to CardbagInitFileContract.Call. checkExitFile sends one entry per file, mapping its
 * MD5 to the hash code of its path, and reads back a data object flagged by those hash strings. It
 * then returns the local files whose flag is "1". Both requests use a 30-second timeout.
 */
package com.rentedex.cpm.lib_cardbag.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;
import com.rentedex.cpm.lib_cardbag.bean.RequestListData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagInitFileContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传票据夹选择
 */

public class CardbagInitFileModelImpl implements CardbagInitFileContract.Model {

    /**
     * 获取票据夹
     * @param call
     */
    @Override
    public void getCardbagList(final CardbagInitFileContract.Call<CardbagData> call) {
        String baseurl = ServerInfoManager.getServerInfo().getServerurlForRentedex();
        String url = baseurl + "/rest/ai/reimbursement/package/v1/not/reimbursement/list";
        OkHttpRequestUtil.getAsync("id", url, 30000L, new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                if (call != null) {
                    Type type = new TypeToken<RequestListData<CardbagData>>() {
                    }.getType();
                    final RequestListData<CardbagData> data = new Gson().fromJson(response, type);
                    // The data list is delivered as parsed and may be null if the reply lacks it.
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
     * 创建票据夹
     *
     * @param call
     */
    @Override
    public void createCardbag(CardbagInitFileContract.Call<CardbagData> call) {

    }

    @Override
    public void checkExitFile(final List<LocalFileData> list, final CardbagInitFileContract.Call<LocalFileData> call) {
        // A null or empty list returns at once with no callback.
        if (list == null || list.size() < 1)
            return;
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Without server info there is no base URL, so the method returns silently.
        if (serverInfo == null) {
            return;
        }
        String url = serverInfo.getServerurlForRentedex() + "/rest/ai/ocr/application/v1/invoiceFiles/checkRepeat";
        Map<String, String> params = new HashMap<>();
        for (LocalFileData localFileData : list) {
            // Key is the file MD5 and value the path's hashCode as a string, e.g. a path hashing
            // to 98765 is sent as "98765". Files with the same MD5 share one key, so only the last
            // one is sent.
            params.put(localFileData.getMd5(), String.valueOf(localFileData.getFilePath().hashCode()));
        }

        // This overload takes the tag "checkExit" and an empty header map.
        OkHttpRequestUtil.postAsync("checkExit", url, new Gson().toJson(params), 30000L, "application/json", new HashMap<String, String>(), new CMPStringHttpResponseHandler(true) {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    JSONObject data = json.getJSONObject("data");
                    Iterator<String> keys = data.keys();
                    List<LocalFileData> result = new ArrayList<>();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String name = keys.next();
                            // Only a value of "1" counts as a match. Each local file whose path
                            // hash string equals that key is added, so several files with the same
                            // path are all added.
                            if ("1".equals(data.optString(name))) {
                                for (LocalFileData localFileData : list) {
                                    if (name.equals(String.valueOf(localFileData.getFilePath().hashCode()))) {
                                        result.add(localFileData);
                                    }
                                }
                            }
                        }
                    }
                    // Files with no flagged key are left out, and an empty result list is still
                    // delivered.
                    call.call(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks a data object reaches the caller as a null
                    // result.
                    call.call(null);
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                if (call != null) {
                    call.error(errorJson);
                }
                // After an error the caller receives both call.error and a null result, in that
                // order.
                call.call(null);
            }
        });
    }
}
