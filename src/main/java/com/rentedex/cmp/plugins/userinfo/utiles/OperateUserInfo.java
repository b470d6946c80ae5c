/*
 * Keeps the current user's JSON in a static field backed by the private SharedPreferences file
 * "userinfo" under key "curruser". Writes go to both the field and the file. Reads use the field
 * first and fall back to the file. Clearing resets both.
 */
package com.rentedex.cmp.plugins.userinfo.utiles;

import android.content.Context;

public class OperateUserInfo {

    public static final String C_sUserInfo_DBName = "userinfo";
    public static final String C_sUserInfo_CurrUser = "curruser";

    private static String saveKey;

    public static void saveSaveKey(Context context, String json){
        saveKey = json;
        // commit writes synchronously, so the value is on disk before this returns.
        context.getSharedPreferences(C_sUserInfo_DBName, Context.MODE_PRIVATE).edit().putString(C_sUserInfo_CurrUser, saveKey).commit();
    }

    public static String getSaveKey(Context context){
        // A null, empty or whitespace-only cached value forces a reload from preferences. After
        // cleanCurrUser, for example, nothing is stored, so this returns "def".
        if(saveKey == null || "".equals(saveKey.trim())){
            saveKey = context.getSharedPreferences(C_sUserInfo_DBName, Context.MODE_PRIVATE).getString(C_sUserInfo_CurrUser, null);
            if(saveKey == null || "".equals(saveKey)){
                saveKey = "def";
            }
        }
        return saveKey;
    }

    public static void cleanCurrUser(Context context){
       saveKey = null;
       // clear removes every key in the "userinfo" file, not only "curruser".
       context.getSharedPreferences(C_sUserInfo_DBName, Context.MODE_PRIVATE).edit().clear().commit();
    }

}
