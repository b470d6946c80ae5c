/*
 * Reads the offline frequent contacts stored in the default Realm for the current server and turns
 * them into CMPOfflineContactMember objects. Both static methods work out the server id the same
 * way, using the literal "def" when ServerInfoManager returns no server. Each then queries
 * OffFrequentContactsRealmObj rows whose ext1 equals that id. getCMPOfflineContactMember copies
 * each row's own fields, while getFrequentUserInContact looks up a matching OffUserRealmObj for
 * the current user and copies that record instead. Each method opens and closes its own Realm
 * instance; any exception is printed and the caller gets whatever was collected up to that point.
 */
package com.rentedex.cmp.speech.data.manager;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * 离线常用联系人数据获取
 */

public class SpeechFrequentContactsManager {

    /**
     * Both methods are static, so callers do not need an instance to use them.
     */
    public SpeechFrequentContactsManager(){
    }

    /**
     * 获取当前服务器下的离线常用联系人
     */
    public static ArrayList<CMPOfflineContactMember> getCMPOfflineContactMember() {
        // Fields are copied into plain CMPOfflineContactMember objects because Realm-managed rows
        // can no longer be read once the instance is closed in the finally block.
        ArrayList<CMPOfflineContactMember> frequentContacts = new ArrayList<CMPOfflineContactMember>();
        // Realm.getDefaultInstance is reference counted per thread, so the close in finally is
        // needed to release this instance even when the query throws.
        Realm realm = Realm.getDefaultInstance();
        try {
                ServerInfo serverInfo = ServerInfoManager.getServerInfo();

                // When no server is configured, rows are matched against the literal id "def";
                // getFrequentUserInContact uses the same fallback so both methods see the same
                // rows.
                String serverId = "def";
                if (serverInfo != null) {
                    serverId = serverInfo.getServerID();
                }
                RealmResults<OffFrequentContactsRealmObj> offFrequentContactsRealmObjRealmResults =
                        realm.where(OffFrequentContactsRealmObj.class)
                                .equalTo("ext1", serverId)
                                .findAll();
                // With no matching rows the loop is skipped and the empty list created above is
                // returned.
                if(!offFrequentContactsRealmObjRealmResults.isEmpty()){
                    for(OffFrequentContactsRealmObj offFrequentContactsRealmObj :offFrequentContactsRealmObjRealmResults){
                        CMPOfflineContactMember contactMember = new CMPOfflineContactMember();
                        // The row id becomes the member's OrgID and the row's tel goes into
                        // MobilePhone; this method sets no separate Tel value.
                        contactMember.setOrgID(offFrequentContactsRealmObj.getId());
                        contactMember.setMail(offFrequentContactsRealmObj.getEmail());
                        contactMember.setMobilePhone( offFrequentContactsRealmObj.getTel());
                        contactMember.setName( offFrequentContactsRealmObj.getName());
                        contactMember.setPostName( offFrequentContactsRealmObj.getPostName());
                        contactMember.setDeptName( offFrequentContactsRealmObj.getDepartmentName());
                        contactMember.setDepID( offFrequentContactsRealmObj.getDepartmentId());
                        contactMember.setLevName( offFrequentContactsRealmObj.getLevelName());
                        frequentContacts.add(contactMember);
                    }
                }
        } catch (Exception e) {
            // Errors are only printed, so the caller still gets a list, which may be empty or may
            // hold only the contacts converted before the failure.
            e.printStackTrace();
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        return frequentContacts;
    }
    /**
     * Unlike getCMPOfflineContactMember, each frequent contact row serves only as a key into
     * OffUserRealmObj. A contact is returned only when a user record exists for the same server
     * and the logged-in user, so frequent contacts without such a record are left out.
     */
    public static ArrayList<CMPOfflineContactMember> getFrequentUserInContact() {
        ArrayList<CMPOfflineContactMember> frequentContacts = new ArrayList<CMPOfflineContactMember>();
        Realm realm = Realm.getDefaultInstance();
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();

            String serverId = "def";
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            // If CMPUserInfoManager.getUserInfo returns null, the resulting exception is caught
            // below and an empty list is returned.
            String currentUserId = CMPUserInfoManager.getUserInfo().getUserID();
            RealmResults<OffFrequentContactsRealmObj> offFrequentContactsRealmObjRealmResults =
                    realm.where(OffFrequentContactsRealmObj.class)
                            .equalTo("ext1", serverId)
                            .findAll();
            if(!offFrequentContactsRealmObjRealmResults.isEmpty()){
                for(OffFrequentContactsRealmObj offFrequentContactsRealmObj :offFrequentContactsRealmObjRealmResults){
                    // Realm's contains matches when the frequent contact's id occurs anywhere
                    // within the user record's id, and findFirst keeps only the first match. Each
                    // contact therefore yields at most one member, and one query runs per frequent
                    // contact.
                    OffUserRealmObj offUserRealmObj= realm.where(OffUserRealmObj.class)
                            .equalTo("serverID", serverId)
                            .equalTo("userID", currentUserId)
                            .contains("id",offFrequentContactsRealmObj.getId()
                            ).findFirst();

                    if(offUserRealmObj!=null){
                        CMPOfflineContactMember contactMember = new CMPOfflineContactMember();
                        // Here Tel and MobilePhone are filled separately from the user record, and
                        // the department and level names come from getDepName and getElevelName.
                        contactMember.setOrgID(offUserRealmObj.getId());
                        contactMember.setMail(offUserRealmObj.getEmail());
                        contactMember.setTel( offUserRealmObj.getTel());
                        contactMember.setName( offUserRealmObj.getName());
                        contactMember.setMobilePhone( offUserRealmObj.getMobilePhone());
                        contactMember.setPostName( offUserRealmObj.getPostName());
                        contactMember.setDeptName( offUserRealmObj.getDepName());
                        contactMember.setDepID( offUserRealmObj.getDepId());
                        contactMember.setLevName( offUserRealmObj.getElevelName());
                        frequentContacts.add(contactMember);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        return frequentContacts;
    }
}
