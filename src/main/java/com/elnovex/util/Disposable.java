/*
 * Declares a single dispose operation for classes that release resources.
 */
package com.elnovex.util;

public interface Disposable {
    void dispose();
}
