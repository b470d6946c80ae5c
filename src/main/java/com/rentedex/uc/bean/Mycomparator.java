/*
 * Sorts ChatMessage objects by ascending longTime; both arguments are cast, so any other type
 * throws ClassCastException.
 */
package com.rentedex.uc.bean;

import java.util.Comparator;

public class Mycomparator implements Comparator<Object> {
	@Override
	public int compare(Object p1, Object p2) {
		ChatMessage c1 = (ChatMessage) p1;
		ChatMessage c2 = (ChatMessage) p2;

		// Equal times return 0, as the Comparator contract requires.
		if (c1.getLongTime() < c2.getLongTime()) {
			return -1;
		} else if (c1.getLongTime() > c2.getLongTime()) {
			return 1;
		} else {
			return 0;
		}
	}
}
