/*
 * Makes OnUserSilentSign abstract, so implementers must handle the code and info string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public  abstract class OnUserSilentSign extends OnResult{


    /**
     * 静默签名结果
     */
    @Override
    public abstract void OnUserSilentSign(int errorCode, String info);


}
