/*
 * Declares the callback pair every handler implements, plus the per-instance flags and message
 * codes that the subclasses share.
 */
package com.rentedex.cmp.lib_http.handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ICMPHttpResponseHandler {

    public static final int C_iResponseHandler_Success = 1;
    public static final int C_iResponseHandler_Error = 2;
    public static final int CODE_CANCELED = -10086;

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(Response response);


    //是否加地址检测
    public boolean grepUrl = true;
    //当401的时候是否需要拦截，弹出登录界面。 false 为弹出，true 为不弹出
    public boolean error401 = false;

    /**
     * Set when the handler object is created, not when the request is sent.
     */
    public long requestStartTime = System.currentTimeMillis();




}
