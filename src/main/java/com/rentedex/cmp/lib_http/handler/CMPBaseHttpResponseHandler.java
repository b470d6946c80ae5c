/*
 * Turns OkHttp outcomes into either a raw success hand-off or one JSON error passed to the
 * abstract error. Both entry points take the request tag as an id, and use "def" when there is
 * none. With grepUrl set, failures report offline to M3AppOnlineStatusObserver with the error code
 * and URL, 2xx responses report online, and error statuses report neither. The headers of the
 * latest response are kept so they can be read later.
 */
package com.rentedex.cmp.lib_http.handler;

import com.google.gson.Gson;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.lib_http.R;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CMPBaseHttpResponseHandler extends ICMPHttpResponseHandler {
    /**
     * Updated at the start of each onResponse, before success or error runs; onFailure leaves it
     * untouched.
     */
    private Headers responseHeaders;

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    CMPBaseHttpResponseHandler(boolean grepUrl) {
        this.grepUrl = grepUrl;
    }

    CMPBaseHttpResponseHandler(boolean grepUrl, boolean error401) {
        this.grepUrl = grepUrl;
        this.error401 = error401;
    }

    @Override
    public final void onFailure(Call call, Exception e) {
        String tag = "def";
        if (call != null) {
            Object oTag = call.request().tag();
            if (oTag != null) {
                tag = oTag.toString();
            }
        }
        JSONObject errorJson;
        // Cancellation is recognised only from an IOException whose message is "canceled" or
        // "socket closed" in any letter case, and it reports CODE_CANCELED with the raw message
        // instead of a localized one.
        if (e instanceof IOException && e.getMessage() != null && (
                e.getMessage().toLowerCase().equals("canceled") || e.getMessage().toLowerCase().equals("socket closed")
        )) {
            errorJson = CMPToJsErrorEntityUtile.creatError(tag, CODE_CANCELED,
                    e.getMessage(),
                    e.toString()
            );
            error(errorJson);
        } else if (!NetworkUtils.isConnected(BaseApplication.getInstance())) {
            errorJson = CMPToJsErrorEntityUtile.creatError(tag, -1009,
                    ResourcesUtile.getStringByResourcesId(R.string.common_net_error),
                    e.toString()
            );
            error(errorJson);
        } else {
            errorJson = CMPToJsErrorEntityUtile.creatError(tag, -1001,
                    ResourcesUtile.getStringByResourcesId(R.string.common_service_error),
                    e.toString()
            );
            error(errorJson);
        }
        // The code is read back from the built JSON as text, e.g. "-1009", before it is passed on.
        if (grepUrl) {
            M3AppOnlineStatusObserver.notifyOffline(errorJson
                            .optString("code"),
                    null == call ? "" : call.request().url().toString());
        }
    }

    @Override
    public final void onResponse(Response response) {
        Object oTag = response.request().tag();
        String tag = "def";
        if (oTag != null) {
            tag = oTag.toString();
        }
        responseHeaders = response.headers();
        if (response.isSuccessful()) {
            success(response);
            if (grepUrl) {
                M3AppOnlineStatusObserver.notifyOnline();
            }
        } else {
            // Filled from the body when it parses as a JSON object, otherwise from the HTTP status
            // line.
            Map map = new HashMap<>();
            try {
                String errorMessage = response.body().string();
                Map errorMap = new Gson().fromJson(errorMessage, Map.class);
                // Body fields win, and code and message are only defaulted: a 500 with body
                // {"msg":"x"} yields msg x, code "500" and the empty-message resource string.
                if (!errorMap.containsKey("code")) {
                    errorMap.put("code", response.code() + "");
                }
                if (!errorMap.containsKey("message")) {
                    errorMap.put("message", ResourcesUtile.getStringByResourcesId(R.string.common_service_error_null));
                }
                map.putAll(errorMap);
            } catch (Exception e) {
                String errorMessage = response.message();
                if (errorMessage == null || "".equals(errorMessage)) {
                    errorMessage = ResourcesUtile.getStringByResourcesId(R.string.common_service_error);
                }
                map.put("tag", tag);
                map.put("code", response.code() + "");
                map.put("message", errorMessage);
                map.put("detail", errorMessage);
            }
            LogUtils.d("response error", () -> response.request().url()
                    + "\nonResponse: code = " + response.code()
                    + "\n" + map.toString());

            // 401 handling applies only with grepUrl. If error401 is false the shared handler gets
            // the error and error() is skipped; if it is true the error is stored, the session is
            // cleared, and error() still runs.
            if (grepUrl && response.code() == 401) {
                if (!error401) {
                    HandlerCommonErrorUtile.handlerHttpRequestError(new JSONObject(map), BaseApplication.getInstance());
                    return;
                } else {
                    HandlerCommonErrorUtile.storeRequestError(new JSONObject(map));
                    CookieManager.setSession(null);
                }
            }
            // Put last, so it replaces any requestID that came in the body.
            map.put("requestID", tag);
            error(new JSONObject(map));
        }

    }

    public abstract void success(Response response);

    public abstract void error(JSONObject arg);


    /**
     * 当code不为200时进行提示
     */
    public boolean onErrorIfCodeNot200(String data) {
        // A missing code reads as 0, so {"message":"m"} on its own is reported as an error; a code
        // of 200, an empty message or unparsable data return false without calling error.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (code != 200 && !StringUtils.isEmpty(message)) {
                error(CMPToJsErrorEntityUtile.creatError(
                        code,
                        message,
                        data));
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }



}
