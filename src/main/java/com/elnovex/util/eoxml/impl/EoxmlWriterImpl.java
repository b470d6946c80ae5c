/*
 * Writes an archive through FilterWriter over a CrcFileOutputStream and collects document
 * properties in mDoc. close() serializes mDoc into a "document.xml" entry before closing the
 * archive. Both dates start as the construction time, and the setters overwrite single keys.
 * setDateCreated also keeps the modification date no earlier than the creation date.
 */
package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.impl.CrcFileOutputStream;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * EO 文件写入实现类
 */
public class EoxmlWriterImpl extends FilterWriter implements EoxmlWriter {
	private final String mAppName;
	/**
	 * Key/value pairs written as "document.xml" by close(); it is protected so subclasses can add
	 * their own entries.
	 */
	protected Map<String, String> mDoc = new HashMap<String, String>();

	private String mVersion = "1.0";
	private String mFormatName = "Config";

	public EoxmlWriterImpl(File file, String appName) throws FileNotFoundException {
		super(new CrcFileOutputStream(file));
		mAppName = appName;
		// A single Date is used so that both stored values start out equal.
		Date created = new Date();
		mDoc.put("DateCreated", EoxmlUtils.toString(created));
		mDoc.put("DateModified", EoxmlUtils.toString(created));
	}

	public EoxmlWriterImpl(String file, String appName) throws FileNotFoundException {
		this(new File(file), appName);
	}

	public void close() throws IOException {
		// The namespace entry uses the fixed name "DocumentInfo" with mVersion, so setFormatName
		// only affects getNameSpace.
		mDoc.put("DocumentProperties", EoxmlUtils.getNameSpace(mAppName, "DocumentInfo", mVersion));
		// The properties entry is written while the underlying writer is still open, before
		// super.close() finishes the archive.
		write("document.xml", EoxmlUtils.toXml("DocumentProperties", mDoc));		
		super.close();
	}

	public void write(String name, File file) {
	}

	public void setTitle(String title) {
		setDocumentInfo("Title", title);
	}

	public void setAuthor(String author) {
		setDocumentInfo("Author", author);
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public void setFormatName(String formatName) {
		mFormatName = formatName;
	}

	/**
	 * A null argument leaves both dates unchanged. If creation is set to 10:00 while modification
	 * holds 09:00, modification becomes 10:00; if modification holds 11:00, it stays. If toDate
	 * yields null for the stored string, modification is left as is.
	 */
	public void setDateCreated(Date dateCreated) {
		if (dateCreated == null) {
			return;
		}

		setDocumentInfo("DateCreated", EoxmlUtils.toString(dateCreated));
		Date modified = null;
		String targetString = mDoc.get("DateModified");
		if (targetString != null) {
			modified = EoxmlUtils.toDate(targetString);
		}

		// the modification date may not be earlier than the creation date
		if (targetString == null || ((modified != null) && modified.getTime() < dateCreated.getTime())) {
			setDocumentInfo("DateModified", EoxmlUtils.toString(dateCreated));
		}
	}

	public void setDateModified(Date dateModified) {
		if (dateModified != null) {
			setDocumentInfo("DateModified", EoxmlUtils.toString(dateModified));
		}
	}

	/**
	 * A null value is ignored here, whereas setTitle and setAuthor store whatever they are given.
	 */
	public void setAppVersion(String appVersion) {
		if (appVersion != null) {
			mDoc.put("AppVersion", appVersion);
		}
	}

	public String getNameSpace() {
		return EoxmlUtils.getNameSpace(mAppName, mFormatName, mVersion);
	}

	private void setDocumentInfo(String targetString, String value) {
		mDoc.put(targetString, value);
	}
}
