/*
 * Recomputes, in the offline contact database, what the logged-in user may see of an account's
 * departments, levels, posts and members, and which members show their key information, using the
 * account settings pushed from the server. checkLevelScope(list, isWifi) is the entry point: for
 * each changed setting of the user's own account it resets the account through updateLevelScope
 * with 0, applies the visibility rules, then the key-information rules. That order matters,
 * because the later steps only raise or clear flags on top of that reset. Relationship writes go
 * through the one shared offRelationDaoImp, while each read helper builds a fresh
 * OffContactDaoImp. getCurrentUser merges the login info with the user's own member row to supply
 * the department, level, post, work scope and ins flag that the rules test.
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

public class M3ContactLevelScopeDemo {
    /**
     * Created once in the constructor and reused by every method for the relationship and
     * display-flag updates.
     */
    private OffRelationDaoImp offRelationDaoImp;
    private Context mContext;

    public M3ContactLevelScopeDemo(Context context) {
        // The database manager is given the context first, and then the DAO is created.
        DatabaseManager.initializeInstance(context);
        this.mContext = context;
        offRelationDaoImp = new OffRelationDaoImp();
    }

    //对当前单位中被修改过的设置，更新可见范围和信息展示
    public boolean checkLevelScope(List<AccountSetting> list, boolean isWifi) {
        // Only settings whose accountId equals the logged-in account and whose change flag is 1
        // are processed; all others are left untouched.
        UserInfo user = CMPUserInfoManager.getUserInfo();
        for (AccountSetting accountSetting : list) {
            AccountSettingItem item = accountSetting.getSetting();
            //是当前单位
            if (user.getAccountID().equals(accountSetting.getAccountId())) {
                //被修改
                if (accountSetting.getChange() == 1) {
                    // A changed setting without an item is skipped before the reset, so that
                    // account keeps its current flags.
                    if (item == null) {
                        continue;
                    }

                    // Clears the account's scope marks first, so visibility granted by older
                    // settings does not survive once the rules below set 1 only where access is
                    // allowed.
                    int up = updateLevelScope(accountSetting.getAccountId(), 0);

                    // Calls the private overload taking the item. Visibility is applied before the
                    // display rules, and the same current user is read again inside each step.
                    checkLevelScope(item, accountSetting.getAccountId());

                    //更新个人信息展示字段
                    checkPhoneAndLevelShow(item, accountSetting.getAccountId());

                }
            }
        }
        LogUtils.d("权限执行完成");
        // The result is always true; no DAO failure is reported to the caller.
        return true;
    }

    /**
     * 根据关键信息设置更新成员信息的展示
     */
    private void checkPhoneAndLevelShow(AccountSettingItem item, String accountId) {
        // The user is read only by the keyInfoSet 3 branch, which tests the user's own department,
        // level, id and post.
        CurrentUser user = getCurrentUser();

        int keyInfoSet = item.getKeyInfoSet();
        int keyInfoType = item.getKeyInfoType();

        // Each entry is a "Type|id" string split on a literal bar (escaped because split takes a
        // regex), e.g. "Department|D7" puts D7 in dL. Entries with any other type are ignored.
        List<String> kList = item.getKeyInfoList();
        List<String> mL = new LinkedList<>();
        List<String> dL = new LinkedList<>();
        List<String> lL = new LinkedList<>();
        List<String> pL = new LinkedList<>();
        List<String> aL = new LinkedList<>();

        if (kList != null && !kList.isEmpty()) {
            //解析出对象
            for (String s : kList) {
                String[] ss = s.split("\\|");
                if ("Member".equals(ss[0])) {
                    mL.add(ss[1]);
                } else if ("Department".equals(ss[0])) {
                    dL.add(ss[1]);
                } else if ("Level".equals(ss[0])) {
                    lL.add(ss[1]);
                } else if ("Post".equals(ss[0])) {
                    pL.add(ss[1]);
                } else if ("Account".equals(ss[0])) {
                    aL.add(ss[1]);
                }
            }
        }

        // Set 1 applies to the whole account, and the type picks the two display flags: type 1
        // gives (1,1), type 2 gives (1,0), type 3 gives (0,1). Any other type changes nothing.
        if (keyInfoSet == 1) {
            if (keyInfoType == 1) {
                offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);
            } else if (keyInfoType == 2) {
                offRelationDaoImp.updateMemberInfoShow(accountId, 1, 0);
            }
            if (keyInfoType == 3) {
                offRelationDaoImp.updateMemberInfoShow(accountId, 0, 1);
            }

        } else if (keyInfoSet == 2) {
            if (keyInfoType == 1) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 0);

                } else {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);
                    offRelationDaoImp.updateMemberInfoShowByDeparts(accountId, dL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByLevels(accountId, lL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByMembers(accountId, mL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByPost(accountId, pL, 0, 0);

                }
            } else if (keyInfoType == 2) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 0);

                } else {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 0);
                    offRelationDaoImp.updateMemberInfoShowByDeparts(accountId, dL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByLevels(accountId, lL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByMembers(accountId, mL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByPost(accountId, pL, 0, 0);

                }
            }
            if (keyInfoType == 3) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 0);

                } else {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 1);
                    offRelationDaoImp.updateMemberInfoShowByDeparts(accountId, dL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByLevels(accountId, lL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByMembers(accountId, mL, 0, 0);
                    offRelationDaoImp.updateMemberInfoShowByPost(accountId, pL, 0, 0);

                }
            }

        } else if (keyInfoSet == 3) {
            if (keyInfoType == 1) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                } else {
                    // Baseline for type 1 is (0,0). It is overwritten below only when the
                    // logged-in user is among the listed objects.
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 0);

                    if (dL.contains(user.getDepartId()) || lL.contains(user.getLevelId())
                            || mL.contains(user.getId()) || pL.contains(user.getPostId())) {
                        offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                    }

                }
            } else if (keyInfoType == 2) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                } else {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 0, 1);

                    if (dL.contains(user.getDepartId()) || lL.contains(user.getLevelId())
                            || mL.contains(user.getId()) || pL.contains(user.getPostId())) {
                        offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                    }

                }
            } else if (keyInfoType == 3) {
                if (!aL.isEmpty() && aL.contains(accountId)) {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                } else {
                    offRelationDaoImp.updateMemberInfoShow(accountId, 1, 0);

                    if (dL.contains(user.getDepartId()) || lL.contains(user.getLevelId())
                            || mL.contains(user.getId()) || pL.contains(user.getPostId())) {
                        offRelationDaoImp.updateMemberInfoShow(accountId, 1, 1);

                    }

                }
            }
        }


    }

    //根据单位设置的可见范围类型 viewSetType 更新关系表中的可见状态
    private boolean checkLevelScope(AccountSettingItem item, String accountId) {

        // Type 1 starts from the organisation rules and then hides the listed objects. Every other
        // type treats the list as the objects that may see this account.
        int viewSetType = item.getViewSetType();
        CurrentUser user = getCurrentUser();

        if (viewSetType == 1) {
            // checkOrgScope marks levels, departments and members as visible first, so the scope
            // list below can then set its objects back to 0.
            checkOrgScope(item, accountId, user);
            //原始范围
            List<String> viewScopeList = item.getViewScopeList();

            if (viewScopeList != null && !viewScopeList.isEmpty()) {
                LinkedList<String> list = new LinkedList<>();
                LinkedList<String> list1 = new LinkedList<>();//可见人员
                LinkedList<String> list2 = new LinkedList<>();//可见岗位
                LinkedList<String> list3 = new LinkedList<>();//可见职务
                for (String s : viewScopeList) {
                    // Department entries use startsWith and are expanded to all child departments.
                    // The other kinds are matched with contains, in this order, so an entry is
                    // filed under the first type name it holds.
                    if (s.startsWith("Department")) {//部门
                        String s1 = s.replace("Department|", "");
                        List<String> allDepartChildren = getAllDepartChildren(s1, accountId);
                        list.addAll(allDepartChildren);
                    } else if (s.contains("Member")) {//人员
                        String s1 = s.replace("Member|", "");
                        list1.add(s1);
                    } else if (s.contains("Level")) {//职务
                        String s1 = s.replace("Level|", "");
                        list3.add(s1);
                    } else if (s.contains("Post")) {
                        String s1 = s.replace("Post|", "");
                        list2.add(s1);
                    } else if (s.contains("Account")) {
                        // An Account entry hides the whole account and returns at once, skipping
                        // the rest of the list and the final update for the current login user.
                        updateLevelScope(accountId, 0);
                        return true;
                    }
                }

                // Member ids the DAO returns for the collected departments are added to the member
                // list, so they are set to 0 together with the listed members.
                List<String> list4 = offRelationDaoImp.getNPostUserByMember(accountId, list);
                if (list4 != null) {
                    list1.addAll(list4);
                }

                offRelationDaoImp.updateRelationByDepartArray(list, accountId, 0);
                offRelationDaoImp.updateRelationByLevelArray(list3, accountId, 0);
                offRelationDaoImp.updateRelationByMembersArray(list1, accountId, 0);
                offRelationDaoImp.updateRelationByPostArray(list2, accountId, 0);
            }

        } else {
            // Every entry is treated as a department: its children are appended back with the
            // "Department|" prefix, so later lookups also match sub-departments of a listed
            // department.
            List<String> viewScopeList = item.getViewScopeList();
            ArrayList<String> list4 = new ArrayList<>();
            if (viewScopeList != null) {
                //把范围内部门的子部门也加入范围
                for (String s : viewScopeList) {
                    List<String> allDepartChildren = getAllDepartChildren(s.replace("Department|", ""), accountId);
                    if (allDepartChildren != null) {
                        for (String s1 : allDepartChildren) {
                            String s2 = "Department|" + s1;
                            list4.add(s2);
                        }
                    }
                }
                // Appends to the list returned by the item's getter, so the additions are made to
                // the list the item handed out.
                viewScopeList.addAll(list4);
            }


            // One row per department the user belongs to in this account. These rows drive both
            // the self-check and the department marking below.
            List<OfflineRelationship> relationships = offRelationDaoImp.getCurrentRelationship(accountId, user.getId());

            //自己在范围内的话，直接为可见
            if (viewScopeList != null && !viewScopeList.isEmpty()) {
                for (OfflineRelationship r : relationships) {
                    if (viewScopeList.contains("Department|" + r.getdId())) {
                        updateLevelScope(accountId, 1);
                        return true;
                    } else if (viewScopeList.contains("Member|" + r.getmId())) {
                        updateLevelScope(accountId, 1);
                        return true;
                    } else if (viewScopeList.contains("Level|" + r.getlId())) {
                        updateLevelScope(accountId, 1);
                        return true;
                    } else if (viewScopeList.contains("Post|" + r.getpId())) {
                        updateLevelScope(accountId, 1);
                        return true;
                    } else if (viewScopeList.contains("Account|" + r.getaId())) {
                        updateLevelScope(accountId, 1);
                        return true;
                    }
                }
            }


            if (user.getAccountId().equals(accountId)) {
                // With ins equal to 1, the children of each department the user belongs to are
                // marked with the second department update. The HashSet drops departments reached
                // from several rows.
                if (user.isInsernal() == 1) {
                    List<String> list1 = new ArrayList<>();
                    HashSet<String> set = new HashSet<>();

                    for (OfflineRelationship r : relationships) {
                        set.addAll(getAllDepartChildren(r.getdId(), accountId));
                    }
                    list1.addAll(set);
                    offRelationDaoImp.updateRelationByDepartArray2(list1, accountId, 1);


                    // Each member's ws is a comma-separated list of "Type|id" entries. The member
                    // is collected when an entry names a child department of the user's
                    // department, or names the user's id, level, post or account.
                    List<SmallMember> smallMember = getSmallMember(accountId);

                    //可见当前用户的成员
                    List<String> list_m = new LinkedList<>();
                    //所有成员
                    List<String> n_m = new LinkedList<>();
                    for (SmallMember member : smallMember) {
                        //先将所有的0状态
                        n_m.add(member.getId());
                        String ws = member.getWs();
                        String[] wss = ws.split(",");

                        for (String ss : wss) {
                            if (ss.contains("Department|")) {
                                String m_s = ss.replace("Department|", "");

                                if (user.isInsernal() != 0) {
                                    List<String> keyList = getAllDepartChildren(user.getDepartId(), "");
                                    if (keyList.contains(m_s)) {
                                        list_m.add(member.getId());
                                    }
                                }


                            } else if (ss.contains("Member|" + user.getId())) {
                                list_m.add(member.getId());
                            } else if (ss.contains("Level|" + user.getLevelId())) {
                                list_m.add(member.getId());
                            } else if (ss.contains("Post|" + user.getPostId())) {
                                list_m.add(member.getId());
                            } else if (ss.contains("Account|" + user.getAccountId())) {
                                list_m.add(member.getId());
                            }
                        }
                    }

                    // Every member is cleared first and the collected ones are then set to 1.
                    // Reversing the two calls would hide everyone, and a member listed twice is
                    // simply set twice.
                    offRelationDaoImp.updateRelationByMembersArray(n_m, accountId, 0);
                    offRelationDaoImp.updateRelationByMembersArray(list_m, accountId, 1);

                    if (user.isInsernal() == 0) {
                        List<String> newParam = new ArrayList<>();
                        newParam.add(user.getDepartId());

                        offRelationDaoImp.updateRelationByDepartArray(newParam, accountId, 1);
                    }

                } else {
                    // For other users of their own account, the visible departments are the user's
                    // own department plus each Department entry in the work scope, and Member
                    // entries become visible members. A null scope yields no entries, and entries
                    // without a bar are skipped.
                    List<String> l = new ArrayList<>();
                    l.add(user.getDepartId());
                    String workScope = user.getWorkScope();

                    List<String> l2 = new LinkedList<>();

                    String[] scopes = new String[]{};
                    if (workScope != null) {
                        scopes = workScope.split(",");
                    }


                    boolean isAll = false;
                    // Example: "Department|D3,Member|M9,Account|A1" gives l=[own department, D3],
                    // l2=[M9] and isAll true.
                    for (int i = 0; i < scopes.length; i++) {
                        String[] s = scopes[i].split("\\|");
                        if (s.length < 2) {
                            continue;
                        }
                        if ("Account".equals(s[0])) {
                            isAll = true;
                        } else if ("Department".equals(s[0])) {
                            l.add(s[1]);
                        } else if ("Member".equals(s[0])) {
                            l2.add(s[1]);
                        }
                    }
                    // An Account entry marks the whole account, then clears every department in
                    // the DAO's out-department list except the user's own. Removing by value drops
                    // only its first occurrence.
                    if (isAll) {
                        updateLevelScope(accountId, 1);
                        List<String> outDepartList = offRelationDaoImp.getAllOutDepartList();

                        outDepartList.remove(user.getDepartId());
                        if (outDepartList.size() > 0) {
                            offRelationDaoImp.updateRelationByDepartArray(outDepartList, accountId, 0);
                        }
                    }
                    //选中当前部门、可见部门和可见人员
                    offRelationDaoImp.updateRelationByDepartArray(l, accountId, 1);
                    offRelationDaoImp.updateRelationByMembersArray(l2, accountId, 1);

                }
            } else {
                // In another account, users whose ins is not 0 get the children of every
                // department they hold there marked visible. Users with ins 0 change nothing here.
                if (user.isInsernal() != 0) {

                    HashSet<String> set = new HashSet<>();
                    for (OfflineRelationship r : relationships) {
                        set.addAll(getAllDepartChildren(r.getdId(), accountId));
                    }
                    ArrayList<String> departList = new ArrayList<>(set);

                    offRelationDaoImp.updateRelationByDepartArray(departList, accountId, 1);
                }

            }
        }


        // Reached only when no early return fired above, for users whose ins equals 1.
        if (user.isInsernal() == 1) {
            offRelationDaoImp.updateRelationOfCurLoginUser(accountId);
        }
        return true;
    }

    private void checkOrgScope(AccountSettingItem item, String accountId,CurrentUser user) {

        // Users with ins equal to 1 get level-based visibility plus a member pass. Everyone else
        // is handled only for their own account, from their work scope.
        if (user.isInsernal()==1) {
            OfflineOrgUnit account = getAccountByAccountId(accountId);
            // A missing account row logs and returns, which also skips the member pass at the end
            // of this branch.
            if (account == null) {
                LogUtils.e("单位为空"+accountId);
                return;
            }

            // The account's sc sets how many levels above the user are visible. A negative value
            // marks the whole account visible.
            int up = account.getSc();

            //单位全局
            if (up<0) {
                updateLevelScope(accountId,1);
            }else {
                //自己当前单位级别
                OfflineOrgLevel user_level = getLevelById(user.getLevelId());
                // This lookup runs for other accounts too, so a user without a level row gets no
                // level, department or member marking in any account.
                if (user_level==null) {
                    LogUtils.e("level 表中没有当前人员的Levle__", user.getLevelId());
                    return;
                }

                if (user.getAccountId().equals(accountId)) {
                    //当前单位

                    //获取可见上几级
                    List<OfflineOrgLevel> levelByScope = getLevelByScope(accountId, user_level.getL() - up);

                    //选中范围内
                    List<String> l1 = new ArrayList<>(levelByScope.size());
                    for (OfflineOrgLevel level : levelByScope) {
                        l1.add(level.getoId());
                    }


                    offRelationDaoImp.updateRelationByLevelArray(l1,accountId,1);

                    //查出自己所在部门的子部门
                    List<OfflineRelationship> relationships = offRelationDaoImp.getCurrentRelationship(accountId, user.getId());

                    //所在部门
                    List<String> l2 = new ArrayList<>();
                    //去重
                    HashSet<String> set = new HashSet<>();
                    for (OfflineRelationship r : relationships) {
                        set.addAll(getAllDepartChildren(r.getdId(),accountId));
                    }
                    l2.addAll(set);
                    // Marks the children of every department the user belongs to, with the HashSet
                    // removing repeats across rows.
                    offRelationDaoImp.updateRelationByDepartArray2(l2,accountId,1);


                } else {
                    //非当前单位
                    List<OfflineRelationship> relationships = offRelationDaoImp.getCurrentRelationship(accountId, user.getId());

                    OfflineOrgLevel minlevel = null;
                    List<String> list = new ArrayList<>();
                    // Collects the user's department ids in this account without repeats, keeping
                    // their first-seen order.
                    for (OfflineRelationship r : relationships) {
                        //拿到自己在各个部门里面的对应的级别

                        OfflineOrgLevel levelById = getLevelById(r.getlId());

                        // Keeps the relation with the smallest L, the highest level in this
                        // account. Relations whose level is not in the level table are skipped.
                        if (levelById != null && (minlevel == null || levelById.getL() < minlevel.getL())) {
                            minlevel = levelById;
                        }
                        if (!list.contains(r.getdId())) {
                            list.add(r.getdId());
                        }
                    }

                    // If the user has rows here but none of their levels are found, an empty level
                    // list is passed and only the departments are marked.
                    if (!relationships.isEmpty()) {
                        List<OfflineOrgLevel> levelByScope = minlevel == null
                                ? new ArrayList<OfflineOrgLevel>()
                                : getLevelByScope(accountId, minlevel.getL() - up);

                        //选中范围内
                        List<String> l1 = new ArrayList<>(levelByScope.size());
                        for (OfflineOrgLevel level : levelByScope) {
                            l1.add(level.getoId());
                        }

                        offRelationDaoImp.updateRelationByLevelArray(l1,accountId,1);
                        offRelationDaoImp.updateRelationByDepartArray(list,accountId,1);

                    } else {
                        // With no rows in this account, the level whose gl matches the user's own
                        // level's gl is used as the base, falling back as described in
                        // getMinLevel.
                        OfflineOrgLevel minLevel = getMinLevel(getLevelByAccountId(accountId), user_level.getGl());

                        if (minLevel != null) {
                            //获取可见上几级
                            List<OfflineOrgLevel> levelByScope = getLevelByScope(accountId, minLevel.getL() - up);

                            //选中范围内
                            List<String> l1 = new ArrayList<>(levelByScope.size());
                            for (OfflineOrgLevel level : levelByScope) {
                                l1.add(level.getoId());
                            }

                            offRelationDaoImp.updateRelationByLevelArray(l1,accountId,1);

                        }

                    }
                }
            }

            // The member pass runs after the level step for every account reached here, including
            // the whole-account case where sc is negative.
            List<SmallMember> smallMember = getSmallMember(accountId);

            //拿个list装着要选的ID
            List<String> l3 = new LinkedList<>();
            //放所有的人员
            List<String> n_m = new LinkedList<>();

            //当前用户所有部门
            List<String> keyList_c =  offRelationDaoImp.getCurrUserAllDep(user.getAccountId(),user.getId());
            for (SmallMember member : smallMember) {
                // 先将所有的人都置为0
                n_m.add(member.getId());
                String ws = member.getWs();

                //根据，截取
                String[] wss = ws.split(",");

                for (String ss : wss) {

                    // A member sees the user when any of the user's departments is among the
                    // children of a department named in the member's ws entry. The loop keeps
                    // scanning after a hit, which does not change the result.
                    if (ss.contains("Department|")) {
                        String m_s = ss.replace("Department|", "");

                        //可见范围内部门ID
                        List<String> keyList = getAllDepartChildren(m_s,"");
                        boolean isContain=false;
                        for (String s : keyList_c) {
                            if (keyList.contains(s)) {
                                isContain = true;
                            }
                        }
                        if (isContain) {
                            l3.add(member.getId());
                        }

                    }else {
                        if (ss.contains("Member|"+user.getId())) {
                            l3.add(member.getId());
                        } else if (ss.contains("Level|"+user.getLevelId())) {
                            l3.add(member.getId());
                        } else if (ss.contains("Post|"+user.getPostId())) {
                            l3.add(member.getId());
                        } else if (ss.contains("Account|"+user.getAccountId())) {
                            l3.add(member.getId());
                        }
                    }
                }

            }

            // Clearing every member first and then setting the matches to 1 keeps members from an
            // older run from staying visible.
            offRelationDaoImp.updateRelationByMembersArray(n_m, accountId, 0);
            offRelationDaoImp.updateRelationByMembersArray(l3, accountId, 1);
        } else {
            //员工当前单位
            if (user.getAccountId().equals(accountId)) {

                //获取可见范围
                List<String> l = new ArrayList<>();
                l.add(user.getDepartId());
                String workScope = user.getWorkScope();
                List<String> l2 = new LinkedList<>();

                boolean isAll = false;

                // TextUtils.isEmpty treats null and an empty work scope alike, so only the user's
                // own department is marked.
                if (!TextUtils.isEmpty(workScope)) {
                    String[] scopes = workScope.split(",");

                    for (int i = 0; i < scopes.length; i++) {
                        String[] s = scopes[i].split("\\|");
                        if (s.length < 2) {
                            continue;
                        }
                        if ("Account".equals(s[0])) {
                            isAll = true;
                        } else if ("Department".equals(s[0])) {
                            // 可见部门的子部门

                            List<String> departChildren = getAllDepartChildren(s[1], accountId);
                            if (departChildren != null) {
                                l.addAll(departChildren);
                            }
                            l.add(s[1]);

                        } else if ("Member".equals(s[0])) {
                            l2.add(s[1]);
                        }
                    }
                }
                // Same whole-account handling as in checkLevelScope: mark everything, then clear
                // every out-department except the user's own before the lists below are set.
                if (isAll) {
                    updateLevelScope(accountId, 1);
                    List<String> outDepartList = offRelationDaoImp.getAllOutDepartList();

                    outDepartList.remove(user.getDepartId());
                    if (outDepartList.size() > 0) {
                        offRelationDaoImp.updateRelationByDepartArray(outDepartList, accountId, 0);
                    }
                }
                //选中当前部门、可见部门和可见人员
                offRelationDaoImp.updateRelationByDepartArray(l, accountId, 1);
                offRelationDaoImp.updateRelationByMembersArray(l2, accountId, 1);
            }
        }
    }

    /**
     * 取 gl 与给定值相同的级别；没有的话取 l 最大的级别
     */
    private OfflineOrgLevel getMinLevel(List<OfflineOrgLevel> list,String level){
        // Returns the first level whose gl equals the given value. If none matches, it returns the
        // level with the largest L, keeping the earliest one on ties. An empty list returns null.
        // Example: L=1 gl "A", L=4 gl "B", L=3 gl null; the value "B" gives L=4, and "C" also
        // gives L=4 through the largest-L fallback.
        OfflineOrgLevel rel = null;
        for (OfflineOrgLevel l : list) {
            if (l.getGl()!= null&&l.getGl().equals(level)) {
                rel = l;
                break;
            }else {
                if (rel == null) {
                    rel = l;
                }else {
                    if (l.getL()>rel.getL()) {
                        rel = l;
                    }
                }
            }

        }
        return rel;
    }

    //查询当前单位的所有级别
    private List<OfflineOrgLevel> getLevelByAccountId(String accountId) {
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        return contactDao.getLevelByAccountId(accountId);
    }

    //获取具体某部门的子部门
    private List<String> getAllDepartChildren(String departId, String accountId) {
        // Each call builds its own DAO. The list size is logged before the list is returned to the
        // caller.
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        List<String> list = contactDao.getAllDepartChildren(departId, accountId);
        LogUtils.d("tag22", "getAllDepartChildren获取的列表长度" + list.size());
        return list;
    }


    /**
     * Loads the members of the account with their ws work-scope strings, which both member passes
     * parse.
     */
    private List<SmallMember> getSmallMember(String accountId) {
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());

        List<SmallMember> list = contactDao.getSmallMember(accountId);
        LogUtils.d("tag22", "getSmallMember获取的列表长度" + list.size());
        return list;
    }

    /**
     * The bound s is computed by callers as the user's L minus the account's sc.
     */
    private List<OfflineOrgLevel> getLevelByScope(String accountId, int s) {
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());

        List<OfflineOrgLevel> list = contactDao.getLevelByScope(accountId, s);
        LogUtils.d("tag22", "getLevelByScope获取的列表长度" + list.size());
        return list;
    }


    private OfflineOrgLevel getLevelById(String level_id){
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        return contactDao.getLevelById(level_id);
    }

    private OfflineOrgUnit getAccountByAccountId(String accountId){
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        return contactDao.getAccountByAccountId(accountId);
    }


    /**
     * Ids come from the login info. Work scope and ins are copied only when the user's member row
     * exists; otherwise they keep CurrentUser's defaults.
     */
    public CurrentUser getCurrentUser() {
        UserInfo currUser = CMPUserInfoManager.getUserInfo();

        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        OfflineOrgMember member = contactDao.queryAllMemberID(currUser.getUserID());
        CurrentUser user = new CurrentUser();

        user.setId(currUser.getUserID());
        user.setAccountId(currUser.getAccountID());
        user.setDepartId(currUser.getDepartmentID());
        user.setPostId(currUser.getPostID());
        user.setLevelId(currUser.getLevelID());

        if (member != null) {
            user.setWorkScope(member.getWs());
            user.setInsernal(member.getIns());
        }
        return user;
    }

    /**
     * 更改权限标记
     */
    private int updateLevelScope(String accountId,int id) {
        OffContactDaoImp contactDao = new OffContactDaoImp(BaseApplication.getInstance());
        int up = contactDao.updateLevelScope(accountId, id);
        LogUtils.d("tag22", "updateLevelScope执行了，更新了" + up);
        return up;
    }


}
