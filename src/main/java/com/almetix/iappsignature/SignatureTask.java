package com.almetix.iappsignature;

import android.util.Log;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs data with a key held in the device's key store (the TF-card key), under its alias.
 */
public class SignatureTask {
    /**
     * One shared instance, so the debug flag applies to all callers.
     */
    private static final SignatureTask instance = new SignatureTask();
    private boolean debug;

    public static SignatureTask getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** the SHA256withRSA signature of data, or null when the key cannot be had */
    public byte[] getTFSignData(byte[] data, String alias, String pin) {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store must be loaded with null before keys can be read from it.
            ks.load(null);
            // A null pin asks for the key without a password.
            PrivateKey key = (PrivateKey) ks.getKey(alias, pin == null ? null : pin.toCharArray());
            if (key == null) {
                return null;
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            // Any failure gives null, including a key that is not a private key. It is logged only
            // when debug is on.
            if (debug) {
                Log.d("SignatureTask", "getTFSignData", e);
            }
            return null;
        }
    }
}
