/*
 * Makes onCompanyPDFStampP7Result abstract, so subclasses must handle the code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体PDF盖章P7返回接口
 */
public abstract class OnCompanyPDFStampP7Result extends OnResult{

    @Override
    public abstract void onCompanyPDFStampP7Result(int errorCode, String checkValue);


}
