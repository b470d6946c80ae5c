/*
 * Times each OkHttp call by logging a start marker, measuring System.nanoTime() around
 * chain.proceed and logging the elapsed time, then returns the response unchanged.
 */
package com.rentedex.cmp.lib_http.interceptor;

import com.rentedex.cmp.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求耗时的拦截器
 */

public class CMPRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.i("request", "intercept start");
        Request request = chain.request();

        long t1 = System.nanoTime();

        Response response = chain.proceed(request);

        // The logged value is in nanoseconds, not milliseconds.
        LogUtils.d("request", "intercept time=" + (System.nanoTime() - t1));

        return response;
    }
}
