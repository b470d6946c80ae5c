package com.rentedex.cmp.speech.baiduasr.recognization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recognizer event's JSON: the texts, whether they are final, and the error codes.
 */
public class RecogResult {
    private static final int ERROR_NONE = 0;

    private String origalJson;
    private String[] resultsRecognition;
    private String origalResult;
    private String resultType = "";
    private String desc;
    /**
     * A missing "error" key becomes 0, meaning no error; a parse failure becomes -1.
     */
    private int error = -1;
    private int subError = -1;

    public static RecogResult parseJson(String jsonStr) {
        RecogResult result = new RecogResult();
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            result.error = json.optInt("error", ERROR_NONE);
            result.subError = json.optInt("sub_error", ERROR_NONE);
            // optString gives an empty string when the key is missing.
            result.desc = json.optString("desc");
            result.resultType = json.optString("result_type");
            if (json.has("origin_result")) {
                // Kept as JSON text whatever type the value is.
                result.origalResult = json.get("origin_result").toString();
            }
            JSONArray texts = json.optJSONArray("results_recognition");
            // Stays null when the key is missing.
            if (texts != null) {
                result.resultsRecognition = new String[texts.length()];
                for (int i = 0; i < texts.length(); i++) {
                    result.resultsRecognition[i] = texts.getString(i);
                }
            }
        } catch (JSONException e) {
            // hasError becomes true. Fields read before the failure keep their values.
            result.error = -1;
            result.desc = e.getMessage();
        }
        return result;
    }

    public boolean hasError() {
        return error != ERROR_NONE;
    }

    public boolean isFinalResult() {
        // A result type that is neither final nor partial fails both checks.
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }

    public String getOrigalResult() {
        return origalResult;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }
}
