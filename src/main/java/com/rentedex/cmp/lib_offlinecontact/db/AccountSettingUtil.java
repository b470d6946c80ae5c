/*
 * Synchronizes per-account contact settings with the server and rebuilds the offline contact
 * tables in Realm when needed. accountSetting posts the MD5 of the locally stored setting for the
 * current account, or nothing when forced, and treats an empty reply as "no change". A non-empty
 * reply goes to the contact and flow level-scope checks and then replaces the stored
 * AccountSettingRealmObject rows. If the contact table is empty or the user's own account is
 * marked changed, the two private helpers copy members from OffContactDaoImp into the
 * OffUserRealmObj and OffFlowUserRealmObj tables. Each method opens its own default Realm and
 * closes it in finally.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.AccountSetting;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.entity.ChineseToPinyinHelper;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.AccountSettingRealmObject;
import com.rentedex.cmp.m3_base.db.object.OffFlowUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingUtil {

    /**
     * Exceptions from the request, the parsing, the scope checks or the flow rebuild reach the
     * caller; the Realm opened here is closed in every case.
     */
    public static void accountSetting(String addressHost, boolean isForceUpdate) throws Exception {
        final Realm realm = Realm.getDefaultInstance();
        try {
            String url = addressHost + "/rest/m3/contacts/offline/accountSet";
            JSONObject params = new JSONObject();
            String serverID = "";
            // If the server lookup is missing or fails, serverID stays empty and serviceId falls
            // back to the bare user ID.
            try {
                ServerInfo serverInfo = ServerInfoManager.getServerInfo();
                serverID = serverInfo.getServerID();
            } catch (Exception ignored) {
            }
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String accountId = userInfo.getAccountID();
            // The two values are joined with no separator, e.g. server "s1" and user "42" give
            // "s142"; this value scopes the stored settings to one server-and-user pair.
            String serviceId = serverID + userInfo.getUserID();
            // Only the current account's stored MD5 is sent, as {accountId: md5}. A forced update,
            // or having no stored row, sends "{}".
            if (!isForceUpdate) {
                RealmResults<AccountSettingRealmObject> accounts = realm.where(AccountSettingRealmObject.class)
                        .equalTo("serviceId", serviceId)
                        .findAll();
                if (accounts.size() != 0) {
                    for (AccountSettingRealmObject accountSettingRealmObject : accounts) {
                        try {
                            if (accountSettingRealmObject.getAccountId().equals(accountId)) {
                                params.put(accountSettingRealmObject.getAccountId(), accountSettingRealmObject.getMd5());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String value = OkHttpRequestUtil.postSyncString(url, params.toString());
            // A null or empty reply returns before any Realm write, so stored settings and contact
            // tables stay as they were.
            if (value == null || "".equals(value)) {
                LogUtils.d("返回的单位设置为空，不需要更新数据库关系");
                return;
            }
            LogUtils.d("关系值" + value);
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<AccountSetting>>() {
            }.getType();
            ArrayList<AccountSetting> accountSettings = gson.fromJson(value, type);
            // An empty JSON array is handled like an empty reply, and nothing is written.
            if (accountSettings == null || accountSettings.size() == 0) {
                LogUtils.d("返回的单位设置 个数为空，不需要更新数据库关系");
                return;
            }
            LogUtils.d("wuwu", "开始更新通讯录关系");
            //更新通讯录关系
            M3ContactLevelScopeDemo m3ContactLevelScopeDemo = new M3ContactLevelScopeDemo(BaseApplication.getInstance());
            m3ContactLevelScopeDemo.checkLevelScope(accountSettings, true);
            LogUtils.d("wuwu", "结束更新通讯录关系");
            //更新协同关系
            LogUtils.d("wuwu", "开始更新协同关系");
            M3FlowContactLevelScope m3FlowContactLevelScope = new M3FlowContactLevelScope(BaseApplication.getInstance());
            m3FlowContactLevelScope.checkLevelScope(accountSettings, true);
            LogUtils.d("wuwu", "结束更新协同关系");

            AccountSetting selfAccountSetting = null;
            realm.beginTransaction();
            // Every stored setting row is deleted here, not only those of this serviceId. The
            // reply's rows are then written under the current serviceId within the same
            // transaction.
            RealmResults<AccountSettingRealmObject> results = realm.where(AccountSettingRealmObject.class).findAll();
            results.deleteAllFromRealm();
            for (AccountSetting accountSetting : accountSettings) {
                // Keeps the entry for the user's own account, because its change flag decides
                // below whether the member tables are rebuilt.
                if (accountSetting.getAccountId().equals(accountId)) {
                    selfAccountSetting = accountSetting;
                }
                AccountSettingRealmObject realmObj = new AccountSettingRealmObject();
                realmObj.setServiceId(serviceId);
                realmObj.setAccessable(accountSetting.getAccessable());
                realmObj.setAccountId(accountSetting.getAccountId());
                realmObj.setChange(accountSetting.getChange());
                realmObj.setMd5(accountSetting.getMd5());
                // The nested setting object is stored as a JSON string, made by the same Gson
                // instance that parsed the reply.
                realmObj.setSetting(gson.toJson(accountSetting.getSetting()));
                realm.copyToRealm(realmObj);
            }
            realm.commitTransaction();

            // The member tables are rebuilt when the contact table has no rows at all, or when the
            // own account's change equals 1. A reply without the own account skips the rebuild
            // unless the table is empty.
            if (realm.where(OffUserRealmObj.class).findAll().size() == 0 || (selfAccountSetting != null && selfAccountSetting.getChange() == 1)) {
                //更新通讯录realm库
                LogUtils.d("wuwu", "开始更新通讯录realm");
                updateFormalData();
                LogUtils.d("wuwu", "结束更新通讯录realm");

                //更新协同realm库
                LogUtils.d("wuwu", "开始更新协同realm");
                updateFLowFormalData();
                LogUtils.d("wuwu", "结束更新协同realm");
            }
        } finally {
            realm.close();
        }

    }

    /**
     * 更新正式关系
     */
    private static void updateFormalData() {
        // Replaces all OffUserRealmObj rows with the current account's members read from
        // OffContactDaoImp. A null member list returns and leaves the table untouched, while an
        // empty list clears it. Any exception cancels the open transaction, so the previous rows
        // survive, and the exception is not passed on.
        Realm realm = Realm.getDefaultInstance();
        try {
            OffContactDaoImp contactDaoImp = new OffContactDaoImp(BaseApplication.getInstance());
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String accountId = userInfo.getAccountID();
            String userId = userInfo.getUserID();
            List<CMPOfflineContactMember> cmpOfflineContactMembers = contactDaoImp.getMemberByAccountIdID(accountId);
            if (cmpOfflineContactMembers == null) {
                return;
            }
            realm.beginTransaction();
            realm.delete(OffUserRealmObj.class);
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            // "def" is the server ID stored when no ServerInfo is available.
            String serverId = "def";
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            for (CMPOfflineContactMember member : cmpOfflineContactMembers) {
                OffUserRealmObj offUserRealmObj = new OffUserRealmObj();
                offUserRealmObj.setServerID(serverId);
                // Each row is stamped with the logged-in user's ID; the member's own ID goes into
                // id through getOrgID.
                offUserRealmObj.setUserID(userId);
                offUserRealmObj.setId(member.getOrgID());
                offUserRealmObj.setName(member.getName());
                offUserRealmObj.setElevelName(member.getLevName());
                offUserRealmObj.setEmail(member.getMail());
                offUserRealmObj.setaID(member.getaID());
                offUserRealmObj.setTel(member.getTel());
                offUserRealmObj.setSortID(member.getSort());
                offUserRealmObj.setPostName(member.getPostName());
                offUserRealmObj.setNameSpell(member.getNameSpell());
                offUserRealmObj.setNameFpell(member.getFirstLetter());
                // The value getSelling returns for the member's name is stored lower-cased, or as
                // "" when it is null.
                String orgID = ChineseToPinyinHelper.getInstance().getSelling(member.getName());
                offUserRealmObj.setNameChartFSpell((orgID != null ? orgID.toLowerCase() : ""));
                offUserRealmObj.setMobilePhone(member.getMobilePhone());
                offUserRealmObj.setDepName(member.getDeptName());
                offUserRealmObj.setDepId(member.getDepID());
                // List-valued fields are stored as JSON strings through GsonUtil.
                offUserRealmObj.setDeputyPostNames(GsonUtil.toJson(member.getDeputyPostName()));
                offUserRealmObj.setParentDepts(GsonUtil.toJson(member.getParentDepts()));
                offUserRealmObj.setWorkadds(member.getWorkadds());
                offUserRealmObj.setWx(member.getWx());
                offUserRealmObj.setWb(member.getWb());
                offUserRealmObj.setHomeadds(member.getHomeadds());
                offUserRealmObj.setPort(member.getPort());
                offUserRealmObj.setAdds(member.getAdds());
                offUserRealmObj.setInternal(member.getInternal());

                offUserRealmObj.setIns(member.getIns());
                realm.copyToRealm(offUserRealmObj);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            // A transaction is only cancelled if one is open, because failures before
            // beginTransaction, such as in the DAO call, leave nothing to cancel.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 更新协同正式关系
     */
    private static void updateFLowFormalData() {
        // Performs the same copy as updateFormalData, but reads from getFlowMemberByAccountIdID
        // and writes OffFlowUserRealmObj. It has no catch, so its exceptions pass through
        // accountSetting to that method's caller after this Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        try {
            OffContactDaoImp contactDaoImp = new OffContactDaoImp(BaseApplication.getInstance());
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String accountId = userInfo.getAccountID();
            String userId = userInfo.getUserID();
            List<CMPOfflineContactMember> cmpOfflineContactMembers = contactDaoImp.getFlowMemberByAccountIdID(accountId);
            if (cmpOfflineContactMembers == null) {
                return;
            }
            realm.beginTransaction();
            // The table is cleared and refilled in one transaction, so the new member set becomes
            // visible only at the commit below.
            realm.delete(OffFlowUserRealmObj.class);
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String serverId = "def";
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            for (CMPOfflineContactMember member : cmpOfflineContactMembers) {
                OffFlowUserRealmObj offUserRealmObj = new OffFlowUserRealmObj();
                offUserRealmObj.setServerID(serverId);
                offUserRealmObj.setUserID(userId);
                offUserRealmObj.setId(member.getOrgID());
                offUserRealmObj.setName(member.getName());
                offUserRealmObj.setElevelName(member.getLevName());
                offUserRealmObj.setEmail(member.getMail());
                offUserRealmObj.setaID(member.getaID());
                offUserRealmObj.setTel(member.getTel());
                offUserRealmObj.setSortID(member.getSort());
                offUserRealmObj.setPostName(member.getPostName());
                offUserRealmObj.setNameSpell(member.getNameSpell());
                offUserRealmObj.setNameFpell(member.getFirstLetter());
                String orgID = ChineseToPinyinHelper.getInstance().getSelling(member.getName());
                offUserRealmObj.setNameChartFSpell((orgID != null ? orgID.toLowerCase() : ""));
                offUserRealmObj.setMobilePhone(member.getMobilePhone());
                offUserRealmObj.setDepName(member.getDeptName());
                offUserRealmObj.setDepId(member.getDepID());
                offUserRealmObj.setDeputyPostNames(GsonUtil.toJson(member.getDeputyPostName()));
                offUserRealmObj.setParentDepts(GsonUtil.toJson(member.getParentDepts()));
                offUserRealmObj.setWorkadds(member.getWorkadds());
                offUserRealmObj.setWx(member.getWx());
                offUserRealmObj.setWb(member.getWb());
                offUserRealmObj.setHomeadds(member.getHomeadds());
                offUserRealmObj.setPort(member.getPort());
                offUserRealmObj.setAdds(member.getAdds());
                offUserRealmObj.setInternal(member.getInternal());

                offUserRealmObj.setIns(member.getIns());
                realm.copyToRealm(offUserRealmObj);
            }
            realm.commitTransaction();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
