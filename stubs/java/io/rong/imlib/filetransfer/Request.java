// Stand-in for RongCloud IMLib's file-transfer Request: one upload (POST) or download (GET) of a file; the subclass
// does the HTTP work in sendRequest and reports to requestCallBack.
package io.rong.imlib.filetransfer;

import android.content.Context;

import java.net.HttpURLConnection;

public abstract class Request {
    public String method;
    public String serverIp;
    public String fileUri;
    public String fileName;
    public FtConst.MimeType mimeType;
    public int tag;
    public boolean isMessage;
    public volatile boolean terminated;
    public volatile Thread thread;
    protected Configuration configuration;
    protected RequestCallBack requestCallBack;
    protected Context context;

    public Request(Configuration configuration, RequestCallBack requestCallBack) {
        this.configuration = configuration;
        this.requestCallBack = requestCallBack;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected abstract boolean enableEndBoundary();

    public abstract long getContentLength();

    public abstract String getContentType();

    protected abstract void headers(HttpURLConnection connection);

    public abstract String getUploadedUrl(String response);

    public abstract FtConst.MimeType getMimeType();

    public abstract String getUploadPlatformTag();

    public abstract String getBoundary();

    public abstract String getFormData();

    public abstract void sendRequest();
}
