/*
 * Makes onUserStampResult abstract, so subclasses must handle the error code and check value.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public abstract class OnUserStampResult extends OnResult {

    /**
     * 用户盖章回调
     **/
    @Override
    public abstract void onUserStampResult(int errorCode, String checkValue);


}
