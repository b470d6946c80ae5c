/*
 * Makes OnUserAuthSilent abstract, so implementers must handle the silent authentication code and
 * signed data.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public abstract class OnUserAuthSilent extends OnResult{

    /**
     * 用户静默认证结果
     **/
    @Override
    public abstract void OnUserAuthSilent(int errorCode, byte[] signedData);

}
