package com.rentedex.cmp.lib_http.utile;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

/**
 * 无法发出的请求（如地址不合法）交给失败回调时使用的 Call，只带请求标记
 */
public class ErrorCall implements Call {
    private final Object tag;
    private final Request request;

    public ErrorCall(Object tag) {
        this.tag = tag;
        // The URL is never requested. The request exists so callers can read the tag back through
        // request().
        this.request = new Request.Builder().url("http://localhost/").tag(tag).build();
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response execute() throws IOException {
        throw new IOException("request not sent");
    }

    @Override
    public void enqueue(Callback responseCallback) {
        // Fails at once on the calling thread, before enqueue returns, not later on a dispatcher
        // thread.
        responseCallback.onFailure(this, new IOException("request not sent"));
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isExecuted() {
        // Both execute and enqueue only fail, so the call always counts as executed.
        return true;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public Call clone() {
        // A clone keeps only the tag and fails the same way.
        return new ErrorCall(tag);
    }
}
