/*
 * Stand-in for OnResultListener of Baidu's face liveness module: the answer of a face cloud request.
 */
package com.baidu.aip.fl.utils;

import com.baidu.aip.fl.exception.FaceError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceError error);
}
