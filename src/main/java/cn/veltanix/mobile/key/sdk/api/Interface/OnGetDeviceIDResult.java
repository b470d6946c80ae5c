/*
 * Makes onGetDeviceIDResult abstract, so implementers must handle the code and device ID.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 获取设备ID返回接口
 */
public abstract class OnGetDeviceIDResult extends OnResult  {

    @Override
    public abstract void onGetDeviceIDResult(int errorCode, String deviceID);


}
