package cn.veltanix.mobile.key.api.callback;

/**
 * KeyManager 的密钥操作结果回调（由 VerifyController 接收）
 */
public interface VerifyListener {

    /** 生成密钥结果 */
    void onVerifyError(int errCode, String errorMsg);

    /** 签名结果 */
    void onVerifyResult(int errorCode, byte[] signature);

    /** 修改密码结果 */
    void onVerifyResultWithData(int errorCode, byte[] data, byte[] signature);

    /** 删除密钥结果 */
    void onDataResult(int errorCode, byte[] data);

    /** 解密结果 */
    void onDecryptResult(int errorCode, byte[] data);
}
