/*
 * Makes onUserSignResult abstract, so implementers must handle the code and info string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户签名返回接口
 */
public abstract class OnUserSignResult extends OnResult {

    @Override
    public abstract void onUserSignResult(int nCode, String info);

}
