/*
 * Makes onCompanyPDFStampResult abstract, so subclasses must handle the code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体PDF盖章返回接口
 */
public abstract class OnCompanyPDFStampResult extends OnResult{

    @Override
    public abstract void onCompanyPDFStampResult(int errorCode, String checkValue);



}
