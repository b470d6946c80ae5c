package cn.veltanix.sign.android.api.sign.UI.Interface;

/**
 * 签名板按钮动作
 */
public interface ViewAdapter {

    void cancelSign();

    void clearDrawing();

    void confirmSign();
}
