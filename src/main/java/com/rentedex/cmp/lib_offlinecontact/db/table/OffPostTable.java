/*
 * Gathers the offpost table name, its column constants and the SQL statement that creates the
 * table, including four Expanding varchar columns at the end.
 */
package com.rentedex.cmp.lib_offlinecontact.db.table;

public class OffPostTable {


    public static final String TABLE_NAME = "offpost";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_Name = "name";
    public static final String COLUMN_SortID = "sortid";
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_AccountID = "accountid";
    public static final String COLUMN_VIEW = "view";

    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";


    /**
     * Here accountid comes before mark, the reverse of the constant order, and mark is varchar. IF
     * NOT EXISTS makes a rerun leave an existing table unchanged.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
            + "name varchar," + "sortid INTEGER,"
            + "accountid INTEGER," +
            "mark varchar," + "view INTEGER," + Expanding1 + " varchar," + Expanding2 + " varchar,"
            + Expanding3 + " varchar," + Expanding4 + " varchar);";
}
