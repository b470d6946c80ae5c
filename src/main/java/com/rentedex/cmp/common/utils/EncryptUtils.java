package com.rentedex.cmp.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of text as hex digits, with the app's keys.
 */
public class EncryptUtils {

    /**
     * Sixteen ASCII characters give a 16-byte key, so the cipher runs as AES-128.
     */
    private static final String AES_KEY = "cmpAesKey0123456";
    private static final String URL_KEY = "cmpUrlKey0123456";

    public static String getAeskey() {
        return AES_KEY;
    }

    public static String getUrlkey() {
        return URL_KEY;
    }

    /**
     * A new Cipher each call, since a Cipher holds state between init and doFinal. The key must be
     * 16, 24 or 32 bytes in UTF-8, or init throws.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /**
     * Gives lower-case hex, 32 digits for each 16-byte block, so the length is always a multiple
     * of 32. Null text gives null, and a bad key throws IllegalStateException.
     */
    public static String encryptStr2HexStr(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            return HexConverter.byteArrayToHexString(
                    cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of hex digits made by {@link #encryptStr2HexStr} with the same key; anything else
     * comes back as it is.
     */
    public static String decryptHexStr2Str(String hex, String key) {
        // Empty or odd-length text cannot be hex of cipher text, so it is returned unchanged.
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return hex;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Non-hex digits, a wrong key and bad padding all end here and leave the input
            // unchanged.
            return hex;
        }
    }

    public static byte[] decryptBASE64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
