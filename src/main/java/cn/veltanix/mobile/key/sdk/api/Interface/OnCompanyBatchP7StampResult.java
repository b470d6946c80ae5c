package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * OnCompanyBatchP7StampResult
 */
public abstract class OnCompanyBatchP7StampResult extends OnResult {

    /**
     * 主体批量P7盖章返回接口
     **/
    @Override
    public abstract void onCompanyBatchP7Stamp(int errorCode, String checkValue);


}
