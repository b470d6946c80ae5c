/*
 * Abstract callback for an asynchronous result: subclasses must handle success and error, while
 * onDo and progress are empty hooks to override.
 */
package com.rentedex.cmp.m3_base.entity;

import com.rentedex.cmp.cmpex.CMPErrorCode;

public abstract class CMPResultCallback<T> {
    public abstract void onSuccess(T o);

    public abstract void onError(CMPErrorCode cmpErrorCode);

    public void onDo(Object o) {
    }
    public void progress(long progress, long total, boolean done) {

    }

    public static class Result<T> {
        public T t;
    }
}
