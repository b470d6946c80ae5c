/*
 * Stores key-value pairs from JavaScript as KeyValueInfo objects in the default Realm and deletes
 * them by key. Each operation opens its own Realm instance and wraps the write in a transaction.
 * If an exception leaves the transaction open it is cancelled, and the instance is closed in
 * finally.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.m3_base.db.object.KeyValueInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
将键值对存到本地数据库中，或按key清除
 */
public class CMPLocalDataPlugin extends CordovaPlugin {

    private static String ACTION_SAVE = "saveToDatabase";
    private static String ACTION_CLEAR = "clearDatabase";
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if(action.equals(ACTION_SAVE)){
            saveToDatabase(args.optJSONObject(0),callbackContext);
            return true;
        }else if(action.equals(ACTION_CLEAR)){
            clearDatabase(args.optJSONObject(0),callbackContext);
            return true;
        }
        return false;
    }

    private void saveToDatabase(JSONObject paramObj,CallbackContext callbackContext){
        // A missing key or value becomes an empty string. A new object is inserted with
        // copyToRealm; nothing here looks for an existing row with the same key first.
        String key = paramObj.optString("key");
        String value = paramObj.optString("value");
        KeyValueInfo keyValueInfo = new KeyValueInfo();
        keyValueInfo.setKey(key);
        keyValueInfo.setValue(value);

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealm(keyValueInfo);
            realm.commitTransaction();
            // Success is sent inside the try, before finally closes the Realm. A failure reports
            // the exception message as a plain string rather than as a CMPToJsErrorEntityUtile
            // object.
            callbackContext.success();
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
            // 检查是否发生异常时，这个事务已经开启。
            if (realm.isInTransaction()) {
                // 事务仍在进行时取消事务
                realm.cancelTransaction();
            }
        } finally {
            // 关闭Realm实例
            if(!realm.isClosed()){
                realm.close();
            }
        }
    }

    private void clearDatabase(JSONObject paramObj,CallbackContext callbackContext){
        String key = paramObj.optString("key");
        Realm realm = Realm.getDefaultInstance();

        try {
            // 查询当前存在的本地数据
            RealmResults<KeyValueInfo> localKeyValueInfos = realm.where(KeyValueInfo.class).equalTo("key",key).findAll();
            // All rows whose key matches are deleted together; with no match, no transaction is
            // opened.
            if(localKeyValueInfos != null && localKeyValueInfos.size() > 0){
                realm.beginTransaction();
                localKeyValueInfos.deleteAllFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 检查是否发生异常时，这个事务已经开启。
            if (realm.isInTransaction()) {
                // 事务仍在进行时取消事务
                realm.cancelTransaction();
            }
        } finally {
            // 关闭Realm实例
            if(!realm.isClosed()){
                realm.close();
            }
        }
        // Sent after the finally block, so the caller gets success whether rows were deleted, none
        // matched, or the catch logged an exception.
        callbackContext.success();
    }
}
