/*
 * Callback that receives the bytes moved so far, the total length and a done flag.
 */
package com.rentedex.cmp.lib_http.entity;

public interface CMPProgressListener {
    boolean update(long bytesWritten, long contentLength, boolean done);
}
