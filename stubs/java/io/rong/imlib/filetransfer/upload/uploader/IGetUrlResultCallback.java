// Stand-in for RongCloud IMLib's IGetUrlResultCallback: the download URL of an uploaded file.
package io.rong.imlib.filetransfer.upload.uploader;

public interface IGetUrlResultCallback {
    void onSuccess(String url);

    void onError(int code);
}
