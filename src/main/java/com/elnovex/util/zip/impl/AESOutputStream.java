/*
 * Encrypts entry data with AES and an HMAC. init draws a random salt, derives the AES key, HMAC
 * key and verification value from the password, and marks the entry with an AES extra field.
 * writeHeader writes the salt and verification value, write encrypts the data, and writeFooter
 * appends the first 10 bytes of the HMAC. This gives the layout AESInputStream reads, so init must
 * come before writeHeader.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.utils.latest.encryption.AesHmac;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class AESOutputStream extends Encoding implements ZipConstants {
	static final int KEY_SIZE_BIT = 256;
	static final int KEY_SIZE_BYTE = KEY_SIZE_BIT /  8;
	/**
	 * 32 + 32 + 2 = 66 bytes: the AES key, the HMAC key and the 2-byte verification value.
	 */
	static final int KEY_PKDF_SIZE = KEY_SIZE_BYTE * 2 + 2;
	static final int AUTHEN_CODE_SIZE = 10;
	static final int HMAC_SIZE = 20;
	
	private static final int AES_FALG = 0x99;
	private static final int AES_SIZE = 7;
	private static final int AES_VEND0 = 0x41;
	private static final int AES_VEND1 = 0x45;
	
	private String mPassword;
	/**
	 * A 16-byte salt, regenerated by each init.
	 */
	private final byte[] mSalt = new byte[KEY_SIZE_BYTE / 2];
	private final byte[] mVerification = new byte[2];
	
	/**
	 * A shared SecureRandom, so every entry gets an unpredictable salt.
	 */
	private static final Random RANDOM = new SecureRandom();
	
	private final AesHmac mEncoder = new AesHmac();
	
	private final byte[] mHmacResult = new byte[HMAC_SIZE];
	
	private final byte[] mAesKey = new byte[KEY_SIZE_BYTE];
	
	private final byte[] mMacKey = new byte[KEY_SIZE_BYTE];
	
	public AESOutputStream(OutputStream out) {
		super(out);
	}
	
	@Override
	public void close() throws IOException {
		super.close();
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		// Single-byte writes are rejected, so data must be passed as arrays.
		throw new IOException("it doesn't support");
	}
	
	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}
	
	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		if (offset > buffer.length || offset < 0) {
			throw new ArrayIndexOutOfBoundsException("Offset out of bounds: "
					+ offset);
		}
		if (count < 0 || count > buffer.length - offset) {
			throw new ArrayIndexOutOfBoundsException(
					"Length out of bounds: " + count);
		}
		
		// A copy is encrypted, so the caller's data is left as it was.
		byte[] data = Arrays.copyOfRange(buffer, offset, offset + count);
		mEncoder.encrypt(data, 0, count);
		
		out.write(data, 0, count);
	}
	
	@Override
	public void setPassword(String password) {
		mPassword = password;
	}
	@Override
	String getPassword() {
		return mPassword;
	};
	
	@Override
	public void init(Object target) throws IOException {
		// Only null is rejected; an empty password passes this check.
		if (mPassword == null) {
			throw new IllegalArgumentException(new StringBuilder()
			.append(mPassword == null ? "password" : "salt")
			.append(" == null").toString());
		}
		
		RANDOM.nextBytes(mSalt);
		
		byte[] data = new byte[KEY_PKDF_SIZE];
		
		AesHmac.pbkdf2Hmac(mPassword, mSalt, data);
		
		//the first key for aes
		System.arraycopy(data, 0, mAesKey, 0, mAesKey.length);
		
		//the second key for hmac
		System.arraycopy(data, mAesKey.length, mMacKey, 0, mMacKey.length);
		
		//the verification value
		System.arraycopy(data, mAesKey.length * 2, mVerification, 0, 2);
		
		mEncoder.init(mAesKey, mMacKey);
		
		ZipEntryImpl entry = (ZipEntryImpl) target;
		// In the ZIP format, bit 0 of the general-purpose flags marks an entry as encrypted. The
		// CRC is stored as 0.
		entry.setCrc(0);
		entry.setFlags(entry.getFlags() | 1);
		// AES extra field: header 0x9901, size, version, vendor "AE", strength, stored method
		entry.setExtra(new byte[]{1, (byte) AES_FALG, AES_SIZE, 0, 2, 0, AES_VEND0, AES_VEND1, 3, 0, 0});
	}

	@Override
	public void writeHeader() throws IOException {
		out.write(mSalt);
		out.write(mVerification);
    }
	
	@Override
	public int writeFooter() throws IOException {
		// The full HMAC is 20 bytes, but only its first AUTHEN_CODE_SIZE (10) bytes are written as
		// the authentication code.
		mEncoder.doFinal(mHmacResult);
		out.write(mHmacResult, 0, AUTHEN_CODE_SIZE);
		return 0;
	}

}
