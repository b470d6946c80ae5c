/*
 * Adds abstract onCompanyDecryptResult, a new method that is separate from OnResult's inherited
 * onCompanyDecrypt.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体解密结果回调
 */
public abstract class OnCompanyDecryptResult extends OnResult{

    public abstract void onCompanyDecryptResult(int nCode , byte[] pBuffer);

}
