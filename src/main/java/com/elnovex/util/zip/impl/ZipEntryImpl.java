package com.elnovex.util.zip.impl;

import com.elnovex.util.zip.ZipEntry;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A ZIP entry as read from a central directory record or a local header, or made by name for
 * writing. Unset sizes, CRC, method and time are -1.
 */
public class ZipEntryImpl implements ZipEntry {
    String mName;
    String mComment;
    long mCompressedSize = -1;
    long mCrc = -1;
    long mSize = -1;
    int mCompressionMethod = -1;
    int mTime = -1;
    int mDate = -1;
    int mFlags;
    byte[] mExtra;
    int mNameLen = -1;
    long mLocalHeaderRelOffset = -1;

    public ZipEntryImpl(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        // The header's name length field is 16 bits.
        if (name.length() > 0xFFFF) {
            throw new IllegalArgumentException();
        }
        mName = name;
    }

    /**
     * Reads a central directory record ("PK\1\2") from the stream.
     */
    ZipEntryImpl(LittleEndianReader ler, InputStream in) throws IOException {
        // The reader's one buffer is overwritten by each record, so one reader must not parse two
        // records at once.
        byte[] hdrBuf = ler.hdrBuf;
        myReadFully(in, hdrBuf);
        // The record must start with the central signature; anything else means the stream is not
        // at a central record.
        long sig = toInt(hdrBuf, 0);
        if (sig != ZipConstants.CENSIG) {
            throw new IOException("Central Directory Entry not found");
        }
        // Offsets within the fixed central record. Bytes 4 to 7 (versions) and 34 to 41 (disk
        // number and attributes) are not kept.
        mFlags = toShort(hdrBuf, 8);
        mCompressionMethod = toShort(hdrBuf, 10);
        mTime = toShort(hdrBuf, 12);
        mDate = toShort(hdrBuf, 14);
        mCrc = toInt(hdrBuf, 16);
        mCompressedSize = toInt(hdrBuf, 20);
        mSize = toInt(hdrBuf, 24);
        mNameLen = toShort(hdrBuf, 28);
        int extraLen = toShort(hdrBuf, 30);
        int commentLen = toShort(hdrBuf, 32);
        // Offset of this entry's local header from the start of the archive.
        mLocalHeaderRelOffset = toInt(hdrBuf, 42);

        // Name, extra and comment follow the fixed part in this order, so the reads must keep this
        // order.
        byte[] nameBytes = new byte[mNameLen];
        myReadFully(in, nameBytes);
        // The name is decoded as UTF-8 whatever flag bit 11 says.
        mName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
        if (extraLen > 0) {
            mExtra = new byte[extraLen];
            myReadFully(in, mExtra);
        }
        if (commentLen > 0) {
            byte[] commentBytes = new byte[commentLen];
            myReadFully(in, commentBytes);
            mComment = new String(commentBytes, 0, commentLen, "UTF-8");
        }
    }

    /**
     * Reads a local file header ("PK\3\4") at the start of the buffer; the header starts at
     * offset in the file.
     */
    ZipEntryImpl(byte[] buffer, int offset) throws IOException {
        // Local header fields sit two bytes earlier than the central ones, because this record has
        // no "version made by" field.
        mFlags = toShort(buffer, 6);
        mCompressionMethod = toShort(buffer, 8);
        mTime = toShort(buffer, 10);
        mDate = toShort(buffer, 12);
        mCrc = toInt(buffer, 14);
        mCompressedSize = toInt(buffer, 18);
        mSize = toInt(buffer, 22);
        mNameLen = toShort(buffer, 26);
        int extraLen = toShort(buffer, 28);
        // The fixed part is 30 bytes; name and extra lengths that run past the buffer are rejected
        // before any copy.
        if (30 + mNameLen + extraLen > buffer.length) {
            throw new IOException("local header too long");
        }
        mName = new String(buffer, 30, mNameLen, "UTF-8");
        if (extraLen > 0) {
            mExtra = new byte[extraLen];
            System.arraycopy(buffer, 30 + mNameLen, mExtra, 0, extraLen);
        }
        mLocalHeaderRelOffset = offset;
    }

    public String getComment() { return mComment; }

    public long getCompressedSize() { return mCompressedSize; }

    public long getCrc() { return mCrc; }

    public byte[] getExtra() { return mExtra; }

    public int getMethod() { return mCompressionMethod; }

    public String getName() { return mName; }

    public long getSize() { return mSize; }

    public int getFlags() { return mFlags; }

    public void setFlags(int flags) { mFlags = flags; }

    /**
     * Decodes MS-DOS date and time. Date: 7 bits of years since 1980, 4 bits of month (1-12, while
     * Calendar counts from 0), 5 bits of day. Time: 5 bits of hour, 6 of minute, 5 of seconds
     * halved. For example, date 0x21 and time 0 give 1980-01-01 00:00:00 in the default time zone.
     */
    public long getTime() {
        if (mTime != -1) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(1980 + ((mDate >> 9) & 0x7f), ((mDate >> 5) & 0xf) - 1,
                    mDate & 0x1f, (mTime >> 11) & 0x1f, (mTime >> 5) & 0x3f,
                    (mTime & 0x1f) << 1);
            return cal.getTime().getTime();
        }
        return -1;
    }

    public boolean isDirectory() { return mName.endsWith("/"); }

    /**
     * Flag bit 0 marks an encrypted entry; method 99 is also counted as encrypted.
     */
    public boolean isEncrypt() { return (mFlags & 1) != 0 || mCompressionMethod == 99; }

    public void setComment(String comment) {
        if (comment == null || comment.length() <= 0xFFFF) {
            mComment = comment;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void setCompressedSize(long len) { mCompressedSize = len; }

    public void setCrc(long value) {
        // CRC and size are 4-byte header fields, so only unsigned 32-bit values are accepted.
        if (value >= 0 && value <= 0xFFFFFFFFL) {
            mCrc = value;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void setExtra(byte[] extra) {
        if (extra == null || extra.length <= 0xFFFF) {
            mExtra = extra;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void setMethod(int method) {
        // Only methods 0 (stored), 8 (deflated) and 99 are accepted.
        if (method != 0 && method != 8 && method != 99) {
            throw new IllegalArgumentException();
        }
        mCompressionMethod = method;
    }

    public void setSize(long length) {
        if (length >= 0 && length <= 0xFFFFFFFFL) {
            mSize = length;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void setTime(long value) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(value);
        int year = cal.get(Calendar.YEAR);
        if (year < 1980) {
            // MS-DOS dates start in 1980; earlier times become 0x21, that is month 1 << 5 | day 1
            // in year 0, which is 1980-01-01 00:00.
            mDate = 0x21;
            mTime = 0;
        } else {
            mDate = cal.get(Calendar.DATE);
            // Calendar months count from 0, hence the +1. The + binds tighter than <<, so the
            // whole month is shifted.
            mDate = (cal.get(Calendar.MONTH) + 1 << 5) | mDate;
            mDate = ((cal.get(Calendar.YEAR) - 1980) << 9) | mDate;
            // Seconds are stored halved, so odd seconds round down. For example, 13:45:31 packs as
            // 13 << 11 | 45 << 5 | 15.
            mTime = cal.get(Calendar.SECOND) >> 1;
            mTime = (cal.get(Calendar.MINUTE) << 5) | mTime;
            mTime = (cal.get(Calendar.HOUR_OF_DAY) << 11) | mTime;
        }
    }

    @Override
    public String toString() { return mName; }

    private static void myReadFully(InputStream in, byte[] b) throws IOException {
        int len = b.length;
        int off = 0;
        while (len > 0) {
            int count = in.read(b, off, len);
            // A read that returns 0 or -1 before the buffer is full ends in EOFException, so a
            // truncated record is never half parsed.
            if (count <= 0) {
                throw new EOFException();
            }
            off += count;
            len -= count;
        }
    }

    /**
     * Unsigned 16-bit little-endian value, 0 to 65535.
     */
    static int toShort(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    /**
     * Unsigned 32-bit little-endian value in a long, so values above 0x7FFFFFFF stay positive.
     */
    public static long toInt(byte[] b, int off) {
        return ((b[off] & 0xffL)) | ((b[off + 1] & 0xffL) << 8)
                | ((b[off + 2] & 0xffL) << 16) | ((b[off + 3] & 0xffL) << 24);
    }

    /**
     * Reads little-endian values from a stream; also holds the buffer for a central header.
     */
    static class LittleEndianReader {
        private final byte[] b = new byte[4];
        /**
         * Holds the fixed part of one central record.
         */
        final byte[] hdrBuf = new byte[ZipConstants.CENHDR];

        int readShortLE(InputStream in) throws IOException {
            if (in.read(b, 0, 2) == 2) {
                return toShort(b, 0);
            }
            throw new EOFException("in ZipEntryImpl.readShortLE(InputStream)");
        }

        long readIntLE(InputStream in) throws IOException {
            if (in.read(b, 0, 4) == 4) {
                return toInt(b, 0);
            }
            throw new EOFException("in ZipEntryImpl.readIntLE(InputStream)");
        }
    }
}
