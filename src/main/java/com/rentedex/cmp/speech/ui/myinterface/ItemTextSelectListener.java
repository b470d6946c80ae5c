/*
 * Single-method callback that hands the text of a selected item to its listener.
 */
package com.rentedex.cmp.speech.ui.myinterface;

@FunctionalInterface
public interface ItemTextSelectListener {
    void selectText(String text);
}
