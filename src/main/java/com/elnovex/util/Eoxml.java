/*
 * Combines an EoxmlReader over an input document with an EoxmlWriter that writes to a
 * password-protected temporary file, and implements both interfaces. Read calls go to the reader
 * and write calls go to the writer; each is guarded so that using a missing side throws
 * IllegalStateException. Entries queued by deleteEntry are kept until close. close() passes the
 * document and the remaining entries from reader to writer along with that list, closes both, and
 * may then copy or move the temporary file onto the input's name. Callers therefore finish all
 * writes and deletions before calling close.
 */
package com.elnovex.util;

import android.content.ContentValues;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public class Eoxml implements EoxmlReader, EoxmlWriter {

    /**
     * Action that makes close copy the temporary file over the input document's path, so the
     * temporary file is kept.
     */
    public static final int RECOVER = 1;

    /**
     * Action that makes close move the temporary file onto the input document's path.
     */
    public static final int RECOVER_DELETE = 2;

    private final EoxmlReader mReader;

    private final EoxmlWriter mWriter;

    /**
     * Path of the writer's output. It is null exactly when mWriter is null, and close uses it as
     * the source of the copy or move.
     */
    private final String mTempfile;

    /**
     * Entry names queued by deleteEntry. They are handed to EoxmlHelper.move during close and may
     * contain duplicates.
     */
    private final Vector<String> mDels = new Vector<String>();

    /**
     * Always 0 from the first two constructors, so close then does no copy or move. Only the
     * four-argument constructor sets it.
     */
    private final int mAction;

    /**
     * A null file gives no reader. Without both tempfile and password there is no writer, so write
     * calls throw while read calls still work.
     */
    public Eoxml(final File in, final String password, final String tempfile) throws IOException {
        mAction = 0;
        mReader = in == null ? null : EoxmlFactory.getReader(in);

        if (tempfile != null && password != null) {
            mTempfile = tempfile;
            mWriter = EoxmlFactory.getWriter(tempfile, password);
        } else {
            mWriter = null;
            mTempfile = null;
        }
    }

    public Eoxml(final String in, final String password, final String tempfile) throws IOException {
        mAction = 0;

        if (in != null) {
            mReader = EoxmlFactory.getReader(in);
        } else {
            mReader = null;
        }

        if (tempfile != null && password != null) {
            mTempfile = tempfile;
            mWriter = EoxmlFactory.getWriter(tempfile, password);
        } else {
            mWriter = null;
            mTempfile = null;
        }
    }

    /**
     * Requires all three paths and the password, so both reader and writer are created and close
     * can resolve the target name for the recovery action.
     */
    public Eoxml(final String in, final String password, final String tempfile,
                    final int action)
                    throws IOException {
        if (in == null || password == null || tempfile == null) {
            throw new IllegalArgumentException("arg has null");
        }

        mAction = action;

        mTempfile = tempfile;
        mReader = EoxmlFactory.getReader(in);
        mWriter = EoxmlFactory.getWriter(tempfile, password);
    }

    @Override
    public void close() throws IOException {
        // Stays null unless both sides exist. The four-argument constructor guarantees that
        // whenever mAction is non-zero.
        String out = null;

        if (mReader != null && mWriter != null) {
            out = mReader.getName();
            // The document is transferred first and the other entries second, with mDels passed so
            // that queued deletions are handled during the transfer.
            EoxmlHelper.moveDocument(mReader, mWriter);
            EoxmlHelper.move(mReader, mWriter, mDels);
        }

        if (mReader != null) {
            mReader.close();
        }

        if (mWriter != null) {
            mWriter.close();
        }

        // Zero or negative actions skip this step. An unsupported positive value throws only after
        // both sides have already been closed.
        if (mAction > 0) {

            switch (mAction) {
                case RECOVER:

                    // The copy runs after the writer is closed. A false result is turned into an
                    // IOException naming both paths.
                    if (!EoxmlHelper.copyFile(new File(mTempfile), new File(out))) {
                        throw new IOException("copy file error from:" + mTempfile + " : to :" + out);
                    }

                    break;
                case RECOVER_DELETE:

                    if (!EoxmlHelper.moveFile(new File(mTempfile), new File(out))) {
                        throw new IOException("move file error from:" + mTempfile + " : to :" + out);
                    }

                    break;
                default:
                    throw new IOException("not support action");
            }
        }
    }

    @Override
    public byte[] read(String entry) throws IOException {
        checkReader();
        return mReader.read(entry);
    }

    /**
     * Parses the entry's XML into the given ContentValues. It returns null, rather than throwing,
     * when the reader yields no bytes for the entry.
     */
    public ContentValues read(String entry, ContentValues values) throws IOException {
        checkReader();

        byte[] bs = mReader.read(entry);

        if (bs == null) {
            return null;
        }

        return EoxmlUtils.fromXml(bs, values);
    }

    public Map<String, String> read(String entry, Map<String, String> map) throws IOException {
        checkReader();

        byte[] bs = mReader.read(entry);

        if (bs == null) {
            return null;
        }

        return EoxmlUtils.fromXml(bs, map);
    }

    @Override
    public ZipEntry getEntry(String name) {
        checkReader();
        return mReader.getEntry(name);
    }

    @Override
    public void setPassword(String password) {

        if (mReader != null) {
            mReader.setPassword(password);
        }

        if (mWriter != null) {
            mWriter.setPassword(password);
        }
    }

    @Override
    public InputStream getInputStream(ZipEntry entry) throws IOException {
        checkReader();
        return mReader.getInputStream(entry);
    }

    @Override
    public int size() {
        checkReader();
        return mReader.size();
    }

    @Override
    public String getName() {
        checkReader();
        return mReader.getName();
    }

    @Override
    public boolean isEncrypt() {
        checkReader();
        return mReader.isEncrypt();
    }

    @Override
    public Enumeration<? extends ZipEntry> entries() {
        checkReader();
        return mReader.entries();
    }

    @Override
    public float getVersion() {
        checkReader();
        return mReader.getVersion();
    }

    @Override
    public Date getDateCreated() {
        checkReader();
        return mReader.getDateCreated();
    }

    @Override
    public Date getDateModified() {
        checkReader();
        return mReader.getDateModified();
    }

    @Override
    public String getDoucmentValue(String type) {
        checkReader();
        return mReader.getDoucmentValue(type);
    }

    @Override
    public Map<String, String> getDocumentInfo() {
        checkReader();
        return mReader.getDocumentInfo();
    }

    @Override
    public void closeEntry() throws IOException {
        checkWriter();
        mWriter.closeEntry();
    }

    @Override
    public void putNextEntry(ZipEntry entry) throws IOException {
        checkWriter();
        mWriter.putNextEntry(entry);
    }

    @Override
    public void write(byte[] b) throws IOException {
        checkWriter();
        mWriter.write(b);
    }

    @Override
    public void write(byte[] b, int off, int size) throws IOException {
        checkWriter();
        mWriter.write(b, off, size);
    }

    @Override
    public void write(String name, byte[] content) throws IOException {
        checkWriter();
        mWriter.write(name, content);
    }

    @Override
    public void write(String name, byte[] content, int off, int len) throws IOException {
        checkWriter();
        mWriter.write(name, content, off, len);
    }

    /**
     * Modifies the caller's values by adding a ConfigProperties key holding the writer's
     * namespace, then serialises them with EoxmlUtils.toXml and writes the result as the named
     * entry.
     */
    public void write(String name, ContentValues values) throws IOException {
        checkWriter();
        values.put("ConfigProperties", mWriter.getNameSpace());
        this.write(name, EoxmlUtils.toXml("ConfigProperties", values));
    }

    /**
     * Same as the ContentValues overload; the caller's map gains the ConfigProperties namespace
     * key.
     */
    public void write(String name, Map<String, String> map) throws IOException {
        checkWriter();
        map.put("ConfigProperties", mWriter.getNameSpace());
        this.write(name, EoxmlUtils.toXml("ConfigProperties", map));
    }

    /**
     * Only records the name for close to act on. It returns false when there is no writer and
     * otherwise returns Vector.add's result, which is true.
     */
    public boolean deleteEntry(String entry) {

        if (mWriter == null) {
            return false;
        }

        return mDels.add(entry);
    }

    @Override
    public void write(String name, File file) throws IOException {
        checkWriter();
        mWriter.write(name, file);
    }

    @Override
    public boolean write(ZipReader reader, ZipEntry entry, byte[] buffer) throws IOException {
        checkWriter();
        return mWriter.write(reader, entry, buffer);
    }

    @Override
    public boolean move(ZipReader reader, ZipEntry entry, byte[] buffer) throws IOException {
        checkWriter();
        return mWriter.move(reader, entry, buffer);
    }

    @Override
    public void setComment(String comment) {
        checkWriter();
        mWriter.setComment(comment);
    }

    @Override
    public void setLevel(int level) {
        checkWriter();
        mWriter.setLevel(level);
    }

    @Override
    public void setMethod(int method) {
        checkWriter();
        mWriter.setMethod(method);
    }

    @Override
    public void setTitle(String title) {
        checkWriter();
        mWriter.setTitle(title);
    }

    @Override
    public void setAuthor(String author) {
        checkWriter();
        mWriter.setAuthor(author);
    }

    @Override
    public void setVersion(String version) {
        checkWriter();
        mWriter.setVersion(version);
    }

    @Override
    public void setFormatName(String formatName) {
        checkWriter();
        mWriter.setFormatName(formatName);
    }

    @Override
    public void setDateCreated(Date date) {
        checkWriter();
        mWriter.setDateCreated(date);
    }

    @Override
    public void setDateModified(Date date) {
        checkWriter();
        mWriter.setDateModified(date);
    }

    @Override
    public void setAppVersion(String appVersion) {
        checkWriter();
        mWriter.setAppVersion(appVersion);
    }

    @Override
    public String getNameSpace() {
        checkWriter();
        return mWriter.getNameSpace();
    }

    /**
     * May return null when this instance was built without an input.
     */
    public final EoxmlReader getReader() {
        return mReader;
    }

    public final EoxmlWriter getWriter() {
        return mWriter;
    }

    /**
     * Each reader-side method calls this first, so a missing reader fails with
     * IllegalStateException instead of NullPointerException.
     */
    private void checkReader() {

        if (mReader == null) {
            throw new IllegalStateException("reader = null");
        }
    }

    private void checkWriter() {

        if (mWriter == null) {
            throw new IllegalStateException("writer = null");
        }
    }
}
