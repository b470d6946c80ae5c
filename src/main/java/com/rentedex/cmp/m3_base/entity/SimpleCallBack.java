/*
 * Callback reporting bare success or failure, with no value or error details.
 */
package com.rentedex.cmp.m3_base.entity;

/**
 * com.rentedex.cmp.m3_base.entity  外面函数的回调
 */
public interface SimpleCallBack {
    public void onSuccess();

    public void onFailed();

}
