package com.rentedex.cmp.biometric;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

/**
 * 生物识别: the system biometric prompt (Android 9 and later) or the fingerprint reader (Android 6
 * to 8), with the result handed to an OnBiometricIdentifyCallback.
 */
public class BiometricPromptCompat {

    /** The reader cannot be used on this device. */
    public static final int ERROR_NOT_SUPPORTED = -1;

    public abstract static class OnBiometricIdentifyCallback {

        public abstract void onSucceeded();

        /**
         * code is a platform biometric or fingerprint error code, BIOMETRIC_ERROR_USER_CANCELED
         * for the button, or ERROR_NOT_SUPPORTED.
         */
        public abstract void onError(int code, String reason);

        /** Whether a prompt that shows its own dialog closes it after a match. */
        public boolean needDismissWhenSuccess() {
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    private static FingerprintManager fingerprintManager(Context context) {
        // FingerprintManager exists only from Android 6; below that, every check reports no
        // hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static boolean isHardwareDetected(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        try {
            // A missing fingerprint permission throws SecurityException, which counts as no
            // hardware.
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasEnrolledFingerprints(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Shows the prompt; positive is the text of its button (which ends the prompt as an error),
     * the default text when empty.
     */
    @SuppressWarnings("deprecation")
    public static void authenticate(Activity activity, String positive, final OnBiometricIdentifyCallback callback) {
        // The check goes through FingerprintManager on every version, so on Android 9 and later
        // too, a device it does not report is refused before any prompt.
        if (!isHardwareDetected(activity)) {
            callback.onError(ERROR_NOT_SUPPORTED, activity.getString(R.string.biometric_not_supported));
            return;
        }
        final CancellationSignal cancel = new CancellationSignal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The builder refuses to build a prompt without a negative button, so an empty text
            // falls back to the default one.
            String button = TextUtils.isEmpty(positive) ? activity.getString(R.string.biometric_cancel) : positive;
            BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                    .setTitle(activity.getString(R.string.biometric_title))
                    .setNegativeButton(button, activity.getMainExecutor(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancel.cancel();
                            callback.onError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, button);
                        }
                    })
                    .build();
            prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    callback.onSucceeded();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            });
        } else {
            // The manager is not null here, because the hardware check passed and that needs a
            // manager. Failed tries are not overridden, so the reader keeps listening after a
            // wrong finger and the callback hears only success or the final error.
            fingerprintManager(activity).authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onSucceeded();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }, null);
        }
    }
}
