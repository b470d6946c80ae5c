/*
 * Runs a search through a remote ISearcher that is obtained from a FutureSearcher only when run is
 * called. Callers set a query and either an in-memory index or an index file path, then call run,
 * which forwards them to the remote object and keeps its result for getResult. A missing query or
 * index, or any exception on the remote path, leaves the empty result in place.
 */
package com.elnovex.recognizer.latest.impl.remote.search;

import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;
import com.elnovex.recognizer.latest.search.SearchResult;
import com.elnovex.recognizer.latest.search.Searcher;
import com.elnovex.utils.latest.IOUtils;

import java.io.InputStream;

public class SearcherImpl implements Searcher {
    private RecognizerFactoryImpl.FutureSearcher mFutureSearcher;
    private String mQuery;
    private byte[] mIndex;
    private String mIndexFile;

    /**
     * Starts as the shared empty result; run resets it to this each time and replaces it only with
     * a non-null remote result.
     */
    private SearchResult mResult = EmptyObject.EMPTY_SEARCH_RESULT;

    public SearcherImpl(RecognizerFactoryImpl.FutureSearcher futureSearcher) {
        mFutureSearcher = futureSearcher;
    }

    @Override
    public void dispose() {
        try {
            if (mFutureSearcher != null) {
                mFutureSearcher.dispose();
                // Cleared after disposing so a second dispose call skips the remote dispose.
                mFutureSearcher = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setQuery(String query) {
        mQuery = query;
    }

    @Override
    public void setIndex(InputStream in) {
        // The stream is read into bytes at once and the file path is cleared, so whichever
        // setIndex overload was called last decides the index run uses.
        mIndex = IOUtils.readBytes(in);
        mIndexFile = null;
    }

    @Override
    public void setIndex(String indexFile) {
        mIndexFile = indexFile;
        mIndex = null;
    }

    @Override
    public void run() {
        // Reset first so a run that is rejected or fails does not leave the previous search's
        // result visible.
        mResult = EmptyObject.EMPTY_SEARCH_RESULT;

        // A null query and an empty query are both rejected before any remote call is made.
        if (!isQueryValid()) {
            return;
        }

        if (!isIndexValid()) {
            return;
        }

        try {
            ISearcher remoteSearcher = getISearcher();
            remoteSearcher.setQuery(mQuery);
            // The two setIndex overloads clear each other, so at most one of the file path and the
            // bytes is set here.
            if (mIndexFile != null) {
                remoteSearcher.setIndexFile(mIndexFile);
            } else {
                remoteSearcher.setIndex(mIndex);
            }
            remoteSearcher.run();
            ParcelableSearchResult result = remoteSearcher.getResult();
            if (result != null) {
                mResult = result;
            }
        } catch (Exception e) {
            // Exceptions from getting or calling the remote searcher are printed and swallowed, so
            // callers see the empty result instead.
            e.printStackTrace();
        }
    }

    private boolean isIndexValid() {
        return mIndex != null || mIndexFile != null;
    }

    private boolean isQueryValid() {
        return mQuery != null && !mQuery.isEmpty();
    }

    private ISearcher getISearcher() throws Exception {
        return mFutureSearcher.getRemoteObject();
    }

    @Override
    public SearchResult getResult() {
        return mResult;
    }

}
