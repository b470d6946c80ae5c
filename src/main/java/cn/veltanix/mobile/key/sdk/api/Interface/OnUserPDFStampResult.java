/*
 * Makes onUserPDFStampResult abstract, so subclasses must handle the error code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户PDF盖章返回接口
 */
public abstract class OnUserPDFStampResult extends OnResult {


    @Override
    public abstract void onUserPDFStampResult(int errorCode, String checkValue);



}
