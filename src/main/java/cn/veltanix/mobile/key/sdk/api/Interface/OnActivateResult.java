/*
 * Forces implementers to handle onActivateResult, while all other inherited OnResult handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户激活返回接口
 */
public abstract class OnActivateResult extends OnResult{

	@Override
	public abstract void onActivateResult(int errorCode);

}
