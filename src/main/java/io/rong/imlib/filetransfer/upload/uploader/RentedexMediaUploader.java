/*
 * Uploads IM media files by POSTing them through a RongRequest, with no upload configuration.
 * Instances are built only through newBuilder(...).build(), because the Builder constructor is
 * private. buildRequest copies the message id, MIME type, server address, file URI and file name
 * from the upload option, and it uses the message id both as request id and as tag.
 * buildDownloadUrl hands back the given URL unchanged, so the download address is the same string
 * passed in.
 */
package io.rong.imlib.filetransfer.upload.uploader;

import com.rentedex.cmp.lib_http.request.RongRequest;

import io.rong.imlib.NativeClient;
import io.rong.imlib.NativeObject;
import io.rong.imlib.filetransfer.Configuration;
import io.rong.imlib.filetransfer.Request;
import io.rong.imlib.filetransfer.RequestOption;
import io.rong.imlib.filetransfer.upload.FilePlatformInfo;

public class RentedexMediaUploader extends BaseMediaUploader {

    private static final String TAG = RentedexMediaUploader.class.getSimpleName();
    
    public RentedexMediaUploader(Builder b) {
        super(b);
    }
    
    @Override
    protected Configuration getConfiguration() {
        // 此上传方式不使用上传配置
        return null;
    }
    public static final class Builder extends BaseMediaUploader.BaseBuilder<Builder> {
         
        private Builder(FilePlatformInfo platformInfo, NativeObject connectChallenge, RequestOption.Upload fileOption) {
            super(platformInfo, connectChallenge, fileOption);
        }

        public RentedexMediaUploader build() {
            return new RentedexMediaUploader(this);
        }

    }
    
    public static Builder newBuilder(FilePlatformInfo platformInfo, NativeObject connectChallenge, RequestOption.Upload fileOption) {
        return new Builder(platformInfo, connectChallenge, fileOption);
    }
    
    @Override
    public Request buildRequest() {
        Request req = new RongRequest(option.getMessageId(), configuration, this);
        req.setContext(NativeClient.getApplicationContext());
        req.mimeType = option.getMimeType();
        req.method = "POST";
        // The server address from the option passes through the base class's handleURL before use.
        req.serverIp = handleURL(option.getServerIp());
        req.fileUri = option.fileUri.toString();
        req.tag = option.getMessageId();
        req.fileName = option.getFileName();
        req.isMessage = true;
        return req;
    }

    @Override
    public void buildDownloadUrl(String url, IGetUrlResultCallback callback) {
        callback.onSuccess(url);
    }

}
