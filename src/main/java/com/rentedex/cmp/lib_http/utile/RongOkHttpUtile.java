/*
 * Uploads the local file behind an image or other media chat message to a server URL as a
 * multipart form POST, synchronously on the calling thread, and reports the outcome through the
 * given handler. The message's target ID, a type flag and the file size go into the query string,
 * and the request headers come from HeaderUtile for that final URL. Upload progress flows from
 * CountingFileRequestBody through an inner listener to the handler. Bad input and network errors
 * both end in the handler's onFailure instead of being thrown to the caller.
 */
package com.rentedex.cmp.lib_http.utile;

import android.text.TextUtils;

import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CountingFileRequestBody;
import com.rentedex.cmp.lib_http.handler.CMPRongProgressStringHandler;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RongOkHttpUtile {
    /**
     * 通用上传附件的 带进度方法
     */
    public static Call uploadFile(String url, Message message, final CMPRongProgressStringHandler callback) {
        // Returns the executed Call after the response has been handed to callback.onResponse, and
        // null after a failure, so the return value only shows whether the request completed.
        try {
            if (message == null) {
                throw new Exception("消息为空!!!!!");
            }
            String groupId = message.getTargetId();
            String type = "";
            File loadfile = null;
            String filePath = "";
            // ImageMessage is itself a MediaMessageContent, so this check must come first; in the
            // other order, images would be sent with type "0".
            if (message.getContent() instanceof ImageMessage) { // 图片类型
                type = "1";
                filePath = AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath());
            } else if (message.getContent() instanceof MediaMessageContent) { // 其他类型（文件等）
                type = "0";
                filePath = AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath());
            } else { // 其他类型错误
                throw new Exception("消息格式不对!!!!!");
            }
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("file://")) {    //有一部分的FileUri带了file://头部
                    filePath = filePath.substring(7);
                }
                loadfile = new File(filePath);
            }
            // An empty resolved path leaves loadfile null, which is reported here like a missing
            // file but with no path appended.
            if (loadfile == null || !loadfile.exists()) {
                throw new Exception("文件不存在！！" + (loadfile == null ? "" : loadfile.getAbsolutePath()));
            }
            OkHttpClient client = OkHttpUtil.getClient(null);
            if (client == null) {
                throw new Exception("OkHttpClient 为空");
            }

            MultipartBody.Builder multiBuilder;
            Request.Builder builder;
            CMPProgressListener progressListener = new CMPProgressListener() {
                @Override
                public boolean update(long totalBytes, long remainingBytes, boolean done) {
                    // When remainingBytes reaches 0 the handler is skipped and true is returned to
                    // the request body, so the handler only sees updates while bytes remain.
                    if (remainingBytes != 0) {
                        return callback.update(totalBytes, remainingBytes, done);
                    } else {
                        return true;
                    }
                }
            };
            CountingFileRequestBody rbody = new CountingFileRequestBody(loadfile, FileUtils.getMimeType(loadfile.getAbsolutePath()), progressListener);
            // The query carries the message's target ID as reference, the type flag chosen above
            // and the file length in bytes as maxSize. It is appended before the headers are
            // built, so HeaderUtile receives the complete URL.
            url = url + "?applicationCategory=61&ucFlag=yes&firstSave=true&reference=" + groupId + "&type=" + type + "&isEncrypt=false&maxSize=" + loadfile.length();
            multiBuilder = new MultipartBody.Builder();
            multiBuilder.setType(MultipartBody.FORM)
                    .addFormDataPart("upload_file", loadfile.getName(), rbody);
            MultipartBody requestBody = multiBuilder.build();
            builder = new Request.Builder();
            Map<String, String> map = new HashMap<>();
            map.put("Content-Type", "multipart/form-data");
            map.put("Accept", "*/*");
            Map<String, String> hander = HeaderUtile.getHander(map, url);
            if (hander != null) {
                for (String key : hander.keySet()) {
                    builder.addHeader(key, hander.get(key));
                }
            }
            try {
                builder.url(url);
            } catch (Exception e) {
                throw e;
            }
            Request request = builder.post(requestBody).build();
            Call call = null;
            try {
                call = client.newCall(request);
                // execute() blocks the calling thread until the server answers; the response
                // reaches the handler before the call is returned.
                callback.onResponse(call.execute());
                return call;
            } catch (IOException e) {
                // Network errors from execute report the created call; errors raised before any
                // call exists reach the outer catch and report a null call.
                callback.onFailure(call, e);
                return null;
            }
        } catch (Exception e) {
            callback.onFailure(null, e);
        }
        return null;
    }
}
