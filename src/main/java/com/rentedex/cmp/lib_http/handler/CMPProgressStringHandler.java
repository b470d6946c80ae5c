/*
 * Reads a successful body as a string and passes it straight to onSuccess on the calling thread;
 * base-class errors and body-read failures go to onError unchanged.
 */
package com.rentedex.cmp.lib_http.handler;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPProgressStringHandler extends CMPBaseHttpResponseHandler {


    /**
     * Package-private, so only same-package subclasses can turn grepUrl off; the public
     * constructor keeps it on.
     */
    CMPProgressStringHandler(boolean grepUrl) {
        super(grepUrl);
    }

    public CMPProgressStringHandler() {
        this(true);
    }

    @Override
    public void success(Response response) {
        try {
            String jsonString = response.body().string();
            onSuccess(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
            // The error code is the HTTP status, for example 200 when a 2xx body fails to read.
            error(CMPToJsErrorEntityUtile.creatError(response.code(), BaseApplication.getInstance().getString(R.string.get_server_data_error), e.toString()));

        }
    }

    @Override
    public void error(JSONObject arg) {
        onError(arg);
    }


    public abstract void onSuccess(String jsonString);

    public abstract void onError(JSONObject errorJsonObj);

    public abstract void update(long bytesRead, long contentLength, boolean done);


}
