/*
 * Hands a successful body to the subclass wrapped in CMPProgressResponseBody, whose listener
 * forwards byte progress to update. An optional params map set at construction is echoed back with
 * the success, error and progress callbacks. All callbacks are invoked directly, without posting
 * to a Handler, so they run on whatever thread calls success or error.
 */
package com.rentedex.cmp.lib_http.handler;

import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPProgressResponseBodyHandler extends CMPBaseHttpResponseHandler {

    Map<String, String> params;

    /**
     * The single-argument constructor keeps grepUrl on, and the no-argument one passes null
     * params.
     */
    public CMPProgressResponseBodyHandler(Map<String, String> params) {
        this(params, true);
    }

    public CMPProgressResponseBodyHandler(Map<String, String> params, boolean grepUrl) {
        super(grepUrl);
        this.params = params;
    }

    public CMPProgressResponseBodyHandler() {
        this(null);
    }


    @Override
    public void success(Response response) {
        CMPProgressListener progressListener = new CMPProgressListener() {
            @Override
            public boolean update(long bytesRead, long contentLength, boolean done) {
                // Without params the varargs overloads are called with no extra arguments, so
                // implementations receive an empty array (params.length == 0) rather than null.
                if (params != null) {
                    CMPProgressResponseBodyHandler.this.update(bytesRead, contentLength, done, params);
                } else {
                    CMPProgressResponseBodyHandler.this.update(bytesRead, contentLength, done);
                }
                return true;
            }
        };
        CMPProgressResponseBody body = new CMPProgressResponseBody(response.body(), progressListener);
        if (params != null) {
            onSuccess(body, params);
        } else {
            onSuccess(body);

        }
    }

    @Override
    public void error(JSONObject arg) {
        if (params != null) {
            onError(arg, params);
        } else {
            onError(arg);
        }
    }


    public abstract void onSuccess(CMPProgressResponseBody progressResponseBody, Map<String, String>... params);

    public abstract void onError(JSONObject exception, Map<String, String>... params);

    public abstract void update(long bytesRead, long contentLength, boolean done, Map<String, String>... params);

}
