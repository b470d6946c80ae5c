/*
 * Result with no content: each getter returns a shared zero-length array or the empty string from
 * EmptyObject, so callers can loop over it but never index element 0.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Result;

public class EmptyResult implements Result {
    @Override
    public String getBestCandidate() {
        return EmptyObject.EMPTY_STRING;
    }

    @Override
    public String[] getSentenceCandidates() {
        return EmptyObject.EMPTY_STRING_ARRAY;
    }

    @Override
    public InputRange[] splitStrokesByCharacters() {
        return EmptyObject.EMPTY_INPUT_RANGE;
    }

    @Override
    public String[][] getCharCandidates() {
        return EmptyObject.EMPTY_STRING_ARRAY_ARRAY;
    }
}
