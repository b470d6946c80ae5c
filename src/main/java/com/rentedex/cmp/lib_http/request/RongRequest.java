/*
 * Extends the IM library's file-transfer Request so attachments are uploaded to and downloaded
 * from the app's own server. sendRequest branches on the inherited method field. For POST it loads
 * the stored message by messageID and uploads it to the attachment endpoint. For GET it downloads
 * the file named by fileUri, writes it to fileName, fixes the extension if needed, records the
 * local path on the message and reports that path. Both branches report progress, completion,
 * cancellation and numeric error codes only through the inherited requestCallBack. The other
 * overrides return fixed empty values, and sendRequest does not call them.
 */
package com.rentedex.cmp.lib_http.request;

import android.net.Uri;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.ImageTypeUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.lib_http.entity.CMPProgressListener;
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody;
import com.rentedex.cmp.lib_http.handler.CMPRongProgressStringHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_http.utile.RongOkHttpUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.CMPDecoupledUtil;

import io.rong.imlib.NativeClient;
import io.rong.imlib.filetransfer.Configuration;
import io.rong.imlib.filetransfer.FtConst;
import io.rong.imlib.filetransfer.Request;
import io.rong.imlib.filetransfer.RequestCallBack;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.net.HttpURLConnection;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来上传下载融云附件时使用的request类
 */

public class RongRequest extends Request {

    /**
     * Time in milliseconds of the last download progress report, used to limit GET progress
     * callbacks to one per 20 ms.
     */
    private long curr = 0;

    /**
     * Id used in both branches to fetch the stored message from NativeClient.
     */
    private int messageID;

    /**
     * Last upload percentage reported, so onProgress fires only when the integer percentage
     * changes.
     */
    private int currDownload = 0;

    /**
     * The server base URL is read once, when the request is constructed. Both branches append
     * their REST paths to it, so a server change after construction is not picked up by this
     * request.
     */
    private String tUrl = ServerInfoManager.getServerInfo().getServerurlForRentedex();

    public RongRequest(int messageID, Configuration configuration,
                       RequestCallBack requestCallBack) {
        super(configuration, requestCallBack);
        this.messageID = messageID;
    }

    /**
     * Leaves messageID at its default of 0.
     */
    public RongRequest(Configuration configuration, RequestCallBack requestCallBack) {
        super(configuration, requestCallBack);
    }

    @Override
    protected boolean enableEndBoundary() {
        return false;
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    protected void headers(HttpURLConnection httpURLConnection) {
    }

    @Override
    public String getUploadedUrl(String s) {
        return null;
    }

    @Override
    public FtConst.MimeType getMimeType() {
        return null;
    }

    @Override
    public String getUploadPlatformTag() {
        return null;
    }

    @Override
    public String getBoundary() {
        return null;
    }

    @Override
    public String getFormData() {
        return null;
    }

    @Override
    public void sendRequest() {
        // method comes from the base Request. A value other than POST or GET does nothing and
        // triggers no callback.
        if (method.equals("POST")) {
            //开始上传
            Message message = NativeClient.getInstance().getMessage(messageID);
            LogUtils.d("RongRequest", "===============================\u4e0a\u4f20\u9644\u4ef6\uff1a" + fileName);
            // The whole message is handed to RongOkHttpUtile. The anonymous handler maps that
            // call's progress, success and failure onto requestCallBack.
            RongOkHttpUtile.uploadFile(tUrl + "/rest/attachment",message, new CMPRongProgressStringHandler() {
                @Override
                public boolean update(long totalBytes, long remainingBytes, boolean done) {
                    // The percentage is 100 * totalBytes / remainingBytes, truncated to int. For
                    // example, totalBytes 300 and remainingBytes 1200 give 25.
                    int curHttpLength = (int) (100 * totalBytes / remainingBytes);
                    // Returning true without reporting suppresses repeated callbacks for the same
                    // percentage.
                    if (curHttpLength == currDownload) {
                        return true;
                    }
                    // When the uploading thread has been interrupted, the handler gets false back
                    // instead of a progress report.
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    //上传进度
                    LogUtils.e("RongRequest", "===============================\u4e0a\u4f20\u8fdb\u5ea6\uff1a"+curHttpLength);
                    currDownload = curHttpLength;
                    requestCallBack.onProgress(curHttpLength);
                    LogUtils.e(curHttpLength+"  "+totalBytes / remainingBytes+"   "+totalBytes+"  "+remainingBytes);
                    return true;
                }

                @Override
                public void onSuccess(String result) {
                    //上传成功
                    LogUtils.d("RongRequest", "===============================\u4e0a\u4f20\u6210\u529f\uff1a"+fileName);
                    requestCallBack.onComplete(result);
                }

                @Override
                public void onError(JSONObject o) {
                    LogUtils.e(o==null?"\u4e0a\u4f20\u5931\u8d25":"\u4e0a\u4f20\u5931\u8d25:"+o.toString());
                    //上传失败
                    LogUtils.e("RongRequest", "===============================\u4e0a\u4f20\u5931\u8d25\uff1a"+fileName);
                    // An interrupted thread counts as cancellation: terminated is set and
                    // onCanceled is called instead of onError.
                    if (Thread.currentThread().isInterrupted()) {
                        terminated = true;
                        requestCallBack.onCanceled(tag);
                    } else {
                        try {
                            // A server code of 1 saves the server's message under key message in
                            // the upload_size_error preferences and reports 9999. Any other code,
                            // or a null body, reports 30001.
                            if (o != null && o.getInt("code") == 1) {
                                SharedPreferencesUtils sp = new SharedPreferencesUtils(
                                        BaseApplication.getInstance(), "upload_size_error");
                                sp.putStringValue("message", o.getString("message"));
                                requestCallBack.onError(9999);
                            } else {
                                requestCallBack.onError(30001);
                            }
                        } catch (JSONException e) {
                            // If the error body has no int code, or code is 1 but message is
                            // missing, the exception is only printed and no callback fires.
                            e.printStackTrace();
                        }


                    }
                }
            });
        } else if (method.equals("GET")) {
            LogUtils.d("FileTransfer", () -> "start get");

            try {
                Response response;
                // getSync returns the Response directly, so this branch blocks the calling thread
                // until the request finishes or times out.
                Message message = NativeClient.getInstance().getMessage(messageID);
                // The attachment is fetched by fileUri from the file endpoint with ucFlag=yes
                // appended.
                String url = tUrl + "/rest/attachment/file/" + fileUri + "?ucFlag=yes";
                response = OkHttpRequestUtil.getSync(url, 60000);

                // Wrapping the body means that reading body.source() below drives the progress
                // listener.
                CMPProgressResponseBody body = new CMPProgressResponseBody(response.body(), new CMPProgressListener() {
                    @Override
                    public boolean update(long totalBytes, long remainingBytes, boolean done) {
                        long currentTimeMilis = System.currentTimeMillis();
                        // Reports at most once per 20 ms, and skips the remainingBytes == 0 case,
                        // which would otherwise divide by zero.
                        if (currentTimeMilis - curr > 20 && remainingBytes != 0) {
                            int progress = (int) (100 * totalBytes / remainingBytes);
                            requestCallBack.onProgress(progress);
                            curr = currentTimeMilis;
                        }
                        return true;
                    }
                });


                // Only a successful status writes the file. Any other status reports 30003 and
                // writes nothing.
                if (response.isSuccessful()) {
                    // 判断文件后缀是否和文件真实格式一致
                    File result = new File(fileName);
                    // Streams the whole body into fileName. This read is what triggers the
                    // progress callbacks.
                    BufferedSink sink = Okio.buffer(Okio.sink(result));
                    sink.writeAll(body.source());
                    sink.close();
                    // The real type is detected from the file content. If fileName does not end
                    // with it, the file is renamed. The new name keeps the directory, applies
                    // replaceSpecialCharacters to the old base name and appends the detected type:
                    // for /d/a.png and detected type t, the new name is /d/ +
                    // replaceSpecialCharacters("a.png") + "." + t.
                    String trueType = ImageTypeUtil.getTrueType(result,fileName);
                    if (!fileName.endsWith(trueType)) {
                        String resultName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        File newResult = new File(fileName.substring(0, fileName.lastIndexOf("/") + 1) + AndroidKt.replaceSpecialCharacters(resultName) + "." + trueType);
                        try {
                            // The result of renameTo is ignored, and existence decides instead. If
                            // the new file exists it is used. If neither file exists, 30009 is
                            // reported. If only the old file exists, the download continues under
                            // the old name.
                            result.renameTo(newResult);
                            if (newResult.exists()) {
                                // 重命名文件后，改用新文件
                                result = newResult;
                                fileName = newResult.getAbsolutePath();
                            } else if (!result.exists()) {
                                requestCallBack.onError(30009);
                                return;
                            }
                        } catch (Exception e) {
                            requestCallBack.onError(30009);
                            return;
                        }
                    }

                    if (message.getContent() instanceof MediaMessageContent) {
                        ((MediaMessageContent) message.getContent()).setLocalPath(Uri.parse("file://" + result.getAbsolutePath()));
                        CMPDecoupledUtil.RongyunDownloadFileInfoManagerAddRecord(BaseApplication.getInstance(),message,!(message.getContent() instanceof ImageMessage || message.getContent() instanceof GIFMessage));
                        fileName = AndroidKt.getFileTruePath(((MediaMessageContent) message.getContent()).getLocalPath());
                    }
                    LogUtils.d("FileTransfer", () -> "success : " + url);
                    requestCallBack.onComplete(fileName);
                } else {
                    LogUtils.d("FileTransfer", () -> "response error"+response.toString());
                    requestCallBack.onError(30003);
                }
            } catch (Exception e) {
                //下载失败
                e.printStackTrace();
                // An exception anywhere else in the GET branch, such as a null message or an I/O
                // failure, ends in error 30004.
                LogUtils.d("FileTransfer", () -> "other error\uff1a"+e.toString()+"\n url:"+fileUri);
                requestCallBack.onError(30004);
            }
        }
    }

}
