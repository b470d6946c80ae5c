package com.elnovex.eink.builder;

import java.io.Closeable;
import java.io.OutputStream;

/**
 * A closeable sink that hands out one output stream per resource id.
 */
public interface InkOutputStream extends Closeable {
    OutputStream getOutputStream(String resourceId);
}
