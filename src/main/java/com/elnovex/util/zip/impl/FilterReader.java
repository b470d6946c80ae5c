package com.elnovex.util.zip.impl;

import android.util.Log;

import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class FilterReader implements ZipReader, ZipConstants {

    private int mCompressMethod = -1;

    // Flag will be set while reading the entries if this Zip File is encrypted.
    private boolean mEncrypt = false;

    public static final int OPEN_READ = 1;

    protected ZipEntryImpl mCurrentEntry;

    // File name.
    private final String mFileName;

    // Password for Encrypted Zip File.
    String mPassword;

    // For doing little endian read.
    private final ZipEntryImpl.LittleEndianReader mLer = new ZipEntryImpl.LittleEndianReader();

    // RandomAccessFile for read entry data.
    private RandomAccessFile mRaf;

     // Hash table for storing Zip Entry.
    private final LinkedHashMap<String, ZipEntry> mEntries = new LinkedHashMap<String, ZipEntry>();
    
    public FilterReader(String filename) throws IOException {
        this(new File(filename));
    }

    static final int GPBF_DATA_ENCRYPT_FLAG = 1;

    static final int GPBF_DATA_DESCRIPTOR_FLAG = 1 << 3;

    static final int TEMP_BUFFER_SIZE = 4096;

    // Lower bound of the inflater buffer size.
    static final int MIN_BUFFER_SIZE = 1024;

    // Upper bound of the inflater buffer size and of the EOCD comment search.
    static final int MAX_BUFFER_SIZE = 0xffff;

    static final int GPBF_UTF8_FLAG = 1 << 11;
    
    public FilterReader(File file) throws IOException {
        mFileName = file.getPath();
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkRead(mFileName);
        }
        mRaf = new RandomAccessFile(mFileName, "r");
        readCentralDir();
    }
    
    /**
     * Only OPEN_READ is accepted. This path reads local headers instead of the central directory.
     */
    public FilterReader(File file, int method) throws IOException {
        if (method != OPEN_READ) {
            throw new IOException("method != " + "RECOVERY");
        }

        mFileName = file.getPath();

        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkRead(mFileName);
        }

        mRaf = new RandomAccessFile(mFileName, "r");
        readCentralDir2();
    }

    public void close() throws IOException {
        // mRaf is cleared first so checkNotClosed fails from now on. The lock waits for any stream
        // reading at this moment.
        RandomAccessFile localRaf = mRaf;
        if (null != localRaf) {
            synchronized (localRaf) {
                mRaf = null;
                localRaf.close();
            }
        }
    }

    /**
     * Returns null when the entry is missing or its size is zero or less. Throws when the size
     * does not fit an int or when fewer bytes arrive than declared.
     */
    public byte[] read(String entryName) throws IOException {
        ZipEntryImpl ei = (ZipEntryImpl) getEntry(entryName);
        if (ei == null) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + entryName);
            return null;
        }
        long entrySize = ei.getSize();
        if (entrySize > Integer.MAX_VALUE) {
            throw new IOException("entry too large: " + entryName + " size:" + entrySize);
        }
        int size = (int) entrySize;
        if (size <= 0) {
            Log.e("ZIP", "entry not found. file:" + mFileName + " entry:" + entryName + " size:"
                    + size);
            return null;
        }
        InputStream is = getInputStream(ei);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, TEMP_BUFFER_SIZE));
            byte[] chunk = new byte[TEMP_BUFFER_SIZE];
            int total = 0;
            while (total < size) {
                // Never asks for more than the remaining declared size, so a stream that runs
                // longer cannot overfill the result.
                int count = is.read(chunk, 0, Math.min(chunk.length, size - total));
                if (count <= 0) {
                    break;
                }
                out.write(chunk, 0, count);
                total += count;
            }
            if (total != size)
                throw new IOException("read size != entry size");
            return out.toByteArray();
        } finally {
            is.close();
        }
    }

    public Enumeration<? extends ZipEntry> entries() {
        checkNotClosed();
        // The iterator walks the live entry map, and every call fails once the file is closed.
        final Iterator<ZipEntry> iterator = mEntries.values().iterator();
        return new Enumeration<ZipEntry>() {
            public boolean hasMoreElements() {
                checkNotClosed();
                return iterator.hasNext();
            }

            public ZipEntry nextElement() {
                checkNotClosed();
                return iterator.next();
            }
        };
    }

    public ZipEntry getEntry(String entryName) {
        checkNotClosed();

        if (entryName == null) {
            throw new NullPointerException();
        }
        ZipEntry entry = mEntries.get(entryName);
        if (entry == null) {
            // Allows a directory to be found by its name without the trailing slash.
            entry = mEntries.get(entryName + "/");
        }
        return entry;
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        // Make sure this entry belongs to this archive
        ZipEntry ourEntry = getEntry(entry.getName());
        if (ourEntry == null) {
            return null;
        }
        RandomAccessFile localRaf = mRaf;
        // All streams share one RandomAccessFile, so the header reads and skips here must not
        // interleave with another stream's seek.
        synchronized (localRaf) { // We don't want someone to change raf
            // positions while we're
            // setting up the stream - so synchronize
            ZipEntryImpl zipEntry = (ZipEntryImpl) ourEntry;
            // size up the stream, and then creates the file and sets the
            // correct position for reading
            RAFStream rafStream = new RAFStream(localRaf, zipEntry.mLocalHeaderRelOffset + 28);
            // Offset 28 in the local file header is the extra-field length. The name length is
            // taken from the central directory entry, and data begins at 30 + name length + this
            // extra length.
            int localExtraLenOrWhatever = mLer.readShortLE(rafStream);
            // Skip the name and this "extra" data or whatever it is:
            rafStream.skip(zipEntry.mNameLen + localExtraLenOrWhatever);
            // mLength is an absolute file offset. Setting it here ends the stream at the last
            // compressed byte, so reads never run into the next header.
            rafStream.mLength = rafStream.mOffset + zipEntry.mCompressedSize;
            if (zipEntry.mCompressionMethod == 8) {
                // Deflated
                int bufferSize = Math.max(MIN_BUFFER_SIZE, (int) Math.min(ourEntry.getSize(), MAX_BUFFER_SIZE));
                // Inflater(true) expects raw deflate data with no zlib header, which is how zip
                // entries are stored.
                return new ZipInflaterInputStream(rafStream, new Inflater(true), bufferSize, ourEntry);
            } else if (zipEntry.mCompressionMethod == 99) {
                // AES encrypted
                return new AESInputStream(localRaf, (int) rafStream.mOffset, mPassword, zipEntry);
            } else {
                return rafStream;
            }
        }
    }

    public String getName() {
        return mFileName;
    }

    public int size() {
        checkNotClosed();

        return mEntries.size();
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    RandomAccessFile getRandomAccessFile() {
        return mRaf;
    }

    // ===============================
    // Helper classes and functions.
    // ===============================

    static class ZipInflaterInputStream extends InflaterInputStream {
        ZipEntry mEntry;

        long mBytesRead = 0;

        boolean mClosed = false;

        public ZipInflaterInputStream(InputStream is, Inflater inf, int bsize, ZipEntry entry) {
            super(is, inf, bsize);
            mEntry = entry;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int left = byteCount;
            // Keeps inflating until the whole request is filled or the data ends. It returns the
            // bytes delivered, or -1 if none were delivered.
            while (left > 0) {
                int count = super.read(buffer, byteOffset, left);
                if (count != -1) {
                    byteOffset += count;
                    left -= count;
                    mBytesRead += count;
                } else {
                    return (byteCount > left) ? byteCount - left : count;
                }
            }
            return byteCount > left ? byteCount - left : -1;
        }

        @Override
        public int available() throws IOException {
            if (mClosed) {
                return 0;
            }
            // Reports the uncompressed bytes not yet returned, based on the entry's declared size.
            return (super.available() != 0) ? (int) (mEntry.getSize() - mBytesRead) : 0;
        }

        @Override
        public void close() throws IOException {
            // Repeated close calls are ignored. The Inflater was supplied by the caller of the
            // constructor, so super.close() does not end it and it is ended here.
            if (!mClosed) {
                mClosed = true;
                try {
                    super.close();
                } finally {
                    inf.end();
                }
            }
        }
    }

    /**
     * Many RAFStreams may share one file. Each read seeks under the file's lock because other
     * streams move the shared file pointer.
     */
    static class RAFStream extends InputStream {
        RandomAccessFile mSharedRaf;

        long mOffset;

        long mLength;

        public RAFStream(RandomAccessFile raf, long start) throws IOException {
            mSharedRaf = raf;
            mOffset = start;
            mLength = raf.length();
        }

        @Override
        public int available() throws IOException {
            return (mOffset < mLength) ? (int) (mLength - mOffset) : 0;
        }

        @Override
        public int read() throws IOException {
            byte buffer[] = new byte[1];
            return (read(buffer, 0, 1) == 1) ? buffer[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            synchronized (mSharedRaf) {
                mSharedRaf.seek(mOffset);
                // Limits the read so it never passes mLength.
                int count = mSharedRaf.read(buffer, byteOffset, (byteCount > mLength - mOffset) ? (int) (mLength - mOffset)
                        : byteCount);
                if (count > 0) {
                    mOffset += count;
                    return count;
                }
                return -1;
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            // Skipping past mLength is clamped, so the returned count may be less than asked.
            if (byteCount > mLength - mOffset) {
                byteCount = mLength - mOffset;
            }
            mOffset += byteCount;
            return byteCount;
        }
    }

    /**
     * Find the central directory and read the contents.
     * normal case - only check the SIG.
     * 
     * <p>The central directory can be followed by a variable-length comment
     * field, so we have to scan through it backwards.
     */
    private void readCentralDir() throws IOException {
        // Scan the last 64 bytes for the End Of Central Directory signature
        // "PK\5\6". If the zip file doesn't have an overall comment, we'll
        // hit the record there; otherwise scan backwards through the whole
        // comment area.

        long length = mRaf.length();
        long searchStart;
        long searchOffset;

        // The 22-byte end record must sit inside the last 64 bytes for this fast path. Files
        // shorter than 64 bytes are rejected.
        searchStart = searchOffset = length - 64;
        if (searchOffset < 0) {
            throw new IOException("too short to be Zip(" + mRaf.length() + "): " + mFileName);
        }

        byte[] buffer = new byte[64];
        mRaf.seek(searchOffset);
        mRaf.read(buffer);

        int offset = 0;
        // Stopping at 61 keeps offset + 3 within the 64-byte buffer.
        for (; offset < 61; offset++) {
            if (buffer[offset] == 'P' 
                    && buffer[offset + 1] == 'K' 
                    && buffer[offset + 2] == 5 
                    && buffer[offset + 3] == 6) {
                mRaf.seek(searchOffset + offset + 4);
                break;
            }
        }

        if (!(offset < 61)) {
            // If we're still here, search entire comment field;
            searchOffset = searchStart - MAX_BUFFER_SIZE - 1;
            searchOffset = (searchOffset < 0) ? 0 : searchOffset;

            byte[] buffer2 = new byte[65538];
            // Reset buffer
            buffer = buffer2;
            mRaf.seek(searchOffset);
            int count = mRaf.read(buffer);
            offset = count - 4;
            if (offset < 0) {
                throw new IOException("EOCD not found; not a Zip archive?" + this.getName());
            }

            // Scanning backwards finds the match nearest the end of the read region first.
            while (buffer[offset] != 'P' 
                    || buffer[offset + 1] != 'K'
                    || buffer[offset + 2] != 5 
                    || buffer[offset + 3] != 6) {
                if (--offset <= 0) {
                    throw new IOException("EOCD not found; not a Zip archive?" + this.getName());
                }
            }
            mRaf.seek(searchOffset + offset + 4);
        }

        InputStream in = new RAFStream(mRaf, mRaf.getFilePointer());
        in = new BufferedInputStream(in, 22);

        // These fields are the 18 bytes that follow the signature: two disk numbers, two entry
        // counts, directory size, directory offset and comment length.
        int diskNumber = mLer.readShortLE(in);
        int diskWithCentralDir = mLer.readShortLE(in);
        int numEntries = mLer.readShortLE(in);
        int totalNumEntries = mLer.readShortLE(in);
        // central directory size
        mLer.readIntLE(in);
        long centralDirOffset = mLer.readIntLE(in);
        // comment length
        mLer.readShortLE(in);

        // Throw exception if the archive spans multiple files.
        if (numEntries != totalNumEntries
                || diskNumber != 0 || diskWithCentralDir != 0) {
            throw new IOException("spanned archives not supported");
        }

        // Seek to the first CDE and read all entries.
        RAFStream rafs = new RAFStream(mRaf, centralDirOffset);
        BufferedInputStream bin = new BufferedInputStream(rafs, 4096);
        LinkedHashMap<String,ZipEntry> entries = mEntries;
        for (int i = 0; i < numEntries; i++) {
            ZipEntryImpl newEntry = new ZipEntryImpl(mLer, bin);
            // A duplicate name replaces the earlier entry but keeps that entry's original place in
            // iteration order.
            entries.put(newEntry.getName(), newEntry);

            // mCompressMethod comes from the first non-directory entry. mEncrypt becomes true once
            // any file entry uses method 99 and then stays true.
            if (!newEntry.isDirectory()) {
                // Remember the compression method of the first file entry.
                if (mCompressMethod == -1) {
                    mCompressMethod = newEntry.getMethod();
                }

                if (mEncrypt != true) {
                    mEncrypt = (newEntry.getMethod() == 99) ? true
                            : false;
                }
            }
        }
    }

    /**
     * Read entries of given zip file without reading the central dir.
     */
    private void readCentralDir2() throws IOException {
        if (mRaf.length() < 22) {
            throw new IOException("too short to be Zip(" + mRaf.length() + "): "
                    + mFileName);
        }

        ZipEntryImpl lastEntry = null;
        byte[] buffer = new byte[MIN_BUFFER_SIZE];

        // Get total file length. To avoid fetching entry beyond file length.
        int rafFileLength = (int) mRaf.length();

        // The current file pointer in the RandomAccessFile (RAF).
        int curPosInRaf = 0;
        // Walks local file headers from offset 0, one after another. It stops at the first spot
        // that has fewer than 28 readable bytes or no local header signature.
        do {
            mRaf.seek(curPosInRaf);
            if (mRaf.read(buffer) < 28
                    || ZipEntryImpl.toInt(buffer, 0) != 0x04034b50L) {
                // Not enough data for a local file header, or no local
                // file header signature here.
                return;
            }
            try {
                ZipEntryImpl e = new ZipEntryImpl(buffer, curPosInRaf);
                lastEntry = e;
                mEntries.put(e.getName(), e);

                // Advance past the 30 bytes fixed header, the file name and
                // the compressed data.
                curPosInRaf += 30 + e.mNameLen + e.mCompressedSize;

                if (e.mExtra != null) {
                    // Add the Extra Field length if it is present.
                    curPosInRaf += e.mExtra.length;
                }

                if (!e.isDirectory()) {
                    // Remember the compression method of the first file entry.
                    if (mCompressMethod == -1) {
                        mCompressMethod = e.getMethod();
                    }

                    if (mEncrypt != true) {
                        mEncrypt = (e.getMethod() == 99) ? true : false;
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return;
            }
        } while (curPosInRaf <= rafFileLength); // End of do while loop

        // Reaching this line means at least one entry was parsed. The loop exits only once
        // curPosInRaf is past the end, so the last entry was cut short. For example, with a
        // 1000-byte file and curPosInRaf at 1010, both sizes shrink by 10. AES entries are left as
        // they are.
        if (lastEntry.mCompressionMethod != 99) {
            // Trim the last entry so it does not reach past the end of file.
            curPosInRaf -= rafFileLength;
            lastEntry.mSize -= curPosInRaf;
            lastEntry.mCompressedSize -= curPosInRaf;
        }
    }

    /*
     * Throw if zipfile has closed.
     */
    private void checkNotClosed() {
        if (mRaf == null) {
            throw new IllegalStateException("Zip file closed");
        }
    }

    /**
     * Writes the int little-endian into four bytes at byteOffset. For example, 0x12345678 becomes
     * 78 56 34 12. The buffer needs byteOffset + 4 bytes.
     */
    static byte[] toByteArray(int value, byte[] buf, int byteOffset) {
        buf[byteOffset + 0] = (byte) (value);
        buf[byteOffset + 1] = (byte) (value >> 8);
        buf[byteOffset + 2] = (byte) (value >> 16);
        buf[byteOffset + 3] = (byte) (value >> 24);
        return buf;
    }

    /**
     * byteCount must be at least 4, or the write goes out of bounds.
     */
    static byte[] toByteArray(int value, int byteCount) {
        return toByteArray(value, new byte[byteCount], 0);
    }

    // size of buffer to search for EOCD signature
    static final int ENDSIG_BUFFER_SIZE = 100;
}
