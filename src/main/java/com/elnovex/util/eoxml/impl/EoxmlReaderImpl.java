/*
 * Reads an archive through FilterReader and exposes the key/value pairs parsed from its
 * "document.xml" entry, including the creation and modification dates. The map is parsed lazily by
 * getDocumentInfo and kept in mDocument. Every other accessor calls getDocumentInfo first, so the
 * map is filled before they read it.
 */
package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.zip.impl.FilterReader;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

/**
 * EO 文件读取实现类
 */
public class EoxmlReaderImpl extends FilterReader implements EoxmlReader {
	private Map<String, String> mDocument;

	public EoxmlReaderImpl(File file) throws IOException {
		super(file);
	}

	public EoxmlReaderImpl(String file) throws IOException {
		super(file);
	}

	public float getVersion() {
		// 现在直接返回成1.0f
		return 1.0f;
	}

	public Date getDateCreated() {
		if (getDocumentInfo() != null) {
			return EoxmlUtils.toDate(mDocument.get("DateCreated"));
		}
		return null;
	}

	public Date getDateModified() {
		if (getDocumentInfo() != null) {
			return EoxmlUtils.toDate(mDocument.get("DateModified"));
		}
		return null;
	}

	public String getDoucmentValue(String key) {
		return (getDocumentInfo() == null) ? null : mDocument.get(key);
	}

	/**
	 * If reading the entry fails, the stack trace is printed and null is returned. mDocument then
	 * stays null, so the next call tries again.
	 */
	public Map<String, String> getDocumentInfo() {
		if (mDocument == null) {
			try {
				mDocument = EoxmlUtils.fromXml(read("document.xml"), mDocument);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mDocument;
	}
}
