package com.rentedex.cmp.m3_base.db.object;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A server's settings kept as raw JSON, keyed by serverID, with currUse marking the server in use.
 */
public class ServerInfoRealmObject extends RealmObject {
    @PrimaryKey
    private String serverID;
    private String jsonString;
    private boolean currUse;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setCurrUse(boolean currUse) {
        this.currUse = currUse;
    }

    /**
     * The server's settings, read from the stored JSON; the key of the row is its pKey.
     */
    public ServerInfo getServerInfo() {
        // pKey and use come from this row, not from the JSON, so they override whatever the JSON
        // carried. When fromJson returns null, null is returned untouched.
        ServerInfo info = GsonUtil.fromJson(jsonString, ServerInfo.class);
        if (info != null) {
            info.setpKey(serverID);
            info.setUse(currUse);
        }
        return info;
    }
}
