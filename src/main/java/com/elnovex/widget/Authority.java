package com.elnovex.widget;

/**
 * Access levels as plain ints, ordered from no access (0) up to edit (3).
 */
public interface Authority {
    /**
     * No access.
     */
    static final int AUTHORITY_NONE = 0;
    /**
     * Allow browse
     */
    static final int AUTHORITY_BROWSER = 1;
    /**
     * Allow erase
     */
    static final int AUTHORITY_ERASE = 2;
    /**
     * Allow edit
     */
    static final int AUTHORITY_EDIT = 3;
}
