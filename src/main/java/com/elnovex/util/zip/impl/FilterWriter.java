/*
 * Writes a ZIP archive in sequence to a wrapped stream, storing each entry as is or sending it
 * through an Encoding for method 99. An entry starts with putNextEntry, which writes the local
 * header. Its bytes then go out through the write calls. closeEntry then adds the matching central
 * directory record to a buffer in memory. The write overloads and move run that whole sequence
 * themselves. mOffset tracks where the next local header starts, so each central record can point
 * back to its own. finish, reached through close, writes out the buffered directory, the end
 * record and an 18-byte EREB trailer.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.util.zip.ZipWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * close calls finish, which casts the wrapped stream to CrcFileOutputStream, so close succeeds
 * only when out is one.
 */
public class FilterWriter extends FilterOutputStream implements ZipWriter, ZipConstants {
	// version needed to extract, written to the local header
	private static final int ZIP_LOCAL_HEADER_VERSION_NEEDED = 0x14;
	
	/**
	 * Length of the EREB trailer after its own length field: a four-byte signature, a two-byte
	 * record number and three four-byte values, 4+2+4+4+4 = 18.
	 */
	static final int COMMENT_SIZE = 18;

	// archive members and directory structures
	protected final Vector<String> mEntries;
	/**
	 * Entry that is open between putNextEntry and closeEntry, or null; writeCentralDir clears it.
	 */
	protected ZipEntryImpl mCurrentEntry;
	/**
	 * UTF-8 name bytes built when an entry opens; writeCentralDir uses them and then nulls them.
	 */
	protected byte []mNameBytes;
    protected int mNameLength;
    /**
     * Default method for entries whose own method is -1: 0 for stored or 99 for AES.
     */
    protected int mCompressMethod = 0;
    /**
     * Byte size of the current entry's local record; writeCentralDir sums it and then folds it
     * into mOffset.
     */
    protected int mCurOffset;

    /**
     * Central directory records collect here until finish. The buffer is null after finish, and
     * checkClosed treats that as closed.
     */
    protected ByteArrayOutputStream mDir;
	
	/**
	 * Total bytes of local records written so far, which is also the offset where the next local
	 * header begins.
	 */
	protected int mOffset;
	
	protected final CRC32 mCrc = new CRC32();
	
	protected Encoding mEncoder;

	/**
	 * A plain stored writer with no encoder, so setMethod(99) is needed before any AES entry.
	 */
	public FilterWriter(OutputStream out) {
		super(out);
			
		mEntries = new Vector<String>();		
		mDir = new ByteArrayOutputStream();
		mOffset = 0;
		mCurOffset = 0;
	}
	
	/**
	 * Initialize Zip Writer.
	 * 
	 * @param out
	 *            the OutputStream is passed into Zip's OutputStream
	 * @param enc
	 *            Encoding, implements {@link Encoding},user-defined encoder.
	 * @param comp
	 *            Zip compress method, STORED (0) or AES (99)
	 */
	public FilterWriter(OutputStream out, Encoding enc, int comp) {
		// The encoder check runs after the fields are set, so a null encoder with method 99 is
		// still rejected.
		super(out);
		if (comp != 0 && comp != 99)
			throw new IllegalArgumentException("only support AES and STORED");
		mEntries = new Vector<String>();		
		mDir = new ByteArrayOutputStream();
		mOffset = 0;
		mCurOffset = 0;
		mEncoder = enc;
		mCompressMethod = comp;
		if(enc == null && comp != 0) {
			throw new IllegalArgumentException("enc == null and method != STORED");
		}
	}

	@Override
	public void close() throws IOException {
		// Setting out to null after closing makes a second close do nothing.
		if (out != null) {
			finish();
			out.close();
			out = null;
		}
	}
	
	@Override
	public void write(byte[] input) throws IOException {
		if (input == null)
			throw new IOException("input = null");
		write(input,0,input.length);
	}
	
	@Override
	public void write(byte[] input,int offset,int nbytes) throws IOException {
		// No CRC or size is counted here, so the entry must already carry them from when its
		// header was written.
		if (mCurrentEntry == null)
			throw new IOException("no ZipEntry active");
		if (input == null)
			throw new IOException("input = null");
		if (offset + nbytes > input.length)
			throw new IOException("offset + nbytes > input.length");
		// Stored bytes go straight to the output; all others go through the encoder.
		if(mCurrentEntry.mCompressionMethod == 0)
			out.write(input,offset,nbytes);
		else
			mEncoder.write(input,offset,nbytes);
	}
	
	@Override
	public void closeEntry() throws IOException {
		checkClosed();
		// trying to close a closed entry is OK
		if (mCurrentEntry == null)
			return;
		// A stored entry's record size starts at zero. An encoded one starts from the value
		// writeFooter returns, and writeCentralDir adds the rest.
		if (mCurrentEntry.getMethod() == 0) {			
			mCurOffset = 0;
		} else {
			mCurOffset = mEncoder.writeFooter();
		}
		// Write the directory
        writeCentralDir();
	}

	@Override
    public void write(String name,byte[] input) throws IOException {
		// A null array gives an empty stored entry; see the private write.
		write(new ZipEntryImpl(name),input,0,input == null ? 0 : input.length);
	}
	
	@Override
    public void write(String name,byte[] input,int offset,int nbytes) throws IOException {
		write(new ZipEntryImpl(name), input, offset, nbytes);
	}
	
	@Override
	public void putNextEntry(final ZipEntry pz) throws IOException {
		if (mCurrentEntry != null)
			closeEntry();
		ZipEntryImpl ze = (ZipEntryImpl) pz;
		// These checks apply to entries that end up stored: method 0, or method -1 when the
		// default is 0. A stored header needs a CRC and at least one size, and two given sizes
		// must agree.
		if (ze.getMethod() == 0 || mCompressMethod == 0 && ze.getMethod() == -1) {
			if (ze.mCrc == -1) {					
				throw new IOException("CRC mismatch");
			}
			if ( ze.mSize == -1 && ze.mCompressedSize == -1) { 
				throw new IOException("Size mismatch");
			}
			if (ze.mSize != ze.mCompressedSize && ze.mCompressedSize != -1 && ze.mSize != -1) { 
	            throw new IOException("Size mismatch"); 
	        } 
		}
		checkClosed();
		// Duplicate names are refused before any state changes.
		if (mEntries.contains(ze.mName))
			throw new IOException("Entry already exists: " + ze.mName);
		mNameLength = utf8Count(ze.mName);
		// The name length field holds two bytes, so 65535 UTF-8 bytes is the limit.
		if (mNameLength > 0xffff) {
			throw new IllegalArgumentException("Name too long: " + mNameLength + " UTF-8 bytes");
		}
		mCurrentEntry = ze;
		mEntries.add(mCurrentEntry.mName);
		
		// Method -1 means unset, and the entry takes the writer default.
		if(mCurrentEntry.getMethod() == -1) {			
			mCurrentEntry.setMethod(mCompressMethod);
		}
		
		if (mCurrentEntry.getMethod() != 0) {
			mEncoder.init(mCurrentEntry);
		}

		int flags = mCurrentEntry.getFlags();
		// UTF-8 file name flag
		flags |= 0x800;
		mCurrentEntry.setFlags(flags);
		
		// Local header: signature, version, flags, method, time, date, CRC, the two sizes, name
		// length and extra length make 4+2+2+2+2+2+4+4+4+2+2 = 30 fixed bytes, matching LOCHDR.
		writeLong(out, LOCSIG);
		writeShort(out, ZIP_LOCAL_HEADER_VERSION_NEEDED);
		writeShort(out, flags);
		writeShort(out, mCurrentEntry.getMethod());
		// A time of -1 means unset, so the current time is filled in before the time and date
		// fields are written.
		if (mCurrentEntry.getTime() == -1) {
			mCurrentEntry.setTime(System.currentTimeMillis());
		}
		writeShort(out, mCurrentEntry.mTime);
		writeShort(out, mCurrentEntry.mDate);
		if (mCurrentEntry.getMethod() == 0) {
			// A missing size is copied from the other one, and the uncompressed size fills both
			// size fields.
			if (mCurrentEntry.mSize == -1)
				mCurrentEntry.mSize = mCurrentEntry.mCompressedSize;
			else if (mCurrentEntry.mCompressedSize == -1)
				mCurrentEntry.mCompressedSize = mCurrentEntry.mSize;
			writeLong(out, mCurrentEntry.mCrc);
			writeLong(out, mCurrentEntry.mSize);
			writeLong(out, mCurrentEntry.mSize);
		} else if( mCurrentEntry.getMethod() == 99) {
			// For method 99 the CRC field is zero, and the sizes come from the entry with the
			// compressed size first.
			writeLong(out, 0x0);
			writeLong(out, mCurrentEntry.mCompressedSize);
			writeLong(out, mCurrentEntry.mSize);
		} else {
			// Any other method gets zero for the CRC and both sizes.
			writeLong(out, 0);
			writeLong(out, 0);
			writeLong(out, 0);
		}
		writeShort(out, mNameLength);
		if (mCurrentEntry.mExtra != null)
			writeShort(out, mCurrentEntry.mExtra.length);
		else
			writeShort(out, 0);
		// The name bytes are kept for the central record written at closeEntry.
		mNameBytes = toUTF8Bytes(mCurrentEntry.mName, mNameLength);
        out.write(mNameBytes);
        if (mCurrentEntry.mExtra != null)
			out.write(mCurrentEntry.mExtra);
		// An encoded entry gets the encoder's own header after its name and extra field.
		if (mCurrentEntry.mCompressionMethod != 0) {
			mEncoder.writeHeader();
		}
	}
	
	/**
	 * Writes the low 32 bits little-endian, so 0x04034b50 goes out as 50 4b 03 04. It returns v so
	 * that writeCentralDir can add sizes as it writes them.
	 */
	private long writeLong(OutputStream os, long v) throws IOException {
		os.write((int) (0xff & v));
		os.write((int) (v >> 8) & 0xff);
		os.write((int) (v >> 16) & 0xff);
		os.write((int) (v >> 24) & 0xff);
		return v;
	}

	/**
	 * Writes the low 16 bits little-endian and returns v for the same summing.
	 */
	private int writeShort(OutputStream os, int v) throws IOException {
		os.write(v & 0xff);
		os.write((v >> 8) & 0xff);
		return v;
	}
	
	private static final int UTF8_CH = 0x800;
    private static final int UTF8_MSK = 0x3f;
    private static final int UTF8_OFF1 = 0x06;
    private static final int UTF8_OFF2 = 0x0c;
    private static final int UTF8_MSK1 = 0xc0;
    private static final int UTF8_MSK2 = 0xe0;

	/**
	 * Counts UTF-8 bytes for each UTF-16 char: 1 below 0x80, 2 below 0x800, otherwise 3, with each
	 * surrogate half counted as 3. For example "aé€" gives 1+2+3 = 6.
	 */
	static int utf8Count(String value) {
        int total = 0, length = value.length();
        while (--length >= 0) {
            char ch = value.charAt(length);
            if (ch < 0x80)
                total += 1;
            else if (ch < UTF8_CH)
                total += 2;
            else
                total += 3;
        }
        return total;
    }

	/**
	 * Fills the array from the end backwards, so length must equal utf8Count(value) for each slot
	 * to be filled exactly. For example é (0xE9) becomes C3 A9, and € (0x20AC) becomes E2 82 AC.
	 */
	static byte[] toUTF8Bytes(String value, int length) {
        byte[] result = new byte[length];
        int index = value.length();
        while (--index >= 0) {
            char ch = value.charAt(index);
            if (ch < 0x80)
                result[--length] = (byte) ch;
            else if (ch < UTF8_CH) {
                result[--length] = (byte) (0x80 | (ch & UTF8_MSK));
                result[--length] = (byte) ((ch >> UTF8_OFF1) | 0xC0);
            } else {
                result[--length] = (byte) (0x80 | (UTF8_MSK & ch));
                result[--length] = (byte) (0x80 | (UTF8_MSK & (ch >> UTF8_OFF1)));
                result[--length] = (byte) (UTF8_MSK2 | (ch >> UTF8_OFF2));
            }
        }
        return result;
    }

	private void checkClosed() throws IOException {
		if (mDir == null) {
			throw new IOException("Stream is closed");
		}
	}
	
	/**
	 * Writes a whole entry at once: it sets the CRC and sizes from the data, then opens, writes
	 * and closes the entry. Any entry already open is closed first, so its central record gets
	 * written.
	 */
	private void write(ZipEntry ze, byte[] data, int offset,int length) throws IOException {
		if (mCurrentEntry != null)
			closeEntry();
		ZipEntryImpl je = (ZipEntryImpl) ze;
		if (je.mCompressionMethod == -1) {
			je.setMethod(mCompressMethod);
		}
		
        // No data gives an empty stored entry, whatever the default method is.
        if (data == null) {
            ze.setCrc(0);
            ze.setSize(0);
            ze.setMethod(0);
            ze.setCompressedSize(0);
        } else {
            if (offset + length > data.length)
                throw new IOException("offset + nbytes > input.length");
            // For AES the CRC is zero and the compressed size is the length plus 28, so 100 bytes
            // record 128.
            if (ze.getMethod() == 99) {
                ze.setCrc(0x0);
                ze.setSize(length);
				ze.setCompressedSize(length + 28);
            } else {
	            // Stored data gets the CRC of just the given slice, and both sizes equal the slice
	            // length.
	            mCrc.reset();
	            mCrc.update(data, offset, length);
	            ze.setCrc(mCrc.getValue());
	            ze.setSize(length);
	            ze.setCompressedSize(length);
            }
        }
		
		putNextEntry(ze);
		if (data != null) {
            write(data, offset, length);
		}
		closeEntry();
	}
	
	@Override
	public void setMethod(int method) {
		// Setting the method already in use does nothing, so the existing encoder is kept.
		if (mCompressMethod != method) {
			if (method == 0) {
				mEncoder = null;
				mCompressMethod = method;
			} else if (method != 99) {
				throw new IllegalArgumentException("");
			} else {
				// A new encoder starts without any earlier level or password, so setLevel and
				// setPassword must follow this call.
				mEncoder = new AESOutputStream(out);
				mCompressMethod = method;
			}
		}
	}

	@Override
	public void setLevel(int level) {
		// Without an encoder, as for stored, the level is ignored.
		if(mEncoder != null) {
			mEncoder.setLevel(level);
		}
	}

	@Override
	public void setPassword(String password) {
		// Without an encoder the password is ignored.
		if(mEncoder != null) {
			mEncoder.setPassword(password);
		}
	}
	
	@Override
	public void write(String target,File source) throws IOException {
		if (mCurrentEntry != null)
			closeEntry();
		// Only regular files are accepted.
		if (source == null || !source.isFile())
			throw new IOException("InputStream = null");
		ZipEntryImpl entry = new ZipEntryImpl(target);
		if (entry.mCompressionMethod == -1)
			entry.setMethod(mCompressMethod);
		RandomAccessFile file = new RandomAccessFile(source,"r");
		// The file length is cast to int, and the buffer holds that length or 4096 bytes,
		// whichever is smaller. An empty file gives a zero-length buffer, so both read loops stop
		// at once.
		int length = (int) file.length(),count = 0;
		byte[] buffer = new byte[length <= 4096 ? length : 4096];
		// This choice follows the writer default, not the entry's method.
		if (mCompressMethod == 99) {
			entry.setCrc(0x0);
			entry.setSize(length);
			entry.setCompressedSize(length + 28);
		} else {
			// For stored data, a first pass computes the CRC and seek(0) rewinds the file for the
			// copy pass.
			mCrc.reset();
			while ((count = file.read(buffer)) > 0) {
				mCrc.update(buffer,0,count);
			}
			file.seek(0);
			entry.setCrc(mCrc.getValue());
			entry.setSize(length);
			entry.setCompressedSize(length);
		}
		putNextEntry(entry);
		while ((count = file.read(buffer)) > 0) {
			write(buffer,0,count);
		}
		file.close();
		closeEntry();
	}
	
	@Override
	public boolean write(ZipReader zip, ZipEntry ze, byte[] buffer)
			throws IOException {
		// Returns false without writing when the name is already taken.
		if (mEntries.contains(ze.getName()))
			return false;
		int method = ze.getMethod();
		// Directories become empty stored entries.
		if (ze.isDirectory()) {
			write(ze, null, 0, 0);
		} else if (method == mCompressMethod && method == 0) {
			move(zip, ze, buffer);
		} else if (method == mCompressMethod &&
					method == 99 &&
					mEncoder.getPassword().equals(((FilterReader)zip).mPassword)){
				move(zip, ze, buffer);
		} else if (method == 0 || method == 99 || method == 8) {
			InputStream input = zip.getInputStream(ze);
			// Reads until the end of the stream; the payload is everything the entry delivers. The
			// buffer still takes what available() reports, as an AES entry decrypts in one read.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int length = input.available();
			if (buffer == null || buffer.length == 0 || length > buffer.length) {
				// When no buffer is given, or it is smaller than available(), a new one of at
				// least 4096 bytes is made.
				buffer = new byte[Math.max(length, 4096)];
			}
			while ((length = input.read(buffer)) != -1) {
				data.write(buffer, 0, length);
			}
			write(ze.getName(), data.toByteArray());
		} else {
			throw new IOException("entry method mismatch");
		}
		return true;
	}
	
	/**
	 * Adds this entry's central record to mDir. It also sums the local record size into
	 * mCurOffset: LOCHDR, compressed size, name length and extra length. For example, a stored
	 * 100-byte entry with a 5-byte name adds 30+100+5 = 135.
	 */
	private void writeCentralDir() throws IOException {
		mCurOffset += LOCHDR;
		/* central file header signature */
		writeLong(mDir, CENSIG);
		/* version creator/needed */
		writeShort(mDir, 20);
		// Version made by and version needed are both 20.
		writeShort(mDir, 20);
		/* flags,method,time */
		writeShort(mDir, mCurrentEntry.mFlags);
		writeShort(mDir, mCurrentEntry.getMethod());
		writeShort(mDir, mCurrentEntry.mTime);
		writeShort(mDir, mCurrentEntry.mDate);
		/* crc */
		writeLong(mDir, mCurrentEntry.mCrc);
		/* compressed size */
		mCurOffset += writeLong(mDir, mCurrentEntry.mCompressedSize);
		/* uncompressed size */
		writeLong(mDir, mCurrentEntry.mSize);
		/* name length */
		mCurOffset += writeShort(mDir, mNameLength);
		/* extra data field */
		if (mCurrentEntry.mExtra != null)
			mCurOffset += writeShort(mDir, mCurrentEntry.mExtra.length);
		else
			writeShort(mDir, 0);
		/* comment length, disk number start, file attributes */
		String comment = mCurrentEntry.getComment();
		byte[] commentBytes = comment == null ? null : comment.getBytes();
		writeShort(mDir, commentBytes == null ? 0 : commentBytes.length);
		// Disk number start and internal attributes are zero.
		writeShort(mDir, 0);
		writeShort(mDir, 0);
		/* external attributes */
		writeLong(mDir, 0);
		// mOffset still holds where this entry's local header began, because it only moves forward
		// after this write.
		writeLong(mDir, mOffset);
		mDir.write(mNameBytes);
		mNameBytes = null;
		if (mCurrentEntry.mExtra != null)
			mDir.write(mCurrentEntry.mExtra);
		mOffset += mCurOffset;
		// The comment length field counts the bytes written in the default charset.
		if (commentBytes != null)
			mDir.write(commentBytes);
		// Clearing the per-entry state marks no entry as open, so a later closeEntry returns at
		// once.
		mCurOffset = 0;
		mCurrentEntry = null;
		mCrc.reset();
	}

	@Override
	public boolean move(ZipReader zip, ZipEntry ze, byte[] buffer)
			throws IOException {
		if (zip == null || ze == null)
			throw new IllegalArgumentException();
		if (mCurrentEntry != null)
			closeEntry();
		if (mEntries.contains(ze.getName()))
			return false;
		ZipEntryImpl entry = (ZipEntryImpl)ze;
		mEntries.add(entry.mName);
		
		// Bytes to copy from the source's local header offset: its fixed header, name, data and
		// extra field.
		int remained = (int)(LOCHDR + entry.mNameLen + entry.mCompressedSize);
		
		if (buffer == null)
			buffer = new byte[4096];
		if (entry.mExtra != null)
			remained +=entry.mExtra.length;

		RandomAccessFile raf = ((FilterReader)zip).getRandomAccessFile();
		// Locking the reader's file keeps the seek and the reads together when others share that
		// file.
		synchronized (raf) {
			raf.seek(entry.mLocalHeaderRelOffset);
			while (remained > 0) {
				int length = raf.read(buffer,0,remained <
						buffer.length ?
						remained : buffer.length);
				// The loop ends when remained reaches 0; a -1 result means the source is short.
				if (length != -1) {
					out.write(buffer,0,length);
					remained -= length;
				} else {
					throw new IOException("Unexpected end of archive");
				}
			}
		}
		// The name bytes are rebuilt so that writeCentralDir can record the copied entry.
		mCurrentEntry = entry;
		mNameLength = utf8Count(mCurrentEntry.mName);
		mNameBytes = toUTF8Bytes(mCurrentEntry.mName, mNameLength);
		writeCentralDir();
		return true;
	}
	
	/**
	 * mDir being null means the trailing records were already written, so this returns at once.
	 */
	private void finish() throws IOException {
		if (out == null)
			throw new IOException("Stream is closed");
		if (mDir == null)
			return;
		// An archive with no entries is refused.
		if (mEntries.size() == 0)
			throw new IOException("No entries");
		if (mCurrentEntry != null) {
			closeEntry();
		}
		// Takes the central directory size before the end record is added. The end record stores
		// this size, then mOffset as the directory's start.
		int offset = mDir.size();
		writeLong(mDir, ENDSIG);
		// Both disk numbers are zero, and the entry counts for this disk and in total both equal
		// mEntries.size().
		writeShort(mDir, 0);
		writeShort(mDir, 0);
		writeShort(mDir, mEntries.size());
		writeShort(mDir, mEntries.size());
		writeLong(mDir, offset);
		writeLong(mDir, mOffset);
		// Only 20 of the end record's 22 bytes are written here; the comment length field that
		// completes it starts the trailer.
		out.write(mDir.toByteArray());
		/* write the EREB trailer */
		offset = mOffset + mDir.size() + COMMENT_SIZE + 2;
		// The offset just computed is the archive's total length: local records, directory plus 20
		// end bytes, 2 length bytes and 18 comment bytes.
		mDir = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(20);
		// The CRC is read from the output after the directory and before the trailer bytes.
		long crc = ((CrcFileOutputStream)out).getCrc();
		// Trailer: the length 18, the EREB signature, record 0, the archive length, then the CRC
		// twice.
		writeShort(baos,COMMENT_SIZE);
		baos.write("EREB".getBytes());
		writeShort(baos,0);//record
		writeLong(baos,offset);
		writeLong(baos,crc);
		writeLong(baos,crc);
		baos.writeTo(out);
	}

	@Override
	public void setComment(String comment) {
	}
}
