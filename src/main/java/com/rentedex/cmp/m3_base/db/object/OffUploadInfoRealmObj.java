package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmList;
import io.realm.RealmObject;

public class OffUploadInfoRealmObj extends RealmObject {
    private String accountID;
    private String serverID;
    /**
     * Linked TableUpdateLog rows live in the same Realm and are not deleted with this object. On
     * an unmanaged object the list stays null until it is set.
     */
    private RealmList<TableUpdateLog> updateLogs;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public RealmList<TableUpdateLog> getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(RealmList<TableUpdateLog> updateLogs) {
        this.updateLogs = updateLogs;
    }
}
