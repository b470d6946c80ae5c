/*
 * Decrypts one AES-encrypted archive entry from a RandomAccessFile shared with other streams. The
 * constructor reads the 16-byte salt and the 2-byte verification value at the entry offset. It
 * then derives 66 bytes from the password, rejects a wrong password by comparing the last two, and
 * loads the 10-byte authentication code stored after the encrypted data. Decoding.read feeds the
 * data to decrypt, and checkEnd compares the final HMAC with that stored code.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.utils.latest.encryption.AesHmac;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AESInputStream extends Decoding implements ZipConstants{
	private static final int AUTH_SIZE = 10;
	
	private final byte[] mAuth = new byte[AUTH_SIZE];
	
	private final AesHmac mDecoder = new AesHmac();
	
	private int mPosition;
	
	public AESInputStream(RandomAccessFile raf, int offset, String password, ZipEntryImpl entry) throws IOException {
		super(raf, offset);
		
		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("password is empty");
		}
		
		byte[] extra = entry.getExtra();
		if (extra == null) {
			throw new IOException("extran = null");
		}
		
		// Bytes 9 and 10 of the AES extra field hold the compression method, and only 0 (stored)
		// is accepted.
		if (extra[9] != 0 || extra[10] != 0) {
			throw new IOException("entry is not STORED AES method");
		}
		
		byte[] salt = new byte[16];
		byte[] verification = new byte[2];
		//read salt and VerificationValue
		synchronized (raf) {
			raf.seek(offset);
			raf.read(salt);
			raf.read(verification);
		}
		
		// two 32-byte keys followed by the 2-byte verification value
		byte[] data = new byte[66];
		AesHmac.pbkdf2Hmac(password, salt, data);
		
		if (verification[0] != data[64]
				|| verification[1] != data[65]) {
			throw new IOException("password is error");
		}
		
		byte[] aesKey = new byte[32];
		byte[] hmacKey = new byte[32];
		//the first key for aes
		System.arraycopy(data, 0, aesKey, 0, aesKey.length);
		//the second key for hmac
		System.arraycopy(data, aesKey.length, hmacKey, 0, hmacKey.length);
		
		mDecoder.init(aesKey , hmacKey);
		
		mSharedRaf = raf;
		// data starts after the salt and the verification value
		mPosition = mOffset = offset + 18;
		// This is the absolute end of the encrypted data. For example, offset 100 and size 500
		// give mOffset 118 and mLength 618, with the authentication code read from position 618.
		mLength = (int) (mOffset + entry.getSize());
		
		synchronized (mSharedRaf) {
			mSharedRaf.seek(mLength);
			raf.read(mAuth);
		}
	}

	/**
	 * Called once by Decoding when the last byte has been read. It takes the decoder's final MAC
	 * into a 10-byte array and compares it with the code read in the constructor.
	 */
	@Override
	protected boolean checkEnd() {
		byte[] result = new byte[AUTH_SIZE];
		mDecoder.doFinal(result);
		
		return Arrays.equals(mAuth, result);
	}

	@Override
	protected void decrypt(byte[] buf, int offset, int len) throws IOException {
		if (offset < 0) {
			throw new IOException("aes decrypt offset < 0");
		}
		
		// A request that reaches past the end of buf is clipped, so only bytes up to buf.length
		// are decrypted.
		if ((offset + len) > buf.length) {
			len = buf.length - offset;
		}
		
		if (len <= 0) {
			throw new IOException("aes decrypt length < 0");
		}
		
		// mPosition follows the bytes decrypted so far, so the data must be read in order.
		if (mPosition != mOffset) {
			throw new IOException("only support reading in order");
		}
		
		mDecoder.decrypt(buf, offset, len);
		mPosition += len;
	}
}
