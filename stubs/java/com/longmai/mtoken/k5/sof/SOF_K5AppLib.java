/*
 * Stand-in for the Longmai mToken K5 token library; the code only passes it through as a
 * parameter.
 */
package com.longmai.mtoken.k5.sof;

public class SOF_K5AppLib {
}
