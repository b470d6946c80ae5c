package cn.veltanix.mobile.key.fingerprint;

/**
 * 指纹验证事件
 */
public interface FingerprintEventListener {

    void onFingerprintSucceeded(Object result);

    void onFingerprintFailed();

    void onFingerprintError(int errMsgId, CharSequence errString);

    void onFingerprintHelp(int helpMsgId, CharSequence helpString);

    void onFingerprintStarted();

    /** 用户选择改用口令 */
    void onFingerprintFallback();

    void onFingerprintReset();

    void onFingerprintStopped();
}
