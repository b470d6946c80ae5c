/*
 * Turns the shared jsonObject, when it is set, into a PrivilegeEntity by reading hasColNew and
 * hasAddressBook from its "values" object.
 */
package com.rentedex.cmp.manager;

import com.rentedex.cmp.entity.PrivilegeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPPrivilegeManager {
    /**
     * Read on each getPrivilege call; while it is null, the returned entity keeps only the
     * hasColNew default of true.
     */
    public static org.json.JSONObject jsonObject;

    /**
     * 这个方法默认true
     * @return 如果V5返回了false 则返回false
     */
    public static PrivilegeEntity getPrivilege(){
        PrivilegeEntity privilegeEntity = new PrivilegeEntity();

        // 这个默认true
        privilegeEntity.setHasColNew(true);

        if (jsonObject!=null){
            // Each flag is overridden only when its key is present. A missing "values" object or a
            // non-boolean flag throws, and the entity is returned with whatever was already set.
            try {
                JSONObject values = jsonObject.getJSONObject("values");
                if (values!=null){
                    if (values.has("hasColNew")) {
                        privilegeEntity.setHasColNew(values.getBoolean("hasColNew"));
                    }
                    if (values.has("hasAddressBook")) {
                        privilegeEntity.setHasAddressBook(values.getBoolean("hasAddressBook"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return privilegeEntity;
    }
}
