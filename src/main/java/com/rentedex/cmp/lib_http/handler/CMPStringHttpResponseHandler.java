/*
 * Reads a successful body as a string and moves callbacks onto the main thread: success, error and
 * sendError only post messages, and the Handler built in the constructor calls onSuccess or
 * onError. Base-class errors arrive as a JSONObject and are passed on as is. grepUrl is always on
 * here; only error401 can be configured.
 */
package com.rentedex.cmp.lib_http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.lib_http.R;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPStringHttpResponseHandler extends CMPBaseHttpResponseHandler {

    protected boolean logResult = true;
    /**
     * The defaults are logResult true and error401 false.
     */
    public CMPStringHttpResponseHandler() {
        this(true);
    }

    public CMPStringHttpResponseHandler(boolean logResult) {
        this(logResult,false);
    }

    public CMPStringHttpResponseHandler(boolean logResult,boolean error401) {
        super(true,error401);
        this.logResult = logResult;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int mC = msg.what;
                switch (mC) {
                    case C_iResponseHandler_Success:
                        String string = msg.obj.toString();
                        try {
                            // An exception thrown by onSuccess is caught here and turned into one
                            // onError with code 10099 and the exception's message, instead of
                            // propagating out of handleMessage.
                            onSuccess(string);
                        } catch (Exception e) {
                            /*成功回调中抛出的异常转为一次错误回调*/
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
     * Field initializers run before the constructor body, so this null is replaced by the Handler
     * built above even though the field is declared after the constructor.
     */
    public Handler handler = null;


    @Override
    public void success(Response response) {
        try {
            String jsonString = response.body().string();
            Message msg = new Message();
            msg.what = C_iResponseHandler_Success;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a body-read failure lands here, and the code is the HTTP status.
            sendError(CMPToJsErrorEntityUtile.creatError(response.code(), ResourcesUtile.getStringByResourcesId(R.string.common_service_error_null), e.toString()));
        }
    }

    @Override
    public void error(JSONObject arg) {
        sendError(arg);
    }

    /**
     * Protected so that subclasses, such as the success-checking handler, can post errors from an
     * overridden success.
     */
    protected void sendError(JSONObject arg) {
        Message msg = new Message();
        msg.what = C_iResponseHandler_Error;
        msg.obj = arg;
        handler.sendMessage(msg);
    }


    public abstract void onSuccess(String jsonString);

    public abstract void onError(JSONObject errorJsonObj);


}
