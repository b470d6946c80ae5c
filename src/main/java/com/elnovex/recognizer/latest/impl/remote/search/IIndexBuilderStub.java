package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.impl.remote.Properties;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.IndexBuilder;

/**
 * Service side of one client's index builder: wraps an IndexBuilder made by the engine factory.
 */
public class IIndexBuilderStub extends IIndexBuilder.Stub {

    private IndexBuilder mIndexBuilder;

    private final Properties mProperties = new Properties();

    /**
     * Hands each property to the builder; candidate sizes have no builder setting and are ignored.
     */
    private final Properties.TraverseCallback mTraverseCallback = new Properties.TraverseCallback() {

        @Override
        public void onInputType(int inputType) {
            mIndexBuilder.setInputType(inputType);
        }

        @Override
        public void onCharacterSet(int characterSet) {
            mIndexBuilder.setCharacterSet(characterSet);
        }

        @Override
        public void onLanguage(int language) {
            mIndexBuilder.setLanguage(language);
        }

        @Override
        public void onSentenceCandidateSize(int sentenceCandidateSize) {
        }

        @Override
        public void onCharacterCandidateSize(int characterCandidateSize) {
        }
    };

    public IIndexBuilderStub(RecognizerFactory factory) throws RemoteException {
        mIndexBuilder = factory.createIndexBuilder();
    }

    @Override
    public void setProperties(Bundle properties) throws RemoteException {
        // The bundle is loaded first; traverse then passes its values to the callback above.
        mProperties.setBundle(properties);
        mProperties.traverse(mTraverseCallback);
    }

    @Override
    public void addStroke(Strokes stroke) throws RemoteException {
        // Needs a non-null stroke; the Stub passes null when the client sent none.
        FloatArrayStroke.addStrokesTo(mIndexBuilder, stroke.getData());
    }

    @Override
    public void clear() throws RemoteException {
        mIndexBuilder.clear();
    }

    @Override
    public void buildIndexFile(String filePath) throws RemoteException {
        // Writes the index to filePath, while buildIndex returns it to the client as bytes.
        mIndexBuilder.buildIndex(filePath);
    }

    @Override
    public byte[] buildIndex() throws RemoteException {
        return mIndexBuilder.buildIndex();
    }

    @Override
    public void dispose() throws RemoteException {
        // A second dispose does nothing; other calls need to come before dispose, which clears the
        // builder.
        if (null != mIndexBuilder) {
            mIndexBuilder.dispose();
            mIndexBuilder = null;
        }
    }
}
