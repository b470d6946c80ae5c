/*
 * Sorts RecentContacts by longTime descending, newest first, with equal times tied; any element of
 * another type makes the cast throw ClassCastException.
 */
package com.rentedex.uc.bean;

import java.util.Comparator;

public class Recentcomparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        RecentContacts r1 = (RecentContacts) lhs;
        RecentContacts r2 = (RecentContacts) rhs;

        if (r2.getLongTime() == r1.getLongTime()) {
            return 0;
        }
        return r2.getLongTime() < r1.getLongTime() ? -1 : 1;
    }

}
