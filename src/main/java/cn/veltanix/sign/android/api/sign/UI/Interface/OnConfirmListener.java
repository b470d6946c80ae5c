package cn.veltanix.sign.android.api.sign.UI.Interface;

/**
 * 签名板的确认、取消与拍照证据结果
 */
public interface OnConfirmListener {

    void onCameraConfirm(int requestCode, byte[] eviPic);

    void onCancel();

    void onConfirm();

    /** 签名板关闭 */
    void onDismiss();
}
