/*
 * Delivers on the main thread like the plain string handler, but onSuccess also receives the
 * request's tag as a request id. Both values travel in the message's Bundle under result and
 * requestId. An empty body counts as an error rather than a success, and the defaults are grepUrl
 * on and error401 off.
 */
package com.rentedex.cmp.lib_http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.lib_http.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPStringHttpResponseRequestIdHandler extends CMPBaseHttpResponseHandler {
    public CMPStringHttpResponseRequestIdHandler() {
        this(true);
    }

    public CMPStringHttpResponseRequestIdHandler(boolean grepUrl) {
        this(grepUrl, false);

    }

    public CMPStringHttpResponseRequestIdHandler(boolean grepUrl, boolean error401) {
        super(grepUrl, error401);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int mC = msg.what;
                switch (mC) {
                    case C_iResponseHandler_Success:
                        try {
                            // Exceptions thrown by onSuccess are caught and reported once through
                            // onError with code 10099.
                            onSuccess(msg.getData().getString("result"), msg.getData().getString("requestId"));
                        } catch (Exception e) {
                            JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(10099, e.getMessage(), e.toString());
                            onError(jsonObject);
                        }
                        break;
                    case C_iResponseHandler_Error:
                        JSONObject object = (JSONObject) msg.obj;
                        onError(object);
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Assigned by the constructor; the null initializer runs first, so it does not overwrite the
     * Handler.
     */
    public Handler handler = null;


    @Override
    public void success(Response response) {
        try {
            String jsonString = response.body().string();
            // An empty body on a 2xx response becomes an error whose code is the HTTP status and
            // whose detail is the empty body.
            if (StringUtils.isEmpty(jsonString)) {
                sendError(CMPToJsErrorEntityUtile.creatError(response.code(), ResourcesUtile.getStringByResourcesId(R.string.get_server_data_error), jsonString));
            } else {
                Message msg = new Message();
                msg.what = C_iResponseHandler_Success;
                // getData creates the Bundle on first use, so both strings land in the same
                // Bundle.
                msg.getData().putString("result", jsonString);
                // String concatenation turns a missing tag into the text "null" rather than a null
                // id.
                msg.getData().putString("requestId", response.request().tag() + "");
                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendError(CMPToJsErrorEntityUtile.creatError(response.code(), ResourcesUtile.getStringByResourcesId(R.string.common_service_error_null), e.toString()));

        }
    }

    @Override
    public void error(JSONObject arg) {
        sendError(arg);
    }

    /**
     * Private, unlike the plain string handler's sendError, so subclasses cannot post errors
     * through it directly.
     */
    private void sendError(JSONObject arg) {
        Message msg = new Message();
        msg.what = C_iResponseHandler_Error;
        msg.obj = arg;
        handler.sendMessage(msg);
    }


    public abstract void onSuccess(String jsonString, String requestId);

    public abstract void onError(JSONObject errorJsonObj);


}
