/*
 * Makes onUserChangeResult abstract, so implementers must handle its code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户更换返回接口
 */
public abstract class OnUserChangeResult extends OnResult{

    @Override
    public abstract void onUserChangeResult(int errorCode);
}
