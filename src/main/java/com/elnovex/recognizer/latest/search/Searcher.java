/*
 * Sets a query and an index from a stream or a file path, runs the search, then returns its
 * result; can be disposed.
 */
package com.elnovex.recognizer.latest.search;

import com.elnovex.util.Disposable;

import java.io.InputStream;

public interface Searcher extends Disposable {

    public void setQuery(String query);

    public void setIndex(InputStream in);

    public void setIndex(String indexFile);

    public void run();

    public SearchResult getResult();
}
