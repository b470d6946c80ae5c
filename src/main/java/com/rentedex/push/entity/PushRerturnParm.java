package com.rentedex.push.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The push registration returned to JS: the platforms asked for and the token of each that has one.
 */
public class PushRerturnParm {
    private String[] platforms;
    private HashMap<String, String> tokens;

    public String[] getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }

    public HashMap<String, String> getTokens() {
        return tokens;
    }

    public void setTokens(HashMap<String, String> tokens) {
        this.tokens = tokens;
    }

    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray platformArray = new JSONArray();
            // A null platforms or tokens becomes an empty array or object, so both keys are always
            // present.
            if (platforms != null) {
                for (String platform : platforms) {
                    platformArray.put(platform);
                }
            }
            jsonObject.put("platforms", platformArray);
            // The map's entries are copied, so later changes to tokens do not reach this object.
            jsonObject.put("tokens", tokens == null ? new JSONObject() : new JSONObject(tokens));
        } catch (JSONException e) {
            // On a JSONException the partly built object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
