package com.rentedex.cmp.speech.baiduasr.wakeup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One wake-up event's JSON: the error code (0 when woken) and the wake word heard.
 */
public class WakeUpResult {
    private String origalJson;
    private String word;
    private String desc;
    /**
     * Stays -1 when the JSON does not parse, so hasError is true.
     */
    private int errorCode = -1;

    public static WakeUpResult parseJson(String jsonStr) {
        WakeUpResult result = new WakeUpResult();
        result.origalJson = jsonStr;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing errorCode also counts as an error (-1), unlike RecogResult, where a
            // missing code means none.
            result.errorCode = json.optInt("errorCode", -1);
            result.desc = json.optString("errorDesc");
            result.word = json.optString("word");
        } catch (JSONException e) {
            result.desc = e.getMessage();
        }
        return result;
    }

    public boolean hasError() {
        // Only 0 means woken.
        return errorCode != 0;
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String getWord() {
        return word;
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
