/*
 * Recognizer that buffers strokes locally and sends them to a remote IRecognizer: submit sends
 * pending strokes as one batch, and getResult waits for the remote object, flushes strokes and
 * fetches the result.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.helper.EmptyObject;

public class SimpleRecognizerImpl extends RemoteHandwritingContext implements
		SimpleRecognizer {

	public SimpleRecognizerImpl(RecognizerFactoryImpl.FutureRecognizer futureRemoteObject) {
		super(futureRemoteObject);
		System.gc();
	}

	protected IRecognizer getIRecognizer() throws Exception {
		return (IRecognizer) mFutureRemoteObject.getRemoteObject();
	}

	@Override
	public int submit() {
		// Strokes stay buffered while the remote object is not ready and are cleared only after
		// being sent; both paths return 0.
		if (mFutureRemoteObject.isReady() && !mStrokes.isEmpty()) {
			final int errorCode = recognize(convertStrokeList2Array(mStrokes));
			clearStrokes();
			return errorCode;
		}
		return 0;
	}

	int recognize(float[][] strokes) {
		try {
			getIRecognizer().addStroke(new Strokes(strokes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void remoteSetProperties(Bundle properties)
			throws RemoteException, Exception {
		getIRecognizer().setProperties(properties);
	}

	@Override
	protected void remoteClear() throws RemoteException, Exception {
		getIRecognizer().clear();
	}

	/**
	 * 得到当前识别结果
	 */
	@Override
	public Result getResult() {
		try {
			// Waiting first makes submit's isReady check pass, so buffered strokes reach the
			// service before the result is read; any failure or a null result gives the shared
			// empty result.
			mFutureRemoteObject.waitForReady();
			submit();
			ResultImpl result = getIRecognizer().getResult();
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EmptyObject.EMPTY_RESULT;
	}

	@Override
	public void setSentenceCandidateSize(int size) {
		if (size == mProperties.getSentenceCandidateSize()) {
			return;
		}
		mProperties.setSentenceCandidateSize(size);
		mInitializer.run();
	}

	@Override
	public void setCharacterCandidateSize(int size) {
		if (size == mProperties.getCharacterCandidateSize()) {
			return;
		}
		mProperties.setCharacterCandidateSize(size);
		mInitializer.run();
	}

}
