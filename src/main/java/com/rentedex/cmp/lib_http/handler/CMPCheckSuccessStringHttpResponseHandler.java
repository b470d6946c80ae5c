/*
 * Extends the main-thread string handler so that a 2xx body whose JSON carries success false is
 * routed to onError instead of onSuccess.
 */
package com.rentedex.cmp.lib_http.handler;

import android.os.Message;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPCheckSuccessStringHttpResponseHandler extends CMPStringHttpResponseHandler {


    public CMPCheckSuccessStringHttpResponseHandler(boolean logResult, boolean error401) {
        super(logResult, error401);
    }

    public CMPCheckSuccessStringHttpResponseHandler() {
        super();
    }

    @Override
    public void success(Response response) {
        try {
            String jsonString = response.body().string();
            try {
                JSONObject json = new JSONObject(jsonString);
                // A missing success field counts as true, and a body that isn't a JSON object
                // skips the check and is still delivered as success; {"success":false} goes to
                // onError as the whole parsed object.
                if (!json.optBoolean("success", true)) {
                    sendError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = C_iResponseHandler_Success;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a failed body read reaches here, and the error carries the HTTP status as its
            // code.
            sendError(CMPToJsErrorEntityUtile.creatError(response.code(), ResourcesUtile.getStringByResourcesId(R.string.common_service_error_null), e.toString()));

        }
    }
}
