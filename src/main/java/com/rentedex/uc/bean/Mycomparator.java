package com.rentedex.uc.bean;

import java.util.Comparator;

/**
 * Orders ChatMessage objects by longTime, oldest first; any other element type fails with
 * ClassCastException.
 */
public class Mycomparator implements Comparator<Object> {
	@Override
	public int compare(Object p1, Object p2) {
		ChatMessage c1 = (ChatMessage) p1;
		ChatMessage c2 = (ChatMessage) p2;

		// Equal times return 1 rather than 0, which violates the Comparator contract and can make
		// sorting throw.
		if (c1.getLongTime() < c2.getLongTime()) {
			return -1;
		} else {
			return 1;
		}
	}
}
