package cn.veltanix.mobile.key.config;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息与指纹能力
 */
public class KeyConfig {
    private static KeyConfig instance;
    private final Context context;

    private KeyConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KeyConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new KeyConfig(context);
        }
        return instance;
    }

    /** 设备标识：ANDROID_ID，取不到时用序列号 */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.SERIAL;
    }

    /** 提交服务端的设备信息 */
    public String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + getDeviceId();
    }

    /** 0：设备有指纹硬件且已录入指纹；1：不支持 */
    public int checkFingerprint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 1;
        }
        FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            return 1;
        }
        return 0;
    }

    public int getFingerprintState() {
        return checkFingerprint();
    }
}
