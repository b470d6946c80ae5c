/*
 * Makes onUserResetResult abstract, so implementers must handle its code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户重置返回接口
 */
public abstract class OnUserResetResult extends OnResult{

    @Override
    public abstract void onUserResetResult(int ErrorCode);
}
