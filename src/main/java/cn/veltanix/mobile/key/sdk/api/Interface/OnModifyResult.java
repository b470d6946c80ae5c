/*
 * Makes onModifyResult abstract, so implementers must handle its error code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 修改结果返回接口
 */
public abstract class OnModifyResult extends OnResult{

    @Override
    public abstract void onModifyResult(int errorCode);
}
