package com.elnovex.eink.builder;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * A closeable source of named resources that lists its resource ids and opens an input stream for
 * each.
 */
public interface InkInputStream extends Closeable {
    Collection<String> getItemList();

    InputStream getInputStream(String resourceId) throws IOException;
}
