/*
 * Adds abstract onUserDecryptResult, which OnResult does not declare, alongside the inherited
 * no-op handlers.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户解密结果回调
 */
public abstract class OnUserDecryptResult extends OnResult{

	public abstract void onUserDecryptResult(int nCode, byte[] pBuffer);

}
