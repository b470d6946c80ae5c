/*
 * Makes onUserStateResult abstract; it delivers a code plus a second int for the state.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 该类用来查询当前用户Key状态的接口
 */
public abstract class OnUserStateResult extends OnResult{

    @Override
    public abstract void onUserStateResult(int NCode, int  info);


}
