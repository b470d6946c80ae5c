/*
 * Makes onCompanyStampResult abstract, so implementers must handle the code and info string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体盖章返回接口
 */
public abstract class OnCompanyStampResult extends OnResult{


    @Override
    public abstract void onCompanyStampResult(int errorCode, String info);


}
