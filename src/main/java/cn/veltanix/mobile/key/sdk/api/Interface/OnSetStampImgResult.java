/*
 * Makes onSetStampImgResult abstract, so subclasses must handle the code and the image bytes.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 设置印章图片返回接口
 */
public abstract class OnSetStampImgResult extends OnResult {

    @Override
    public abstract void onSetStampImgResult(int errorCode, byte[] stampImgCode);



}
