/*
 * Makes onCompanySignResult abstract, so implementers must supply its handler; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体签名返回接口
 */
public abstract class OnCompanySignResult extends OnResult{

    @Override
    public abstract void onCompanySignResult(int errorCode, String info);

}
