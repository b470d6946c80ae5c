/*
 * Makes onUserBatchP7Stamp abstract, so subclasses must handle the error code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 *批量P7签章接口 回调接口
 */
public abstract class OnUserBatchP7StampResult extends OnResult {

    @Override
    public abstract void onUserBatchP7Stamp(int errorCode, String checkValue);



}
