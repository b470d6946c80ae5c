package com.elnovex.eink.recognizer;

import java.util.List;

/**
 * An **InkRecognizer** perform the recognition of Ink data. <p> There are
 * 2 modes for the InkRecognizer: background mode and synchronous mode.
 * The background recognizer will act like a daemon thread who always wait for
 * new ink data and recognize the ink data as it received one stroke. This recognizer
 * will return results to an events listener.
 *
 * In the synchronous mode, recognizeSynchronous() recognizes the given strokes
 * and returns the result directly.
 */
public interface InkRecognizer {
	/**
	 * Sentinel session id; real ids come from addStroke through the background recognizer's
	 * submit, so callers can test against this value.
	 */
	static public final int INVALID_SESSION_ID = -1;

	/**
	 * Returns an InkResult
	 */
	interface InkResult {
		/**
		 * charIndex indexes the per-character candidate arrays; an index outside the recognized
		 * characters is not guarded in the adaptor and fails on the array access.
		 */
		public String[] getCharCandidates(int charIndex);
		/**
		 * Returns one range per recognized character, in the same order as the character indexes
		 * used by getCharCandidates.
		 */
		public InkInputRange[] splitStrokesByCharacters();
		/**
		 * The single top-ranked string for the whole input, as opposed to the per-character
		 * alternatives.
		 */
		public String getBestResult();
	}
	
	/**
	 * Defines an input range in strokes and points of the
	 * ink data the recognizer used
	 */
	interface InkInputRange {
		/**
		 * Stroke and point indexes refer to the order in which strokes were added to the
		 * recognizer.
		 */
		public int getStartStroke();
		public int getEndStroke();
		public int getStartPoint();
		public int getEndPoint();
	}
	
	/**
	 * Indicate the event returned from the background recognizer.
	 */
	interface InkEventListener {
		/**
		 * Both callbacks carry the session id returned by addStroke, so a listener can match
		 * results to the submission that produced them.
		 */
		public void onCancel(int sessionId);
		public void onComplete(int sessionId, InkResult result);
	}
	
	/**
	 * Sets the event listener of this recognizer
	 * @param listener listener.
	 */
	void setEventListener(InkEventListener listener);
		
	/**
	 * Sets whether the recognizer will return gesture when recognized an Ink which can
	 * be recognized as gesture. The default value of this property is true.
	 * @param isSupport If the value of this parameter is true, the recognizer will return
	 * gesture when recognize a gesture ink or handwriting ink. Otherwise, recognizer will
	 * recognize the handwriting ink which is similar with the gesture ink the gesture.
	 */
	void setGestureSupport(boolean isSupport);

	/**
	 * Adds a stroke into background recognize process.
	 * @param stroke A float array with points, each point is represented by
	 * 2 float values - X and Y
	 * @return The session id of the recognized. This id will return by the EventListener
	 * setted before. If you don't need a listener, use clear() to notice the recognizer
	 * to clear the ink data previously before begin next recognize process.
	 */
	int addStroke(float[] stroke);
	
	/**
	 * Clears all strokes add for recognition, reset the recognizer to the initial state.
	 */
	void clear();

	/**
	 * Stops the background recognizer.
	 */
	void stop();
	
	/**
	 * Recognizes the given strokes synchronously.
	 * @param strokes All the strokes, each stroke is a float array with points, each point is
	 * represented by 2 float values - X and Y
	 * @return A result returned by the recognizer
	 */
	InkResult recognizeSynchronous(List<float[]> strokes);

	/**
	 * Dispose all the resource hold by this recognizer.
	 */
	void dispose();
}
