/*
 * Wraps an OkHttp ResponseBody so that reading its content reports download progress. The content
 * type and length come straight from the wrapped body. On first use, source() wraps the wrapped
 * body's source in a ForwardingSource that counts bytes and calls the listener on every read. With
 * cUpCount set, calls are throttled to at most one per 100 ms, plus the final one. The listener's
 * boolean result is ignored.
 */
package com.rentedex.cmp.lib_http.entity;

import com.rentedex.cmp.lib_http.glide.CMPOnProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 监听下载进度
 */
public class CMPProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private  CMPProgressListener progressListener;
    /**
     * Cached so that repeated source() calls share one buffered source and the byte count is not
     * restarted.
     */
    private BufferedSource bufferedSource;
    /**
     * Enables throttling. curr holds the time of the last throttled callback and starts at 0, so
     * the first read always reports.
     */
    private boolean cUpCount = false;
    private long curr = 0;

    public CMPProgressResponseBody(ResponseBody responseBody, CMPProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }
    /**
     * Reports the progress of the body read from url to an image-load listener.
     */
    public CMPProgressResponseBody(final String url, ResponseBody responseBody, final CMPOnProgressListener onProgressListener) {
        // Adapts the image-load listener. It always returns true and passes null as the last
        // argument.
        this(responseBody, new CMPProgressListener() {
            @Override
            public boolean update(long bytesRead, long contentLength, boolean done) {
                onProgressListener.onProgress(url, bytesRead, contentLength, done, null);
                return true;
            }
        });
    }
    public CMPProgressResponseBody(ResponseBody responseBody, boolean cUpCount, CMPProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        this.cUpCount = cUpCount;
    }
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 下载进度监听
     */
    public void setProgressListener(CMPProgressListener progressListener){
        // The field is read on every read, so a listener set mid-download receives the remaining
        // updates.
        this.progressListener = progressListener;
    }

    public CMPProgressListener getProgressListener() {
        return progressListener;
    }

    private Source source(Source source) {

        return new ForwardingSource(source) {
            // Counter for this source. End of stream (-1) adds 0. For example, reads of 8192 and
            // 4000 bytes followed by -1 report 8192, 12192, then 12192 with done=true.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if(progressListener != null){
                    if(cUpCount){
                        long ctime = System.currentTimeMillis();
                        // Throttling always delivers the final done=true callback, even if the last read
                        // comes within 100 ms of the previous callback.
                        if(ctime - curr>100 || bytesRead == -1){
                            //大于100毫秒才回调
                            progressListener.update(totalBytesRead,responseBody.contentLength(), bytesRead == -1 );
                            curr = ctime;
                        }
                    }else{
                        progressListener.update(totalBytesRead,responseBody.contentLength(), bytesRead == -1 );
                    }
                }
                return bytesRead;
            }
        };
    }
}
