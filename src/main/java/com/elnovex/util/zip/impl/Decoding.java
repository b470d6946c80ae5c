/*
 * Base class for input streams that read one entry from a RandomAccessFile shared with other
 * readers and decrypt it in place. mOffset is the absolute file position of the next byte, and
 * mLength is the end position; subclasses set both. read seeks, reads, calls decrypt and advances
 * mOffset. When the end is reached, it calls checkEnd once to verify the entry. Only sequential
 * bulk reads are supported.
 */
package com.elnovex.util.zip.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public abstract class Decoding extends InputStream{
	protected RandomAccessFile mSharedRaf;
	
	protected int mOffset;
	
	protected int mLength;
	
	private boolean mEndChecked;
	
	public Decoding(RandomAccessFile raf, int offset) {
		mOffset = offset;
		mSharedRaf = raf;
	}
	
	protected abstract boolean checkEnd();
	
	protected abstract void decrypt(byte[] buf, int off, int len) throws IOException; 
	
	@Override
	public int available() throws IOException {
		return mLength - mOffset;
	}
	
	@Override
	public int read() throws IOException {
		throw new IOException("not support read()");
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buf, int off, int nbytes) throws IOException {
		if (off > buf.length || off < 0) {
			throw new ArrayIndexOutOfBoundsException("Offset out of bounds: "
					+ off);
		}
		if (nbytes < 0 || nbytes > buf.length - off) {
			throw new ArrayIndexOutOfBoundsException("Length out of bounds: "
					+ nbytes);
		}
		
		int readCount = 0;
		// Locking the shared file keeps the seek and the read together while other streams use the
		// same RandomAccessFile.
		synchronized (mSharedRaf) {
			mSharedRaf.seek(mOffset);
			// The request is clamped to the bytes remaining; for example, 4096 requested with 100
			// left reads 100.
			nbytes = nbytes > (mLength - mOffset) ? (mLength - mOffset) : nbytes;
			readCount = mSharedRaf.read(buf, off, nbytes);
			if (readCount > 0) {
				this.decrypt(buf, off, readCount);
				mOffset += readCount;
			}
		}
		
		// mEndChecked makes verification run only once, so later reads at the end return -1
		// without finishing the MAC again.
		if (mOffset == mLength && !mEndChecked) {
			if (!this.checkEnd()) {
				throw new IOException("check entry error");
			}
			mEndChecked = true;
		}
		
		return (readCount <= 0 && mOffset == mLength) ? -1 : readCount;
	}
	
	@Override
	public synchronized void reset() throws IOException {
		throw new IOException("doesn't support reset");
	}
	
	@Override
	public long skip(long byteCount) throws IOException {
		throw new IOException("doesn't support skip");
	}

}
