/*
 * Recomputes the flow permission flags in the offline contact database for the logged-in user's
 * own account, writing them at the level, department and member scope. checkLevelScope picks each
 * account setting that belongs to the user's account and is marked changed. It clears that
 * account's level flag and hands the setting to checkOrgScope. checkOrgScope chooses the rows to
 * flag from whether the user is internal, the account unit's sc value and the user's
 * relationships. Its member pass always writes exclusions before inclusions. The private helpers
 * each build a fresh OffContactDaoImp on the application instance for a single query or update.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.content.Context;
import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgLevel;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgMember;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgUnit;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineRelationship;
import com.rentedex.cmp.lib_offlinecontact.entity.AccountSetting;
import com.rentedex.cmp.lib_offlinecontact.entity.AccountSettingItem;
import com.rentedex.cmp.lib_offlinecontact.entity.CurrentUser;
import com.rentedex.cmp.lib_offlinecontact.entity.SmallMember;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class M3FlowContactLevelScope {
    /**
     * One relationship DAO, created in the constructor, serves every relationship flag update in
     * this object. Contact queries instead build a new OffContactDaoImp per call.
     */
    private OffRelationDaoImp offRelationDaoImp;
    private Context mContext;

    public M3FlowContactLevelScope(Context ctext) {
        DatabaseManager.initializeInstance(ctext);
        mContext = ctext;
        offRelationDaoImp = new OffRelationDaoImp();
    }

    /**
     * 权限控制：只处理当前用户所在单位且 change 为 1 的设置
     * @param checkList
     * @param isAll
     * @return
     */
    public boolean checkLevelScope(ArrayList<AccountSetting> checkList, boolean isAll){
        // The user info is read once here to filter settings, and getCurrentUser reads it again
        // for each setting that passes.
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        for (AccountSetting item : checkList){
            AccountSettingItem setting = item.getSetting();
            // A setting is processed only when its account is the user's, its change value is 1
            // and it carries a setting item. With no match nothing is written, and true is still
            // returned.
            if (userInfo.getAccountID().equals(item.getAccountId())
                    && item.getChange() == 1 && setting != null) {
                // The account's level flag is cleared to 0 first, so checkOrgScope starts from a
                // reset state and may set it back to 1 (for example when sc is negative).
                updateLevelScope(item.getAccountId(), 0);
                checkOrgScope(setting, item.getAccountId(), getCurrentUser());
            }
        }
        LogUtils.d("权限执行完成");
        return true;
    }

    private void checkOrgScope(AccountSettingItem setting, String accountId, CurrentUser currentUser) {
        // Users whose ins value is 1 take the level, department and member passes. Everyone else
        // takes the branch for external users further down.
        if (currentUser.isInsernal() == 1) {
            OfflineOrgUnit org_account = getAccountByAccountId(accountId);
            // A missing account unit ends the analysis before the member pass, leaving only the
            // reset done by checkLevelScope.
            if (org_account == null) {
                LogUtils.e("单位为空" + accountId);
                return;
            }
            int org_account_sc = org_account.getSc();
            // A negative sc flags the whole account's levels at once and skips the level and
            // department analysis below; the member pass still runs.
            if (org_account_sc < 0) {//更改成全单位
                updateLevelScope(accountId, 1);
                //设定1  完成 结束权限分析
            } else {
                //设定2
                OfflineOrgLevel offlineOrgLevel = getLevelById(currentUser.getLevelId());//获取等级表中对应的集团级别
                // Returning here also skips the member pass for this account.
                if (offlineOrgLevel == null) {
                    LogUtils.e("level 表中没有当前人员的Levle__", currentUser.getLevelId());
                    return;
                }
                if (currentUser.getAccountId().equals(accountId)) {//本单位
                    // The scope is the user's level L minus the account's sc. For example, L 5 and
                    // sc 2 give 3. The oIds of the levels getLevelByScope returns for 3 are then
                    // flagged 1.
                    int scope = offlineOrgLevel.getL() - org_account_sc;
                    List<OfflineOrgLevel> levels = getLevelByScope(accountId, scope);
                    List<String> levelList = new ArrayList<>(levels.size());
                    for (OfflineOrgLevel offlineOrgLevel_ : levels) {
                        levelList.add(offlineOrgLevel_.getoId());
                    }
                    offRelationDaoImp.updateFlowRelationByLevelArray(levelList, accountId, 1);
                    List<OfflineRelationship> relationList = offRelationDaoImp.getCurrentRelationship(accountId, currentUser.getId());
                    List<String> departIDList = new ArrayList<>();
                    // 当前用户所在部门及其全部子部门，去重
                    Set<String> departSet = new HashSet<>();
                    for (OfflineRelationship r : relationList) {
                        List<String> t = getAllDepartChildren(r.getdId(), accountId);
                        departSet.addAll(t);
                    }

                    departIDList.addAll(departSet);
                    offRelationDaoImp.updateFlowRelationByDepartArray2(departIDList, accountId, 1);
                } else { //不是本单位

                    List<OfflineOrgLevel> levels;
                    List<OfflineRelationship> relationList = offRelationDaoImp.getCurrentRelationship(accountId, currentUser.getId());
                    int scope;
                    OfflineOrgLevel orgLevel = null;
                    // A list with a contains check stands in for a set here, keeping departments
                    // in first-seen order without duplicates.
                    List<String> departSet = new ArrayList<>();
                    for (OfflineRelationship relationship : relationList) {
                        // getLevelById can return null, and such relationships are skipped for the
                        // level. The lowest L across all relationships in this account is kept as
                        // the user's effective level.
                        OfflineOrgLevel level = getLevelById(relationship.getlId());
                        if (level != null && (orgLevel == null || level.getL() < orgLevel.getL())) {
                            orgLevel = level;
                        }
                        if (!departSet.contains(relationship.getdId())) {
                            departSet.add(relationship.getdId());
                        }
                    }

                    // orgLevel stays null when none of the relationships' levels is found in the
                    // level table, and then only the departments are flagged.
                    if (!relationList.isEmpty()) {
                        if (orgLevel != null) {
                            scope = orgLevel.getL() - org_account_sc;
                            levels = getLevelByScope(accountId, scope);
                            List<String> levelList = new ArrayList<>(levels.size());
                            for (OfflineOrgLevel offlineOrgLevel_ : levels) {
                                levelList.add(offlineOrgLevel_.getoId());
                            }
                            offRelationDaoImp.updateFlowRelationByLevelArray(levelList, accountId, 1);//based on levels
                        }
                        // Only the relationships' own departments are flagged here, not their
                        // child departments as in the own-account branch.
                        offRelationDaoImp.updateFlowRelationByDepartArray(departSet, accountId, 1);//based on depart
                    } else {
                        //3
                        List<OfflineOrgLevel> currentlevelList = getLevelByAccountId(accountId);
                        // The lookup uses the group level of the user's own level. Example: levels
                        // L 1, 2 and 3 with no group-level match give the L 3 level. That level's
                        // L minus sc then selects the levels to flag.
                        OfflineOrgLevel minOrgLevel = getMinLevel(currentlevelList, offlineOrgLevel.getGl());
                        if (minOrgLevel != null) {
                            scope = minOrgLevel.getL() - org_account_sc;
                            levels = getLevelByScope(accountId, scope);
                            List<String> levelList = new ArrayList<>(levels.size());
                            for (OfflineOrgLevel offlineOrgLevel_ : levels) {
                                levelList.add(offlineOrgLevel_.getoId());
                            }
                            offRelationDaoImp.updateFlowRelationByLevelArray(levelList, accountId, 1);//based on levels
                        }
                        //不用处理，部门没有权限
                    }
                }
            }

            //****************************************************************** member
            List<SmallMember> members;
            members = getSmallMember(accountId);
            // includeMembers may hold the same id several times when more than one work-scope
            // entry of a member matches.
            List<String> includeMembers = new LinkedList<>();
            List<String> excludeMembers = new LinkedList<>();
            // These are the user's departments in the user's account. A Department entry in a
            // member's work scope is tested against them.
            List<String> user_alldepartList = offRelationDaoImp.getCurrUserAllDep(currentUser.getAccountId(), currentUser.getId());
            for (SmallMember item_ : members) {
                // Every member of the account is put on the exclusion list, whatever its work
                // scope.
                excludeMembers.add(item_.getId());
                String workScope = item_.getWs();
                // The work scope is a comma-separated list of Type|id entries, such as
                // "Department|7,Post|3"; each entry is tested on its own.
                String[] units = workScope.split(",");
                //权限设置白名单
                {
                    for (String item_ws : units) {
                        // A Department entry includes the member when any of the user's
                        // departments appears in the list getAllDepartChildren returns for that
                        // department, queried with an empty account id. Member, Level, Post and
                        // Account entries are matched by substring containment against the user's
                        // matching id.
                        if (item_ws.contains("Department|")) {
                            List<String> departIDList = getAllDepartChildren(item_ws.replace("Department|", ""), "");
                            boolean isAdd = false;

                            for (String departid : user_alldepartList) {
                                if (departIDList.contains(departid)) {
                                    isAdd = true;
                                }
                            }

                            if (isAdd == true)
                                includeMembers.add(item_.getId());
                        } else if (item_ws.contains("Member|" + currentUser.getId()) ||
                                item_ws.contains("Level|" + currentUser.getLevelId()) ||
                                item_ws.contains("Post|" + currentUser.getPostId()) ||
                                item_ws.contains("Account|" + currentUser.getAccountId())
                                ) {
                            includeMembers.add(item_.getId());
                        }
                    }
                }

            }

            // Exclusions are written as 0 before inclusions are written as 1, so a member on both
            // lists ends at 1. Reversing the two calls would leave every member at 0.
            offRelationDaoImp.updateFlowRelationByMembersArray(excludeMembers, accountId, 0);//based on member
            offRelationDaoImp.updateFlowRelationByMembersArray(includeMembers, accountId, 1);

            //****************************************************************
        } else {//外部人员： 只能是 本部权限下的  如果 ws 不包含 ，就不用设定
            // An external user is analysed only for his own account; for any other account nothing
            // is written beyond the earlier reset.
            if (currentUser.getAccountId().equals(accountId)) {
                //******************************************************************
                List<String> departIDList = new ArrayList<>();
                // The user's own department is always flagged, even with an empty work scope.
                departIDList.add(currentUser.getDepartId());

                String workScope = currentUser.getWorkScope();
                List<String> memeberList = new LinkedList<>();
                boolean isAccount = false;
                if (!TextUtils.isEmpty(workScope)) {
                    String[] units = workScope.split(",");
                    for (int i = 0; i < units.length; i++) {
                        String scope = units[i];
                        // split takes a regex, so the pipe is escaped. Entries without an id part
                        // are skipped.
                        String[] info = scope.split("\\|");
                        if (info.length < 2) {
                            continue;
                        }
                        if ("Account".equals(info[0])) {
                            isAccount = true;
                        } else if ("Department".equals(info[0])) {
                            List<String> allDepartList = getAllDepartChildren(info[1], accountId);
                            if (allDepartList != null) {

                                departIDList.addAll(allDepartList);
                            }
                            // The named department is added explicitly besides whatever
                            // getAllDepartChildren returned for it. Example:
                            // "Account|5,Department|7,Member|9" sets isAccount, adds 7 and its
                            // children to the departments and adds 9 to the members.
                            departIDList.add(info[1]);
                        } else if ("Member".equals(info[0])) {
                            memeberList.add(info[1]);
                        }
                    }
                }

                // An Account entry flags all levels of the account. It clears every department
                // from getAllOutDepartList except the user's own.
                if (isAccount) {
                    updateLevelScope(accountId, 1);
                    List<String> allOutDepartList = offRelationDaoImp.getAllOutDepartList();
                    allOutDepartList.remove(currentUser.getDepartId());
                    if (allOutDepartList.size() > 0) {
                        // This clearing runs before the department list is written as 1 below, so
                        // departments named in the work scope are set back to 1 rather than left
                        // cleared.
                        offRelationDaoImp.updateFlowRelationByDepartArray(allOutDepartList, accountId, 0);//department

                    }

                }

                offRelationDaoImp.updateFlowRelationByDepartArray(departIDList, accountId, 1);//department
                offRelationDaoImp.updateFlowRelationByMembersArray(memeberList, accountId, 1);//members
            }//不是 在这个accoun 且 只是外部人员，不作分析
        }
    }

    /**
     * 描述：返回集团级别与 groupLevelId 相同的职级，没有则返回 L 值最大的职级
     *
     * @return 可能为空！
     */

    private OfflineOrgLevel getMinLevel(List<OfflineOrgLevel> currentlevelList, String groupLevelId) {
        // The first level whose gl equals groupLevelId wins at once. Until then the highest L seen
        // is kept, and an empty list gives null.
        OfflineOrgLevel orgLevel = null;
        for (OfflineOrgLevel item : currentlevelList) {
            // A null gl never matches, but that level still competes on L.
            if (item.getGl() != null && (item.getGl().equals(groupLevelId))) {
                orgLevel = item;
                break;
            } else if (orgLevel == null || item.getL() > orgLevel.getL()) {
                orgLevel = item;
            }

        }
        return orgLevel;
    }

//********************************************************************************************************
//******************************[以下是 offcontactDaoimp 实现的方法]**************************************
//********************************************************************************************************

    private List<OfflineOrgLevel> getLevelByAccountId(String accountId) {
        // Each helper opens its own OffContactDaoImp on the application instance rather than on
        // mContext.
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        List<OfflineOrgLevel> levels = imp.getLevelByAccountId(accountId);
        return levels;
    }

    private OfflineOrgUnit getAccountByAccountId(String accountId) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        OfflineOrgUnit levels = imp.getAccountByAccountId(accountId);
        return levels;
    }

    private List<String> getAllDepartChildren(String DepartID, String accountid) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        List<String> children = imp.getAllDepartChildren(DepartID, accountid);
        // The DAO result is treated as non-null here, since its size is logged before it is
        // returned.
        LogUtils.d("tag22", "getAllDepartChildren获取的列表长度" + children.size());
        return children;
    }

    private List<SmallMember> getSmallMember(String accountId) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        List<SmallMember> smallMembers = imp.getSmallMember(accountId);
        LogUtils.d("tag22", "getSmallMember获取的列表长度" + smallMembers.size());
        return smallMembers;
    }

    private List<OfflineOrgLevel> getLevelByScope(String accountId, int scope) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        List<OfflineOrgLevel> orgLevels = imp.getLevelByScope(accountId, scope);
        LogUtils.d("tag22", "getLevelByScope获取的列表长度" + orgLevels.size());
        return orgLevels;
    }

    private OfflineOrgLevel getLevelById(String levelID) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        OfflineOrgLevel orgLevel = imp.getLevelById(levelID);
        return orgLevel;
    }

    public CurrentUser getCurrentUser() {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        // The member row supplies the work scope and the ins value, which the user info does not
        // carry.
        OfflineOrgMember member = imp.queryAllMemberID(userInfo.getUserID());
        CurrentUser currentUser = new CurrentUser();
        currentUser.setId(userInfo.getUserID());
        currentUser.setAccountId(userInfo.getAccountID());
        currentUser.setDepartId(userInfo.getDepartmentID());
        currentUser.setPostId(userInfo.getPostID());
        currentUser.setLevelId(userInfo.getLevelID());
        // Without a member row, workScope and the internal flag keep CurrentUser's defaults, and
        // checkOrgScope's internal test depends on them.
        if (member != null) {
            currentUser.setWorkScope(member.getWs());
            currentUser.setInsernal(member.getIns());
        }

        return currentUser;
    }

    /**
     * Returns the row count the DAO reports for the level flag update; callers in this class
     * ignore it.
     */
    private int updateLevelScope(String accountId, int search_sc) {
        OffContactDaoImp imp = new OffContactDaoImp(BaseApplication.getInstance());
        int result = imp.updateLevelScopeFlow(accountId, search_sc);
        LogUtils.d("tag22", "updateLevelScopeFlow执行了，更新了" + result);
        return result;
    }
}
