/*
 * Shared empty values: zero-length arrays, an empty string, and no-op Result, SearchResult and
 * EventListener instances. They are returned in place of null, and the arrays also serve as typed
 * arguments to toArray.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.search.SearchResult;

public class EmptyObject {
    /**
     * Passed to toArray in the background recognizer's session so the copy has type float[][].
     */
    public static final float[][] EMPTY_FLOAT_ARRAY_ARRAY = new float[0][];
    
    public static final String EMPTY_STRING = new String();
    
    public static final String[][] EMPTY_STRING_ARRAY_ARRAY = new String[0][];
    
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    
    public static final InputRange[] EMPTY_INPUT_RANGE = new InputRange[0];
    
    public static final Result EMPTY_RESULT = new EmptyResult();
    
    public static final SearchResult EMPTY_SEARCH_RESULT = new EmptySearchResult();
    
    /**
     * The background recognizer's default listener, also used when null is passed to
     * setEventListener.
     */
    public static final EventListener EMPTY_EVENT_LISTENER = new NullEventListener();
}
