// Stand-in for RongCloud IMLib's BaseMediaUploader: builds the Request of a media upload and hands its progress and
// result to the option's callback.
package io.rong.imlib.filetransfer.upload.uploader;

import io.rong.imlib.NativeObject;
import io.rong.imlib.filetransfer.Configuration;
import io.rong.imlib.filetransfer.Request;
import io.rong.imlib.filetransfer.RequestCallBack;
import io.rong.imlib.filetransfer.RequestOption;
import io.rong.imlib.filetransfer.upload.FilePlatformInfo;

public abstract class BaseMediaUploader implements RequestCallBack {
    protected final FilePlatformInfo platformInfo;
    protected final NativeObject connectChallenge;
    protected final RequestOption.Upload option;
    protected Configuration configuration;

    protected BaseMediaUploader(BaseBuilder<?> builder) {
        this.platformInfo = builder.platformInfo;
        this.connectChallenge = builder.connectChallenge;
        this.option = builder.option;
        this.configuration = getConfiguration();
    }

    protected abstract Configuration getConfiguration();

    public abstract Request buildRequest();

    public abstract void buildDownloadUrl(String url, IGetUrlResultCallback callback);

    /** The server address as a URL: an address without scheme gets http://. */
    protected String handleURL(String url) {
        if (url == null || url.isEmpty()) return url;
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }

    @Override
    public void onProgress(int progress) {
        if (option.getCallBack() != null) option.getCallBack().onProgress(progress);
    }

    @Override
    public void onComplete(String result) {
        if (option.getCallBack() != null) option.getCallBack().onComplete(result);
    }

    @Override
    public void onError(int code) {
        if (option.getCallBack() != null) option.getCallBack().onError(code);
    }

    @Override
    public void onCanceled(Object tag) {
        if (option.getCallBack() != null) option.getCallBack().onCanceled(tag);
    }

    public abstract static class BaseBuilder<T extends BaseBuilder<T>> {
        final FilePlatformInfo platformInfo;
        final NativeObject connectChallenge;
        final RequestOption.Upload option;

        protected BaseBuilder(FilePlatformInfo platformInfo, NativeObject connectChallenge, RequestOption.Upload option) {
            this.platformInfo = platformInfo;
            this.connectChallenge = connectChallenge;
            this.option = option;
        }

        public abstract BaseMediaUploader build();
    }
}
