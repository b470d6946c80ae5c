/*
 * Makes onUserFastResetResult abstract, so implementers must handle its code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户快速重置口令返回接口
 */
public abstract class OnUserFastResetResult extends OnResult{

    @Override
    public abstract void onUserFastResetResult(int errorCode);
}
