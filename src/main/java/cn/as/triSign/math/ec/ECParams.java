/*
 * Declares an empty public final class, so it cannot be subclassed.
 */
package cn.as.triSign.math.ec;

public final class ECParams {
}
