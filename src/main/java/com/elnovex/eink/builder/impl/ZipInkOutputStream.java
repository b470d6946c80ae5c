/*
 * Writes items as entries of an archive through an EoxmlWriter, each getOutputStream call
 * returning a fresh ZipOutputStream bound to one entry name. The writer is either opened here from
 * a path or File with an encoding, or supplied by the caller; mRefence records which, so close
 * only closes a writer this class opened. The per-entry streams share the writer and never close
 * it.
 */
package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkOutputStream;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ZipInkOutputStream implements InkOutputStream {
    private final EoxmlWriter mWriter;

    /**
     * True when the writer came from the caller, who then stays responsible for closing it.
     */
    private final boolean mRefence;

    public ZipInkOutputStream(String zipName, String zipEncode)
            throws IOException {
        mWriter = EoxmlFactory.getWriter(zipName, zipEncode);
        mRefence = false;
    }

    public ZipInkOutputStream(File zipFile, String zipEncode)
            throws IOException {
        mWriter = EoxmlFactory.getWriter(zipFile, zipEncode);
        mRefence = false;
    }

    public ZipInkOutputStream(EoxmlWriter writer) {
        super();
        mWriter = writer;
        mRefence = true;
    }

    public void close() throws IOException {
        if (!mRefence)
            mWriter.close();
    }

    public OutputStream getOutputStream(String item) {
        return new ZipOutputStream(mWriter, item);
    }

    public EoxmlWriter getWriter() {
        return mWriter;
    }

    static class ZipOutputStream extends OutputStream {
        private final EoxmlWriter mWriter;
        private final String mEntryName;
        private int mCount = 0;

        public ZipOutputStream(EoxmlWriter writer, String entryName) {
            mEntryName = entryName;
            mWriter = writer;
        }

        /**
         * Closing a per-entry stream does nothing, since the writer is shared by all entries.
         */
        @Override
        public void close() throws IOException {
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            // The check runs before mCount is raised: counts 0 and 1 pass, so the third array
            // write on one stream throws.
            checkError2();
            ++mCount;
            // The whole buffer is handed to the writer under this entry name in a single call.
            mWriter.write(mEntryName, buffer);
        }

        @Override
        public void write(byte[] buffer, int offset, int length)
                throws IOException {
            checkError2();
            ++mCount;
            mWriter.write(mEntryName, buffer, offset, length);
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Single-byte writes are always refused, so any wrapper that calls write(int) fails on
            // this stream.
            throw new IOException("can't write one byte");
        }

        private void checkError2() throws IOException {
            if (mCount > 1) {
                throw new IOException("only write once");
            }
        }

    }
}
