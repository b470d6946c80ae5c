package com.rentedex.cmp.speech.baiduunit.listener;

import com.rentedex.cmp.speech.baiduunit.exception.UnitError;

/**
 * The answer of a dialogue service request, on the main thread.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    /**
     * error carries either a service code or one of UnitError's codes.
     */
    void onError(UnitError error);
}
