package com.elnovex.util.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Writes a ZIP archive; entries are begun with putNextEntry and ended with closeEntry.
 */
public interface ZipWriter extends Closeable {
	
	/**
	 * Store the data to zip file.
	 */
	public static final int STORED = 0;
	
	/**
	 * Compress the data to zip file.
	 */
	public static final int DEFLATED = 8;
	
	/**
	 * 99 is the method code of the AES extra field that AESOutputStream writes.
	 */
	public static final int AES = 99;

	/**
     * Closes this zip file.
     * 
     * @exception IOException
     *                if an IOException occurs.
     */
	public void close() throws IOException;
	
	/**
	 * Close the current zip entry.
	 * 
	 * @throws IOException
	 */
	public void closeEntry() throws IOException;
	
	/**
	 * Move a raw entry from reader to writer
	 * @param reader
	 * @param entry
	 * @param buf
	 * @throws IOException
	 */
	public boolean move(ZipReader reader, ZipEntry entry, byte[] buf) throws IOException;
	
	
	/**
	 * Starts a new ZIP entry.
	 *  
	 * @param entry the zip entry
	 * @throws IOException
	 */
	public void putNextEntry(ZipEntry entry) throws IOException;

	/**
	 * Comment for the whole archive.
	 */
	public void setComment(String comment);
	
	public void setLevel(int level);
	
	public void setMethod(int method);
	
	public void setPassword(String password);
	
	public void write(byte[] data) throws IOException ;
	
	public void write(byte[] data, int offset, int count) throws IOException;
	
	/**
	 * Write the data to the entry, which path is assigned.
	 * @param entry
	 * @param data
	 * @throws IOException
	 */
	public void write(String entry, byte[] data) throws IOException;
	
	public void write(String entry, byte[] data, int offset, int count) throws IOException;
	
	/**
	 * Adds the contents of a file as an entry with the given name.
	 */
	public void write(String entry, File file) throws IOException;
	
	/**
	 * Write the entry from reader
	 * @param reader
	 * @param entry
	 * @param buf
	 * @throws IOException
	 */
	public boolean write(ZipReader reader, ZipEntry entry, byte[] buf) throws IOException;
}
