/*
 * Deserializes a successful body with Gson into the subclass's type argument and delivers results
 * on the main thread. success and error run on the calling thread and only post messages; the
 * Handler then calls onSuccess or onError. Both deserialization failures and the base class's JSON
 * errors reach onError as text.
 */
package com.rentedex.cmp.lib_http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentedex.cmp.common.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class CMPObjHttpResponseHandler<T> extends CMPBaseHttpResponseHandler {

    public Handler handler = null;


    /**
     * Unlike the string handlers, the default here leaves grepUrl false.
     */
    public CMPObjHttpResponseHandler() {
        this(false);
    }

    /**
     * 请求对象 by Gson
     *
     * @param grepUrl 是否对url进行测试连接
     */
    public CMPObjHttpResponseHandler(boolean grepUrl) {
        super(grepUrl);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int mC = msg.what;
                switch (mC) {
                    case C_iResponseHandler_Success:
                        T t = (T) msg.obj;
                        onSuccess(t);
                        break;
                    case C_iResponseHandler_Error:
                        // For base-class errors obj is a JSONObject, so onError gets its JSON
                        // text; for parse failures it gets the exception string.
                        String object = msg.obj.toString();
                        onError(object);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void success(Response response) {
        try {
            String jsonString = response.body().string();
            Gson gson = new Gson();

            // Gson builds T from the resolved type; when that type is Object.class it produces
            // generic maps and lists instead.
            T t = gson.fromJson(jsonString, getGenericType(0));
            Message msg = new Message();
            msg.what = C_iResponseHandler_Success;
            msg.obj = t;
            handler.sendMessage(msg);
        } catch (IOException | JsonParseException e) {
            LogUtils.e(e.toString());
            Message msg = new Message();
            msg.what = C_iResponseHandler_Error;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void error(JSONObject arg) {
        Message msg = new Message();
        msg.what = C_iResponseHandler_Error;
        msg.obj = arg;
        handler.sendMessage(msg);
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String exception);

    private Type getGenericType(int index) {
        // Only the direct superclass is inspected, so T resolves when the concrete class extends
        // CMPObjHttpResponseHandler<Foo> directly, such as new CMPObjHttpResponseHandler<Foo>(){}.
        // A subclass of a subclass sees its own parent's type arguments instead, or Object.class
        // if that parent is not parameterized.
        Type genType = getClass().getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("Index outof bounds");
        }
        return params[index];
    }
}
