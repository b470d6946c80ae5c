/*
 * Pulls the first attachment's fileUrl out of a successful JSON body and hands only that string to
 * onSuccess. Every other outcome goes to onError on the calling thread.
 */
package com.rentedex.cmp.lib_http.handler;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CMPRongProgressStringHandler extends CMPBaseHttpResponseHandler {

    public CMPRongProgressStringHandler() {
        this(true);
    }

    public CMPRongProgressStringHandler(boolean grepUrl) {
        super(grepUrl);
    }


    @Override
    public void success(Response response) {

        String jsonString;
        try {
            jsonString = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            error(CMPToJsErrorEntityUtile.creatError(response.code(), BaseApplication.getInstance().getString(R.string.get_server_data_error), e.toString()));
            // Returning here keeps the parse step from running without a body.
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            // {"atts":[{"fileUrl":"u"}]} gives onSuccess("u"); an empty atts array, a missing or
            // null fileUrl, or no atts key falls through to onError with the parsed body.
            if (json.has("atts") ){
                JSONArray atts = json.optJSONArray("atts");
                if (atts.length() > 0){
                    JSONObject fileJson = atts.optJSONObject(0);
                    if (!fileJson.isNull("fileUrl")){
                        String fileUrl = fileJson.optString("fileUrl");
                        onSuccess(fileUrl);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Unparsable JSON, an atts value that is not an array, or a first element that is not
            // an object all end here with a null argument, so onError must accept null.
            onError(null);
            return;
        }
        onError(json);
    }

    @Override
    public void error(JSONObject arg) {
        onError(arg);
    }

    public abstract boolean update(long bytesRead, long contentLength, boolean done);

    public abstract void onSuccess(String fileUrl);

    public abstract void onError(JSONObject arg);

}
