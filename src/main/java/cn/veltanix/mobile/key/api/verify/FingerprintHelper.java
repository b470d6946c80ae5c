package cn.veltanix.mobile.key.api.verify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 指纹识别（FingerprintManager，Android 6 起）
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /** 指纹验证结果 */
    public interface FingerprintAuthCallback {
        void onFingerprintFailed();

        void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result);

        /** 出错（如 5 取消、3 超时、7/9 尝试次数过多） */
        void onFingerprintHelp(int helpState, String message);

        void onFingerprintTip(int helpState, String tips);
    }

    private final FingerprintManager manager;
    private FingerprintAuthCallback callback;
    private CancellationSignal cancellation;

    public FingerprintHelper(Context context) {
        // Below Android 6 the manager is null, and getSupportState then reports 1.
        manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    public void setCallback(FingerprintAuthCallback callback) {
        this.callback = callback;
    }

    /** 0：可用；1：无指纹硬件；2：未录入指纹 */
    public int getSupportState() {
        if (manager == null || !manager.isHardwareDetected()) {
            return 1;
        }
        return manager.hasEnrolledFingerprints() ? 0 : 2;
    }

    public int checkAvailable() {
        return getSupportState();
    }

    /** 设备支持时可强制使用指纹 */
    public boolean isForceSupported() {
        return getSupportState() == 0;
    }

    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        // Each call gets a new CancellationSignal, and stopListening cancels only the latest one.
        // The null handler means callbacks arrive on the main looper.
        cancellation = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellation, 0, this, null);
    }

    public void stopListening() {
        if (cancellation != null) {
            cancellation.cancel();
            // The signal is cleared so that a second stopListening does nothing.
            cancellation = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // System error codes go to onFingerprintHelp and help codes go to onFingerprintTip.
        // Results arriving before setCallback are dropped.
        if (callback != null) {
            callback.onFingerprintHelp(errorCode, String.valueOf(errString));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (callback != null) {
            callback.onFingerprintTip(helpCode, String.valueOf(helpString));
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (callback != null) {
            callback.onFingerprintSucceeded(result);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match does not end scanning; the system keeps listening.
        if (callback != null) {
            callback.onFingerprintFailed();
        }
    }
}
