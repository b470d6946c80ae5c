/*
 * Makes OnUserSilentStop abstract, so implementers must handle its code; other handlers stay
 * no-ops.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public abstract  class OnUserSilentStop extends OnResult{

    /**
     * 静默签名停止结果
     */
    @Override
    public abstract void OnUserSilentStop(int errorCode);


}
