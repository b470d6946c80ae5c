/*
 * Provides an Android Service base that exposes a RecognizerFactory to other processes. onBind
 * returns a factory binder whose create methods each build a new recognizer, index builder or
 * searcher, all backed by the same factory. Subclasses supply that factory through
 * getRecognizerFactory, which runs during field initialization, before onCreate installs the
 * engine with the base context. Each IRecognizerStub owns one SimpleRecognizer for its lifetime.
 * setProperties forwards the present bundle entries to it, addStroke submits each batch at once,
 * and dispose or finalization releases it.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilderStub;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcherStub;

import java.io.IOException;

public abstract class RecognitionService extends Service {

    protected static class IRecognizerStub extends IRecognizer.Stub {

        private SimpleRecognizer mRecognizer;

        private final Properties mProperties = new Properties();

        /**
         * Maps each reported property to the matching SimpleRecognizer setter; traverse skips
         * absent keys, so settings missing from a bundle keep their earlier values on the
         * recognizer.
         */
        private final Properties.TraverseCallback mTraverseCallback = new Properties.TraverseCallback() {

            @Override
            public void onInputType(int inputType) {
                mRecognizer.setInputType(inputType);
            }

            @Override
            public void onCharacterSet(int characterSet) {
                mRecognizer.setCharacterSet(characterSet);
            }

            @Override
            public void onLanguage(int language) {
                mRecognizer.setLanguage(language);
            }

            @Override
            public void onSentenceCandidateSize(int sentenceCandidateSize) {
                mRecognizer.setSentenceCandidateSize(sentenceCandidateSize);
            }

            @Override
            public void onCharacterCandidateSize(int characterCandidateSize) {
                mRecognizer.setCharacterCandidateSize(characterCandidateSize);
            }
        };

        /**
         * Creates the recognizer eagerly; a RuntimeException from the factory is printed and
         * rethrown out of the factory binder's createRecognizer.
         */
        public IRecognizerStub(RecognizerFactory factory) throws RemoteException {
            try {
                mRecognizer = factory.createSimpleRecognizer();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        public void addStroke(Strokes stroke) throws RemoteException {
            // Every call ends with submit, so the strokes carried by one Strokes object are
            // submitted together.
            FloatArrayStroke.addStrokesTo(mRecognizer, stroke.getData());
            mRecognizer.submit();
        }

        @Override
        public void clear() throws RemoteException {
            mRecognizer.clear();
        }

        @Override
        public ResultImpl getResult() throws RemoteException {
            try {
                // Wraps the recognizer's current result in ResultImpl so Stub can parcel it back;
                // a RuntimeException is printed and rethrown.
                return new ResultImpl(mRecognizer.getResult());
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        public void dispose() throws RemoteException {
            // The null check makes repeated dispose calls, including the one from finalize,
            // release the recognizer at most once.
            if(null != mRecognizer) {
                mRecognizer.dispose();
                mRecognizer = null;
                Log.d(TAG, "dispose recognizer");
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            Log.d(TAG, "recyle recognizer stub");
            dispose();
            super.finalize();
        }

        @Override
        public void setProperties(Bundle properties) throws RemoteException {
            // The incoming bundle replaces the previous one entirely, but settings it lacks are
            // not reset on the recognizer, because traverse only reports present keys.
            mProperties.setBundle(properties);
            mProperties.traverse(mTraverseCallback);
        }

    }

    private static final String TAG = "RecognitionService";

    private static final boolean DEBUG = true;
    
    /**
     * Set during construction by calling the subclass's getRecognizerFactory, before the
     * subclass's own fields are initialized and before the Service has a base context.
     */
    private final RecognizerFactory mFactory = getRecognizerFactory();
    
    /**
     * A single factory binder per service instance, returned from every onBind.
     */
    private final IRecognizerFactory.Stub mBinder = new IRecognizerFactory.Stub() {

        @Override
        public IRecognizer createRecognizer() throws RemoteException {
            return new IRecognizerStub(mFactory);
        }

        @Override
        public IIndexBuilder createIndexBuilder() throws RemoteException {
            return new IIndexBuilderStub(mFactory);
        }

        @Override
        public ISearcher createSearcher() throws RemoteException {
            return new ISearcherStub(mFactory);
        }

    };
    
    protected abstract RecognizerFactory getRecognizerFactory();

    @Override
    public void onCreate() {
        try {
            // Installs the engine before onCreate returns; an IOException is printed and turned
            // into a RuntimeException thrown from onCreate.
            mFactory.installEngine(this.getBaseContext());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Install recognize engine failed.");
        }
        if(DEBUG) {
            Log.d(TAG, "create service");
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy and onUnbind only request garbage collection and log; engine removal happens
        // in finalize below.
        System.gc();
        if (DEBUG) {
            Log.d(TAG, "destroy service.");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "disconnected successfully.");
        }
        System.gc();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "connected successfully.");
        }
        return mBinder;
    }

    @Override
    protected void finalize() throws Throwable {
        // Uninstalls the engine when the service object is finalized, using the same factory and
        // base context that onCreate used to install it.
        mFactory.uninstallEngine(this.getBaseContext());
        super.finalize();
    }

}
