/*
 * Makes onGetKeyStateResult abstract; it delivers only an error code and no state value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * key的状态查询返回接口
 */
public abstract class OnGetKeyStateResult extends OnResult{

    @Override
    public abstract void onGetKeyStateResult(int errorCode);


}
