/*
 * Stand-in for Apache Cordova Android: the arguments of a plugin call.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CordovaArgs {
    private final JSONArray baseArgs;

    public CordovaArgs(JSONArray args) {
        this.baseArgs = args;
    }

    public JSONObject optJSONObject(int index) {
        return baseArgs.optJSONObject(index);
    }
}
