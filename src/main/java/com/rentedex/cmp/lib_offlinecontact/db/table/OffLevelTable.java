/*
 * Gathers the offlevel table name, its column names and the SQL statement that creates it. COLUMN_
 * constants name the columns for code that builds queries. The Expanding constants name four extra
 * varchar columns that CREATE_TABLE appends after the named columns.
 */
package com.rentedex.cmp.lib_offlinecontact.db.table;

public class OffLevelTable {


    public static final String TABLE_NAME = "offlevel";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_Name = "name";
    public static final String COLUMN_SortID = "sortid";
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_AccountID = "accountid";
    public static final String COLUMN_SCOPE = "scope";
    public static final String COLUMN_LevelID = "levelid";
    public static final String COLUMN_GroupLevelID = "grouplevelid";
    public static final String COLUMN_VIEW = "view";

    /**
     * These four names are spliced into CREATE_TABLE, so changing one renames that column in newly
     * created tables.
     */
    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";


    /**
     * Named columns are written as literals here rather than taken from the COLUMN_ constants, so
     * a renamed constant and the schema can drift apart. Because of IF NOT EXISTS, running the
     * statement on a database that already has the table changes nothing, and added columns do not
     * reach existing tables.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
            + "name varchar," + "sortid INTEGER," +
            "mark varchar," + "accountid INTEGER," +
            "scope INTEGER," + "levelid INTEGER," +
            "grouplevelid INTEGER," + "view INTEGER," + Expanding1 + " varchar," + Expanding2 + " varchar,"
            + Expanding3 + " varchar," + Expanding4 + " varchar);";
}
