/*
 * Wraps a native AES and HMAC-SHA1 object referenced by an int handle. The constructor obtains the
 * handle from newInstance, each public method passes it to a static native function, and finalize
 * releases it. init sets the AES key and then the HMAC key on the same native object, so cipher
 * and MAC calls share one handle.
 */
package com.elnovex.utils.latest.encryption;

public class AesHmac32 {

    /**
     * Native object handle held as an int; it is created in the constructor and is released
     * when this object is finalized.
     */
    private final int mNativeAesHmac;

    public AesHmac32() {
        mNativeAesHmac = newInstance();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the native object; the finally makes super.finalize run even if the release
            // throws.
            finalizer(mNativeAesHmac);
        } finally {
            super.finalize();
        }
    }

    public void init(byte[] aesKey, byte[] hmacKey) {
        aesInit(mNativeAesHmac, aesKey);
        hmacSha1Init(mNativeAesHmac, hmacKey);
    }

    private void initAes(byte[] aesKey) {
        aesInit(mNativeAesHmac, aesKey);
    }

    /**
     * The native call receives only data, offset and length, with no separate output array as
     * aesEncrypt2 has.
     */
    public void encrypt(byte[] data, int offset, int length) {
        aesEncrypt(mNativeAesHmac, data, offset, length);
    }

    public void decrypt(byte[] data, int offset, int length) {
        aesDecrypt(mNativeAesHmac, data, offset, length);
    }


    /**
     * Same native call as doFinal; both pass macBuffer to hmacSha1doFinal and return its int
     * result.
     */
    public int getHmacSha1(byte[] macBuffer) {
        return hmacSha1doFinal(mNativeAesHmac, macBuffer);
    }

    /**
     * Calls only hmacSha1Init; this method does not touch the AES key.
     */
    public void initHmac(byte[] key) {
        hmacSha1Init(mNativeAesHmac, key);
    }

    public int update(byte[] in, int offset, int length) {
        return hmacSha1Update(mNativeAesHmac, in, offset, length);
    }

    public int getMacSize() {
        return hmacSha1GetMacSize(mNativeAesHmac);
    }

    public int doFinal(byte[] macBuffer) {
        return hmacSha1doFinal(mNativeAesHmac, macBuffer);
    }

    /**
     * getBytes() encodes the password in the platform default charset, so the same text yields the
     * same input bytes only where that charset matches.
     */
    public static void pbkdf2Hmac(String password, byte[] salt, byte[] key) {
        pbkdf2(password.getBytes(), salt, key);
    }

    /**
     * Returns the handle stored in mNativeAesHmac; every native below except pbkdf2 takes it as
     * its first argument.
     */
    private static native int newInstance();

    private static native void aesDecrypt(int aesHmac, byte[] data, int offset, int length);

    private static native void aesDecrypt2(int aesHmac, byte[] in, int offset, byte[] out, int length, int blkOffset);

    private static native void aesEncrypt(int aesHmac, byte[] data, int offset, int length);

    private static native void aesEncrypt2(int aesHmac, byte[] data, int offset, byte[] out, int length, int blkOffset);

    private static native void aesInit(int aesHmac, byte[] aesKey);

    private static native int hmacSha1GetMacSize(int aesHmac);

    private static native void hmacSha1Init(int aesHmac, byte[] hmacKey);

    private static native int hmacSha1doFinal(int aesHmac, byte[] macBuffer);

    private static native int hmacSha1Update(int aesHmac, byte[] in, int offset, int length);

    private static native void pbkdf2(byte[] password, byte[] salt, byte[] keyBuffer);

    /**
     * Called once per object, from finalize, with the handle made by newInstance.
     */
    private static native void finalizer(int aesHmac);
}
