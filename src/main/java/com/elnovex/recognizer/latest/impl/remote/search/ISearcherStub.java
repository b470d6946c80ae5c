package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.RemoteException;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.search.SearchResult;
import com.elnovex.recognizer.latest.search.Searcher;

import java.io.ByteArrayInputStream;

/**
 * Service side of one client's searcher: wraps a Searcher made by the engine factory.
 */
public class ISearcherStub extends ISearcher.Stub {

    private Searcher mSearcher;

    public ISearcherStub(RecognizerFactory factory) throws RemoteException {
        mSearcher = factory.createSearcher();
    }

    @Override
    public void setQuery(String query) throws RemoteException {
        mSearcher.setQuery(query);
    }

    @Override
    public void setIndex(byte[] index) throws RemoteException {
        // The searcher takes an index either as a stream or as a file path, so raw bytes are
        // wrapped in a stream here.
        mSearcher.setIndex(new ByteArrayInputStream(index));
    }

    @Override
    public void setIndexFile(String indexFile) throws RemoteException {
        mSearcher.setIndex(indexFile);
    }

    @Override
    public void run() throws RemoteException {
        mSearcher.run();
    }

    @Override
    public ParcelableSearchResult getResult() throws RemoteException {
        SearchResult result = mSearcher.getResult();
        // A null result crosses the binder as null. Any other result is copied into a parcelable
        // form the client can read.
        return result == null ? null : new ParcelableSearchResult(result);
    }

    @Override
    public void dispose() throws RemoteException {
        // The null check makes a second dispose do nothing. Any other call after dispose throws on
        // the null searcher.
        if (null != mSearcher) {
            mSearcher.dispose();
            mSearcher = null;
        }
    }
}
