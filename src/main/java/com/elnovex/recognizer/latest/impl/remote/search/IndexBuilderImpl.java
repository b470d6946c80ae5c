package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;
import com.elnovex.recognizer.latest.impl.remote.RemoteHandwritingContext;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.IndexBuilder;

/**
 * Client side of an index builder: strokes are kept locally and sent to the remote builder when
 * the index is built.
 */
public class IndexBuilderImpl extends RemoteHandwritingContext implements IndexBuilder {

    public IndexBuilderImpl(RecognizerFactoryImpl.FutureIndexBuilder futureIndexBuilder) {
        super(futureIndexBuilder);
    }

    private IIndexBuilder getIIndexBuilder() throws Exception {
        return (IIndexBuilder) mFutureRemoteObject.getRemoteObject();
    }

    /**
     * Waits for the remote builder first. Then every locally kept stroke is sent in one call and
     * the local list is cleared, so no stroke is sent twice.
     */
    private void submit() throws Exception {
        mFutureRemoteObject.waitForReady();
        if (!mStrokes.isEmpty()) {
            getIIndexBuilder().addStroke(new Strokes(convertStrokeList2Array(mStrokes)));
            clearStrokes();
        }
    }

    @Override
    public void buildIndex(String filePath) {
        try {
            submit();
            getIIndexBuilder().buildIndexFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] buildIndex() {
        try {
            submit();
            return getIIndexBuilder().buildIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when waiting, submitting or building threw; callers must treat null as
        // failure.
        return null;
    }

    @Override
    protected void remoteSetProperties(Bundle properties) throws RemoteException, Exception {
        getIIndexBuilder().setProperties(properties);
    }

    @Override
    protected void remoteClear() throws RemoteException, Exception {
        getIIndexBuilder().clear();
    }
}
