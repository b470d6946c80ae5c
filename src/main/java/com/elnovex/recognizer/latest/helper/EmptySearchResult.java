/*
 * SearchResult for no match: it has no occurrences, shown by the shared zero-length InputRange
 * array, and a score of zero.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.search.SearchResult;

public class EmptySearchResult implements SearchResult {
    @Override
    public InputRange[] getOccurrences() {
        return EmptyObject.EMPTY_INPUT_RANGE;
    }

    @Override
    public float getGlobalScore() {
        return 0.0f;
    }
    
}
