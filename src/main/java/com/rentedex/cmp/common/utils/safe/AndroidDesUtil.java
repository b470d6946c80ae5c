package com.rentedex.cmp.common.utils.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of text kept on the device, as Base64; the same text always gives the
 * same code, so codes can be compared.
 */
public class AndroidDesUtil {

    /**
     * DESKeySpec needs at least eight bytes and uses the first eight. A shorter key throws in
     * cipher().
     */
    private static final byte[] KEY = "cmpLocal".getBytes(StandardCharsets.US_ASCII);

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is made per call, since one Cipher holds state between init and doFinal.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] code = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line with no trailing newline, and decode reads it with the same
            // flag.
            return Base64.encodeToString(code, Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure here comes from the platform's crypto setup, and it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of a code made by {@link #encode}; anything that is no such code comes back as it
     * is.
     */
    public static String decode(String code) {
        if (code == null || code.isEmpty()) {
            return code;
        }
        try {
            byte[] text = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(code, Base64.NO_WRAP));
            return new String(text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, bad padding or a wrong block size all end here.
            return code;
        }
    }

    /**
     * MD5 of the UTF-8 text, 32 lower-case hex digits.
     */
    public static String md5String(String text) {
        // A null text fails inside the try and leaves as IllegalStateException.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing as "ffffff..". Every byte
                // gives exactly two digits: 0x0a prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
