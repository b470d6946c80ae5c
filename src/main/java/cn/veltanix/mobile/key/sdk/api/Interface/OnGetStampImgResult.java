/*
 * Makes onGetStampImgResult abstract, so subclasses must handle the code and the stamp image
 * bytes.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 获取印章图片返回接口
 */
public abstract class OnGetStampImgResult extends OnResult{

    @Override
    public abstract void onGetStampImgResult(int errorCode, byte[] stampImgCode);


}
