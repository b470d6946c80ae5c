/*
 * Reads and updates the offrelationship table of an encrypted SQLCipher database, which links an
 * owner id (aid) to member (mid), department (did), post (pid) and level (lid) ids along with
 * integer flags for contact visibility, flow availability and whether phone and level are shown.
 * Most methods follow one pattern: reject an empty id list, turn the list into a "?,?,?"
 * placeholder string with listToQuery, build matching bind arguments with toArgs, open the
 * database through DatabaseManager, run one update and then call closeDatabase. The update methods
 * differ only in which column they filter on (mid, pid, lid or did) and which flag columns they
 * write. A few query methods return id lists from offrelationship or offunit.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineRelationship;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds no fields, so every call works only on its arguments and on the database that
 * DatabaseManager returns.
 */
public class OffRelationDaoImp {

    /**
     * Returns every relationship row whose aid equals userId and whose mid equals mId, mapped to
     * OfflineRelationship objects, or an empty list when nothing matches.
     */
    public List<OfflineRelationship> getCurrentRelationship(String userId, String mId) {
        // The order must follow the placeholders in "aid= ? AND mid = ?", so userId goes first and
        // mId second.
        String[] selectionArgs = new String[]{userId, mId};
        String[] allColums = {"_id", "mid", "aid", "did", "pid", "lid", "show_tel", "show_level", "available_flow",
                "available_form", "available_edoc", "available_contacts", "type", "expanding1", "expanding2",
                "expanding3", "expanding4"};
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getAllRelationship");
        Cursor cursor = sq.query("offrelationship", allColums, "aid= ? AND mid = ?", selectionArgs, null, null, null, null);
        List<OfflineRelationship> result = new ArrayList<OfflineRelationship>();
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the order of allColums does not have to match the
            // order of these reads.
            String _id = cursor.getString(cursor.getColumnIndex("_id"));
            String mid = cursor.getString(cursor.getColumnIndex("mid"));
            String aid = cursor.getString(cursor.getColumnIndex("aid"));
            String did = cursor.getString(cursor.getColumnIndex("did"));
            String pid = cursor.getString(cursor.getColumnIndex("pid"));
            String lid = cursor.getString(cursor.getColumnIndex("lid"));
            int tel = cursor.getInt(cursor.getColumnIndex("show_tel"));
            int leavle = cursor.getInt(cursor.getColumnIndex("show_level"));
            int flow = cursor.getInt(cursor.getColumnIndex("available_flow"));
            int form = cursor.getInt(cursor.getColumnIndex("available_form"));
            int edoc = cursor.getInt(cursor.getColumnIndex("available_edoc"));
            int contact = cursor.getInt(cursor.getColumnIndex("available_contacts"));
            int t = cursor.getInt(cursor.getColumnIndex("type"));
            String ex1 = cursor.getString(cursor.getColumnIndex("expanding1"));
            String ex2 = cursor.getString(cursor.getColumnIndex("expanding2"));
            String ex3 = cursor.getString(cursor.getColumnIndex("expanding3"));
            String ex4 = cursor.getString(cursor.getColumnIndex("expanding4"));
            OfflineRelationship relationship = new OfflineRelationship();
            relationship.setoId(_id);
            relationship.setmId(mid);
            relationship.setaId(aid);
            relationship.setdId(did);
            relationship.setlId(lid);
            relationship.setpId(pid);
            // The type column is copied through setT.
            relationship.setT(t);
            relationship.setShow_tel(tel);
            relationship.setShow_level(leavle);
            relationship.setAvailable_contacts(contact);
            relationship.setAvailable_flow(flow);
            relationship.setAvailable_form(form);
            relationship.setAvailable_edoc(edoc);
            result.add(relationship);
        }
        // The cursor is closed after the last row, before the list size is logged and returned.
        cursor.close();
        LogUtils.d("tag22", "getCurrentRelationship" + "获取的列表长度" + result.size());
        return result;
    }

    /**
     * Sets available_contacts to isAv on every row whose aid is userId and whose mid is in
     * membersArray, and returns how many rows changed.
     */
    public int updateRelationByMembersArray(List<String> membersArray, String userId, int isAv/*is visible*/) {
        // A null or empty list returns 0 before the database is opened, and this also keeps
        // listToQuery from returning null and producing "IN (null)".
        if (membersArray == null || membersArray.size() == 0) {
            return 0;
        }
        // For membersArray [m1, m2] this gives "?,?", and toArgs gives [userId, m1, m2], which
        // fills "aid = ? AND mid IN (?,?)" from left to right.
        String condition = listToQuery(membersArray);
        String[] whereArgs = toArgs(userId, membersArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", isAv);

        int result = sq.update("offrelationship", values, "aid = ? AND mid IN (" + condition + ")", whereArgs);
        LogUtils.d("根据MembersArray改可见性" + isAv + "   --修改了" + result + "条");
        // Each update method calls closeDatabase after its update, once for each openDatabase
        // call.
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据成员 修改 available_flow
     *
     * @param membersArray
     * @param userId
     * @param isAv
     * @return
     */
    public int updateFlowRelationByMembersArray(List<String> membersArray, String userId, int isAv/*is visible*/) {
        // Matches rows the same way as updateRelationByMembersArray, but writes available_flow and
        // leaves available_contacts as it is.
        if (membersArray == null || membersArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(membersArray);
        String[] whereArgs = toArgs(userId, membersArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_flow", isAv);

        int result = sq.update("offrelationship", values, "aid = ? AND mid IN (" + condition + ")", whereArgs);
        LogUtils.d("根据MembersArray改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据岗位 修改可见性
     *
     * @param postsArray
     * @param userId
     * @param isAv
     * @return
     */
    public int updateRelationByPostArray(List<String> postsArray, String userId, int isAv/*is visible*/) {
        // An empty or null post list changes nothing and returns 0.
        if (postsArray == null || postsArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(postsArray);
        String[] whereArgs = toArgs(userId, postsArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", isAv);

        // Matches rows on pid, so every member of this owner who holds one of the given posts gets
        // the new available_contacts value.
        int result = sq.update("offrelationship", values, "aid = ? AND pid IN (" + condition + ")", whereArgs);
        LogUtils.d("根据岗位修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据职务级别 修改可见性
     *
     * @param levelArray
     * @param userId
     * @param isAv
     * @return
     */
    public int updateRelationByLevelArray(List<String> levelArray, String userId, int isAv/*is visible*/) {
        // An empty or null level list returns 0 without opening the database.
        if (levelArray == null || levelArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(levelArray);
        String[] whereArgs = toArgs(userId, levelArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", isAv);
        // Filters on the lid column, and userId stays the first bind argument to fill the aid
        // placeholder.
        int result = sq.update("offrelationship", values, "aid = ? AND lid IN (" + condition + ")", whereArgs);
        LogUtils.d("根据职务级别修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据职务级别 修改 available_flow
     *
     * @param levelArray
     * @param userId
     * @param isAv
     * @return
     */
    public int updateFlowRelationByLevelArray(List<String> levelArray, String userId, int isAv/*is visible*/) {
        // A null or empty list returns 0 without opening the database.
        if (levelArray == null || levelArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(levelArray);
        String[] whereArgs = toArgs(userId, levelArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();

        // Writes available_flow for rows whose lid is in levelArray and whose aid is userId.
        values.put("available_flow", isAv);
        int result = sq.update("offrelationship", values, "aid = ? AND lid IN (" + condition + ")", whereArgs);
        LogUtils.d("根据职务级别修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Sets available_contacts for this owner's rows whose did is in departArray; an empty or null
     * list returns 0.
     */
    public int updateRelationByDepartArray(List<String> departArray, String userId, int isAv/*is visible*/) {
        if (departArray == null || departArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(departArray);
        String[] whereArgs = toArgs(userId, departArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", isAv);
        int result = sq.update("offrelationship", values, "aid = ? AND did IN (" + condition + ")", whereArgs);
        LogUtils.d("根据部门修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 根据部门 修改 available_flow
     *
     * @param departArray
     * @param userId
     * @param isAv
     * @return
     */
    public int updateFlowRelationByDepartArray(List<String> departArray, String userId, int isAv/*is visible*/) {
        // A null or empty department list returns 0 without opening the database.
        if (departArray == null || departArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(departArray);
        String[] whereArgs = toArgs(userId, departArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();

        // Writes only available_flow, selecting rows by aid and did.
        values.put("available_flow", isAv);
        int result = sq.update("offrelationship", values, "aid = ? AND did IN (" + condition + ")", whereArgs);
        LogUtils.d("根据部门修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Sets available_contacts to 1 on the row or rows where aid is userId and mid is the logged-in
     * user's id from CMPUserInfoManager, whatever the other updates wrote there.
     */
    public int updateRelationOfCurLoginUser(String userId) {
        List<String> currentLoginUsers = new ArrayList<String>();
        // The list always holds exactly one id, so listToQuery returns "?" and the clause becomes
        // "mid IN (?)".
        currentLoginUsers.add(CMPUserInfoManager.getUserInfo().getUserID());
        String condition = listToQuery(currentLoginUsers);
        String[] whereArgs = toArgs(userId, currentLoginUsers);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", 1);

        int result = sq.update("offrelationship", values, "aid = ? AND mid IN (" + condition + ")", whereArgs);
        LogUtils.d("改变当前用户可见性" + "1" + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Unlike updateRelationByDepartArray, the where clause has no aid condition and its arguments
     * come from the one-argument toArgs, so only the department ids are bound.
     */
    public int updateRelationByDepartArray2(List<String> departArray, String userId, int isAv/*is visible*/) {
        if (departArray == null || departArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(departArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_contacts", isAv);
        // The subquery collects every mid that appears with any of the given dids, and the outer
        // update then changes every row carrying one of those mids. A member in departments d1 and
        // d2 therefore has the d2 row changed too when only d1 is passed.
        int result = sq.update("offrelationship", values, "mid in(select mid from offrelationship where did in(" + condition + "))", toArgs(departArray));
        LogUtils.d("根据部门修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Works like updateRelationByDepartArray2 but writes available_flow.
     */
    public int updateFlowRelationByDepartArray2(List<String> departArray, String userId, int isAv/*is visible*/) {
        if (departArray == null || departArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(departArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateRelationByMembersArray");
        ContentValues values = new ContentValues();
        values.put("available_flow", isAv);
        // Rows are matched through mid alone, so a member's rows in departments outside the list
        // are updated as well.
        int result = sq.update("offrelationship", values, "mid in(select mid from offrelationship where did in(" + condition + "))", toArgs(departArray));
        LogUtils.d("根据部门修改可见性" + isAv + "   --修改了" + result + "条");
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Writes show_tel and show_level on every row whose aid is userId, with no member, post, level
     * or department filter, and returns the number of rows changed.
     */
    public int updateMemberInfoShow(String userId, int telVisible/*电话*/, int levelVisible) {
        String[] whereArgs = new String[]{userId};
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateMemberInfoShow");
        ContentValues values = new ContentValues();
        values.put("show_tel", telVisible);
        values.put("show_level", levelVisible);
        int result = sq.update("offrelationship", values, "aid = ? ", whereArgs);
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Writes show_tel and show_level on this owner's rows whose did is in departs; a null or empty
     * list returns 0.
     */
    public int updateMemberInfoShowByDeparts(String userId, List<String> departs, int telVisible, int levelVisible) {
        if (departs == null || departs.size() == 0) {
            return 0;
        }
        String condition = listToQuery(departs);
        String[] whereArgs = toArgs(userId, departs);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getAllRelationship");
        ContentValues values = new ContentValues();
        values.put("show_tel", telVisible);
        values.put("show_level", levelVisible);
        // The bind array from toArgs starts with userId, which lines up with "aid = ?" before the
        // IN list.
        int result = sq.update("offrelationship", values, "aid = ? AND did IN (" + condition + ")", whereArgs);
        LogUtils.d("updateMemberInfoShowByDeparts 更新了" + result);
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Writes both display flags on this owner's rows whose lid is in levels; a null or empty list
     * returns 0.
     */
    public int updateMemberInfoShowByLevels(String userId, List<String> levels, int telVisible, int levelVisible) {
        if (levels == null || levels.size() == 0) {
            return 0;
        }
        String condition = listToQuery(levels);
        String[] whereArgs = toArgs(userId, levels);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getAllRelationship");
        ContentValues values = new ContentValues();
        values.put("show_tel", telVisible);
        values.put("show_level", levelVisible);
        int result = sq.update("offrelationship", values, "aid = ? AND lid IN (" + condition + ")", whereArgs);
        LogUtils.d("updateMemberInfoShowByLevels 更新了" + result);
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 更新成员电话、职务级别的显示
     *
     * @param userId        uid
     * @param membersArray  mid集合
     * @param telVisible    是否显示电话
     * @param levelVisible  是否显示职位级别
     * @return
     */
    public int updateMemberInfoShowByMembers(String userId, List<String> membersArray, int telVisible, int levelVisible) {
        // The empty check runs before the OffContactDaoImp call, so an empty list changes neither
        // that DAO nor this table.
        if (membersArray == null || membersArray.size() == 0) {
            return 0;
        }
        // The same userId, member list and flags are first passed to OffContactDaoImp's
        // updateMemberInfoShowByMembers, and only then does this table get updated.
        new OffContactDaoImp(BaseApplication.getInstance()).updateMemberInfoShowByMembers(userId, membersArray, telVisible, levelVisible);
        String condition = listToQuery(membersArray);
        String[] whereArgs = toArgs(userId, membersArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("updateMemberInfoShowByMembers");
        ContentValues values = new ContentValues();
        values.put("show_tel", telVisible);
        values.put("show_level", levelVisible);
        // Only the offrelationship row count is returned, so rows changed by the OffContactDaoImp
        // call are not counted.
        int result = sq.update("offrelationship", values, "aid = ? AND mid IN (" + condition + ")", whereArgs);
        DatabaseManager.getInstance().closeDatabase();
        LogUtils.d("updateMemberInfoShowByMembers 更新了" + result);
        return result;
    }

    /**
     * Writes show_tel and show_level on this owner's rows whose pid is in postsArray; a null or
     * empty list returns 0.
     */
    public int updateMemberInfoShowByPost(String userId, List<String> postsArray, int telVisible, int levelVisible) {
        if (postsArray == null || postsArray.size() == 0) {
            return 0;
        }
        String condition = listToQuery(postsArray);
        String[] whereArgs = toArgs(userId, postsArray);
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getAllRelationship");
        ContentValues values = new ContentValues();
        values.put("show_tel", telVisible);
        values.put("show_level", levelVisible);
        int result = sq.update("offrelationship", values, "aid = ? AND pid IN (" + condition + ")", whereArgs);
        DatabaseManager.getInstance().closeDatabase();
        LogUtils.d("tag22", "updateMemberInfoShowByPost" + "更新了" + result);
        return result;
    }

    /**
     * Builds one "?" for each list element, joined by commas, so for three elements the result is
     * "?,?,?". It returns null for a null or empty list, which every caller avoids by checking the
     * list first.
     */
    private String listToQuery(List<String> values) {

        if (values == null || values.size() == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            sb.append("?");
            // No comma is added after the last element, so the string never ends with a trailing
            // comma.
            if (i != values.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Puts first ahead of every value so the array lines up with a where clause that has one "?"
     * before its IN list: ("u1", [a, b]) gives ["u1", "a", "b"].
     */
    private String[] toArgs(String first, List<String> values) {
        List<String> args = new ArrayList<String>();
        args.add(first);
        for (String value : values) {
            // A null element becomes the string "null" through String.valueOf, so it is bound as
            // that text and not as SQL NULL.
            args.add(String.valueOf(value));
        }
        return args.toArray(new String[0]);
    }

    /**
     * Returns only the values with no leading argument, for where clauses whose only placeholders
     * are in the IN list, such as the subquery in the ...DepartArray2 methods.
     */
    private String[] toArgs(List<String> values) {
        List<String> args = new ArrayList<String>();
        for (String value : values) {
            args.add(String.valueOf(value));
        }
        return args.toArray(new String[0]);
    }

    /**
     * Returns the _id of every offunit row whose internal column equals "0", or an empty list when
     * there are none.
     */
    public List<String> getAllOutDepartList() {

        String[] colums = new String[]{"_id"};
        String whereClause = "internal=?";
        String[] selectionArgs = new String[]{"0"};

        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getAllOutDepartList");
        Cursor cursor = sq.query("offunit", colums, whereClause, selectionArgs, null, null, null, null);
        List<String> result = new ArrayList<String>();

        while (cursor.moveToNext()) {
            // Only _id was requested, so column 0 holds it.
            String otherDepartId = cursor.getString(0);
            result.add(otherDepartId);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Returns the did values of every offrelationship row for this aid and mid pair, one entry for
     * each matching row.
     */
    public List<String> getCurrUserAllDep(String userId, String relatonId) {
        String[] colums = new String[]{"did"};
        String whereClause = "aid=? and mid=?";
        String[] selectionArgs = new String[]{userId, relatonId};
        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getCurrUserAllDep");
        Cursor cursor = sq.query("offrelationship", colums, whereClause, selectionArgs, null, null, null, null);
        List<String> result = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String otherDepartId = cursor.getString(0);
            result.add(otherDepartId);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * 获得部门下非岗位的员工
     *
     * @param userId
     * @param otherDepartsId
     * @return
     */
    public List<String> getNPostUserByMember(String userId, List<String> otherDepartsId) {
        // Builds the placeholder string by hand in the same "?,?" form that listToQuery produces,
        // while collecting the bind arguments in args with userId first.
        String result = null;
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(userId));
        // A null or empty department list returns null here, not an empty list, so callers must
        // check for null; when ids are given but no rows match, the method returns an empty list.
        if (otherDepartsId != null && otherDepartsId.size() != 0) {
            for (String str : otherDepartsId) {
                args.add(String.valueOf(str));
                if (TextUtils.isEmpty(result)) {
                    result = "?";
                } else {
                    result = result + ",?";
                }
            }
        } else {
            return null;
        }

        SQLiteDatabase sq = DatabaseManager.getInstance().openDatabase("getNPostUserByMember");
        // Returns the mid of this owner's rows whose DID is in the given list, leaving out rows
        // whose TYPE is 1.
        Cursor cursor = sq.rawQuery("SELECT mid FROM offrelationship WHERE aid=?"
                + "  AND   DID in ( " + result + " )  AND TYPE != 1", args.toArray(new String[0]));
        List<String> ln = new ArrayList<String>();
        while (cursor.moveToNext()) {
            ln.add(cursor.getString(0));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        // Duplicates are kept, so a member matched in two of the given departments appears twice.
        return ln;
    }
}
