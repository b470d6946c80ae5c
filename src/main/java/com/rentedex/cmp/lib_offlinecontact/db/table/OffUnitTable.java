/*
 * Gathers the offunit table name, its column constants and the SQL statement that creates the
 * table. Rows carry an integer parentid that refers to another unit id, varchar type, internal,
 * path and org_mark values, and four Expanding varchar columns.
 */
package com.rentedex.cmp.lib_offlinecontact.db.table;

public class OffUnitTable {

    public static final String TABLE_NAME = "offunit";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_Name = "name";
    public static final String COLUMN_SortID = "sortid";
    /**
     * Declared INTEGER in CREATE_TABLE, although the OffUnit entity keeps its parentId as a
     * String.
     */
    public static final String COLUMN_ParentID = "parentid";
    public static final String COLUMN_SCOPE = "scope";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_Internal = "internal";
    public static final String COLUMN_VIEW = "view";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_ORG_MARK = "org_mark";

    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";


    /**
     * Column names are literals that repeat the constants above. IF NOT EXISTS means an existing
     * offunit table keeps its old columns when this runs again.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
            + "name varchar," + "sortid INTEGER," +
            "parentid INTEGER," + "scope INTEGER," +
            "type varchar," + "internal varchar," +
            "view INTEGER," + "path varchar," +
            "org_mark varchar," + Expanding1 + " varchar," + Expanding2 + " varchar,"
            + Expanding3 + " varchar," + Expanding4 + " varchar);";

}
