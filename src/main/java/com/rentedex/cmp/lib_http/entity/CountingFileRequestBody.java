/*
 * Sends a file as a request body, copying it into the sink in reads of up to 2048 bytes and
 * reporting progress after each read. A non-final update that returns false ends the write early.
 * A final update with done=true follows only after the file is fully read.
 */
package com.rentedex.cmp.lib_http.entity;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CountingFileRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 2048;
    private final File file;
    private final CMPProgressListener listener;
    private final String contentType;
    private long contentLength;
    private long currentTime;
    /**
     * When true, intermediate updates are limited to one per 100 ms. When false, every read is
     * reported.
     */
    private boolean lateUpdate = true;
    public CountingFileRequestBody(File file, String contentType, boolean lateUpdate, CMPProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
        this.lateUpdate = lateUpdate;
        // The length is read once here, so later changes to the file are not reflected in
        // contentLength.
        this.contentLength = file.length();
    }

    public CountingFileRequestBody(File file, String contentType, CMPProgressListener listener) {
        this(file, contentType, true, listener);
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                // Each chunk is flushed before it is counted, so progress follows bytes pushed out
                // of the sink.
                sink.flush();
                long ctime = System.currentTimeMillis();
                //大于100毫秒回调一次
                if (listener != null && (!lateUpdate || ctime - currentTime > 100)) {
                    currentTime = ctime;
                    // Returning here skips the done=true callback. The finally block still closes
                    // the file.
                    if (!listener.update(total, contentLength, false)) //告知当前请求是否被用户终止了
                        return;
                }
            }
            if (listener != null)
                listener.update(total, contentLength, true);
        } finally {
            Util.closeQuietly(source);
        }
    }
}
