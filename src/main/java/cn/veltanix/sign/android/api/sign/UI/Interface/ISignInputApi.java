package cn.veltanix.sign.android.api.sign.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 签名输入界面（内置签名板或用户自定义的签名 View）
 */
public interface ISignInputApi {

    void showSignBoardDialog();

    void setOnConfirmListener(OnConfirmListener listener);

    boolean isDrawn();

    Bitmap getOrignalSignature();

    /** 按给定宽度缩放的透明背景签名图 */
    Bitmap getScaleSignature(float customWidthPx);

    float[] getSignAreaSize();

    View getSignView();

    float getSignatureScale();

    void setAnimation(int id);

    void destroyView();
}
