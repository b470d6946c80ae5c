package com.rentedex.cmp.speech.data.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON and text helpers of the assistant's data layer.
 */
public class DataUtil {

    /**
     * The most characters of one utterance that are sent to the dialogue service.
     */
    public static final int MAX_LENGTH = 128;

    /**
     * A new object with the entries of both; on equal keys the second one's value wins.
     */
    public static JSONObject MergeJson(JSONObject first, JSONObject second) throws JSONException {
        // Builds a new object and leaves both inputs unchanged; a null input is skipped. Nested
        // objects and arrays are shared, not copied.
        JSONObject merged = new JSONObject();
        for (JSONObject source : new JSONObject[]{first, second}) {
            if (source == null) {
                continue;
            }
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, source.get(key));
            }
        }
        return merged;
    }

    /**
     * The text cut to MAX_LENGTH characters.
     */
    public static String subLimit(String text) {
        // null and text of at most 128 characters come back as they are. 200 characters give the
        // first 128.
        if (text == null || text.length() <= MAX_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_LENGTH);
    }
}
