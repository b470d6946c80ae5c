package com.elnovex.util.zip;

import com.elnovex.util.zip.impl.CrcFileOutputStream;
import com.elnovex.util.zip.impl.FilterReader;
import com.elnovex.util.zip.impl.FilterWriter;
import com.elnovex.util.zip.impl.ZipEntryImpl;

import java.io.File;
import java.io.IOException;

/**
 * Static factory; every reader is a FilterReader and every writer a FilterWriter over a
 * CrcFileOutputStream.
 */
public abstract class ZipFactory {
	
	/**
	 * Get zip reader.
	 * 
	 * @throws IOException
	 */
	public static final ZipReader getReader(File file) throws IOException {
		return new FilterReader(file);
	}
	
	/**
	 * Get zip reader.
	 * 
	 * @param file the zip file path
	 * @return the zip reader which supplies functions about reading.
	 * @throws IOException
	 */
	public static final ZipReader getReader(String file) throws IOException {
		return new FilterReader(file);
	}

	/**
	 * Get zip reader.
	 * 
	 * @param file the zip file
	 * @param flag open mode
	 * @return the zip reader which supplies functions about reading.
	 * @throws IOException
	 */
	public static final ZipReader getReader(File file, int flag) throws IOException {
		// flag takes open-mode bits such as ZipReader.RECOVERY.
		return new FilterReader(file, flag);
	}
	
	/**
	 * Get zip writer.
	 * 
	 * @param file the zip file
	 * @return the zip writer which supplies functions about writing zip file.
	 * @throws IOException
	 */
	public static final ZipWriter getWriter(File file) throws IOException {
		// Creating the stream opens and truncates the file at once, so a FileNotFoundException
		// surfaces here.
		return new FilterWriter(new CrcFileOutputStream(file));
	}
	
	/**
	 * Get zip writer.
	 * 
	 * @param file the zip file path
	 * @return the zip writer which supplies functions about writing zip file.
	 * @throws IOException
	 */
	public static final ZipWriter getWriter(String file) throws IOException {
		return new FilterWriter(new CrcFileOutputStream(file));
	}
	
	/**
	 * Get zip entry.
	 * 
	 * @param name the name of zip entry
	 */
	public static final ZipEntry getZipEntry(String name) {
		// The entry is only created here and is not yet in any archive.
		return new ZipEntryImpl(name);
	}
}
