package com.elnovex.epen;

import android.content.Context;

import com.elnovex.util.NotImplementedException;

public class Libraries {
	/**
	 * These names are not used by any of the methods shown.
	 */
	private static final String RES_PATH = "/com/elnovex/epen/raw";
	private static final String HAND8 = "HandParser.8";
	private static final String HAND5 = "HandParser.5";
	private static final String PATHHELPER = "PathHelper";
	private static final String AesHmac = "AesHmac";
	private static final String STROKES = "Strokes";
	
	public static boolean debug;
	
	public static void loadHand8() {
	}
	
	public static void loadHand5() {
	}
	
	public static void loadPathHelper() {
	}
	
	public static void loadAesHmac() {
	}
	
	/**
	 * loadIsf always throws; the other loaders do nothing.
	 */
	public static void loadIsf() {
		throw new NotImplementedException();
	}
	
	public static void loadStrokes() {
	}
	
	public static void install(final Context context) {
	}
}
