/*
 * Two lowercase slot-name strings, compared by exact value.
 */
package com.rentedex.cmp.speech.data.constant;

public class   UnitSlot {

    /**
     * 人员单元
     */
    public static final String USER_PERSON = "user_person";
    /**
     * 广泛性标题
     */
    public static final String USER_WILDE_TITLE = "user_wild_title";

}
