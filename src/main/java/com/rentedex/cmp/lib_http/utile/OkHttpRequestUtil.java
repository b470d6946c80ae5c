/*
 * Sends HTTP requests through OkHttp clients obtained from OkHttpUtil: synchronous and
 * asynchronous GET, string POST, form POST and file upload. Headers come from HeaderUtile, and
 * short read times are raised to a floor before a client is chosen. Calls aimed at the configured
 * server base URL are kept in a shared list of soft references so that cancelRequest can cancel
 * them. Every async callback goes through grepResponse or grepFailure, which drop results of calls
 * that started before the last ignoreTimestamp or whose URL no longer matches the current server.
 * Sync calls apply the same check and throw instead of returning a stale response.
 */
package com.rentedex.cmp.lib_http.utile;

import android.content.Context;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CountingFileRequestBody;
import com.rentedex.cmp.lib_http.handler.CMPProgressStringHandler;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestUtil {

    /**
     * Shared registry of in-flight calls, read and changed only while holding its own monitor.
     * Sync calls are always added; async calls only when their filtering flag is on, or when no
     * callback is given. Entries are soft references, so a call the VM reclaims reads back as null
     * and is skipped by the cancel methods.
     */
    private static final ArrayList<SoftReference<Call>> callList = new ArrayList<SoftReference<Call>>();

    /**
     * Wraps the call in a new SoftReference; adding the same call twice leaves two entries.
     */
    private static void synchronizedAdd(Call call) {
        synchronized (callList) {
            callList.add(new SoftReference<Call>(call));
        }
    }

    /**
     * Matches by identity on the referenced call and removes only the first match; the break right
     * after the removal keeps the for-each loop from touching the list again once it has been
     * changed.
     */
    private static void synchronizedRemove(Call call) {
        synchronized (callList) {
            for (SoftReference<Call> temp : callList) {
                if (temp.get() == call) {
                    callList.remove(temp);
                    break;
                }
            }
        }
    }

    /**
     * 异步get 请求[指定]
     */
    public static void getAsync(String url, ICMPHttpResponseHandler callback) {
        // Passing -1 as readTime selects the default client with no custom read time, and the null
        // header map is handed to HeaderUtile as it is.
        getAsync(url, -1, null, callback);
    }

    /**
     * 异步get 请求[指定]
     */
    public static void getAsync(String tag, String url, ICMPHttpResponseHandler callback) {
        // Same as the two-argument form, but the given tag is set on the request so
        // cancel(ArrayList) can find it later.
        getAsync(tag, url, -1, null, callback);
    }

    /**
     * 下载文件使用
     *
     * @param url
     * @param callback
     * @return
     */
    public static Call download(String url, ICMPHttpResponseHandler callback) {
        // Unlike the plain getAsync, this passes an empty, non-null header map and returns the
        // Call, so the caller can cancel the download directly.
        return getAsync(url, -1, new HashMap<String, String>(), callback);
    }

    /**
     * 同步get 直连
     */
    public static Response getSync(String url, long readTime) throws Exception {
        // Starts from an empty mutable map so HeaderUtile always gets a non-null header map here.
        return getSync(url, readTime, new HashMap<String, String>());
    }

    /**
     * 同步get 直连 Header
     */
    public static Response getSync(String url, long readTime, Map<String, String> header) throws Exception {
        // Stale-result checks apply only when server info exists and the URL begins with its base
        // URL; requests to other hosts are returned unchecked.
        boolean grepUrl = false;
        if (ServerInfoManager.getServerInfo() != null && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl())) {
            grepUrl = true;
        }
        // Any value from 0 to 9999 is raised to 10000; -1 and lower skip the floor. For example,
        // 3000 becomes 10000 and takes the readTime client, while -1 falls to the default client
        // below.
        if (-1 < readTime && readTime < 10 * 1000) {
            readTime = 10 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(null, readTime);
        } else {
            client = OkHttpUtil.getClient(null);
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // HeaderUtile may return a different map or null, so the result replaces the argument
        // before any header is added.
        header = HeaderUtile.getHander(header, url);
        if (header != null) {
            for (String headKey : header.keySet()) {
                requestBuilder.addHeader(headKey, header.get(headKey));
            }
        }

        Call call = client.newCall(requestBuilder.build());
        // Registered before execute so that a cancelRequest issued from another thread while this
        // thread is blocked can cancel the call.
        synchronizedAdd(call);
        // Captured before execution so a cancelRequest that runs during the call sets
        // ignoreTimestamp later than this value and marks the result stale.
        long requestStartTime = System.currentTimeMillis();
        try {
            Response response = call.execute();
            synchronizedRemove(call);
            // A result counts as stale if cancelRequest ran after the call began, or the server
            // base URL changed so the URL no longer matches it. For example, start 1000 and
            // ignoreTimestamp 1500 means stale; if the two are equal, the response is returned.
            if (grepUrl) {
                if (requestStartTime < ignoreTimestamp || !isFromCurServer(url)) {
                    throw new NotCurServerException(url);
                }
            }
            return response;
        } catch (Exception f) {
            LogUtils.d(f::toString);
            synchronizedRemove(call);
            if (grepUrl) {
                // When the stale condition holds, the exception thrown in the try is caught here
                // as well, so the caller gets a plain Exception with no message instead of the
                // original error.
                if (requestStartTime < ignoreTimestamp || !isFromCurServer(url)) {
                    throw new Exception();
                }
            }
            throw f;
        }
    }

    /**
     * 同步get 直连
     */
    public static String getSyncString(String url, long readTime) throws Exception {
        return getSyncString(url, readTime, new HashMap<String, String>());
    }

    /**
     * 同步get 直连 Header
     */
    public static String getSyncString(String url, long readTime, Map<String, String> header) throws Exception {
        long time = System.currentTimeMillis();

        // Reads the whole body into memory; the body can be read only once, so the Response must
        // not be reused.
        Response response = getSync(url, readTime, header);
        String res = response.body().string();

        return res;
    }

    /**
     * get 异步请求
     */
    public static Call getAsync(String url, long readTime, Map<String, String> header, ICMPHttpResponseHandler callback) {
        // The current time in milliseconds as a string becomes the request tag, so two calls in
        // the same millisecond share a tag.
        return getAsync("" + System.currentTimeMillis(), url, readTime, header, callback);
    }

    /**
     * get 异步请求 Header
     *
     * @param tag
     * @param url
     * @param readTime
     * @param header
     * @param callback
     * @return
     */
    public static Call getAsync(final String tag, String url, long readTime, Map<String, String> header, ICMPHttpResponseHandler callback) {
        // The flag is combined with the handler's existing value, so a handler that arrives with
        // grepUrl false is never filtered, whatever the URL.
        callback.grepUrl = callback.grepUrl && ServerInfoManager.getServerInfo() != null
                && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        if (-1 < readTime && readTime < 10 * 1000) {
            readTime = 10 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(null, readTime);
        } else {
            client = OkHttpUtil.getClient(null);
        }
        // Setup errors are reported through the callback, and null is returned; callers that keep
        // the returned Call must handle null.
        if (client == null) {
            callback.onFailure(null, new Exception("OkHttpClient 为空"));
            return null;
        }
        Request.Builder requestBuilder = new Request.Builder();
        // Request.Builder.url rejects malformed URLs with an exception, which is sent to the
        // callback instead of being thrown.
        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            callback.onFailure(null, f);
            return null;
        }
        header = HeaderUtile.getHander(header, url);
        if (header != null) {
            for (String headKey : header.keySet()) {
                requestBuilder.addHeader(headKey, header.get(headKey));
            }
        }
        // The tag is what cancel(ArrayList) compares with the strings it is given.
        requestBuilder.tag(tag);
        Call call = client.newCall(requestBuilder.build());
        // Calls that are not filtered are never tracked, so cancelRequest cannot cancel them.
        if (callback.grepUrl) {
            synchronizedAdd(call);
        }
        // Set just before enqueue; grepResponse and grepFailure compare it with ignoreTimestamp
        // when the result arrives.
        callback.requestStartTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Both paths go through the shared filters, which also remove the call from the
                // registry.
                grepResponse(call, response, callback, url);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                grepFailure(call, e, callback, url);
            }
        });
        return call;
    }


    /**
     * Post 同步请求（返回字符串）
     *
     * @param content
     * @return
     */
    public static String postSyncString(String url, String content) throws Exception {
        // Uses JSON media type, default headers and -1, which gives the default client.
        return postSyncString(url, content, -1, "application/json", HeaderUtile.getDefHander());
    }

    public static String postSyncString(String url, long readTime, String content) throws Exception {
        return postSyncString(url, content, readTime, "application/json", HeaderUtile.getDefHander());
    }


    public static String postSyncString(String url, String content, long readTime, String mediaType, Map<String, String> header) throws Exception {
        long time = System.currentTimeMillis();
        try {
            Response response = postSyncResponse(url, content, readTime, mediaType, header);
            String res = response.body().string();
            return res;
        } catch (Exception f) {
            throw f;
        }
    }

    /**
     * 直连
     *
     * @return
     */
    public static Response postSyncResponse(String url, String content) throws Exception {
        return postSyncResponse(url, content, -1, "application/json", HeaderUtile.getDefHander());
    }

    /**
     * 直连
     *
     * @return
     */
    public static Response postSyncResponse(String url, String content, long readTime, String mediaType, Map<String, String> header) throws Exception {
        return postSyncResponse(false, url, content, readTime, mediaType, header, true);
    }

    public static Response postSyncResponse(boolean checkSSL, String url, String content, long readTime, String mediaType, Map<String, String> header, boolean grepUrl) throws Exception {
        // Here the caller's flag is combined with the server check; passing false turns off the
        // stale-result checks for this call.
        grepUrl = grepUrl && ServerInfoManager.getServerInfo() != null && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        // POST sync uses a lower floor than the other methods: 0 to 4999 becomes 5000, and -1 or
        // lower uses the client without a custom read time.
        if (-1 < readTime && readTime < 5 * 1000) {
            readTime = 5 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(!checkSSL, null, readTime, checkSSL);
        } else {
            client = OkHttpUtil.getClient(!checkSSL, null, checkSSL);
        }
        if (client == null) {
            throw new Exception("OkHttpClient 为空");
        }
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            throw f;
        }
        // A null header map is replaced by HeaderUtile's defaults before it is merged for this
        // URL.
        header = HeaderUtile.getHander(header == null ? HeaderUtile.getDefHander() : header, url);
        if (header != null) {
            for (String headKey : header.keySet()) {
                requestBuilder.addHeader(headKey, header.get(headKey));
            }
        }
        if (content == null) {
            content = "";
        }
        // Null content is sent as an empty body; MediaType.parse returns null for a type string it
        // cannot parse.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), content);
        //上传文件
        if (mediaType.contains("multipart/form-data")) {
            // For multipart types the plain body is discarded, and the content string is sent as
            // the text value of a single form field named upload_file.
            body = new MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("upload_file", content)
                    .build();
            requestBuilder.addHeader("Content-Type", "multipart/form-data");
        }
        Call call = client.newCall(requestBuilder.post(body).build());
        // Added to the registry whatever grepUrl is, so cancelRequest can cancel any sync POST.
        synchronizedAdd(call);
        long requestStartTime = System.currentTimeMillis();
        try {
            Response response = call.execute();
            synchronizedRemove(call);
            // Same stale rule as getSync: a response from a call started before the last
            // cancelRequest, or whose URL no longer matches the server, is not returned.
            if (grepUrl) {
                if (requestStartTime < ignoreTimestamp || !isFromCurServer(url)) {
                    throw new NotCurServerException(url);
                }
            }
            return response;
        } catch (Exception f) {
            LogUtils.d(f::toString);
            synchronizedRemove(call);
            if (grepUrl) {
                if (requestStartTime < ignoreTimestamp || !isFromCurServer(url)) {
                    throw new Exception();
                }
            }
            throw f;
        }
    }


    /**
     * 异步Post[支持 Body 、 Header 内容 指定]
     * 成功 or 网络错误
     */
    public static void postAsync(String timestamp, String url, String body, ICMPHttpResponseHandler callback) {
        // The timestamp becomes the request tag, and the true flag is forwarded to HeaderUtile;
        // filtering still depends on the handler's own grepUrl.
        postAsync(timestamp, url, body, -1, "application/json", null, true, callback);
    }

    /**
     * 异步Post[支持 Body 、 Header 内容 指定]
     * 成功 or 网络错误
     */
    public static void postAsync(String url, String body, ICMPHttpResponseHandler callback) {
        // This path sets no request tag, so cancel(ArrayList) cannot match the call.
        postAsync(url, body, -1, "application/json", null, callback);
    }

    /**
     * 异步Post[支持 Body 、 Header 内容 指定]
     * 成功 or 网络错误
     */
    public static void postAsync(String url, String body, int readTime, ICMPHttpResponseHandler callback) {
        postAsync(url, body, readTime, "application/json", null, callback);
    }

    public static void postAsync(String timestamp, String url, String body, int readTime, ICMPHttpResponseHandler callback) {
        postAsync(timestamp, url, body, readTime, true, callback);
    }


    /**
     * 异步Post
     *
     * @param checkSSL
     * @param url
     * @param body
     * @param readTime
     * @param callback
     */
    public static void postAsync(boolean checkSSL, String url, String body, int readTime, ICMPHttpResponseHandler callback) {
        // Passes false for the flag sent to HeaderUtile and uses a fresh time-based tag.
        postAsync(checkSSL, "" + System.currentTimeMillis(), url, body, readTime, "application/json", null, false, callback);
    }

    public static void postAsync(String timestamp, String url, String body, int readTime, boolean grepUrl, ICMPHttpResponseHandler callback) {
        postAsync(timestamp, url, body, readTime, "application/json", null, grepUrl, callback);
    }

    /**
     * Unlike the other async POSTs, this one accepts a null callback: the request is still sent,
     * tracked and registered, and its result is discarded.
     */
    public static void postAsync(String url, String body, long readTime, String mediaType, Map<String, String> headr, ICMPHttpResponseHandler callback) {
        if (callback != null) {
            // Guarded because callback may be null; a null callback leaves the URL unchecked.
            callback.grepUrl = callback.grepUrl && ServerInfoManager.getServerInfo() != null && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        }
        if (-1 < readTime && readTime < 10 * 1000) {
            readTime = 10 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(null, readTime);
        } else {
            client = OkHttpUtil.getClient(null);
        }
        if (client == null) {
            if (callback != null) {
                callback.onFailure(null, new Exception("OkHttpClient 为空"));
            }
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            if (callback != null) {
                callback.onFailure(null, f);
            }
            return;
        }
        headr = HeaderUtile.getHander(headr == null ? HeaderUtile.getDefHander() : headr, url);
        if (headr != null) {
            for (String headKey : headr.keySet()) {
                requestBuilder.addHeader(headKey, headr.get(headKey));
            }
        }
        if (body == null) {
            body = "";
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), body);
        //上传文件
        if (mediaType.contains("multipart/form-data")) {
            requestBody = new MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("upload_file", body)
                    .build();
            requestBuilder.addHeader("Content-Type", "multipart/form-data");
        }
        Call call = client.newCall(requestBuilder.post(requestBody).build());
        // With no callback, nothing filters the result, but the call is still registered so
        // cancelRequest can stop it.
        if (callback == null || callback.grepUrl) {
            synchronizedAdd(call);
        }
        if (callback != null) {
            callback.requestStartTime = System.currentTimeMillis();
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                grepResponse(call, response, callback, url);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                grepFailure(call, e, callback, url);
            }
        });
    }

    /**
     * 异步Post [ Start ]
     *
     * @param timestamp 请求的 tag，cancel 时按此取消请求
     * @param url
     * @param body
     * @param readTime
     * @param mediaType
     * @param headr
     * @param callback
     */
    public static void postAsync(String timestamp, String url, String body, long readTime, String mediaType, Map<String, String> headr, ICMPHttpResponseHandler callback) {
        postAsync(timestamp, url, body, readTime, mediaType, headr, true, callback);
    }

    /**
     * 异步Post
     *
     * @param timestamp
     * @param url
     * @param body
     * @param readTime
     * @param mediaType
     * @param headr
     * @param checkServer
     * @param callback
     */
    public static void postAsync(String timestamp, String url, String body, long readTime, String mediaType, Map<String, String> headr, boolean checkServer, ICMPHttpResponseHandler callback) {
        postAsync(false, timestamp, url, body, readTime, mediaType, headr, checkServer, callback);
    }

    /**
     * 异步Post
     *
     * @param checkSSL
     * @param timestamp
     * @param url
     * @param body
     * @param readTime
     * @param mediaType
     * @param headr
     * @param grepUrl
     * @param callback
     */
    public static void postAsync(boolean checkSSL, String timestamp, String url, String body, long readTime, String mediaType, Map<String, String> headr,
                                 boolean grepUrl, ICMPHttpResponseHandler callback) {
        // Dereferences callback directly, so this variant needs a non-null handler.
        callback.grepUrl = callback.grepUrl && ServerInfoManager.getServerInfo() != null
                && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        if (-1 < readTime && readTime < 10 * 1000) {
            readTime = 10 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(!checkSSL, null, readTime, checkSSL);
        } else {
            client = OkHttpUtil.getClient(!checkSSL, null, checkSSL);
        }
        if (client == null) {
            callback.onFailure(null, new Exception("OkHttpClient 为空"));
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        // The tag is set before the URL, so the ErrorCall built from the same timestamp on failure
        // carries the request's tag value.
        requestBuilder.tag(timestamp);
        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            // Malformed URLs reach the handler with an ErrorCall built from the timestamp instead
            // of a null call.
            callback.onFailure(new ErrorCall(timestamp), f);
            return;
        }
        // The grepUrl argument is only forwarded to HeaderUtile here; stale-result filtering below
        // uses callback.grepUrl alone.
        headr = HeaderUtile.getHander(headr == null ? HeaderUtile.getDefHander() : headr, url, grepUrl);
        if (headr != null) {
            for (String headKey : headr.keySet()) {
                requestBuilder.addHeader(headKey, headr.get(headKey));
            }
        }
        if (body == null) {
            body = "";
        }
        Request.Builder multipartBuilder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), body);
        //上传文件
        if (mediaType.contains("multipart/form-data")) {
            requestBody = new MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("upload_file", body)
                    .build();
            multipartBuilder.addHeader("Content-Type", "multipart/form-data");
        }
        // The request is built from requestBuilder, with its URL, tag and merged headers.
        Call call = client.newCall(requestBuilder.post(requestBody).build());
        if (callback.grepUrl) {
            synchronizedAdd(call);
        }
        callback.requestStartTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                grepResponse(call, response, callback, url);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                grepFailure(call, e, callback, url);
            }
        });
    }

    /**
     * 自由 url  Header
     *
     * @param url
     * @param bodyParams
     * @param readTime
     * @param headerParams
     * @param callback
     */
    public static void postFromBodyAsync(String url, Map<String, String> bodyParams, long readTime, Map<String, String> headerParams, ICMPHttpResponseHandler callback) {
        // Form POST with a time-based tag.
        postFromBodyAsync("" + System.currentTimeMillis(), url, bodyParams, readTime, headerParams, callback);
    }

    public static void postFromBodyAsync(String timestamp, String url, Map<String, String> bodyParams, long readTime, Map<String, String> headerParams, ICMPHttpResponseHandler callback) {
        // Same flag combination as the other async methods; callback must be non-null.
        callback.grepUrl = callback.grepUrl && ServerInfoManager.getServerInfo() != null
                && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        if (-1 < readTime && readTime < 10 * 1000) {
            readTime = 10 * 1000;
        }
        OkHttpClient client;
        if (readTime > 0) {
            client = OkHttpUtil.getClient(null, readTime);
        } else {
            client = OkHttpUtil.getClient(null);
        }
        if (client == null) {
            callback.onFailure(null, new Exception("OkHttpClient 为空"));
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.tag(timestamp);
        // Headers are attached before the URL is validated; if the URL fails, the builder is
        // discarded with them.
        headerParams = HeaderUtile.getHander(headerParams, url);
        if (headerParams != null) {
            for (String headKey : headerParams.keySet()) {
                requestBuilder.addHeader(headKey, headerParams.get(headKey));
            }
        }

        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            callback.onFailure(null, f);
            return;
        }

        FormBody.Builder formBody = new FormBody.Builder();
        // Each map entry becomes a URL-encoded form field; bodyParams must be non-null because its
        // key set is read directly.
        for (String key : bodyParams.keySet()) {
            formBody.add(key, bodyParams.get(key));
        }

        Call call = client.newCall(requestBuilder.post(formBody.build()).build());
        if (callback.grepUrl) {
            synchronizedAdd(call);
        }
        callback.requestStartTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                grepResponse(call, response, callback, url);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                grepFailure(call, e, callback, url);
            }
        });
    }


    /**
     * 上传文件
     *
     * @param url
     * @param path
     * @param callback
     */
    public static void uploadFile(String url, File path, CMPProgressStringHandler callback) {
        uploadFile("" + System.currentTimeMillis(), url, path, callback);
    }

    public static void uploadFile(String timestamp, String url, File path, CMPProgressStringHandler callback) {
        uploadFile(timestamp, url, path, path.getName(), callback);
    }

    public static void uploadFile(String timestamp, String url, File path, String fileName, CMPProgressStringHandler callback) {
        uploadFile(timestamp, url, path, fileName, null, callback);
    }

    public static void uploadFile(String timestamp, String url, File path, String fileName, Map<String, String> headParams, CMPProgressStringHandler callback) {
        callback.grepUrl = callback.grepUrl && ServerInfoManager.getServerInfo() != null
                && url.startsWith(ServerInfoManager.getServerInfo().getBaseUrl());
        // Uploads always use the default client; no read-time floor applies here.
        OkHttpClient client = OkHttpUtil.getClient(null);
        if (client == null) {
            callback.onFailure(null, new IOException("OkHttpClient 为空"));
            return;
        }
        // Forwards each progress update to the handler and returns true on every call.
        CMPProgressListener progressListener = new CMPProgressListener() {
            @Override
            public boolean update(long totalBytes, long remainingBytes, boolean done) {
                callback.update(totalBytes, remainingBytes, done);
                return true;
            }
        };
        // The file body reports its progress to the listener above while it is written; its
        // content type comes from FileUtils based on the path.
        CountingFileRequestBody body = new CountingFileRequestBody(path, FileUtils.getMimeType(path.getAbsolutePath()), progressListener);
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upload_file", fileName, body)
                .build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.tag(timestamp);
        if (headParams == null) {
            headParams = new HashMap<>();
        }
        // This writes into the caller's map when one is passed, so the caller's map keeps the
        // Content-Type entry afterwards.
        headParams.put("Content-Type", "multipart/form-data");
        // Runs after the Content-Type entry is added, so HeaderUtile sees it and can keep or
        // override it.
        headParams = HeaderUtile.getHander(headParams, url);
        if (headParams != null) {
            for (String headKey : headParams.keySet()) {
                requestBuilder.addHeader(headKey, headParams.get(headKey));
            }
        }
        try {
            requestBuilder = requestBuilder.url(url);
        } catch (Exception f) {
            callback.onFailure(null, f);
            return;
        }
        Call call = client.newCall(requestBuilder.post(requestBody).build());

        if (callback.grepUrl) {
            synchronizedAdd(call);
        }
        callback.requestStartTime = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                grepResponse(call, response, callback, url);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                grepFailure(call, e, callback, url);
            }
        });
    }


    //取消请求 [ Start ]

    /**
     * 取消所有请求
     */
    public static void cancelRequest() {
        //当前时间
        refreshIgnore();
        // ignoreTimestamp is set before the loop, so any filtered call that started earlier is
        // dropped even if it was not registered or its soft reference was already cleared.
        // Unfiltered async calls are not registered and keep running.
        synchronized (callList) {
            for (SoftReference<Call> temp : callList) {
                if (temp != null && temp.get() != null && !temp.get().isCanceled()) {
                    temp.get().cancel();
                }
            }
        }
    }

    /**
     * 更新时间戳
     */
    public static void refreshIgnore() {
        // Calls whose start time is not after this value are treated as stale by the filters.
        ignoreTimestamp = System.currentTimeMillis();
    }

    /**
     * 标志时间戳晚于当前时间时重置为0
     */
    public static void reSetIgnore() {
        // Only a value ahead of the current clock is cleared; otherwise new requests would all
        // count as stale until the clock passed it. A value in the past is kept.
        if (ignoreTimestamp > System.currentTimeMillis()) {
            ignoreTimestamp = 0;
        }
    }

    /**
     * 取消列表中的请求
     *
     * @param timestampList
     */
    public static void cancel(ArrayList<String> timestampList) {
        // Removes each matched tag from the caller's list and stops once the list is empty, so the
        // list passed in is changed, and on return it holds the tags that matched no registered
        // call.
        synchronized (callList) {
            for (SoftReference<Call> temp : callList) {
                if (temp != null && temp.get() != null) {
                    for (String timestampStr : timestampList) {
                        // Tags are compared with equals on the request tag, so only requests
                        // tagged with a String can match.
                        if (timestampStr.equals(temp.get().request().tag())) {
                            if (!temp.get().isCanceled()) {
                                temp.get().cancel();
                            }
                            // Removing the matched tag and breaking at once keeps the inner
                            // for-each from going on over the changed list.
                            timestampList.remove(timestampStr);
                            break;
                        }
                    }
                    // If the list given is empty from the start, this returns at the first live
                    // entry without cancelling anything.
                    if (timestampList.size() == 0) {
                        return;
                    }
                }
            }
        }
    }

    //取消请求 [ End ]


    /**
     * 标志时间戳
     */
    private static long ignoreTimestamp = 0;

    /**
     * Delivers the response only if the call is unfiltered, or it started strictly after
     * ignoreTimestamp and the URL still matches the current server; otherwise it is logged and
     * dropped. The call is always removed from the registry afterwards.
     */
    private static void grepResponse(Call call, Response response, ICMPHttpResponseHandler callback, String url) {
        if (callback != null) {
            // Strict comparison: a call started at exactly ignoreTimestamp is dropped here, while
            // the sync methods accept that case.
            if (!callback.grepUrl || (callback.requestStartTime > ignoreTimestamp && isFromCurServer(url))) {
                callback.onResponse(response);
            } else {
                LogUtils.d("Greped", "success---" + callback.requestStartTime + "---" + ignoreTimestamp + "," + url);
            }
        }
        synchronizedRemove(call);

    }

    /**
     * Same rule as grepResponse for failures, including cancellations; a cancelled filtered call
     * started before ignoreTimestamp produces no callback at all.
     */
    private static void grepFailure(Call call, Exception e, ICMPHttpResponseHandler callback, String url) {
        LogUtils.d(e.toString());
        if (callback != null) {
            if (!callback.grepUrl || (callback.requestStartTime > ignoreTimestamp && isFromCurServer(url))) {
                callback.onFailure(call, e);
            } else {
                LogUtils.d("Greped", "error---" + callback.requestStartTime + "---" + ignoreTimestamp + "," + url);
            }
        }
        synchronizedRemove(call);
    }

    /**
     * Read from SharedPreferences once, on the first check, and cached for the life of the
     * process.
     */
    private static Boolean isDebug = null;

    /**
     * 通过Url判断请求是否从服务器进行
     *
     * @param url
     * @return
     */
    private static boolean isFromCurServer(String url) {
        // Reads the boolean key debug from the private DebugConfig preferences file, with false as
        // the default.
        if (isDebug == null) {
            isDebug = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).getBoolean("debug", false);
        }
        // With the debug flag set, every URL counts as the current server, so only the timestamp
        // rule still filters results.
        if (isDebug) {
            return true;
        }

        // Reads the server info again at check time, so a base URL changed after the request
        // started makes this return false.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null && url.startsWith(serverInfo.getBaseUrl())) {
            return true;
        }
        return false;
    }

    /**
     * 请求不是来自当前配置服务器
     */
    public static class NotCurServerException extends Exception {
        /**
         * The message is the URL followed by a fixed suffix.
         */
        NotCurServerException(String url) {
            super(url + " request is not by current server site");
        }
    }


    /**
     * Runs a sync GET, with its read-time floor and stale checks, and returns the raw body stream;
     * the stream belongs to the response, and closing it is left to the caller.
     */
    public static InputStream getInputStreamByAMap(String url, long readTime) throws Exception {
        InputStream inputStream = null;
        Response response = getSync(url, readTime);
        inputStream = response.body().byteStream();
        return inputStream;
    }


}
