/*
 * Declares an empty package-private interface for the curve arithmetic package.
 */
package cn.as.triSign.math.ec;

interface ECOperations {
}
