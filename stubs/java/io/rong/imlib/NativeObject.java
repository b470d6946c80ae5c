// Stand-in for RongCloud IMLib's NativeObject (the JNI side of the native client): here only the connection
// challenge handed to media uploaders, which the app's uploader does not use.
package io.rong.imlib;

public class NativeObject {
    public NativeObject() {
    }
}
