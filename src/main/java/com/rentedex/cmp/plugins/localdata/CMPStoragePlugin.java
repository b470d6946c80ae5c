/*
 * Synchronous storage bridge shaped like the web storage API. execute routes six actions to
 * private helpers, and each helper reads an options object and returns its answer as a string. The
 * boolean "scope" picks the store. When it is true, the static in-memory map mapLocal is used,
 * with keys prefixed by getIdentifier() plus "_"; these entries last only as long as the process.
 * When it is false or absent, LocalDataUtile is used, with keys prefixed by "Local_". Errors come
 * back as the string form of a code-11 error entity, and an unknown action returns null.
 */
package com.rentedex.cmp.plugins.localdata;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.engine.CMPPlugin;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMPStoragePlugin implements CMPPlugin {

    /**
     * Added to every persistent key before it goes to LocalDataUtile, and stripped again when
     * getAll lists entries.
     */
    private static final String C_sSave_Key_Local = "Local_";
    private static final String C_sSave_Key_Session = "Session_";

    private static final String C_sMethod_SetItem = "setItem";
    private static final String C_sMethod_GetItem = "getItem";
    private static final String C_sMethod_RemoveItem = "removeItem";
    private static final String C_sMethod_Clear = "clear";
    private static final String C_sMethod_Size = "size";
    private static final String C_sMethod_GetAll = "getAll";

    //不同用户使用不同的SessionID
    private static Map<String, String> mapLocal = new HashMap<>();
    /**
     * Generated once per class load; getIdentifier falls back to it when the server or user lookup
     * throws.
     */
    private static String sessionID = UUID.randomUUID().toString();

    @Override
    public String execute(String action, JSONArray args) {
        // Every branch needs at least one argument. A non-object first argument arrives at the
        // helper as null, and the helper's catch turns the resulting exception into a param_error
        // string.
        if (C_sMethod_SetItem.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return setItem(jsonParme);
        } else if (C_sMethod_GetItem.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return getItem(jsonParme);
        } else if (C_sMethod_RemoveItem.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return removeItem(jsonParme);
        } else if (C_sMethod_Clear.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return clear(jsonParme);
        } else if (C_sMethod_Size.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return size(jsonParme);
        } else if (C_sMethod_GetAll.equals(action)) {
            if (args.length() < 1) {
                return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), "传递参数为空").toString();
            }
            JSONObject jsonParme = args.optJSONObject(0);
            return getAll(jsonParme);
        }
        return null;
    }

    private String setItem(JSONObject jsonObject) {
        try {
            String key = jsonObject.getString("key");
            String data = jsonObject.getString("data");
            boolean isLocal = false;
            // "scope" is read with getBoolean, so a non-boolean value throws and becomes the error
            // string.
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                //不同用户使用不同的SessionID
                String sIdentifier = getIdentifier() + "_" + key;
                mapLocal.put(sIdentifier, data);
            } else {
                // For example, key "k" is stored persistently as "Local_k".
                LocalDataUtile.setItem(C_sSave_Key_Local + key, data);
            }

            // The literal string "true" signals success to the caller.
            return "true";
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString().toString()).toString();
        }
    }

    private String getItem(JSONObject jsonObject) {
        try {
            String key = jsonObject.getString("key");
            boolean isLocal = false;
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                //不同用户使用不同的SessionID
                String sIdentifier = getIdentifier() + "_" + key;
                // A missing in-memory key falls through to the null return below. The persistent
                // branch passes on whatever LocalDataUtile.getItem gives.
                if (mapLocal.containsKey(sIdentifier)) {
                    return mapLocal.get(sIdentifier);
                }
            } else {
                return LocalDataUtile.getItem(C_sSave_Key_Local + key);
            }
            return null;
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString()).toString();
        }
    }

    private String removeItem(JSONObject jsonObject) {
        try {
            String key = jsonObject.getString("key");
            boolean isLocal = false;
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                //不同用户使用不同的SessionID
                String sIdentifier = getIdentifier() + "_" + key;
                mapLocal.remove(sIdentifier);
            } else {
                LocalDataUtile.removeItem(C_sSave_Key_Local + key);
            }

            return "true";
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString()).toString();
        }
    }

    private String clear(JSONObject jsonObject) {
        try {
            boolean isLocal = false;
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                // This empties the whole map, including entries stored under other server/user
                // identifiers, because nothing is filtered by prefix.
                mapLocal.clear();
            } else {
                LocalDataUtile.clear();
            }

            return "true";
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString()).toString();
        }
    }

    private String size(JSONObject jsonObject) {
        try {
            boolean isLocal = false;
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                // Counts every map entry, whatever its identifier prefix, so the number can exceed
                // what getAll lists for the current user.
                return "" + mapLocal.size();
            } else {
                return "" + (LocalDataUtile.getSize());
            }
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString()).toString();
        }
    }

    private String getAll(JSONObject jsonObject) {
        StringBuilder sbJson = new StringBuilder();
        try {
            boolean isLocal = false;
            if (jsonObject.has("scope")) {
                isLocal = jsonObject.getBoolean("scope");
            }
            if (isLocal) {
                // An empty map gives "[]". A map holding only other users' entries gives just the
                // end marker: [{"end":"end"}].
                if (mapLocal.isEmpty())
                    return "[]";

                String sIdentifier = getIdentifier() + "_";
                String replaceString = sIdentifier;
                sbJson.append("[");
                for (Map.Entry<String, String> entry : mapLocal.entrySet()) {
                    // Only entries belonging to the current server/user identifier are listed.
                    if (!entry.getKey().startsWith(sIdentifier))
                        continue;
                    String key = entry.getKey().toString();
                    String value = entry.getValue().toString();
                    // replace removes every occurrence of the prefix, not just the leading one;
                    // with prefix "s1_u9_", the key "s1_u9_k" becomes "k".
                    key = key.replace(replaceString, "");

                    // An empty in-memory value is emitted as {}.
                    if (value == null || "".equals(value)) {
                        value = "{}";
                    } else {
                        //JSON 格式
                        int position = value.indexOf("[");
                        int position1 = value.indexOf("{");
                        // A value containing "[" or "{" anywhere is inserted raw as JSON; any
                        // other value is wrapped in quotes as is. "abc" becomes "abc" in quotes,
                        // while "[1]" stays [1].
                        if (position1 == -1 && position == -1)
                            value = "\"" + value + "\"";
                    }

                    sbJson.append("{");
                    sbJson.append("\"").append(key).append("\"");
                    sbJson.append(":");
                    sbJson.append(value);
                    sbJson.append("},");
                }
                // Each item is written with a trailing comma, so a final {"end":"end"} object
                // closes the array and must be ignored by the reader. One entry gives
                // [{"k":"abc"},{"end":"end"}].
                sbJson.append("{\"end\":\"end\"}]");
            } else {
                RealmResults<LocalStorageDataObj> results = LocalDataUtile.getAll();
                if (results == null) {
                    // A null result from LocalDataUtile.getAll gives "[]".
                    return "[]";
                }
                sbJson.append("[");
                for (LocalStorageDataObj data : results) {
                    String key = data.getKey();
                    String value = data.getValue();

                    // The "Local_" prefix is stripped, so the listed keys match those passed to
                    // setItem.
                    key = key.replace(C_sSave_Key_Local, "");
                    // Unlike the in-memory branch, an empty value here is quoted as "" and a null
                    // value is appended as the literal null.
                    if (value != null && value.indexOf("[") == -1 && value.indexOf("{") == -1)
                        value = "\"" + value + "\"";
                    sbJson.append("{");
                    sbJson.append("\"").append(key).append("\"");
                    sbJson.append(":");
                    sbJson.append(value);
                    sbJson.append("},");
                }
                sbJson.append("{\"end\":\"end\"}]");
            }

            return sbJson.toString();
        } catch (Exception e) {
            return CMPToJsErrorEntityUtile.creatError(11, SpeechApp.getInstance().getString(R.string.param_error), e.toString()).toString();
        }
    }


    /**
     * Builds the per-user prefix as serverID_userID, for example "s1_u9". If either lookup throws,
     * such as when no server or user info is available, the catch keeps the process-wide random
     * sessionID instead.
     */
    private String getIdentifier() {

        //不同用户使用不同的SessionID
        String returnValue = sessionID;
        try {
            returnValue = ServerInfoManager.getServerInfo().getServerID() + "_" + CMPUserInfoManager.getUserInfo().getUserID();
        } catch (Exception e) {
        }
        return returnValue;
    }


}
