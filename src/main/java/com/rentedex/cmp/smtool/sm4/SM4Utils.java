package com.rentedex.cmp.smtool.sm4;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * 国密SM4：128位密钥，ECB模式PKCS7填充；密文为16进制
 */
public class SM4Utils {

    public static byte[] createSM4Key() {
        // 16 bytes, the 128-bit key size SM4 takes.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static String encryptECB(String plain, byte[] key) throws InvalidCipherTextException {
        // Plaintext is encoded as UTF-8, and decryptECB decodes with UTF-8.
        return Hex.toHexString(run(true, key, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptECB(String cipher, byte[] key) throws InvalidCipherTextException {
        return new String(run(false, key, Hex.decode(cipher)), StandardCharsets.UTF_8);
    }

    private static byte[] run(boolean encrypt, byte[] key, byte[] in) throws InvalidCipherTextException {
        // PKCS7 always adds 1 to 16 bytes, so a 16-byte input encrypts to 32 bytes.
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        // getOutputSize is an upper bound. On decrypt, removing the padding makes the real length
        // n smaller, hence the copy below.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        // On decrypt a corrupt pad, often from a wrong key, throws InvalidCipherTextException
        // here.
        n += cipher.doFinal(out, n);
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
