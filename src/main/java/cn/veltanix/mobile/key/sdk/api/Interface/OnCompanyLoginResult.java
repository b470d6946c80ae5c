/*
 * Makes onCompanyLoginResult abstract, so subclasses must handle the code and certId.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体认证返回接口
 */
public abstract class OnCompanyLoginResult extends OnResult{


    @Override
    public abstract void onCompanyLoginResult(int errorCode, String  certId);
}
