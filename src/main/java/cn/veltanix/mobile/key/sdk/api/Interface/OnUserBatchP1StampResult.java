package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 批量签章
 */
public abstract class OnUserBatchP1StampResult extends OnResult{

    /**
     * 用户批量P1盖章返回接口
     **/
    @Override
    public abstract void onUserBatchP1Stamp(int errorCode, String checkValue);




}
