/*
 * Builds a search index, either written to a file path or returned as bytes.
 */
package com.elnovex.recognizer.latest.search;

import com.elnovex.recognizer.latest.HandwritingContext;

public interface IndexBuilder extends HandwritingContext {

    void buildIndex(String filePath);

    byte[] buildIndex();
}
