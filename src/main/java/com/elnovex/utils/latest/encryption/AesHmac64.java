/*
 * Same wrapper shape as the 32-bit class, but the handle is a long and every native that takes it
 * declares a long parameter. Construction obtains the handle, public methods forward it with their
 * arguments, and finalize hands it to the native finalizer. AesHmac constructs this class when
 * os.arch contains "64".
 */
package com.elnovex.utils.latest.encryption;

public class AesHmac64 {

	/**
	 * Native handle held as a long so a 64-bit pointer fits; released in finalize().
	 */
	private final long mNativeAesHmac;
	
	public AesHmac64() {
		mNativeAesHmac = newInstance();
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Inside try so that super.finalize runs even when the native release throws.
			finalizer(mNativeAesHmac);
		} finally {
			super.finalize();
		}
	}
    
	/**
	 * AES key first, then HMAC key, both on the one handle.
	 */
	public void init(byte[] aesKey, byte[] hmacKey) {
		aesInit(mNativeAesHmac, aesKey);
		hmacSha1Init(mNativeAesHmac, hmacKey);
	}
	
	private void initAes(byte[] aesKey) {
		aesInit(mNativeAesHmac, aesKey);
	}
	
	public void encrypt(byte[] data, int offset, int length) {
		aesEncrypt(mNativeAesHmac, data, offset, length);
	}
	
	public void decrypt(byte[] data, int offset, int length) {
		aesDecrypt(mNativeAesHmac, data, offset, length);
	}

	
	/**
	 * Same as doFinal: both end in hmacSha1doFinal with macBuffer and return its int.
	 */
	public int getHmacSha1(byte[] macBuffer) {
		return hmacSha1doFinal(mNativeAesHmac, macBuffer);
	}
	
	public void initHmac(byte[] key) {
		hmacSha1Init(mNativeAesHmac, key);
	}
	
	/**
	 * Forwards offset and length unchanged and returns the native int result.
	 */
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
	 * No handle is involved, so this works without an instance; the password bytes come from
	 * getBytes() in the platform default charset.
	 */
	public static void pbkdf2Hmac(String password, byte[] salt, byte[] key) {
		pbkdf2(password.getBytes(), salt, key);
	}
	
	/**
	 * The long return keeps a full 64-bit address, where an int would drop the high 32 bits.
	 */
	private static native long newInstance();
	
	private static native void aesDecrypt(long aesHmac, byte[] data, int offset, int length);

	private static native void aesDecrypt2(long aesHmac, byte[] in, int offset, byte[] out, int length, int blkOffset);

	private static native void aesEncrypt(long aesHmac, byte[] data, int offset, int length);
	
	private static native void aesEncrypt2(long aesHmac, byte[] data, int offset, byte[] out, int length, int blkOffset);
	
	private static native void aesInit(long aesHmac, byte[] aesKey);

	private static native int hmacSha1GetMacSize(long aesHmac);
	
	private static native void hmacSha1Init(long aesHmac, byte[] hmacKey);
	
	private static native int hmacSha1doFinal(long aesHmac, byte[] macBuffer);
	
	private static native int hmacSha1Update(long aesHmac, byte[] in, int offset, int length);
	
	private static native void pbkdf2(byte[] password, byte[] salt, byte[] keyBuffer);
	
	private static native void finalizer(long aesHmac);
}
