/*
 * Declares Realm accessors for an upload-info record: two String identifiers plus a RealmList of
 * linked TableUpdateLog objects.
 */
package io.realm;

import com.rentedex.cmp.m3_base.db.object.TableUpdateLog;

public interface com_rentedex_cmp_m3_base_db_object_OffUploadInfoRealmObjRealmProxyInterface {
    public String realmGet$accountID();
    public void realmSet$accountID(String value);
    public String realmGet$serverID();
    public void realmSet$serverID(String value);
    public RealmList<TableUpdateLog> realmGet$updateLogs();
    public void realmSet$updateLogs(RealmList<TableUpdateLog> value);
}
