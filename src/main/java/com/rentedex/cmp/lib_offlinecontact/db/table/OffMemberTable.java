/*
 * Gathers the offmember table name, one constant per column and the SQL statement that creates the
 * table. Column constants are for query code. Their declaration order differs from the order the
 * columns have in CREATE_TABLE, so any code that reads columns by position must follow the
 * statement. Four Expanding varchar columns close the statement.
 */
package com.rentedex.cmp.lib_offlinecontact.db.table;

public class OffMemberTable {

    public static final String TABLE_NAME = "offmember";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_Name = "name";
    public static final String COLUMN_SortID = "sortid";
    public static final String COULUMN_Name_Spell = "spell";
    public static final String COULUMN_Name_FSpell = "fspell";
    public static final String COLUMN_MobilePhone = "mobilephone";
    public static final String COLUMN_TEL = "tel";
    public static final String COLUMN_Email = "email";
    public static final String COLUMN_INS = "ins";
    public static final String COLUMN_VIEW = "view";
    /**
     * This table declares mark as INTEGER, while the offlevel and offpost tables declare their
     * mark columns as varchar.
     */
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_ELEVEL = "elevel";
    public static final String COLUMN_EPOST = "epost";
    public static final String COLUMN_WORKADDS = "workadds";
    public static final String COLUMN_WX = "wx";
    public static final String COLUMN_WB = "wb";
    public static final String COLUMN_HOMEADDS = "homeadds";
    public static final String COLUMN_PORT = "port";
    public static final String COLUMN_ADDS = "adds";
    /**
     * This constant is declared last, but in CREATE_TABLE the ws column sits between tel and
     * email.
     */
    public static final String COLUMN_WS = "ws";


    public static final String Expanding1 = "expanding1";
    public static final String Expanding2 = "expanding2";
    public static final String Expanding3 = "expanding3";
    public static final String Expanding4 = "expanding4";


    /**
     * Column names here are literal strings and duplicate the constants, so both places must
     * change together. With IF NOT EXISTS, the statement leaves an existing table as it is, so new
     * columns added here do not appear in databases that already hold offmember.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
            + "name varchar," + "sortid INTEGER," + "spell varchar," + "fspell varchar," +
            "mobilephone varchar," + "tel varchar," + "ws varchar," + "email varchar,"
            + "ins INTEGER," + "view INTEGER," + "mark INTEGER," +
            "elevel varchar," + "epost varchar,"
            + "workadds varchar," +
            "wx varchar," +
            "wb varchar," +
            "homeadds varchar," +
            "port varchar," +
            "adds varchar," +
            Expanding1 + " varchar," +
            Expanding2 + " varchar,"
            + Expanding3 + " varchar," + Expanding4 + " varchar);";
}
