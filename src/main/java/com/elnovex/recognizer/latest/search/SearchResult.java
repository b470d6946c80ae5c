/*
 * Exposes a search's overall score and the input ranges where it matched.
 */
package com.elnovex.recognizer.latest.search;

import com.elnovex.recognizer.latest.InputRange;

public interface SearchResult {

    float getGlobalScore();

    InputRange[] getOccurrences();

}
