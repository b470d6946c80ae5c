/*
 * Declares an interface named Constants that holds no constants or methods.
 */
package com.elnovex.eink.util;

public interface Constants {
}
