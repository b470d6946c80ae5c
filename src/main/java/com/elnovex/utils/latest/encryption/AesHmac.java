/*
 * Fronts the native AES and HMAC-SHA1 routines, choosing the 64-bit or 32-bit handle class from
 * os.arch. The constructor creates only one delegate, and every method repeats the is64bits() test
 * to reach it, so that test must give the same answer as at construction. init sets both keys in
 * one call, while initHmac sets only the MAC key.
 */
package com.elnovex.utils.latest.encryption;

import com.elnovex.utils.latest.Library;

public class AesHmac {

    static {
        // Runs when the class is first initialized, before any method here reaches a delegate's
        // natives.
        Library.load("AesHmac");
    }

    /**
     * Exactly one of aes64 and aes32 is non-null, fixed in the constructor.
     */
    private final AesHmac64 aes64;

    private final AesHmac32 aes32;

    public AesHmac() {
        if (Library.is64bits()) {
            aes64 = new AesHmac64();
            aes32 = null;
        } else {
            aes32 = new AesHmac32();
            aes64 = null;
        }
    }

    public void init(byte[] aesKey, byte[] hmacKey) {
        if (Library.is64bits()) {
            aes64.init(aesKey, hmacKey);
        } else {
            aes32.init(aesKey, hmacKey);
        }
    }

    public void encrypt(byte[] data, int offset, int len) {
        if (Library.is64bits()) {
            aes64.encrypt(data, offset, len);
        } else {
            aes32.encrypt(data, offset, len);
        }
    }

    public void decrypt(byte[] data, int offset, int len) {
        if (Library.is64bits()) {
            aes64.decrypt(data, offset, len);
        } else {
            aes32.decrypt(data, offset, len);
        }
    }

    public int getHmacSha1(byte[] macBuffer) {
        // Same native final step as doFinal; both return the delegate's result for macBuffer.
        return Library.is64bits() ? aes64.getHmacSha1(macBuffer) : aes32.getHmacSha1(macBuffer);
    }

    public void initHmac(byte[] hmacKey) {
        if (Library.is64bits()) {
            aes64.initHmac(hmacKey);
        } else {
            aes32.initHmac(hmacKey);
        }
    }

    public int update(byte[] in, int offset, int length) {
        return Library.is64bits() ? aes64.update(in, offset, length) : aes32.update(in, offset, length);
    }

    public int getMacSize() {
        return Library.is64bits() ? aes64.getMacSize() : aes32.getMacSize();
    }

    public int doFinal(byte[] macBuffer) {
        return Library.is64bits() ? aes64.doFinal(macBuffer) : aes32.doFinal(macBuffer);
    }

    /**
     * Static, so it needs no instance, but calling it still initializes this class, so the library
     * loads first.
     */
    public static void pbkdf2Hmac(String password, byte[] salt, byte[] buf) {
        if (Library.is64bits()) {
            AesHmac64.pbkdf2Hmac(password, salt, buf);
        } else {
            AesHmac32.pbkdf2Hmac(password, salt, buf);
        }
    }

}
