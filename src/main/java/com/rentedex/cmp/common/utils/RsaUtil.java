package com.rentedex.cmp.common.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * RSA (PKCS#1 v1.5) with a public key given as Base64 of its X.509 encoding.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // A malformed Base64 key throws IllegalArgumentException, and a malformed encoding throws
        // InvalidKeySpecException.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes at least 11 bytes, so a 2048-bit key encrypts at most 256 - 11
        // = 245 bytes; more throws.
        return cipher.doFinal(data);
    }
}
