/*
 * Single entry point that creates package readers and writers from a path or a File, so callers
 * depend only on the EoxmlReader and EoxmlWriter interfaces. Writers also take the format name.
 * Construction errors surface as IOException.
 */
package com.elnovex.util.eoxml;

import com.elnovex.util.eoxml.impl.EoxmlReaderImpl;
import com.elnovex.util.eoxml.impl.EoxmlWriterImpl;

import java.io.File;
import java.io.IOException;

public abstract class EoxmlFactory {

    public static EoxmlReader getReader(String path) throws IOException {
        return new EoxmlReaderImpl(path);
    }

    public static EoxmlReader getReader(File file) throws IOException {
        return new EoxmlReaderImpl(file);
    }

    public static EoxmlWriter getWriter(String path, String format) throws IOException {
        return new EoxmlWriterImpl(path, format);
    }

    public static EoxmlWriter getWriter(File file, String format) throws IOException {
        return new EoxmlWriterImpl(file, format);
    }

}
