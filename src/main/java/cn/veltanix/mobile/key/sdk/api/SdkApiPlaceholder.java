/*
 * Declares an empty public class with no fields, constructors or methods beyond the default.
 */
package cn.veltanix.mobile.key.sdk.api;

public class SdkApiPlaceholder {
}
