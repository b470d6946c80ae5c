package com.elnovex.util.zip;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Read access to a ZIP file; close it to release the file.
 */
public interface ZipReader extends Closeable {
	
	/**
	 * The file cache the good local entry.
	 */
	public static final int RECOVERY = 0x1;
	
	/**
	 * Close this zip file.
	 */
	public void close() throws IOException;

    /**
     * Returns an enumeration on all entries of the zip file.
     * 
     * @return an enumeration on all entries.
     */
	public Enumeration<? extends ZipEntry> entries();

	/**
	 * Get an input stream to read from the entry.
	 * @throws IOException 
	 */
	public InputStream getInputStream(ZipEntry entry) throws IOException;

	/**
	 * Get the zip entry by the name of entry
	 * 
	 * @param name the name of zip entry
	 * @return the entry
	 */
	public ZipEntry getEntry(String name);
	
	
	/**
     * Returns the path name of this zip file.
     * 
     * @return the path name.
     */
	public String getName();

	/**
	 * True when the archive holds encrypted entries.
	 */
	public boolean isEncrypt();
	
	/**
	 * Read the zip entry data from assigned
	 * @param name
	 *      the file path.
	 * @throws IOException 
	 */
	public byte[] read(String name) throws IOException;
	
	/**
	 * Set password
	 * @param password
	 */
	public void setPassword(String password);
	
	/**
	 * Returns the number of entries in this zip file.
	 * @return the number of zip file.
	 */
	public int size();
	

}
