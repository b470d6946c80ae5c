/*
 * Single-field wrapper whose serialized form fixJson trims down to escaped text.
 */
package cmp.jsbridge.util

data class FixBean(val x: Any)
