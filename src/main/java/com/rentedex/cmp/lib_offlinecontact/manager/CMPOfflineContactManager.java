/*
 * Builds the offline address-book data for the contacts screens, reading from two local stores.
 * Member lookups query the default Realm database directly. Each Realm query is limited to the
 * current server and user, with "def" used when either is unknown, and the Realm instance is
 * closed in a finally block. Account and department lookups go through the DAO created in the
 * constructor. The page and card methods turn the results into string-keyed maps, and
 * getMemberCard also uses a JSON settings blob to decide which card fields to show.
 */
package com.rentedex.cmp.lib_offlinecontact.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_offlinecontact.db.OffContactDaoImp;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgUnit;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactDeputyMember;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.entity.ChineseToPinyinHelper;
import com.rentedex.cmp.lib_offlinecontact.entity.OffUnit;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CMPOfflineContactManager {

    private Context context;
    /**
     * Created once per manager from the constructor's context and used by every account,
     * department and paged-member method; the static and Realm-based member lookups do not touch
     * it.
     */
    private OffContactDaoImp contactDaoImp;

    /**
     * Keeps the context and builds the DAO from it, so a manager must be constructed before any
     * department or account method can be called.
     */
    public CMPOfflineContactManager(Context context) {
        this.context = context;
        contactDaoImp = new OffContactDaoImp(context);
    }

    /**
     * Static lookup of one member by id in the current server and user's offline data, returning
     * null for a null or empty id or when no row matches. When several rows match, only the first
     * is used. Its fields are copied into a plain member object before the Realm is closed,
     * because managed Realm objects cannot be read once their instance is closed.
     */
    public static CMPOfflineContactMember getMemberByID(String id) {
        CMPOfflineContactMember cmpOfflineContactMember = null;
        // Returns before a Realm instance is opened, so the finally block has nothing to close on
        // this path.
        if (id == null || "".equals(id)) return cmpOfflineContactMember;
        Realm newInstance = null;
        try {
            newInstance = Realm.getDefaultInstance();
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            // Falling back to "def" still yields a valid query; it just matches rows stored under
            // that placeholder scope instead of throwing on a missing server or user.
            String serverID = serverInfo != null ? serverInfo.getServerID() : "def";
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String userID = userInfo != null ? userInfo.getUserID() : "def";
            // All three equalTo filters are ANDed, so a member id that exists under another server
            // or user account is not returned.
            RealmResults<OffUserRealmObj> orgs = newInstance.where(OffUserRealmObj.class)
                    .equalTo("serverID", serverID)
                    .equalTo("userID", userID)
                    .equalTo("id", id)
                    .findAll();
            if (orgs != null && orgs.size() > 0) {
                OffUserRealmObj offUserRealmObj = orgs.first();
                cmpOfflineContactMember = new CMPOfflineContactMember();
                cmpOfflineContactMember.setOrgID(offUserRealmObj.getId());
                // The numeric sort id is stored as a string by concatenating with "", so a sort id
                // of 7 becomes "7".
                cmpOfflineContactMember.setSort("" + offUserRealmObj.getSortID());
                cmpOfflineContactMember.setaID(offUserRealmObj.getaID());
                cmpOfflineContactMember.setName(offUserRealmObj.getName());
                cmpOfflineContactMember.setNameSpell(offUserRealmObj.getNameSpell());
                cmpOfflineContactMember.setTel(offUserRealmObj.getTel());
                cmpOfflineContactMember.setMobilePhone(offUserRealmObj.getMobilePhone());
                cmpOfflineContactMember.setMail(offUserRealmObj.getEmail());
                cmpOfflineContactMember.setPostName(offUserRealmObj.getPostName());
                cmpOfflineContactMember.setFirstLetter(offUserRealmObj.getNameFpell());
                cmpOfflineContactMember.setDeptName(offUserRealmObj.getDepName());
                cmpOfflineContactMember.setDepID(offUserRealmObj.getDepId());
                cmpOfflineContactMember.setLevName(offUserRealmObj.getElevelName());

                // A TypeToken is needed because the list's element type is erased at runtime;
                // without it Gson could not build CMPOfflineContactDeputyMember objects.
                Type type = new TypeToken<ArrayList<CMPOfflineContactDeputyMember>>() {
                }.getType();
                List<CMPOfflineContactDeputyMember> deputyPostNames = GsonUtil.fromJson(offUserRealmObj.getDeputyPostNames(), type);
                // Stored JSON that is null, empty or unparseable can come back as null, so it is
                // replaced with an empty list to keep later size() and get(0) calls in
                // getMemberCard working.
                if (deputyPostNames == null) {
                    deputyPostNames = new ArrayList<>();
                }
                cmpOfflineContactMember.setDeputyPostName(deputyPostNames);

                type = new TypeToken<ArrayList<OffUnit>>() {
                }.getType();
                // Parent departments are stored as a JSON array string and parsed the same way.
                // getMemberCard reads element 0 of this list for the part-time-job suffix.
                List<OffUnit> offUnits = GsonUtil.fromJson(offUserRealmObj.getParentDepts(), type);
                if (offUnits == null) {
                    offUnits = new ArrayList<>();
                }
                cmpOfflineContactMember.setParentDepts(offUnits);
                cmpOfflineContactMember.setWorkadds(offUserRealmObj.getWorkadds());
                cmpOfflineContactMember.setWx(offUserRealmObj.getWx());
                cmpOfflineContactMember.setWb(offUserRealmObj.getWb());
                cmpOfflineContactMember.setHomeadds(offUserRealmObj.getHomeadds());
                cmpOfflineContactMember.setPort(offUserRealmObj.getPort());
                cmpOfflineContactMember.setAdds(offUserRealmObj.getAdds());
                cmpOfflineContactMember.setInternal(offUserRealmObj.getInternal());
                cmpOfflineContactMember.setIns(offUserRealmObj.getIns());
            }
        } finally {
            // Closing in finally releases the Realm instance even if a getter or the JSON parse
            // throws; the null check covers a failure inside getDefaultInstance itself.
            if (newInstance != null) {
                newInstance.close();
            }
        }
        return cmpOfflineContactMember;
    }

    /**
     * Collects the display name of every member in the current server and user scope, in Realm's
     * result order. It returns an empty list, never null, when nothing is stored.
     */
    public List<String> memberNameList() {
        List<String> nameList = new ArrayList<>();
        Realm newInstance = null;
        try {
            newInstance = Realm.getDefaultInstance();
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String serverID = serverInfo != null ? serverInfo.getServerID() : "def";
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String userID = userInfo != null ? userInfo.getUserID() : "def";
            RealmResults<OffUserRealmObj> realmResults = newInstance.where(OffUserRealmObj.class)
                    .equalTo("serverID", serverID)
                    .equalTo("userID", userID)
                    .findAll();
            if (realmResults != null && realmResults.size() > 0) {
                for (OffUserRealmObj offUserRealmObj : realmResults) {
                    nameList.add(offUserRealmObj.getName());
                }
            }
        } finally {
            if (newInstance != null) {
                newInstance.close();
            }
        }
        return nameList;
    }

    /**
     * Finds members whose stored name spelling contains the pinyin of the input. The result is
     * null, not an empty list, for empty input and when nothing matches. A member whose name
     * equals the input exactly is moved to the front.
     */
    public List<CMPOfflineContactMember> memberListForSpell(String spell) {
        if (null == spell || "".equals(spell)) {
            return null;
        }
        // The input is converted to pinyin before matching, so typed characters and a spelled-out
        // query both match against the nameSpell column.
        String pingYinStr = ChineseToPinyinHelper.getInstance().getPinyin(spell);
        List<CMPOfflineContactMember> memberList = null;
        Realm newInstance = null;
        try {
            newInstance = Realm.getDefaultInstance();
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String serverID = serverInfo != null ? serverInfo.getServerID() : "def";
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String userID = userInfo != null ? userInfo.getUserID() : "def";
            RealmResults<OffUserRealmObj> orgs = newInstance.where(OffUserRealmObj.class)
                    .equalTo("serverID", serverID)
                    .equalTo("userID", userID)
                    .contains("nameSpell", pingYinStr)
                    .findAll();
            if (orgs != null && orgs.size() > 0) {
                memberList = new ArrayList<CMPOfflineContactMember>();
                for (OffUserRealmObj offUserRealmObj : orgs) {
                    CMPOfflineContactMember cmpOfflineContactMember = new CMPOfflineContactMember();
                    cmpOfflineContactMember.setOrgID(offUserRealmObj.getId());
                    cmpOfflineContactMember.setSort("" + offUserRealmObj.getSortID());
                    cmpOfflineContactMember.setName(offUserRealmObj.getName());
                    cmpOfflineContactMember.setNameSpell(offUserRealmObj.getNameSpell());
                    cmpOfflineContactMember.setTel(offUserRealmObj.getTel());
                    cmpOfflineContactMember.setMobilePhone(offUserRealmObj.getMobilePhone());
                    cmpOfflineContactMember.setMail(offUserRealmObj.getEmail());
                    cmpOfflineContactMember.setPostName(offUserRealmObj.getPostName());
                    cmpOfflineContactMember.setFirstLetter(offUserRealmObj.getNameFpell());
                    cmpOfflineContactMember.setDeptName(offUserRealmObj.getDepName());
                    cmpOfflineContactMember.setDepID(offUserRealmObj.getDepId());
                    cmpOfflineContactMember.setLevName(offUserRealmObj.getElevelName());
                    // An exact name match is inserted at index 0 and the rest are appended in
                    // query order. For results [B, A, C] where A's name equals the input, the list
                    // becomes [A, B, C]. Several exact matches end up at the front in reverse
                    // query order.
                    if (spell.equals(cmpOfflineContactMember.getName())) {
                        memberList.add(0, cmpOfflineContactMember);
                    } else {
                        memberList.add(cmpOfflineContactMember);
                    }
                }
            }
        } finally {
            if (newInstance != null) {
                newInstance.close();
            }
        }
        return memberList;
    }

    /**
     * Searches member names for any of the given substrings within the current server and user
     * scope. It returns null for a null or empty argument array and when nothing matches. Only the
     * basic and department fields are copied, not the deputy posts or parent departments.
     */
    public List<CMPOfflineContactMember> memberListForName(String... inputName) {
        if (null == inputName || inputName.length < 1) {
            return null;
        }
        List<CMPOfflineContactMember> memberList = null;
        Realm newInstance = null;
        try {
            newInstance = Realm.getDefaultInstance();
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            String serverID = serverInfo != null ? serverInfo.getServerID() : "def";
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String userID = userInfo != null ? userInfo.getUserID() : "def";
            RealmQuery<OffUserRealmObj> where = newInstance.where(OffUserRealmObj.class)
                    .equalTo("userID", userID)
                    .equalTo("serverID", serverID);
            // With several names, the OR conditions are wrapped in beginGroup/endGroup so the user
            // and server filters apply to all of them. ("Li", "Wang") becomes userID AND serverID
            // AND (name contains "Li" OR name contains "Wang"). Without the group, the OR would
            // escape the scope filters.
            if (inputName.length == 1) {
                where.contains("name", inputName[0]);
            } else {
                where.beginGroup().contains("name", inputName[0]);
                for (int i = 1; i < inputName.length; i++) {
                    where = where.or().contains("name", inputName[i]);
                }
                where.endGroup();
            }
            // No results leave memberList null, so callers must handle null rather than an empty
            // list.
            RealmResults<OffUserRealmObj> orgs = where.findAll();
            if (orgs != null && orgs.size() > 0) {
                memberList = new ArrayList<>();
                for (OffUserRealmObj offUserRealmObj : orgs) {
                    CMPOfflineContactMember cmpOfflineContactMember = new CMPOfflineContactMember();
                    cmpOfflineContactMember.setOrgID(offUserRealmObj.getId());
                    cmpOfflineContactMember.setSort("" + offUserRealmObj.getSortID());
                    cmpOfflineContactMember.setName(offUserRealmObj.getName());
                    cmpOfflineContactMember.setNameSpell(offUserRealmObj.getNameSpell());
                    cmpOfflineContactMember.setTel(offUserRealmObj.getTel());
                    cmpOfflineContactMember.setMobilePhone(offUserRealmObj.getMobilePhone());
                    cmpOfflineContactMember.setMail(offUserRealmObj.getEmail());
                    cmpOfflineContactMember.setPostName(offUserRealmObj.getPostName());
                    cmpOfflineContactMember.setFirstLetter(offUserRealmObj.getNameFpell());
                    cmpOfflineContactMember.setDeptName(offUserRealmObj.getDepName());
                    cmpOfflineContactMember.setDepID(offUserRealmObj.getDepId());
                    cmpOfflineContactMember.setLevName(offUserRealmObj.getElevelName());
                    if (inputName.equals(cmpOfflineContactMember.getName())) {
                        memberList.add(0, cmpOfflineContactMember);
                    } else {
                        memberList.add(cmpOfflineContactMember);
                    }
                }
            }
        } finally {
            if (newInstance != null) {
                newInstance.close();
            }
        }
        return memberList;
    }

    /**
     * Looks up an account record through the DAO. If it is found, its fields are returned wrapped
     * under the key "account". When it is not found, the bare empty map is returned with no
     * "account" key, so callers can test for that key.
     */
    public Map<String, Object> getAccountInfo(String accountId) {
        Map<String, Object> account = new HashMap<>();
        OfflineOrgUnit accountByOid = contactDaoImp.getAccountByAccountId(accountId);
        if (accountByOid == null) {
            return account;
        }
        account.put("id", accountByOid.getaId());
        account.put("name", accountByOid.getN());
        // hasChildren is always true here, whatever the stored record contains.
        account.put("hasChildren", true);
        account.put("parentId", accountByOid.getFa());
        account.put("path", accountByOid.getPa());
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("account", account);
        return accountMap;
    }

    /**
     * Builds a two-part result. "myDepartment" describes the current user's own department, taken
     * from the DAO by the user's department ID, and is an empty map if no record matches.
     * "departments" lists the children of the given parent id.
     */
    public Map<String, Object> getDepartmentList(String parentId) {
        Map<String, Object> departmentListMap = new HashMap<>();
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        // The user's department ID is passed to the same DAO method used for accounts, so that
        // method resolves both kinds of unit.
        OfflineOrgUnit accountByAccountId = contactDaoImp.getAccountByAccountId(userInfo.getDepartmentID());
        Map<String, Object> myDepartment = new HashMap<>();
        if (accountByAccountId != null) {
            myDepartment.put("id",accountByAccountId.getoId());
            myDepartment.put("name", accountByAccountId.getN());
            myDepartment.put("code",false);
            myDepartment.put("hasChildren",true);
            myDepartment.put("parentId",accountByAccountId.getFa());
            myDepartment.put("accountId", accountByAccountId.getaId());
            myDepartment.put("internal","" + accountByAccountId.getIns());
        }
        departmentListMap.put("myDepartment",myDepartment);
        List<Map<String, Object>> departmentListByDepID = getDepartmentListByDepID(parentId);
        departmentListMap.put("departments",departmentListByDepID);
        return departmentListMap;
    }

    /**
     * Returns one 20-item page of a department's contents with "total", "childrenDepartments" and
     * "members" keys. In the "member" branch, members are listed first and child departments fill
     * whatever follows the last member. In the other branch, child departments come first and
     * members follow. The page number starts at 1.
     */
    public Map<String, Object> getDepartmentMemberList(String branch, String parentId, int page) {
        Map<String, Object> departmentMap = new HashMap<>();
        if (branch.equals("member")) {
            // Page 1 covers positions 0 to 20 and page 3 covers 40 to 60; end is one past the last
            // position.
            int start = (page - 1) * 20;
            int end = start + 20;
            int memberCount = contactDaoImp.getMemberCountByDepID(parentId);
            List<Map<String, Object>> members = new ArrayList<>();
            List<CMPOfflineContactMember> memberByDepID = new ArrayList<>();
            // The total counts members plus child departments, so the client can compute the page
            // count across both kinds.
            departmentMap.put("total",memberCount + getDepartmentListByDepID(parentId).size());
            // If the page ends before the last member, it holds only members and the child
            // department list is sent empty.
            if (end < memberCount) {
                memberByDepID = contactDaoImp.getMemberByDepID(parentId, start, end);
                departmentMap.put("childrenDepartments",new ArrayList<>());
            } else {
                // When start is at or past the member count, no member query runs and
                // memberByDepID stays the empty list created above.
                if (start < memberCount) {
                    memberByDepID = contactDaoImp.getMemberByDepID(parentId, start, memberCount);
                }
                List<Map<String, Object>> departments = getDepartmentListByDepID(parentId);
                // s and e map the page range onto the department list after the members. With 50
                // members and 15 departments, page 3 (40 to 60) gives members 40 to 50 and
                // departments 0 to 10, and page 4 (60 to 80) gives departments 10 to 15.
                int s = start - memberCount < 0 ? 0 :  start - memberCount;
                int e = end - memberCount > departments.size() ? departments.size() : end - memberCount;
                // Clamping s to e keeps subList from throwing when the page lies beyond both
                // lists. With the numbers above, page 5 gives s=30 and e=15, which becomes
                // subList(15, 15), an empty list.
                s = Math.min(s, e);
                departmentMap.put("childrenDepartments",departments.subList(s,e));
            }
            // Each member becomes a map with the keys the client expects. accShortName, accMotto,
            // jobNumber and nameSpell are always sent as empty strings. "tel" carries the mobile
            // phone and "officeNumber" carries the desk phone.
            for (CMPOfflineContactMember member : memberByDepID) {
                Map<String, Object> memberMap = new HashMap<>();
                memberMap.put("id", member.getOrgID());
                memberMap.put("name",member.getName());
                memberMap.put("departmentId",member.getDepID());
                memberMap.put("departmentName",member.getDeptName());
                memberMap.put("accountId",member.getaID());
                memberMap.put("accName",member.getaName());
                memberMap.put("levelName",member.getLevName());
                memberMap.put("levelId",member.getLevID());
                memberMap.put("postName",member.getPostName());
                memberMap.put("postId",member.getPostID());
                memberMap.put("tel",member.getMobilePhone());
                memberMap.put("email",member.getMail());
                memberMap.put("officeNumber",member.getTel());
                memberMap.put("internal",member.getInternal());
                memberMap.put("ins",member.getIns());
                memberMap.put("accShortName","");
                memberMap.put("accMotto","");
                memberMap.put("jobNumber","");
                memberMap.put("nameSpell","");
                members.add(memberMap);
            }
            departmentMap.put("members",members);
        } else {
            // Departments-first branch; the counts are taken up front so "total" is set before any
            // early return.
            List<Map<String, Object>> departmentList = getDepartmentListByDepID(parentId);
            int memberCount = contactDaoImp.getMemberCountByDepID(parentId);
            int departCount = departmentList.size();
            departmentMap.put("total",memberCount + departCount);
            int start = 0;
            int end = 0;
            // With no child departments, the empty list is sent and the page's member range is
            // computed directly from the page number.
            if (departmentList.size() == 0) {
                departmentMap.put("childrenDepartments",departmentList);
                start = (page - 1) * 20;
                end = 20;
            } else if (departmentList.size() >= page * 20) {
                int s = (page - 1) * 20;
                int e = s + 20;
                departmentMap.put("childrenDepartments", departmentList.subList(s, e));
                departmentMap.put("members", new ArrayList<>());
                return departmentMap;
            } else {
                // The page reaches past the departments. With 30 departments, page 2 has s=20,
                // which gives departments 20 to 30. When s already exceeds the department count,
                // no departments are sent.
                int s = (page - 1) * 20;
                if (departCount >= s) {
                    departmentMap.put("childrenDepartments", departmentList.subList(s, departmentList.size()));
                } else {
                    departmentMap.put("childrenDepartments", new ArrayList<>());
                }
                // start is the page's offset into the members once the departments are used up.
                // Page 2 with 30 departments gives -10, which becomes start 0 and end 10, so 10
                // members fill the rest of the page. Page 3 gives start 10 and end 20.
                start = s - departCount;
                if (start < 0) {
                    // the page is partly filled by departments, only the rest is members
                    end = start + 20;
                    start = 0;
                } else {
                    end = 20;
                }
            }
            // Every path that reaches this line queries members with the start and end computed
            // above, including when no departments exist.
            List<CMPOfflineContactMember> memberByDepID = contactDaoImp.getMemberByDepID(parentId, start, end);
            List<Map<String, Object>> members = new ArrayList<>();
            for (CMPOfflineContactMember member : memberByDepID) {
                Map<String, Object> memberMap = new HashMap<>();
                memberMap.put("id", member.getOrgID());
                memberMap.put("name",member.getName());
                memberMap.put("departmentId",member.getDepID());
                memberMap.put("departmentName",member.getDeptName());
                memberMap.put("accountId",member.getaID());
                memberMap.put("accName",member.getaName());
                memberMap.put("levelName",member.getLevName());
                memberMap.put("levelId",member.getLevID());
                memberMap.put("postName",member.getPostName());
                memberMap.put("postId",member.getPostID());
                memberMap.put("tel",member.getMobilePhone());
                memberMap.put("email",member.getMail());
                memberMap.put("officeNumber",member.getTel());
                memberMap.put("internal",member.getInternal());
                memberMap.put("ins",member.getIns());
                memberMap.put("accShortName","");
                memberMap.put("accMotto","");
                memberMap.put("jobNumber","");
                memberMap.put("nameSpell","");
                members.add(memberMap);
            }
            departmentMap.put("members",members);
        }
        return departmentMap;
    }

    /**
     * Converts the DAO's child units of the given department into maps. "code" is always empty and
     * hasChildren is always true. The numeric ins value is turned into a string for "internal".
     */
    public List<Map<String, Object>> getDepartmentListByDepID(String depID) {
        Map<String, Object> department = new HashMap<>();
        List<OfflineOrgUnit> allDepartByID = contactDaoImp.getAllDepartByID(depID);
        List<Map<String, Object>> departments = new ArrayList<>();
        for (OfflineOrgUnit offlineOrgUnit : allDepartByID) {
            Map<String, Object> departmentMap = new HashMap<>();
            departmentMap.put("id", offlineOrgUnit.getaId());
            departmentMap.put("name",offlineOrgUnit.getN());
            departmentMap.put("code","");
            departmentMap.put("hasChildren",true);
            departmentMap.put("parentId",offlineOrgUnit.getPa());
            departmentMap.put("accountId",offlineOrgUnit.getPa());
            departmentMap.put("internal","" + offlineOrgUnit.getIns());
            departments.add(departmentMap);
        }
        return departments;
    }

    /**
     * Builds the detail card for one member and returns null when the id is empty or unknown. The
     * visible fields depend on the stored address-book field settings. id, department, account,
     * post, level, spelling, parent departments and the internal flags are added whatever those
     * settings say.
     */
    public Map<String, Object> getMemberCard(String orgId) {
        Map<String, Object> card = new HashMap<>();
        CMPOfflineContactMember member = getMemberByID(orgId);
        if (member == null) {
            return null;
        }
        // The settings are read as a JSON string from local storage. A missing or malformed value,
        // or a missing addressBookSet or fieldViewSettings object, throws and sends control to the
        // catch block, which shows every field.
        String configInfo = LocalDataUtile.getDataForKey("config_allinfo_key", true, true);
        try {
            JSONObject allConfigInfo = new JSONObject(configInfo);
            JSONObject fieldViewSettings = allConfigInfo.getJSONObject("addressBookSet").getJSONObject("fieldViewSettings");
            // A field is hidden only when its key is present and optBoolean returns false. A
            // missing key shows the field, so newly added settings do not hide data by default.
            if (!fieldViewSettings.has("address") || fieldViewSettings.optBoolean("address")) {
                card.put("address", member.getHomeadds());
            }
            if (!fieldViewSettings.has("email") || fieldViewSettings.optBoolean("email")) {
                card.put("email", member.getMail());
            }
            if (!fieldViewSettings.has("levelName") || fieldViewSettings.optBoolean("levelName")) {
                card.put("levelName", member.getLevName());
            }
            if (!fieldViewSettings.has("memberDept") || fieldViewSettings.optBoolean("memberDept")) {
                card.put("departmentName", member.getDeptName());
            }
            if (!fieldViewSettings.has("memberName") || fieldViewSettings.optBoolean("memberName")) {
                UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                // A bracketed suffix is added when the viewed member is in the viewer's own
                // account, the viewer has a part-time job in a different department, and the
                // member has at least one parent department. For example, a member named Ann whose
                // first parent department is Sales is shown as "Ann(Sales)".
                String partJobName = userInfo != null
                        && userInfo.getAccountID().equals(member.getaID())
                        && userInfo.getPartJobUserInfo() != null
                        && !userInfo.getPartJobUserInfo().getDepartmentID().equals(userInfo.getDepartmentID())
                        && member.getParentDepts().size() > 0
                        ? "(" + ((OffUnit) member.getParentDepts().get(0)).getDepartmentName() + ")"
                        : "";
                card.put("name", member.getName() + partJobName);
            }
            if (!fieldViewSettings.has("officeNumber") || fieldViewSettings.optBoolean("officeNumber")) {
                card.put("officeNumber", member.getTel());
            }
            if (!fieldViewSettings.has("postalAddress") || fieldViewSettings.optBoolean("postalAddress")) {
                card.put("postalAddress", member.getAdds());
            }
            if (!fieldViewSettings.has("postcode") || fieldViewSettings.optBoolean("postcode")) {
                card.put("postcode", member.getPort());
            }
            if (!fieldViewSettings.has("postName") || fieldViewSettings.optBoolean("postName")) {
                card.put("postName", member.getPostName());
            }
            // The setting key "sp" controls the deputy post list.
            if (!fieldViewSettings.has("sp") || fieldViewSettings.optBoolean("sp")) {
                card.put("deputyPostName", member.getDeputyPostName());
            }
            if (!fieldViewSettings.has("tel") || fieldViewSettings.optBoolean("tel")) {
                card.put("tel", member.getMobilePhone());
            }
            if (!fieldViewSettings.has("weChat") || fieldViewSettings.optBoolean("weChat")) {
                card.put("weChat", member.getWx());
            }
            if (!fieldViewSettings.has("weibo") || fieldViewSettings.optBoolean("weibo")) {
                card.put("weibo", member.getWb());
            }
            if (!fieldViewSettings.has("workAddress") || fieldViewSettings.optBoolean("workAddress")) {
                card.put("workAddress", member.getWorkadds());
            }
        } catch (Exception e) {
            // Runs when the settings cannot be read and shows every optional field. Any field
            // already put by the try block before the failure is overwritten with the same value.
            card.put("address", member.getHomeadds());
            card.put("email", member.getMail());
            card.put("levelName", member.getLevName());
            card.put("departmentName", member.getDeptName());
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            String partJobName = userInfo != null
                    && userInfo.getAccountID().equals(member.getaID())
                    && userInfo.getPartJobUserInfo() != null
                    && !userInfo.getPartJobUserInfo().getDepartmentID().equals(userInfo.getDepartmentID())
                    && member.getParentDepts().size() > 0
                    ? "(" + ((OffUnit) member.getParentDepts().get(0)).getDepartmentName() + ")"
                    : "";
            card.put("name", member.getName() + partJobName);
            card.put("officeNumber", member.getTel());
            card.put("postalAddress", member.getAdds());
            card.put("postcode", member.getPort());
            card.put("postName", member.getPostName());
            card.put("deputyPostName", member.getDeputyPostName());
            card.put("tel", member.getMobilePhone());
            card.put("weChat", member.getWx());
            card.put("weibo", member.getWb());
            card.put("workAddress", member.getWorkadds());
        }
        // Added after the try/catch so they are present whether or not the settings were readable.
        // iconUrl and code are always empty strings.
        card.put("id", member.getOrgID());
        card.put("iconUrl","");
        card.put("code","");
        card.put("departmentId",member.getDepID());
        card.put("accountId",member.getaID());
        card.put("accName",member.getaName());
        card.put("postId",member.getPostID());
        card.put("levelId", member.getLevID());
        card.put("nameSpell",member.getNameSpell());
        card.put("parentDepts",member.getParentDepts());
        card.put("internal",member.getInternal());
        card.put("ins",member.getIns());
        return card;
    }
}
