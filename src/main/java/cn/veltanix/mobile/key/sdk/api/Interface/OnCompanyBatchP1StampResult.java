/*
 * Makes onCompanyBatchP1Stamp abstract, so subclasses must handle its error code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 主体批量P1盖章返回接口
 */
public abstract class OnCompanyBatchP1StampResult extends OnResult{

    @Override
    public abstract void onCompanyBatchP1Stamp(int errorCode, String checkValue);



}
