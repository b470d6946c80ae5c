/*
 * Makes onUserPDFStampP7Result abstract, so subclasses must handle the code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户PDF盖章P7返回接口
 */
public abstract class OnUserPDFStampP7Result extends OnResult{

    @Override
    public abstract void onUserPDFStampP7Result(int errorCode, String checkValue);




}
