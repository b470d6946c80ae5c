/*
 * Stores and reads an offline copy of an organisation directory in an SQLCipher database with five
 * tables: offmember for people, offrelationship linking each person to an account, department,
 * post and level, and offunit, offpost and offlevel. Incoming changes reach updata as JSON
 * records, which it routes by type and handle to replace or delete statements inside one
 * transaction. Member rows pass through OffDesUtil to be encrypted before they are stored and
 * decrypted after they are read. Read methods join the tables and keep only relationships whose
 * available_contacts or available_flow flag is 1; the update methods below set these flags.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineDelelt;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineDeleltItem;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgLevel;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgMember;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgPost;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgUnit;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineRelationship;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactDeputyMember;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.lib_offlinecontact.entity.OffUnit;
import com.rentedex.cmp.lib_offlinecontact.entity.SmallMember;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * 处理数据库各项操作
 */
public class OffContactDaoImp {

    /**
     * Values of a change record's "handle" key, as read by updata: "insert" leads to a
     * replace-into of the entity and "delete" to deleting the rows named in its condition list.
     */
    public static final String C_sTable_HandleType_Insert = "insert";
    public static final String C_sTable_HandleType_Delete = "delete";

    /**
     * Values of a change record's "type" key. In updata, M maps to offmember, MR to
     * offrelationship, U, A and D all map to offunit, P to offpost and L to offlevel.
     */
    public static final String C_sTable_Type_M = "M";
    public static final String C_sTable_Type_MR = "MR";
    public static final String C_sTable_Type_U = "U";
    public static final String C_sTable_Type_P = "P";
    public static final String C_sTable_Type_L = "L";
    public static final String C_sTable_Type_A = "A";
    public static final String C_sTable_Type_D = "D";
    private Context mContext = null;

    /**
     * DatabaseManager is initialised here, so every later DatabaseManager.getInstance() call made
     * by this object's methods comes after initializeInstance has run.
     */
    public OffContactDaoImp(Context pContext) {
        DatabaseManager.initializeInstance(pContext);
        mContext = pContext;
    }

    /**
     * 删除所有离线通讯录资源
     *
     * @return 是否删除
     */
    public boolean cleanAllData() {
        // All deletes and the two placeholder inserts below run in one transaction, so they are
        // committed together or not at all.
        SQLiteDatabase mDataBase = DatabaseManager.getInstance().openDatabase("cleanAllData");
        try {
            mDataBase.beginTransaction();
            // Only the rows are deleted; the tables remain. Table names cannot be bound as
            // parameters, so each one is concatenated into the statement.
            for (String sString : OffDatabaseHelper.tables) {
                mDataBase.execSQL("DELETE FROM " + sString);
            }
            // Adds a level row with _id '-1' back after the wipe. The member queries INNER JOIN
            // offlevel on r.lid, so a relationship whose lid is -1 would vanish from every result
            // without this row. With the row present the join succeeds, levid comes back as "-1",
            // and the readers show the member's own elevel text in place of this row's name.
            StringBuffer mSaveLevelBuffer = new StringBuffer();
            mSaveLevelBuffer.append("replace into ")
                    .append("offlevel").append("(")
                    .append("_id").
                    append(",").append("name").
                    append(",").append("sortid").
                    append(",").append("mark").
                    append(",").append("accountid").
                    append(",").append("scope").
                    append(",").append("levelid").
                    append(",").append("grouplevelid").
                    append(",").append("view").
                    append(",").append("expanding1").
                    append(",").append("expanding2").
                    append(",").append("expanding3").
                    append(",").append("expanding4").append(")")
                    .append("values").append("('-1','外部人员','-1','-1','-1','0','-1','-1',1,'','','','')");
            mDataBase.execSQL(mSaveLevelBuffer.toString());

            // Adds the matching post row with _id '-1'. Relationships with pid -1 then survive the
            // INNER JOIN on offpost, and the readers see a post id of -1 and use the member's
            // epost text in place of this row's name.
            mSaveLevelBuffer = new StringBuffer();
            mSaveLevelBuffer.append("replace into ").append("offpost").append("(")
                    .append("_id").append(",").append("name").append(",").append("sortid").append(",").append("accountid")
                    .append(",").append("mark").append(",").append("view").append(",")
                    .append("expanding1").append(",").append("expanding2").append(",")
                    .append("expanding3").append(",").append("expanding4").append(")")
                    .append("values('-1','外部人员','-1','-1','-1','1','','','','')");

            mDataBase.execSQL(mSaveLevelBuffer.toString());
            // This call is reached only when every statement above succeeded; endTransaction
            // commits only if it was made.
            mDataBase.setTransactionSuccessful();
        } catch (Exception ex) {
            LogUtils.e(ex.toString());
            ex.printStackTrace();
            // The finally block runs before this return, so the transaction is rolled back and the
            // earlier rows are kept.
            return false;
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the database
            // handle from openDatabase is always handed back through closeDatabase.
            mDataBase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        return true;
    }

    /**
     * 根据ID查找联系人
     *
     * @param pID 查询的ID
     * @return 查到的联系人，没有则为 null
     */
    public OfflineOrgMember queryAllMemberID(String pID) {
        // A null pID drops the where clause entirely, so every member is scanned in fspell order;
        // a non-null pID binds to _id.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("queryAllMemberName");
        Cursor cursor = db.query("offmember",
                new String[]{"_id",
                        "name",
                        "sortid",
                        "spell",
                        "fspell",
                        "mobilephone",
                        "tel",
                        "ws",
                        "email",
                        "ins",
                        "view",
                        "mark",
                        "elevel",
                        "epost"}
                , pID == null ? null : "_id=?",
                pID == null ? null : new String[]{pID},
                null,
                null,
                "fspell asc",
                null);
        OfflineOrgMember mMember = null;
        List<OfflineOrgMember> mMemberList = new ArrayList<>();
        // mMember is replaced on each row, so the method returns the last row read, decrypted, or
        // null when nothing matched. With a null pID that is the last member in fspell order.
        while (cursor.moveToNext()) {
            mMember = new OfflineOrgMember();
            String mOID = cursor.getString(cursor.getColumnIndex("_id"));
            String mName = cursor.getString(cursor.getColumnIndex("name"));
            long mSort = cursor.getLong(cursor.getColumnIndex("sortid"));
            String mPinyin = cursor.getString(cursor.getColumnIndex("spell"));
            String mFirstLetter = cursor.getString(cursor.getColumnIndex("fspell"));
            // The tel column feeds setOff and the mobilephone column feeds setTe, which mirrors
            // how spellSQLMember writes them.
            String mOff = cursor.getString(cursor.getColumnIndex("tel"));
            String mOn = cursor.getString(cursor.getColumnIndex("mobilephone"));
            String mWs = cursor.getString(cursor.getColumnIndex("ws"));
            String mEm = cursor.getString(cursor.getColumnIndex("email"));
            int mIns = cursor.getInt(cursor.getColumnIndex("ins"));
            int mV = cursor.getInt(cursor.getColumnIndex("view"));
            String mark = cursor.getString(cursor.getColumnIndex("mark"));
            String mElevel = cursor.getString(cursor.getColumnIndex("elevel"));
            String mEpost = cursor.getString(cursor.getColumnIndex("epost"));
            mMember.setoId(mOID);
            mMember.setN(mName);
            mMember.setS(mSort);
            mMember.setPinyin(mPinyin);
            mMember.setFirstLetter(mFirstLetter);
            mMember.setOff(mOff);
            mMember.setTe(mOn);
            mMember.setWs(mWs);
            mMember.setEm(mEm);
            mMember.setIns(mIns);
            mMember.setV(mV);
            mMember.setM(mark);
            mMember.seteLevel(mElevel);
            mMember.setePost(mEpost);
            //解密
            mMember = OffDesUtil.turnDataDecrypt(mMember);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return mMember;
    }

    /**
     * 根据姓名查找联系人
     *
     * @param pAccountID 查询的单位ID
     * @return 保存联系人的List
     */
    public List<OfflineOrgMember> queryMemberByName(String pAccountID, String searchStr) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("queryAllMemberName");
        // Joins each member to its type '1' relationships inside the given account and keeps only
        // those with available_contacts = 1. The post and department names come from offpost and
        // offunit. DISTINCT removes identical rows, but a member listed under two departments
        // still yields two rows because dept differs.
        String sql = "SELECT DISTINCT m._id as memberId " +
                ", m.sortid  as memberSort " +
                ", m.name  as memberName " +
                ", m.spell  as pinYin " +
                ", m.tel  as tel " +
                ", m.mobilephone  as mobilePhone " +
                ", m.email  as mail " +
                ", m.mark as mark " +

                ", m.epost  as ePost " +
                ", p._id as pId " +
                ", p.name  as postName  " +
                ", r.did as dept " +
                ", u.name as deptName " +
                ", m.elevel as elevel  " +
                "FROM offmember as m " +
                ", offrelationship as r " +
                ",offpost as p " +
                ", offunit as u " +
                "where r.mid = m._id" +
                " and r.pid =  p._id" +
                " and r.did = u._id" +
                " and r.type ='1' and r.available_contacts = 1 " +
                "and r.aid = ? " +
                "and m.name like ? order by memberSort";
        // The search text is wrapped for a substring match: searchStr "li" becomes "%li%" and
        // matches any name containing "li". Binding it as a parameter keeps quotes in the text
        // from altering the statement.
        Cursor cursor = db.rawQuery(sql, new String[]{pAccountID, "%" + searchStr + "%"});
        OfflineOrgMember mMember = null;
        List<OfflineOrgMember> mMemberList = new ArrayList<>();
        while (cursor.moveToNext()) {
            mMember = new OfflineOrgMember();
            String mOID = cursor.getString(0);
            long mSort = cursor.getLong(1);
            String mName = cursor.getString(2);
            String mPinyin = cursor.getString(3);
            String mOff = cursor.getString(4);
            String mOn = cursor.getString(5);
            String mEm = cursor.getString(6);
            String mark = cursor.getString(7);
            String epost = cursor.getString(8);
            // The post id is read as an int so that it can be compared with -1, the id of the
            // placeholder post seeded in cleanAllData.
            int pOID = cursor.getInt(9);
            String pName = cursor.getString(10);
            String oDepart = cursor.getString(11);
            String sDepart = cursor.getString(12);
            mMember.setoId(mOID);
            mMember.setN(mName);
            mMember.setS(mSort);
            mMember.setPinyin(mPinyin);
            mMember.setOff(mOff);
            mMember.setTe(mOn);
            mMember.setEm(mEm);
            mMember.setM(mark);
            // A post id of -1 means the relationship points at the placeholder post, so the
            // member's own epost text is shown; otherwise the joined post name is used.
            if (pOID == -1) {
                mMember.setePost(epost);
            } else {
                mMember.setePost(pName);
            }
            mMember.setDepName(sDepart);

            mMember = OffDesUtil.turnDataDecrypt(mMember);
            mMemberList.add(mMember);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return mMemberList;
    }

    /**
     * @param pAccountID 获取多有职务组的id
     */
    public List<OfflineOrgLevel> getLevelByAccountId(String pAccountID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelByAccountId");
        // A null column list selects every offlevel column; each row matching the account becomes
        // one OfflineOrgLevel, in whatever order the table returns them.
        Cursor cursor = db.query("offlevel",
                null,
                "accountid= ? ",
                new String[]{pAccountID},
                null,
                null,
                null);
        List<OfflineOrgLevel> mLevelList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OfflineOrgLevel mLevel = new OfflineOrgLevel();
            mLevel.setaId(cursor.getString(cursor.getColumnIndex("accountid")));
            mLevel.setGl(cursor.getString(cursor.getColumnIndex("grouplevelid")));
            mLevel.setL(cursor.getInt(cursor.getColumnIndex("levelid")));
            mLevel.setoId(cursor.getString(cursor.getColumnIndex("_id")));
            mLevel.setN(cursor.getString(cursor.getColumnIndex("name")));
            mLevel.setM(cursor.getString(cursor.getColumnIndex("mark")));
            mLevel.setV(cursor.getInt(cursor.getColumnIndex("view")));
            mLevel.setS(cursor.getInt(cursor.getColumnIndex("scope")));
            mLevelList.add(mLevel);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return mLevelList;
    }

    /**
     * 根据部门id获取其所有子部门id
     *
     * @param pUnitId 根部门id
     * @return 路径以根部门路径开头的部门id列表
     */
    public List<String> getAllDepartChildren(String pUnitId, String rootDepartID) {
        // mPath stays "" unless the first query finds the unit; when several rows match, the path
        // of the last one is used.
        String mPath = "";
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllDepartChildren");
        Cursor cursor = db.query("offunit", new String[]{"path"},
                "_id= ?",
                new String[]{pUnitId},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            mPath = cursor.getString(0);
        }
        cursor.close();
        List<String> mResull = new ArrayList<>();
        // When the unit is unknown or has an empty path, the method returns an empty list without
        // running the prefix search.
        if (TextUtils.isEmpty(mPath)) {
            return mResull;
        }
        // Matches every unit whose path starts with the root's path, the root included. For a root
        // path "0001", units with paths "0001" and "00010003" are both returned.
        cursor = db.query("offunit", new String[]{"_id"},
                "path LIKE ?",
                new String[]{mPath + "%"},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            mResull.add(cursor.getString(0));
        }
        cursor.close();
        return mResull;
    }

    /**
     * 根据ID获取下级部门
     *
     * @param pID 上级部门id
     * @return 下级部门列表
     */
    public List<OfflineOrgUnit> getAllDepartByID(String pID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllDepartByID");
        // Only direct children are returned, the units whose parentid equals pID. Units with a
        // higher internal value come first, and within equal internal values they are ordered by
        // ascending sortid.
        Cursor cursor = db.query("offunit", null,
                "parentid = ?",
                new String[]{pID},
                null,
                null,
                "internal desc,sortid",
                null);
        List<OfflineOrgUnit> mResult = new ArrayList<>();
        while (cursor.moveToNext()) {
            OfflineOrgUnit mUnit = new OfflineOrgUnit();
            // The unit's _id fills both aId and oId, the same way getAccountByAccountId builds its
            // unit.
            mUnit.setaId(cursor.getString(cursor.getColumnIndex("_id")));
            mUnit.setPa(cursor.getString(cursor.getColumnIndex("path")));
            mUnit.setFa(cursor.getString(cursor.getColumnIndex("parentid")));
            mUnit.setSc(cursor.getInt(cursor.getColumnIndex("scope")));
            mUnit.setoId(cursor.getString(cursor.getColumnIndex("_id")));
            mUnit.setN(cursor.getString(cursor.getColumnIndex("name")));
            mUnit.setM(cursor.getString(cursor.getColumnIndex("org_mark")));
            mUnit.setT(cursor.getString(cursor.getColumnIndex("type")));
            mUnit.setV(cursor.getInt(cursor.getColumnIndex("view")));
            mUnit.setS(cursor.getInt(cursor.getColumnIndex("sortid")));
            mUnit.setIns(cursor.getInt(cursor.getColumnIndex("internal")));
            mResult.add(mUnit);
        }
        cursor.close();
        return mResult;
    }

    /**
     * 获取单位下 ins 为 0 的人员的id和ws
     *
     * @param pAID 单位id
     * @return 人员列表
     */
    public List<SmallMember> getSmallMember(String pAID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getSmallMember");
        // Members with ins = 0 that have a relationship in the account. There is no DISTINCT, so a
        // member with two relationship rows in the account is listed twice.
        Cursor cursor = db.rawQuery("select " +
                "m._id" +
                ", m.ws from " +
                "offmember as m " +
                "inner join " +
                "offrelationship as r " +
                "on m._id = r.mid  " +
                "where m.ins = 0 " +
                "and r.aid = ?", new String[]{pAID});
        List<SmallMember> mMembers = new ArrayList<>();
        while (cursor.moveToNext()) {
            String mID = cursor.getString(0);
            String mWs = cursor.getString(1);
            SmallMember mMember = new SmallMember();
            mMember.setId(mID);
            mMember.setWs(mWs);
            mMembers.add(mMember);
        }
        cursor.close();
        return mMembers;
    }

    /**
     * 根据AccountID查询全部联系人
     *
     * @param pAccountID 单位ID
     * @return 保存联系人的List
     */
    public List<CMPOfflineContactMember> getMemberByAccountIdID(String pAccountID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberByAccountIdID");
        String[] array = {pAccountID};
        // The inner query yields one row per relationship with available_contacts = 1 in the
        // account. The offunit u join on r.aid requires that the account itself exists as a unit,
        // and uu supplies the relationship's department. GROUP BY memberId then reduces the result
        // to one row per member, and the rows are ordered by sortS, the upper-cased spell that
        // spellSQLMember stores in expanding1. Because the joins are INNER, a relationship whose
        // post, level or department is missing is dropped, which is why cleanAllData seeds the -1
        // post and level rows.
        String sql = " " +
                "SELECT DISTINCT * FROM ( " +
                "SELECT DISTINCT " +
                " m._id AS memberId" +
                ", m.sortid AS memberSort" +
                ", m.name AS memberName" +
                ", m.spell  AS pinYin" +
                ", m.fspell AS fspell" +
                ", m.tel  AS tel" +
                ", m.mobilephone  AS mobilePhone " +
                ", m.email  AS mail" +
                ", m.mark AS mark" +
                ", m.epost AS ePost" +
                ", p._id AS pId " +
                ", p.name AS postName" +
                ", uu.name AS depName" +
                ",  r.show_tel AS showTel " +
                ", r.show_level AS showLevel " +
                ",  m.expanding1 AS sortS" +
                ", l.name as levname" +
                ", l._id as levid" + //单位级别名称和id
                ", m.elevel as elevel" +  //人员非结构 职务级别名称
                ", m.workadds as workadds" +  //办公地址
                ", m.wx as wx" +  // 微信
                ", m.wb as wb" +  // 微博
                ", m.homeadds as homeadds" +  // 住宅地址
                ", m.port as port" +  // 邮编
                ", m.adds as adds" +  // 地址
                ",   r.did as depId" +  // 主岗所在部门id
                ",   uu.internal as interval" +  // 主岗所在部门的内外标识
                ",   m.ins as ins   " +
                "FROM " +  // 人员表
                "offmember AS m " + //INNER JOIN 等于水平相加两个表返回所有数据中符合条件的数据
                "INNER JOIN " + //人员和部门岗位关系表
                "offrelationship AS r " +
                " ON r.mid = m._id" +
                " INNER JOIN " +  //岗位表
                "offpost AS p " +
                " ON p._id = r.pid" +
                " INNER JOIN " +  //部门表
                "offunit AS u " +
                " ON u._id = r.aid" +

                " INNER JOIN " +  //部门表
                "offunit AS uu " +
                " ON uu._id = r.did" +

                " INNER JOIN " +  //职务表
                "offlevel AS l " +
                " ON l._id=r.lid" +
                " WHERE r.AVAILABLE_CONTACTS = 1 " +
                "AND r.AID = ? " +
                "ORDER BY r.type"
                + ") AS tmp_tb_memeber "
                + " GROUP BY tmp_tb_memeber.memberId "
                + " ORDER BY tmp_tb_memeber.sortS";
        // Start time for the elapsed-time log written before the method returns.
        long time = System.currentTimeMillis();
        Cursor cursor = db.rawQuery(sql, array);
        List<CMPOfflineContactMember> mMemberList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Reads columns by position, so these indexes must follow the select list: 0 memberId
            // through 14 showLevel, 15 sortS (not read), 16 levname, 17 levid, 18 elevel, 19 to 24
            // the address and social fields, 25 depId, 26 the department's internal flag and 27
            // ins.
            String mOID = cursor.getString(0);
            long mSort = cursor.getLong(1);
            String mName = cursor.getString(2);
            String mPinyin = cursor.getString(3);
            String mFirstLetter = cursor.getString(4);
            String mOff = cursor.getString(5);
            String mOn = cursor.getString(6);
            String mEm = cursor.getString(7);
            String mark = cursor.getString(8);
            String epost = cursor.getString(9);
            String psId = cursor.getString(10);
            String pName = cursor.getString(11);
            String sDepart = cursor.getString(12);
            int showTel = cursor.getInt(13);
            int showLevel = cursor.getInt(14);
            String levid = cursor.getString(17);
            String levname = cursor.getString(16);
            String elevel = cursor.getString(18);
            String mWorkadds = cursor.getString(19);
            String wx = cursor.getString(20);
            String wb = cursor.getString(21);
            String homeAdds = cursor.getString(22);
            String Port = cursor.getString(23);
            String adds = cursor.getString(24);
            String depId = cursor.getString(25);
            String interval = cursor.getString(26);
            String ins = cursor.getString(27);

            CMPOfflineContactMember mMember = new CMPOfflineContactMember();

            mMember.setInternal(interval);
            mMember.setIns(ins);
            mMember.setWorkadds(mWorkadds);
            mMember.setWx(wx);
            mMember.setWb(wb);
            mMember.setHomeadds(homeAdds);
            mMember.setPort(Port);
            mMember.setAdds(adds);
            mMember.setOrgID(mOID);
            mMember.setaID(pAccountID);
            mMember.setSort(mSort + "");
            mMember.setName(mName);
            mMember.setNameSpell(mPinyin);
            mMember.setMobilePhone(mOn);
            mMember.setTel(mOff);
            mMember.setMail(mEm);
            mMember.setMark(mark);
            // A post id of "-1" points at the placeholder post, so the member's own epost text is
            // used as the post name.
            if ("-1".equals(psId)) {
                mMember.setPostName(epost);
            } else {
                mMember.setPostName(pName);
            }
            mMember.setFirstLetter(mFirstLetter);
            mMember.setDeptName(sDepart);
            mMember.setDepID(depId);
            mMember.setShowTel(showTel);
            mMember.setShowLevel(showLevel);
            // The level works the same way: for the placeholder level "-1" the member's own elevel
            // text is shown, otherwise the offlevel name. levID keeps the raw id in both cases.
            if ("-1".equals(levid)) {
                mMember.setLevName(elevel);

            } else {
                mMember.setLevName(levname);
            }
            mMember.setLevID(levid);
            // For each member, collects the type '2' relationships as pairs of post name and
            // department name. Unlike the main query, this one does not filter by account or
            // available_contacts.
            Cursor cursorDeputy = db.rawQuery("SELECT p.name"
                            + ", u.name"
                            + " FROM offpost AS p "
                            + "INNER JOIN offrelationship AS r "
                            + " ON r.pid = p._id"
                            + " INNER JOIN offunit AS u"
                            + " ON r.did = u._id"
                            + " WHERE r.MID = ?"
                            + " AND r.TYPE = '2'",
                    new String[]{mMember.getOrgID()});

            List<CMPOfflineContactDeputyMember> mDeputyPostName = new ArrayList<>();
            while (cursorDeputy.moveToNext()) {
                mDeputyPostName.add(new CMPOfflineContactDeputyMember(cursorDeputy.getString(0), cursorDeputy.getString(1)));
            }
            cursorDeputy.close();
            mMember.setDeputyPostName(mDeputyPostName);

            //查询颗关联的部门
            Cursor cursorUnit = db.rawQuery("SELECT u._id"
                            + ", u.name"
                            + ", u.parentid"
                            + ", u.internal"
                            + " FROM offunit AS u "
                            + "INNER JOIN offrelationship AS r "
                            + " ON r.did = u._id"
                            + " WHERE r.MID = ?"
                            + " AND r.TYPE = '1'",
                    new String[]{mMember.getOrgID()});
            // Only the first type '1' relationship row is used to build the department chain, so a
            // member with several such rows gets the chain of just one of them.
            OffUnit tempUnit;
            List<OffUnit> mParentDepts = new ArrayList<>();
            // Starting from the main department, each parentid is looked up in turn and the
            // ancestor is inserted at the front of the list. For a department D whose parent is C,
            // whose parent is B, and whose parent matches no offunit row, the list becomes [B, C,
            // D], from the root down. The loop stops only when getParentDeptId returns null.
            if (cursorUnit.moveToNext()) {
                tempUnit = new OffUnit(cursorUnit.getString(0),
                        cursorUnit.getString(1),
                        cursorUnit.getString(2),
                        cursorUnit.getString(3));
                mParentDepts.add(tempUnit);
                while (true) {
                    tempUnit = getParentDeptId(db, tempUnit.getParentId());
                    if (tempUnit == null)
                        break;
                    else
                        mParentDepts.add(0, tempUnit);
                }
            }
            cursorUnit.close();
            mMember.setParentDepts(mParentDepts);
            // All fields are set before turnDataDecrypt is called, and its return value replaces
            // mMember, so the decrypted object is the one added to the list.
            mMember = OffDesUtil.turnDataDecrypt(mMember);
            mMemberList.add(mMember);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        LogUtils.d("查询时间" + (System.currentTimeMillis() - time));
        return mMemberList;
    }

    /**
     * 根据AccountID查询全部联系人
     *
     * @param pAccountID 单位ID
     * @return 保存联系人的List
     */
    public List<CMPOfflineContactMember> getFlowMemberByAccountIdID(String pAccountID) {
        // Builds the same member list as getMemberByAccountIdID, except that relationships are
        // filtered on available_flow = 1 rather than available_contacts, which is the flag
        // updateLevelScopeFlow sets.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberByAccountIdID");
        String[] array = {pAccountID};
        // Matches the contacts query column for column, so the positional reads below use the same
        // indexes. The only other change is that the inner ordering is by r.type DESC instead of
        // ascending.
        String sql = " " +
                "SELECT DISTINCT * FROM ( " +
                "SELECT DISTINCT " +
                " m._id AS memberId" +
                ", m.sortid AS memberSort" +
                ", m.name AS memberName" +
                ", m.spell  AS pinYin" +
                ", m.fspell AS fspell" +
                ", m.tel  AS tel" +
                ", m.mobilephone  AS mobilePhone " +
                ", m.email  AS mail" +
                ", m.mark AS mark" +
                ", m.epost AS ePost" +
                ", p._id AS pId " +
                ", p.name AS postName" +
                ", uu.name AS depName" +
                ",  r.show_tel AS showTel " +
                ", r.show_level AS showLevel " +
                ",  m.expanding1 AS sortS" +
                ", l.name as levname" +
                ", l._id as levid" + //单位级别名称和id
                ", m.elevel as elevel" +  //人员非结构 职务级别名称
                ", m.workadds as workadds" +  //办公地址
                ", m.wx as wx" +  // 微信
                ", m.wb as wb" +  // 微博
                ", m.homeadds as homeadds" +  // 住宅地址
                ", m.port as port" +  // 邮编
                ", m.adds as adds" +  // 地址
                ",   r.did as depId" +  // 主岗所在部门id
                ",   uu.internal as interval" +  // 主岗所在部门的内外标识
                ",   m.ins as ins   " +
                "FROM " +  // 人员表
                "offmember AS m " + //INNER JOIN 等于水平相加两个表返回所有数据中符合条件的数据
                "INNER JOIN " + //人员和部门岗位关系表
                "offrelationship AS r " +
                " ON r.mid = m._id" +
                " INNER JOIN " +  //岗位表
                "offpost AS p " +
                " ON p._id = r.pid" +
                " INNER JOIN " +  //部门表
                "offunit AS u " +
                " ON u._id = r.aid" +

                " INNER JOIN " +  //部门表
                "offunit AS uu " +
                " ON uu._id = r.did" +

                " INNER JOIN " +  //职务表
                "offlevel AS l " +
                " ON l._id=r.lid" +
                " WHERE r.available_flow= 1 " +
                "AND r.AID = ? " +
                "ORDER BY r.type DESC"
                + ") AS tmp_tb_memeber "
                + " GROUP BY tmp_tb_memeber.memberId "
                + " ORDER BY tmp_tb_memeber.sortS";
        long time = System.currentTimeMillis();
        Cursor cursor = db.rawQuery(sql, array);
        List<CMPOfflineContactMember> mMemberList = new ArrayList<>();
        // Each row goes through the same mapping, the same deputy and parent-department lookups
        // and the same decryption as in the contacts version.
        while (cursor.moveToNext()) {
            String mOID = cursor.getString(0);
            long mSort = cursor.getLong(1);
            String mName = cursor.getString(2);
            String mPinyin = cursor.getString(3);
            String mFirstLetter = cursor.getString(4);
            String mOff = cursor.getString(5);
            String mOn = cursor.getString(6);
            String mEm = cursor.getString(7);
            String mark = cursor.getString(8);
            String epost = cursor.getString(9);
            String psId = cursor.getString(10);
            String pName = cursor.getString(11);
            String sDepart = cursor.getString(12);
            int showTel = cursor.getInt(13);
            int showLevel = cursor.getInt(14);
            String levid = cursor.getString(17);
            String levname = cursor.getString(16);
            String elevel = cursor.getString(18);
            String mWorkadds = cursor.getString(19);
            String wx = cursor.getString(20);
            String wb = cursor.getString(21);
            String homeAdds = cursor.getString(22);
            String Port = cursor.getString(23);
            String adds = cursor.getString(24);
            String depId = cursor.getString(25);
            String interval = cursor.getString(26);
            String ins = cursor.getString(27);

            CMPOfflineContactMember mMember = new CMPOfflineContactMember();

            mMember.setInternal(interval);
            mMember.setIns(ins);
            mMember.setWorkadds(mWorkadds);
            mMember.setWx(wx);
            mMember.setWb(wb);
            mMember.setHomeadds(homeAdds);
            mMember.setPort(Port);
            mMember.setAdds(adds);
            mMember.setOrgID(mOID);
            mMember.setaID(pAccountID);
            mMember.setSort(mSort + "");
            mMember.setName(mName);
            mMember.setNameSpell(mPinyin);
            mMember.setMobilePhone(mOn);
            mMember.setTel(mOff);
            mMember.setMail(mEm);
            mMember.setMark(mark);
            if ("-1".equals(psId)) {
                mMember.setPostName(epost);
            } else {
                mMember.setPostName(pName);
            }
            mMember.setFirstLetter(mFirstLetter);
            mMember.setDeptName(sDepart);
            mMember.setDepID(depId);
            mMember.setShowTel(showTel);
            mMember.setShowLevel(showLevel);
            if ("-1".equals(levid)) {
                mMember.setLevName(elevel);

            } else {
                mMember.setLevName(levname);
            }
            mMember.setLevID(levid);
            // Deputy posts again come from type '2' relationships for the member id, with no
            // filter on available_flow.
            Cursor cursorDeputy = db.rawQuery("SELECT p.name"
                            + ", u.name"
                            + " FROM offpost AS p "
                            + "INNER JOIN offrelationship AS r "
                            + " ON r.pid = p._id"
                            + " INNER JOIN offunit AS u"
                            + " ON r.did = u._id"
                            + " WHERE r.MID = ?"
                            + " AND r.TYPE = '2'",
                    new String[]{mMember.getOrgID()});

            List<CMPOfflineContactDeputyMember> mDeputyPostName = new ArrayList<>();
            while (cursorDeputy.moveToNext()) {
                mDeputyPostName.add(new CMPOfflineContactDeputyMember(cursorDeputy.getString(0), cursorDeputy.getString(1)));
            }
            cursorDeputy.close();
            mMember.setDeputyPostName(mDeputyPostName);
            //查询颗关联的部门
            Cursor cursorUnit = db.rawQuery("SELECT u._id"
                            + ", u.name"
                            + ", u.parentid"
                            + ", u.internal"
                            + " FROM offunit AS u "
                            + "INNER JOIN offrelationship AS r "
                            + " ON r.did = u._id"
                            + " WHERE r.MID = ?"
                            + " AND r.TYPE = '1'",
                    new String[]{mMember.getOrgID()});
            OffUnit tempUnit;
            List<OffUnit> mParentDepts = new ArrayList<>();
            // The same root-first department chain as in the contacts version is built here and
            // stored with setParentDepts.
            if (cursorUnit.moveToNext()) {
                tempUnit = new OffUnit(cursorUnit.getString(0),
                        cursorUnit.getString(1),
                        cursorUnit.getString(2),
                        cursorUnit.getString(3));
                mParentDepts.add(tempUnit);
                while (true) {
                    tempUnit = getParentDeptId(db, tempUnit.getParentId());
                    if (tempUnit == null)
                        break;
                    else
                        mParentDepts.add(0, tempUnit);
                }
            }
            cursorUnit.close();
            mMember.setParentDepts(mParentDepts);
            mMember = OffDesUtil.turnDataDecrypt(mMember);
            mMemberList.add(mMember);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        LogUtils.d("查询时间" + (System.currentTimeMillis() - time));
        return mMemberList;
    }

    /**
     * 这个可以查询自己父部门的信息
     */
    private OffUnit getParentDeptId(SQLiteDatabase pSQLiteDatabase, String unitID) {
        // Looks up one unit by _id and returns its id, name, parent id and internal flag, or null
        // when no unit has that id; that null is what ends the parent walk in the member queries.
        Cursor cursorUnit = pSQLiteDatabase.rawQuery("SELECT u._id"
                        + ", u.name"
                        + ", u.parentid"
                        + ", u.internal"
                        + " FROM offunit AS u"
                        + " WHERE u._id = ?",
                new String[]{unitID});

        // Returns on the first row, and the cursor is closed on this early-return path as well as
        // on the no-row path below.
        while (cursorUnit.moveToNext()) {
            OffUnit tempUnit = new OffUnit(cursorUnit.getString(0), cursorUnit.getString(1), cursorUnit.getString(2),
                    cursorUnit.getString(3));
            cursorUnit.close();
            return tempUnit;
        }
        cursorUnit.close();
        return null;
    }

    /**
     * 根据部门id查询人员数量、
     *
     * @param depID 部门id
     * @return 人员数量
     */
    public int getMemberCountByDepID(String depID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberCountByDepID");
        // The inner query counts the joined rows for department depID where available_contacts =
        // 1; there is no grouping by member, so each matching relationship row adds one. The outer
        // SELECT DISTINCT returns that single count row.
        String sql = " " +
                "SELECT DISTINCT * FROM ( " +
                "SELECT count(*) " +
                "FROM " +  // 人员表
                "offmember AS m " + //INNER JOIN 等于水平相加两个表返回所有数据中符合条件的数据
                "INNER JOIN " + //人员和部门岗位关系表
                "offrelationship AS r " +
                " ON r.mid = m._id" +
                " INNER JOIN " +  //岗位表
                "offpost AS p " +
                " ON p._id = r.pid" +
                " INNER JOIN " +  //部门表
                "offunit AS u " +
                " ON u._id = r.aid" +

                " INNER JOIN " +  //部门表
                "offunit AS uu " +
                " ON uu._id = r.did" +

                " INNER JOIN " +  //职务表
                "offlevel AS l " +
                " ON l._id=r.lid" +
                " WHERE r.AVAILABLE_CONTACTS = 1 " +
                "AND r.DID = ? " +
                "ORDER BY r.type DESC" +
                ")";
        Cursor cursor = db.rawQuery(sql, new String[]{depID});
        int memberCount = 0;
        // count(*) always returns exactly one row, so memberCount is 0 when nothing matched.
        while (cursor.moveToNext()) {
            memberCount = cursor.getInt(0);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return memberCount;
    }

    /**
     * 根据部门id查询人员
     *
     * @param depID 部门id
     * @param skip  跳过的条数
     * @param limit 查询的条数
     * @return 人员列表
     */
    public List<CMPOfflineContactMember> getMemberByDepID(String depID, int skip, int limit) {
        // One page of a department's members. Pair it with getMemberByDepIDCount-style totals from
        // getMemberCountByDepID to know how many pages exist.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getMemberByAccountIdID");
        String[] array = {depID};

        // Rows are reduced to one per member by GROUP BY and sorted by memberSort (sortid), not by
        // sortS as the account-wide lists are. skip and limit are appended as "limit skip,limit",
        // which in SQLite means offset then count, so skip 20 and limit 10 returns the 21st to
        // 30th members. In SQLite a negative limit removes the upper bound.
        String sql = " " +
                "SELECT DISTINCT * FROM ( " +
                "SELECT DISTINCT " +
                " m._id AS memberId" +
                ", m.sortid AS memberSort" +
                ", m.name AS memberName" +
                ", m.spell  AS pinYin" +
                ", m.fspell AS fspell" +
                ", m.tel  AS tel" +
                ", m.mobilephone  AS mobilePhone " +
                ", m.email  AS mail" +
                ", m.mark AS mark" +
                ", m.epost AS ePost" +
                ", p._id AS pId " +
                ", p.name AS postName" +
                ", uu.name AS depName" +
                ",  r.show_tel AS showTel " +
                ", r.show_level AS showLevel " +
                ",  m.expanding1 AS sortS" +
                ", m._id AS depId" +
                ", r.aid AS aId" +
                ", l.name as levname" +
                ", l._id as levid" +
                ", m.ins as ins" +
                ", uu.internal as internal " +  // 主岗所在部门的内外标识
                "FROM " +  // 人员表
                "offmember AS m " + //INNER JOIN 等于水平相加两个表返回所有数据中符合条件的数据
                "INNER JOIN " + //人员和部门岗位关系表
                "offrelationship AS r " +
                " ON r.mid = m._id" +
                " INNER JOIN " +  //岗位表
                "offpost AS p " +
                " ON p._id = r.pid" +
                " INNER JOIN " +  //部门表
                "offunit AS u " +
                " ON u._id = r.aid" +

                " INNER JOIN " +  //部门表
                "offunit AS uu " +
                " ON uu._id = r.did" +

                " INNER JOIN " +  //职务表
                "offlevel AS l " +
                " ON l._id=r.lid" +
                " WHERE r.AVAILABLE_CONTACTS = 1 " +

                "AND r.DID = ? " +
                "ORDER BY r.type DESC" +
                ") AS tmp_tb_memeber "
                + " GROUP BY tmp_tb_memeber.memberId "
                + " ORDER BY tmp_tb_memeber.memberSort"
                + " limit "+skip+","+limit;
        long time = System.currentTimeMillis();
        Cursor cursor = db.rawQuery(sql, array);
        List<CMPOfflineContactMember> mMemberList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String mOID = cursor.getString(0);
            long mSort = cursor.getLong(1);
            String mName = cursor.getString(2);
            String mPinyin = cursor.getString(3);
            String mFirstLetter = cursor.getString(4);
            String mOff = cursor.getString(5);
            String mOn = cursor.getString(6);
            String mEm = cursor.getString(7);
            String mark = cursor.getString(8);
            String epost = cursor.getString(9);
            String psId = cursor.getString(10);
            String pName = cursor.getString(11);
            String sDepart = cursor.getString(12);
            int showTel = cursor.getInt(13);
            int showLevel = cursor.getInt(14);
            // Column 15 (sortS) is skipped. Column 16, named depId, holds m._id, so the department
            // is the depID asked for, which every row matches.
            String depId = depID;
            // The account id comes from the relationship row; unlike the account-wide queries,
            // here it is not taken from a parameter.
            String aId = cursor.getString(17);
            String levname = cursor.getString(18);
            String levid = cursor.getString(19);
            // Column 20 is m.ins, stored with setIns as in the other readers.
            String isDetailsOff = cursor.getString(20);
            String internal = cursor.getString(21);

            CMPOfflineContactMember mMember = new CMPOfflineContactMember();
            mMember.setIns(isDetailsOff);
            mMember.setInternal(internal);
            mMember.setaID(aId);
            mMember.setLevID(levid);
            mMember.setLevName(levname);
            mMember.setOrgID(mOID);
            mMember.setSort(mSort + "");
            mMember.setName(mName);
            mMember.setNameSpell(mPinyin);
            mMember.setMobilePhone(mOn);
            mMember.setTel(mOff);
            mMember.setMail(mEm);
            mMember.setMark(mark);
            // Only this reader records the raw post id. As elsewhere, the placeholder id "-1"
            // switches the post name to the member's epost text.
            mMember.setPostID(psId);
            if ("-1".equals(psId)) {
                mMember.setPostName(epost);
            } else {
                mMember.setPostName(pName);
            }
            mMember.setFirstLetter(mFirstLetter);
            mMember.setDepID(depId);
            mMember.setDeptName(sDepart);
            mMember.setShowTel(showTel);
            mMember.setShowLevel(showLevel);
            // No deputy posts or parent departments are loaded here, so those fields stay unset on
            // the members in this page.
            mMemberList.add(OffDesUtil.turnDataDecrypt(mMember));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        LogUtils.d("查询时间" + (System.currentTimeMillis() - time));
        return mMemberList;
    }


    /**
     * 根据账号id获取其对应的职务组信息
     *
     * @param pAccountID 单位id
     * @param levelId    最小的级别id
     * @return 职务级别列表
     */
    public List<OfflineOrgLevel> getLevelByScope(String pAccountID, int levelId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelByScope");
        // levelId is passed as text, so 3 is bound as "3". The result is every level of the
        // account whose levelid is at least that value.
        Cursor cursor = db.query("offlevel",
                null,
                "accountid=? and levelid >= ?",
                new String[]{pAccountID, levelId + ""},
                null,
                null,
                null,
                null);
        List<OfflineOrgLevel> mLevelList = new ArrayList<>();
        while (cursor.moveToNext()) {
            OfflineOrgLevel mLevel = new OfflineOrgLevel();
            mLevel.setaId(cursor.getString(cursor.getColumnIndex("accountid")));
            mLevel.setGl(cursor.getString(cursor.getColumnIndex("grouplevelid")));
            mLevel.setL(cursor.getInt(cursor.getColumnIndex("levelid")));
            mLevel.setoId(cursor.getString(cursor.getColumnIndex("_id")));
            mLevel.setN(cursor.getString(cursor.getColumnIndex("name")));
            mLevel.setM(cursor.getString(cursor.getColumnIndex("mark")));
            mLevel.setV(cursor.getInt(cursor.getColumnIndex("view")));
            mLevel.setS(cursor.getInt(cursor.getColumnIndex("scope")));
            mLevelList.add(mLevel);
        }
        cursor.close();
        return mLevelList;
    }

    /**
     * 根据级别id获取数据
     *
     * @param pLId 级别id
     * @return 级别，没有则为 null
     */
    public OfflineOrgLevel getLevelById(String pLId) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelByScope");
        // If several rows share the id, the last one read is returned; null means no level has
        // that id.
        Cursor cursor = db.query("offlevel",
                null,
                "_id = ?",
                new String[]{pLId},
                null,
                null,
                null,
                null);
        OfflineOrgLevel mLevel = null;
        while (cursor.moveToNext()) {
            mLevel = new OfflineOrgLevel();
            mLevel.setaId(cursor.getString(cursor.getColumnIndex("accountid")));
            mLevel.setGl(cursor.getString(cursor.getColumnIndex("grouplevelid")));
            mLevel.setL(cursor.getInt(cursor.getColumnIndex("levelid")));
            mLevel.setoId(cursor.getString(cursor.getColumnIndex("_id")));
            mLevel.setN(cursor.getString(cursor.getColumnIndex("name")));
            mLevel.setM(cursor.getString(cursor.getColumnIndex("mark")));
            mLevel.setV(cursor.getInt(cursor.getColumnIndex("view")));
            mLevel.setS(cursor.getInt(cursor.getColumnIndex("scope")));
        }
        cursor.close();
        return mLevel;
    }


    /**
     * 单位信息
     *
     * @param pAccountID 单位id
     * @return 单位，没有则为 null
     */
    public OfflineOrgUnit getAccountByAccountId(String pAccountID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getLevelByScope");
        // Account units are stored in offunit, so the account is looked up there by _id.
        Cursor cursor = db.query("offunit",
                null,
                "_id = ?",
                new String[]{pAccountID},
                null,
                null,
                null,
                null);
        OfflineOrgUnit mUnit = null;

        // Only the first matching row is read; when no row matches, mUnit stays null.
        if (cursor.moveToNext()) {
            mUnit = new OfflineOrgUnit();
            mUnit.setaId(cursor.getString(cursor.getColumnIndex("_id")));
            mUnit.setPa(cursor.getString(cursor.getColumnIndex("path")));
            mUnit.setFa(cursor.getString(cursor.getColumnIndex("parentid")));
            mUnit.setSc(cursor.getInt(cursor.getColumnIndex("scope")));
            mUnit.setoId(cursor.getString(cursor.getColumnIndex("_id")));
            mUnit.setN(cursor.getString(cursor.getColumnIndex("name")));
            mUnit.setM(cursor.getString(cursor.getColumnIndex("org_mark")));
            mUnit.setT(cursor.getString(cursor.getColumnIndex("type")));
            mUnit.setV(cursor.getInt(cursor.getColumnIndex("view")));
            mUnit.setS(cursor.getInt(cursor.getColumnIndex("sortid")));
            mUnit.setIns(cursor.getInt(cursor.getColumnIndex("internal")));
        }
        cursor.close();
        return mUnit;
    }

    /**
     * 更新级别对应的可见范围
     */
    public int updateLevelScope(String pAccountID, int pAvailableContacts) {
        // Sets available_contacts on every relationship of the account and returns how many rows
        // changed. The contacts readers keep only rows where this flag is 1, so any other value
        // hides the whole account from them.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("updateLevelScope");
        String[] array = {pAccountID};
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("available_contacts", pAvailableContacts);
        int line =
                db.update("offrelationship", mContentValues, "aid= ?", array);
        DatabaseManager.getInstance().closeDatabase();
        return line;
    }

    /**
     * Same as updateLevelScope but for available_flow, the flag that getFlowMemberByAccountIdID
     * filters on.
     */
    public int updateLevelScopeFlow(String pAccountID, int pAvailableFlow) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("updateLevelScope");
        String[] array = {pAccountID};
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("available_flow", pAvailableFlow);
        int line =
                db.update("offrelationship", mContentValues, "aid= ?", array);
        DatabaseManager.getInstance().closeDatabase();
        return line;
    }


    /**
     * 根据人id更新人员信息的可见范围
     *
     * @param pAccountID 单位id
     * @param pMemberIDs 更改的隐藏人员的列表
     * @param pShowTel   表示改变的内容
     * @param pShowLevel 表示改变的内容
     * @return 更新的行数
     */
    public int updateMemberInfoShowByMembers(String pAccountID, List<String> pMemberIDs, int pShowTel, int pShowLevel) {
        // A null or empty list returns 0 before the database is opened, so no statement with an
        // empty IN () is ever built.
        if (pMemberIDs == null || pMemberIDs.size() == 0) {
            return 0;
        }
        // 每个人员id各占一个占位符
        StringBuffer sb = new StringBuffer();
        // Slot 0 holds the account id for "aid = ?", and each member id follows in list order with
        // its own placeholder. For ids [a, b, c] the clause is "mid IN (?,?,?)" and the arguments
        // are [account, a, b, c].
        String[] array = new String[pMemberIDs.size() + 1];
        array[0] = pAccountID;
        for (int i = 0; i < pMemberIDs.size(); i++) {
            sb.append("?");
            array[i + 1] = String.valueOf(pMemberIDs.get(i));
            if (i != pMemberIDs.size() - 1) {
                sb.append(",");
            }
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("getAllRelationship");
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("show_tel", pShowTel);
        mContentValues.put("show_level", pShowLevel);
        // Both flags are written on every relationship of the listed members within the account;
        // the return value is the number of rows updated.
        int line =
                db.update("offrelationship",
                        mContentValues,
                        "aid = ? "
                                + "AND mid IN (" + sb.toString() + ")",
                        array
                );
        DatabaseManager.getInstance().closeDatabase();
        return line;
    }


    /**
     * 批量更新数据(使用事务)
     *
     * @param pJSONObjects 数据
     * @return 数据为空时返回 true，处理完成后返回 false
     */
    public synchronized boolean updata(final List<JSONObject> pJSONObjects) throws Exception {
        // An empty or null batch returns true without opening the database; a processed batch
        // returns false, so the result tells the caller whether anything was applied.
        if (pJSONObjects == null || pJSONObjects.size() < 1) {
            return true;
        }
        // The method is synchronized on this instance, so two batches sent through the same DAO
        // are applied one after the other. One Gson instance serves the whole batch.
        final Gson mGson = new Gson();
        SQLiteDatabase mDataBase = DatabaseManager.getInstance().openDatabase("updata");
        try {
            // Every record in the batch is written in this one transaction; any exception thrown
            // while applying the batch rolls back all of its records.
            mDataBase.beginTransaction();
            for (JSONObject mJSONObject : pJSONObjects) {
                OfflineDelelt mOfflineDelelt = null;
                // A record without all three keys aborts the whole batch with an exception, and
                // the finally block rolls back the records already applied.
                if (!mJSONObject.has("type") || !mJSONObject.has("handle") || !mJSONObject.has("entity")) {
                    throw new Exception("下载的数据中没有 对应的操作属性");
                }
                String mType = mJSONObject.getString("type");
                String mHandle = mJSONObject.getString("handle");
                String mEntity = mJSONObject.getString("entity");
                List<OfflineDeleltItem> mValueList = null;
                // For deletes the entity carries a condition list, each item holding the key of a
                // row to remove. For inserts mValueList stays null and the spell methods ignore
                // it.
                if (C_sTable_HandleType_Delete.equals(mHandle)) {
                    //获取删除表的 key值
                    mOfflineDelelt = mGson.fromJson(mEntity, OfflineDelelt.class);
                    mValueList = mOfflineDelelt.getCondition();
                }
                // The entity is also parsed into the table's own class for deletes, though the
                // delete branches use only the condition list. A type that matches no case is
                // skipped without error.
                switch (mType) {
                    case C_sTable_Type_M:
                        OfflineOrgMember mMember = mGson.fromJson(mEntity, OfflineOrgMember.class);
                        spellSQLMember(mHandle, mMember, mValueList, mDataBase);

                        break;
                    case C_sTable_Type_MR:
                        OfflineRelationship mMR = mGson.fromJson(mEntity, OfflineRelationship.class);
                        spellSQLMR(mHandle, mMR, mValueList, mDataBase);
                        break;
                    case C_sTable_Type_U:
                    case C_sTable_Type_A:
                    case C_sTable_Type_D:
                        OfflineOrgUnit mUnit = mGson.fromJson(mEntity, OfflineOrgUnit.class);
                        spellSQL_Unit(mHandle, mUnit, mValueList, mDataBase);
                        break;
                    case C_sTable_Type_P:
                        OfflineOrgPost mPost = mGson.fromJson(mEntity, OfflineOrgPost.class);
                        spellSQL_POST(mHandle, mPost, mValueList, mDataBase);
                        break;
                    case C_sTable_Type_L:
                        OfflineOrgLevel mOrgLevel = mGson.fromJson(mEntity, OfflineOrgLevel.class);
                        spellSQL_Level(mHandle, mOrgLevel, mValueList, mDataBase);
                        break;
                }
            }
            // Reached only when every record was applied; without this call endTransaction would
            // discard the batch.
            mDataBase.setTransactionSuccessful();
        } finally {
            mDataBase.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
        // Exceptions are not caught here: they propagate to the caller after the finally block has
        // rolled back and closed.
        return false;
    }

    /**
     * 构建人员表，对应类型的sql
     *
     * @param pMember
     */
    private void spellSQLMember(String pHandle, OfflineOrgMember pMember, List<OfflineDeleltItem> pValueList, SQLiteDatabase pDataBase) {
        StringBuilder mSaveBuffer = new StringBuilder();
        // A handle that is neither "insert" nor "delete" matches no case and writes nothing.
        switch (pHandle) {
            case C_sTable_HandleType_Insert:
                // "replace into" is SQLite's INSERT OR REPLACE: a row clashing on a unique key is
                // removed and the new one inserted, so sending the same member again overwrites it
                // instead of failing.
                mSaveBuffer.append("replace into ")
                        .append("offmember").append("(")
                        .append("_id").
                        append(",").append("name").
                        append(",").append("sortid").
                        append(",").append("spell").
                        append(",").append("fspell").
                        append(",").append("mobilephone").
                        append(",").append("tel").
                        append(",").append("ws").
                        append(",").append("email").
                        append(",").append("ins").
                        append(",").append("view").
                        append(",").append("mark").
                        append(",").append("elevel").
                        append(",").append("epost").
                        append(",").append("workadds").
                        append(",").append("wx").
                        append(",").append("wb").
                        append(",").append("homeadds").
                        append(",").append("port").
                        append(",").append("adds").
                        append(",").append("expanding1").
                        append(",").append("expanding2").
                        append(",").append("expanding3").
                        append(",").append("expanding4").append(")")
                        .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // The sort key is built from the plaintext spell before encryption: setPinyin
                // takes its first letter, and the upper-cased spell is stored in expanding1, which
                // the member queries alias as sortS and order by. A name whose spell does not
                // start with a letter gets "ZZ" as fspell and a "ZZZZZ" prefix, so with spell
                // "123" fspell is "ZZ" and expanding1 is "ZZZZZ123", which sorts after every A-Z
                // name. A null spell is treated as empty here, as setPinyin also handles null.
                String mName = pMember.getPy();
                String mFirstName = setPinyin(mName);
                String mUpName = mName == null ? "" : mName.toUpperCase();
                if ("ZZ".equals(mFirstName)) {
                    mUpName = "ZZZZZ" + mUpName;
                }
                //加密
                OfflineOrgMember mMemberA = OffDesUtil.turnDataEncrypt(pMember);
                // The order here must match the 24-column list above. The getTe() value goes to
                // mobilephone and getOff() goes to tel, which matches the read side, where the
                // mobilephone column feeds setTe and the tel column feeds setOff.
                // Swapping only one side would make the two phone numbers trade places.
                String[] mValues = {mMemberA.getoId(), mMemberA.getN(), mMemberA.getS() + "", mMemberA.getPy(),
                        mFirstName, mMemberA.getTe(), mMemberA.getOff(), mMemberA.getWs(),
                        mMemberA.getEm(), mMemberA.getIns() + "", mMemberA.getV() + "",
                        mMemberA.getM(), mMemberA.geteLevel(), mMemberA.getePost(),
                        mMemberA.getWorkadds(), mMemberA.getWx(), mMemberA.getWb(),
                        mMemberA.getHomeadds(), mMemberA.getPort(),
                        mMemberA.getAdds(), mUpName, "", "", ""};
                // All 24 values are bound as strings; the "+ \"\"" suffixes turn the numeric
                // getters into text for binding.
                pDataBase.execSQL(mSaveBuffer.toString(), mValues);
                break;
            case C_sTable_HandleType_Delete:
                // A delete whose entity has no condition list does nothing.
                if (pValueList == null) {
                    return;
                }
                for (OfflineDeleltItem mItem : pValueList) {
                    // The builder is cleared on each pass so that each item runs a single-row
                    // delete by _id.
                    mSaveBuffer.setLength(0);
                    mSaveBuffer.append("delete from ")
                            .append("offmember")
                            .append(" where ")
                            .append("_id")
                            .append("=?");
                    String mFlagA[] = {mItem.getValue()};
                    pDataBase.execSQL(mSaveBuffer.toString(), mFlagA);
                }
                break;
        }
    }

    /**
     * 构建组织结构关系表，出来类型的sql
     *
     * @param pMr
     */
    private void spellSQLMR(String pHandle, OfflineRelationship pMr, List<OfflineDeleltItem> pValueList, SQLiteDatabase pDataBase) {
        StringBuilder mSaveBuffer = new StringBuilder();
        switch (pHandle) {
            case C_sTable_HandleType_Insert:
                // 17 columns in the order of the value array below; the four expanding columns are
                // always written as empty strings.
                mSaveBuffer.append("replace into ")
                        .append("offrelationship").append("(")
                        .append("_id").
                        append(",").append("mid").
                        append(",").append("aid").
                        append(",").append("did").
                        append(",").append("pid").
                        append(",").append("lid").
                        append(",").append("show_tel").
                        append(",").append("show_level").
                        append(",").append("available_flow").
                        append(",").append("available_form").
                        append(",").append("available_edoc").
                        append(",").append("available_contacts").
                        append(",").append("type").
                        append(",").append("expanding1").
                        append(",").append("expanding2").
                        append(",").append("expanding3").
                        append(",").append("expanding4").append(")")
                        .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // Numeric getters get "+ \"\"" so that every value can be bound as a string; the
                // type value decides main (1) or deputy (2) in the readers.
                String[] mValues = {pMr.getoId(), pMr.getmId(), pMr.getaId() + "",
                        pMr.getdId(), pMr.getpId(), pMr.getlId(), pMr.getShow_tel() + "",
                        pMr.getShow_level() + "", pMr.getAvailable_flow() + "",
                        pMr.getAvailable_form() + "", pMr.getAvailable_edoc() + "",
                        pMr.getAvailable_contacts() + "", pMr.getT() + "",
                        "", "",
                        "", ""};
                pDataBase.execSQL(mSaveBuffer.toString(), mValues);
                break;
            case C_sTable_HandleType_Delete:
                if (pValueList == null) {
                    return;
                }
                // Relationship deletes match on mid, not _id, so a condition value removes every
                // relationship row of that member.
                for (OfflineDeleltItem mItem : pValueList) {
                    mSaveBuffer.setLength(0);
                    mSaveBuffer.append("delete from ")
                            .append("offrelationship")
                            .append(" where ")
                            .append("mid")
                            .append("=?");
                    String mFlagA[] = {mItem.getValue()};
                    pDataBase.execSQL(mSaveBuffer.toString(), mFlagA);
                }
                break;
        }
    }

    /**
     * 构建职务级别表的sql
     *
     * @param pOfflineOrgLevel
     */
    private void spellSQL_Level(String pHandle, OfflineOrgLevel pOfflineOrgLevel, List<OfflineDeleltItem> pValueList, SQLiteDatabase pDataBase) {
        StringBuilder mSaveBuffer = new StringBuilder();
        switch (pHandle) {
            case C_sTable_HandleType_Insert:
                // Level rows use the same 13-column shape that cleanAllData uses for its
                // placeholder level.
                mSaveBuffer.append("replace into ")
                        .append("offlevel").append("(")
                        .append("_id").
                        append(",").append("name").
                        append(",").append("sortid").
                        append(",").append("mark").
                        append(",").append("accountid").
                        append(",").append("scope").
                        append(",").append("levelid").
                        append(",").append("grouplevelid").
                        append(",").append("view").
                        append(",").append("expanding1").
                        append(",").append("expanding2").
                        append(",").append("expanding3").
                        append(",").append("expanding4").append(")")
                        .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // The value count must stay at 13, one for each listed column; the last four are
                // the empty expanding columns.
                String mValues[] = {pOfflineOrgLevel.getoId(), pOfflineOrgLevel.getN(), pOfflineOrgLevel.getS() + "", pOfflineOrgLevel.getM(),
                        pOfflineOrgLevel.getaId(), pOfflineOrgLevel.getS() + "", pOfflineOrgLevel.getL() + "",
                        pOfflineOrgLevel.getGl(), pOfflineOrgLevel.getV() + "", "", "", "",""};
                pDataBase.execSQL(mSaveBuffer.toString(), mValues);
                break;
            case C_sTable_HandleType_Delete:
                if (pValueList == null) {
                    return;
                }
                for (OfflineDeleltItem mItem : pValueList) {
                    mSaveBuffer.setLength(0);
                    mSaveBuffer.append("delete from ")
                            .append("offlevel")
                            .append(" where ")
                            .append("_id")
                            .append("=?");
                    String mFlagA[] = {mItem.getValue()};
                    pDataBase.execSQL(mSaveBuffer.toString(), mFlagA);
                }
                break;
            default:
        }
    }

    /**
     * 构建组织结构表，构建sql
     *
     * @param pOfflineOrgUnit
     */
    private void spellSQL_Unit(String pHandle, OfflineOrgUnit pOfflineOrgUnit, List<OfflineDeleltItem> pValueList, SQLiteDatabase pDataBase) {
        StringBuilder mSaveBuffer = new StringBuilder();

        switch (pHandle) {
            case C_sTable_HandleType_Insert:
                // Unit rows from U, A and D records all go through here into offunit.
                mSaveBuffer.append("replace into ")
                        .append("offunit").append("(")
                        .append("_id").
                        append(",").append("name").
                        append(",").append("sortid").
                        append(",").append("parentid").
                        append(",").append("scope").
                        append(",").append("type").
                        append(",").append("internal").
                        append(",").append("view").
                        append(",").append("path").
                        append(",").append("org_mark").
                        append(",").append("expanding1").
                        append(",").append("expanding2").
                        append(",").append("expanding3").
                        append(",").append("expanding4").append(")")
                        .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // The unit's aId is stored as its _id, which getAllDepartByID and
                // getAccountByAccountId read back into both aId and oId.
                String[] mValues = {pOfflineOrgUnit.getaId(), pOfflineOrgUnit.getN(), pOfflineOrgUnit.getS() + "", pOfflineOrgUnit.getFa(),
                        pOfflineOrgUnit.getSc() + "",
                        pOfflineOrgUnit.getT() + "", pOfflineOrgUnit.getIns() + "", pOfflineOrgUnit.getV() + "", pOfflineOrgUnit.getPa() + "",
                        pOfflineOrgUnit.getM() + "", "", "", "", ""};
                pDataBase.execSQL(mSaveBuffer.toString(), mValues);
                break;
            case C_sTable_HandleType_Delete:
                if (pValueList == null) {
                    return;
                }
                for (OfflineDeleltItem mItem : pValueList) {
                    mSaveBuffer.setLength(0);
                    mSaveBuffer.append("delete from ")
                            .append("offunit")
                            .append(" where ")
                            .append("_id")
                            .append("=?");
                    String mFlagA[] = {mItem.getValue()};
                    pDataBase.execSQL(mSaveBuffer.toString(), mFlagA);
                }
                break;
            default:
        }
    }

    /**
     * 构建岗位表的sql
     *
     * @param pOfflineOrgPost
     */
    private void spellSQL_POST(String pHandle, OfflineOrgPost pOfflineOrgPost, List<OfflineDeleltItem> pValueList, SQLiteDatabase pDataBase) {
        StringBuilder mSaveBuffer = new StringBuilder();
        switch (pHandle) {
            case C_sTable_HandleType_Insert:
                // Post rows use the same 10-column shape as the placeholder post seeded in
                // cleanAllData.
                mSaveBuffer.append("replace into ")
                        .append("offpost").append("(")
                        .append("_id").
                        append(",").append("name").
                        append(",").append("sortid").
                        append(",").append("accountid").
                        append(",").append("mark").
                        append(",").append("view").
                        append(",").append("expanding1").
                        append(",").append("expanding2").
                        append(",").append("expanding3").
                        append(",").append("expanding4").append(")")
                        .append("values(?,?,?,?,?,?,?,?,?,?)");
                // Ten values, one for each listed column; the four expanding columns are empty.
                String[] mValues = {pOfflineOrgPost.getoId(), pOfflineOrgPost.getN(), pOfflineOrgPost.getS() + "",
                        pOfflineOrgPost.getaId(), pOfflineOrgPost.getM() + "",
                        pOfflineOrgPost.getV() + "", "", "", "", ""};
                pDataBase.execSQL(mSaveBuffer.toString(), mValues);
                break;
            case C_sTable_HandleType_Delete:
                if (pValueList == null) {
                    return;
                }

                // Each condition value removes the post whose _id equals it.
                for (OfflineDeleltItem mItem : pValueList) {
                    mSaveBuffer.setLength(0);
                    mSaveBuffer.append("delete from ")
                            .append("offpost")
                            .append(" where ")
                            .append("_id")
                            .append("=?");
                    String mFlagA[] = {mItem.getValue()};
                    pDataBase.execSQL(mSaveBuffer.toString(), mFlagA);
                }
                break;
            default:
        }
    }


    /**
     * 根据拼音取得首字符，如果不是字母就返回 ZZ
     */
    private String setPinyin(String pPinyin) {
        // A null or empty spell has no first letter, so it falls into the "ZZ" group that sorts
        // after the letters.
        if (pPinyin == null || "".equals(pPinyin)) {
            return "ZZ";
        }
        String pinYiyName = pPinyin.substring(0, 1);
        // Only the first character is examined: "zhang" gives "Z", while "1abc" or "_x" give "ZZ".
        if (pinYiyName.toUpperCase().matches("[A-Z]")) {
            return pinYiyName.toUpperCase();
        }
        return "ZZ";
    }
}
