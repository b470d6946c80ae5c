package com.rentedex.cmp.lib_http.glide;

/**
 * Callback for image download progress; done reports completion and exception is non-null when the
 * download failed.
 */
public interface CMPOnProgressListener {

    /**
     * @param bytesRead  Write the length to the buffer.
     * @param contentLength   The total length of the request body.
     * @param done       Whether it has been completely written to the buffer.
     * @param exception  Intercept exceptions that occur in the HTTP download process.
     */
    void onProgress(String url, long bytesRead, long contentLength, boolean done, Exception exception);
}
