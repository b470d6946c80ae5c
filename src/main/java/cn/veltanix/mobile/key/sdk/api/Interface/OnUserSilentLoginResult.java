/*
 * Makes onUserSilenLoginResult abstract, so implementers must handle the code and info string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户静默登录接口
 */
public abstract class OnUserSilentLoginResult extends OnResult{

    @Override
    public abstract void onUserSilenLoginResult(int errorCode, String info);


}
