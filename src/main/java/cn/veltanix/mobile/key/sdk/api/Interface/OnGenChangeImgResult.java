/*
 * Makes onGenChangeImgResult abstract, so subclasses must handle the code and the new image bytes.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 更换印章图片的回调接口
 */
public abstract class OnGenChangeImgResult extends  OnResult{

    @Override
    public abstract void onGenChangeImgResult(int errorCode, byte[] stampImgCode);


}
