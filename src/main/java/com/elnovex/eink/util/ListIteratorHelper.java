/*
 * Wraps a ListIterator so callers can fetch the element a given count ahead; every lookup advances
 * the held iterator, so later calls count from where the last one stopped.
 */
package com.elnovex.eink.util;

import java.util.ListIterator;

public class ListIteratorHelper<E> {

    private ListIterator<E> mListIterator;

    public ListIteratorHelper(ListIterator<E> listIterator) {
        mListIterator = listIterator;
    }

    /* index is counted from the iterator's current position */
    public E get(int index) {
        // Index 0 calls next() directly, so it throws instead of returning null when nothing
        // remains.
        if(index == 0) {
            return mListIterator.next();
        }

        int idx = 0;
        while(mListIterator.hasNext()) {
            E e = mListIterator.next();
            // A negative or too-large index consumes every remaining element and returns null.
            if(index == idx) {
                return e;
            }
            idx ++;
        }
        return null;
    }

    /**
     * @return the mListIterator
     */
    public ListIterator<E> getListIterator() {
        return mListIterator;
    }

    /**
     * @param listIterator the mListIterator to set
     */
    public void setListIterator(ListIterator<E> listIterator) {
        mListIterator = listIterator;
    }
}
