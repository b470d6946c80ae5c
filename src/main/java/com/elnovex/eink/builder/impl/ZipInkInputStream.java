/*
 * Reads named items out of an archive through an EoxmlReader opened by EoxmlFactory from a path or
 * a File. getItemList collects the names of all entries, getInputStream opens one entry by name,
 * and close releases the reader; getReader exposes that same reader for direct use.
 */
package com.elnovex.eink.builder.impl;

import com.elnovex.eink.builder.InkInputStream;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.zip.ZipEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public class ZipInkInputStream implements InkInputStream {
    private final EoxmlReader mReader;

    public ZipInkInputStream(String zipName) throws IOException {
        mReader = EoxmlFactory.getReader(zipName);
    }

    public ZipInkInputStream(File zipFile) throws IOException {
        mReader = EoxmlFactory.getReader(zipFile);
    }

    public void close() throws IOException {
        mReader.close();
    }

    public Collection<String> getItemList() {
        List<String> result = new ArrayList<String>();
        // A new list is built on every call by walking the entries in enumeration order.
        for (Enumeration<? extends ZipEntry> e = mReader.entries(); e
                .hasMoreElements();) {
            result.add(e.nextElement().getName());
        }
        return result;
    }

    public InputStream getInputStream(String item) throws IOException {
        InputStream result;

        final ZipEntry entry = mReader.getEntry(item);
        // An unknown item name yields null rather than an exception, so callers must check the
        // result.
        result = entry == null ? null : mReader.getInputStream(entry);
        return result;
    }

    public EoxmlReader getReader() {
        return mReader;
    }
}
