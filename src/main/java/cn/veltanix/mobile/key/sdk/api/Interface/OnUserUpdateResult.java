/*
 * Makes onUserUpdateResult abstract, so implementers must handle its code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户口令修改返回接口
 */
public abstract class OnUserUpdateResult extends OnResult{

    @Override
    public abstract void onUserUpdateResult(int errorCode);


}
