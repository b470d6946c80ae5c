/*
 * Declares a single no-argument clear operation for implementing classes.
 */
package com.elnovex.util;

public interface Clearable {

    void clear();
}
