/*
 * Wraps StrokesRecognizer so callers can feed strokes from Strokes data or a StrokesRenderer. Both
 * are funnelled into the Stroke overload. Callers attach a result listener, then submit, clear or
 * cancel through the superclass.
 */
package com.elnovex.eink.api;

import android.content.Context;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;

public class StrokeRecognizer extends StrokesRecognizer {

	public StrokeRecognizer(Context context) {
		super(context);
	}

	@Override
	public void addStroke(Strokes strokes) {
		// Builds a FloatArrayStroke from the stroke's point array and passes it to
		// addStroke(Stroke).
		addStroke(new FloatArrayStroke(strokes.getPoints()));
	}

	@Override
	public void addStroke(StrokesRenderer strokesRenderer) {
		// Takes the renderer's Strokes data and reuses the Strokes overload, so both paths end in
		// the same conversion.
		addStroke(strokesRenderer.getData());
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Narrows EventListener to two callbacks: onCancel receives only the request code, and
	 * onComplete also receives the Result.
	 */
	public static interface OnResultListener extends EventListener { 
		@Override
		public void onCancel(int requestCode);

		@Override
		public void onComplete(int requestCode, Result result);
	}
	
	/**
	 * Installed as the superclass event listener, so a later call replaces it.
	 */
	public void setOnResultListener(OnResultListener listener) {
	    super.setEventListener(listener);
	}

	@Override
	public void addStroke(Stroke stroke) {
		super.addStroke(stroke);
	}

	@Override
	public int submit() {
		return super.submit();
	}

	@Override
	public void clear() {
		super.clear();
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
}
