/*
 * Makes onUserLoginResult abstract, so implementers must handle the code and certID.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public abstract class OnUserLoginResult extends OnResult{

    /**
     * 用户登录结果
     **/
    @Override
    public abstract void onUserLoginResult(int nCode ,String  certID);

}
