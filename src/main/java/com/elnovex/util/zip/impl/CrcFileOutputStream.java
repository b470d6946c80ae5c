/*
 * A FileOutputStream that keeps a running CRC-32 of every byte written through it, readable
 * through getCrc. All three write overloads funnel into write(byte[], int, int), so the checksum
 * covers all output. The checksum is never reset here, so it spans everything written since
 * construction.
 */
package com.elnovex.util.zip.impl;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CrcFileOutputStream extends FileOutputStream{
	/**
	 * A one-byte buffer reused by write(int) so that single bytes take the same checksummed path.
	 */
	private final byte[] mOne = new byte[1];
	
	protected CRC32 mOutCrc = new CRC32();
	
	public CrcFileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}
	
	public CrcFileOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
	}
	
	public CrcFileOutputStream(FileDescriptor fd) {
		super(fd);
	}

	public CrcFileOutputStream(String path) throws FileNotFoundException {
		super(path);
	}
	
	public CrcFileOutputStream(String path, boolean append) throws FileNotFoundException {
		super(path, append);
	}
	
	public long getCrc() {
		return mOutCrc.getValue();
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}
	
	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		// The CRC is updated before the write, so if super.write throws, the checksum already
		// includes those bytes.
		mOutCrc.update(buffer, offset, count);
		super.write(buffer, offset, count);
	}
	
	@Override
	public void write(int oneByte) throws IOException {
		mOne[0] = (byte) oneByte;
		write(mOne, 0, 1);
	}

}
