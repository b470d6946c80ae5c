package cn.veltanix.mobile.key.fingerprint;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 系统生物识别（BiometricPrompt，Android 9 起）验证，结果交给 FingerprintEventListener
 */
public class FingerprintVerifyManager {

    private FingerprintVerifyManager() {
    }

    public static class Builder {
        private final Activity activity;
        private boolean biometricPromptEnabled;
        private BiometricPrompt.CryptoObject cryptoObject;
        private FingerprintEventListener callback;
        private int colorPrimary;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBiometricPromptEnabled(boolean enabled) {
            this.biometricPromptEnabled = enabled;
            return this;
        }

        public Builder setCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
            return this;
        }

        public Builder setCallback(FingerprintEventListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setColorPrimary(int color) {
            this.colorPrimary = color;
            return this;
        }

        public FingerprintVerifyManager build() {
            FingerprintVerifyManager manager = new FingerprintVerifyManager();
            if (!biometricPromptEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || cryptoObject == null) {
                callback.onFingerprintFallback();
                return manager;
            }
            BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                    .setTitle(" ")
                    .setNegativeButton("密码", activity.getMainExecutor(), (dialog, which) -> callback.onFingerprintFallback())
                    .build();
            callback.onFingerprintStarted();
            prompt.authenticate(cryptoObject, new CancellationSignal(), activity.getMainExecutor(),
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            callback.onFingerprintSucceeded(result);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            callback.onFingerprintFailed();
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            callback.onFingerprintError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            callback.onFingerprintHelp(helpCode, helpString);
                        }
                    });
            return manager;
        }
    }
}
