package com.elnovex.epen;

import android.content.Context;

import com.elnovex.util.NotImplementedException;
import com.elnovex.utils.latest.Library;

public class Libraries {
	/**
	 * RES_PATH is not used by any of the methods shown.
	 */
	private static final String RES_PATH = "/com/elnovex/epen/raw";
	private static final String HAND8 = "HandParser.8";
	private static final String HAND5 = "HandParser.5";
	private static final String PATHHELPER = "PathHelper";
	private static final String AesHmac = "AesHmac";
	private static final String STROKES = "Strokes";
	
	public static boolean debug;
	
	public static void loadHand8() {
		Library.load(HAND8);
	}
	
	public static void loadHand5() {
		Library.load(HAND5);
	}
	
	public static void loadPathHelper() {
		Library.load(PATHHELPER);
	}
	
	public static void loadAesHmac() {
	}
	
	/**
	 * loadIsf always throws; loadAesHmac does nothing, as AesHmac loads its library itself.
	 */
	public static void loadIsf() {
		throw new NotImplementedException();
	}
	
	public static void loadStrokes() {
		Library.load(STROKES);
	}
	
	public static void install(final Context context) {
	}
}
