// Stand-in for RongCloud IMLib's NativeClient (native in the SDK): the application context, the message store
// lookups and the media file transfer. Transfers run through the app's uploader
// (io.rong.imlib.filetransfer.upload.uploader.RentedexMediaUploader, found by name as the SDK loads its uploaders),
// whose Request does the HTTP work.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;

import io.rong.imlib.filetransfer.FtConst;
import io.rong.imlib.filetransfer.Request;
import io.rong.imlib.filetransfer.RequestCallBack;
import io.rong.imlib.filetransfer.RequestOption;
import io.rong.imlib.filetransfer.upload.FilePlatformInfo;
import io.rong.imlib.filetransfer.upload.uploader.BaseMediaUploader;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NativeClient {
    static final String UPLOADER = "io.rong.imlib.filetransfer.upload.uploader.RentedexMediaUploader";

    interface TransferCallback {
        void onProgress(int progress);

        void onComplete(String result);

        void onError(int code);

        void onCanceled();
    }

    private static final NativeClient INSTANCE = new NativeClient();
    private final Map<Integer, Request> running = new HashMap<>();

    public static NativeClient getInstance() {
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return RongIMClient.appContext;
    }

    public Message getMessage(int messageId) {
        return RongIMClient.getInstance().getMessage(messageId);
    }

    /** The folder where received media are saved, as a plain path. */
    public Uri obtainMediaFileSavedUri() {
        Context context = getApplicationContext();
        File dir = new File(context.getFilesDir(), "rong_media");
        dir.mkdirs();
        return Uri.parse(dir.getAbsolutePath());
    }

    static FtConst.MimeType mimeOf(MediaMessageContent content) {
        if (content instanceof ImageMessage) return FtConst.MimeType.IMAGE_JPEG;
        if (content instanceof GIFMessage) return FtConst.MimeType.IMAGE_GIF;
        if (content instanceof HQVoiceMessage) return FtConst.MimeType.AUDIO_AAC;
        if (content instanceof FileMessage) return FtConst.MimeType.FILE_TEXT_PLAIN;
        return FtConst.MimeType.NONE;
    }

    /** The app's request for this message's file: fileUri is the local file (upload) or the remote one (download). */
    private Request build(Message message, Uri fileUri, TransferCallback callback) {
        MediaMessageContent media = (MediaMessageContent) message.getContent();
        RequestOption.Upload option = new RequestOption.Upload(message.getMessageId(), fileUri,
                media.getName(), mimeOf(media), RongIMClient.getFileServer(), new RequestCallBack() {
            @Override
            public void onProgress(int progress) { callback.onProgress(progress); }

            @Override
            public void onComplete(String result) {
                synchronized (running) {
                    running.remove(message.getMessageId());
                }
                callback.onComplete(result);
            }

            @Override
            public void onError(int code) {
                synchronized (running) {
                    running.remove(message.getMessageId());
                }
                callback.onError(code);
            }

            @Override
            public void onCanceled(Object tag) {
                synchronized (running) {
                    running.remove(message.getMessageId());
                }
                callback.onCanceled();
            }
        });
        try {
            BaseMediaUploader.BaseBuilder<?> builder = (BaseMediaUploader.BaseBuilder<?>) Class.forName(UPLOADER)
                    .getMethod("newBuilder", FilePlatformInfo.class, NativeObject.class, RequestOption.Upload.class)
                    .invoke(null, new FilePlatformInfo(), new NativeObject(), option);
            return builder.build().buildRequest();
        } catch (ReflectiveOperationException | RuntimeException e) {
            io.rong.common.RLog.e("NativeClient", "no media uploader", e);
            return null;
        }
    }

    private void run(Message message, Request request, TransferCallback callback) {
        synchronized (running) {
            running.put(message.getMessageId(), request);
        }
        Thread t = new Thread(() -> {
            try {
                request.sendRequest();
            } catch (RuntimeException e) {
                callback.onError(RongIMClient.ErrorCode.RC_FILE_UPLOAD_FAILED.getValue());
            }
        }, "im-file-transfer");
        t.setDaemon(true);
        request.thread = t;
        t.start();
    }

    void upload(Message message, TransferCallback callback) {
        Request request = build(message, ((MediaMessageContent) message.getContent()).getLocalPath(), callback);
        if (request == null) {
            callback.onError(RongIMClient.ErrorCode.RC_FILE_UPLOAD_FAILED.getValue());
            return;
        }
        run(message, request, callback);
    }

    /** Downloads the message's media into obtainMediaFileSavedUri(), with the same request type (method GET). */
    void download(Message message, TransferCallback callback) {
        if (!(message.getContent() instanceof MediaMessageContent)
                || ((MediaMessageContent) message.getContent()).getMediaUrl() == null) {
            callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR.getValue());
            return;
        }
        MediaMessageContent media = (MediaMessageContent) message.getContent();
        Request request = build(message, media.getMediaUrl(), callback);
        if (request == null) {
            callback.onError(RongIMClient.ErrorCode.RC_FILE_DOWNLOAD_FAILED.getValue());
            return;
        }
        String name = media.getName() != null ? media.getName() : (message.getUId() != null ? message.getUId() : String.valueOf(message.getMessageId()));
        request.method = "GET";
        request.fileUri = media.getMediaUrl().toString();
        request.fileName = new File(obtainMediaFileSavedUri().toString(), name).getAbsolutePath();
        run(message, request, callback);
    }

    boolean cancel(int messageId) {
        Request request;
        synchronized (running) {
            request = running.remove(messageId);
        }
        if (request == null) return false;
        request.terminated = true;
        if (request.thread != null) request.thread.interrupt();
        return true;
    }
}
