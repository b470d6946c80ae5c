/*
 * Adapts a recognizer engine obtained from RecognizerImplementations to the InkRecognizer
 * interface. createRecognizer fetches the engine factory once, installs the engine with the given
 * context and wraps the factory in a RecognizerAdaptor. That adaptor lazily creates one background
 * and one simple recognizer and gives both the same character set. Engine results and events reach
 * callers through the ResultAdaptor, InputRangeAdaptor and EventListenerAdaptor wrappers. dispose
 * uninstalls the engine using the context stored by the most recent createRecognizer call.
 */
package com.elnovex.eink.recognizer;

import android.content.Context;
import android.os.RemoteException;

import com.elnovex.eink.recognizer.InkRecognizer.InkEventListener;
import com.elnovex.eink.recognizer.InkRecognizer.InkInputRange;
import com.elnovex.eink.recognizer.InkRecognizer.InkResult;
import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Recognizer;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;
import java.util.List;

public class InkRecognizerFactory {
	/**
	 * Engine factory shared by every recognizer this instance creates; null until the first
	 * createRecognizer and again after dispose.
	 */
	private RecognizerFactory mActualFactory;
	/**
	 * Context passed to the last installEngine call, kept so dispose can uninstall with it.
	 */
	private Context mContext;

    static private final class EventListenerAdaptor implements EventListener {
        private InkEventListener mActualListener;
        public EventListenerAdaptor(InkEventListener l) {
            mActualListener = l;
        }

		@Override
		public void onCancel(int sessionId) {
			mActualListener.onCancel(sessionId);
		}

		@Override
		public void onComplete(int sessionId, Result result) {
			// Each completion gets a fresh ResultAdaptor around the engine result.
			mActualListener.onComplete(sessionId, new ResultAdaptor(result));
		}
    }

    static private final class ResultAdaptor implements InkResult {
        private Result mResult;

        public ResultAdaptor(Result r) {
            mResult = r;
        }

		@Override
		public InkInputRange[] splitStrokesByCharacters() {
			InputRange[] ranges = mResult.splitStrokesByCharacters();
			InkInputRange[] ret = new InkInputRange[ranges.length];
			for (int i = 0; i < ret.length; i ++ ) {
				ret[i] = new InputRangeAdaptor(ranges[i]);
			}
			return ret;
		}

		@Override
		public String[] getCharCandidates(int charIndex) {
            // Picks the candidate row for one character; an index outside the engine's array
            // throws ArrayIndexOutOfBoundsException.
            return mResult.getCharCandidates()[charIndex];
		}

		@Override
		public String getBestResult() {
			return mResult.getBestCandidate();
		}

    }

    static private final class InputRangeAdaptor implements InkInputRange {
        private InputRange mInputRange;

        public InputRangeAdaptor(InputRange r) {
            mInputRange = r;
        }

		@Override
		public int getStartStroke() { return mInputRange.getStartStroke(0); }
		@Override
		public int getEndStroke() { return mInputRange.getEndStroke(0); }
		@Override
		public int getStartPoint() { return mInputRange.getStartPoint(0); }
		@Override
		public int getEndPoint() { return mInputRange.getEndPoint(0); }

    }


    static private final class RecognizerAdaptor implements InkRecognizer {
    	private RecognizerFactory mFactory;
    	private BackgroundRecognizer mBackgroundRecognizer;
    	private SimpleRecognizer mSimpleRecognizer;
    	/**
    	 * Read by configRecognizer; it defaults to true, and a value set before a recognizer
    	 * exists takes effect when the getter creates it.
    	 */
    	private boolean mSupportGesture = true;

    	public RecognizerAdaptor(RecognizerFactory factory) {
    		mFactory = factory;    		
    	}

        public void setEventListener(InkEventListener l) {
        	// Calling the getter creates the background recognizer if needed, so setting a
        	// listener also applies its character set.
        	getBackgroundRecognizer().setEventListener(new EventListenerAdaptor(l));
        }

    	/**
    	 * Lazily creates and configures the recognizer; a RemoteException is rethrown unchecked with
    	 * its cause.
    	 */
    	private BackgroundRecognizer getBackgroundRecognizer() {
    		if (mBackgroundRecognizer == null) {
				try {
					mBackgroundRecognizer = mFactory.createBackgroundRecognizer();
	    			configRecognizer(mBackgroundRecognizer);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
    		}
    		return mBackgroundRecognizer;
    	}
    	
    	/**
    	 * Applies the gesture choice as one of two fixed character-set values; both recognizers
    	 * are configured through here, so they share the same setting.
    	 */
    	private void configRecognizer(Recognizer r) {
    		int charSet;
    		if (mSupportGesture) {
    			// character set including gestures
    			charSet = 51839031;
    		}
    		else {
    			// character set without gestures
    			charSet = 51838983;
    		}
    		r.setCharacterSet(charSet);
    		
    	}

        public int addStroke(float[] stroke) {
        	getBackgroundRecognizer().addStroke(new FloatArrayStroke(stroke));
        	// Each stroke is submitted right away, so every call starts a recognition and returns
        	// the session id that the listener callbacks will carry.
        	return getBackgroundRecognizer().submit();
        }

		@Override
		public void clear() {
			getBackgroundRecognizer().clear();
		}

		@Override
		public void stop() {
			getBackgroundRecognizer().cancel();
		}

		@Override
		public InkResult recognizeSynchronous(List<float[]> strokes) {
			SimpleRecognizer r = getSimpleRecognizer();
			// The simple recognizer is reused across calls, so clearing first keeps strokes from
			// an earlier synchronous call out of this result.
			r.clear();
			FloatArrayStroke.addStrokesTo(r, strokes.toArray(EmptyObject.EMPTY_FLOAT_ARRAY_ARRAY));
			return new ResultAdaptor(r.getResult());
		}

		private SimpleRecognizer getSimpleRecognizer() {
    		if (mSimpleRecognizer == null) {
				try {
					mSimpleRecognizer = mFactory.createSimpleRecognizer();
	    			configRecognizer(mSimpleRecognizer);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
    		}
    		return mSimpleRecognizer;
    	}
		
		@Override
		public void setGestureSupport(boolean isSupport) {
			mSupportGesture = isSupport;
			// Only recognizers already created are reconfigured; later ones pick up the flag in
			// their getter.
			if (mBackgroundRecognizer!=null) {
				configRecognizer(mBackgroundRecognizer);
			}
			if (mSimpleRecognizer != null) {
				configRecognizer(mSimpleRecognizer);
			}
		}


		@Override
		public void dispose() {
			if (mBackgroundRecognizer != null) {
				mBackgroundRecognizer.dispose();
				// Nulling the field lets a later call recreate the recognizer through its getter.
				mBackgroundRecognizer = null;
			}
			if (mSimpleRecognizer != null) {
				mSimpleRecognizer.dispose();
				mSimpleRecognizer = null;
			}
			
		}
    	
    }
	public InkRecognizer createRecognizer(Context context) {
		if (mActualFactory == null) {
        	// Fetched only once; later calls reuse the same factory and just install the engine
        	// again.
        	mActualFactory = RecognizerImplementations.getRemoteImplementation();
		}
        try {
        	mContext = context;
			mActualFactory.installEngine(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return new RecognizerAdaptor(mActualFactory);
	}
	
	public void dispose() {
		if (mActualFactory != null) {
			mActualFactory.uninstallEngine(mContext);
			// Cleared so the next createRecognizer fetches a new implementation.
			mActualFactory = null;
			mContext = null;
		}
	}

}
