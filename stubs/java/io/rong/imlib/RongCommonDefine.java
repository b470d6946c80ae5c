// Stand-in for RongCloud IMLib's RongCommonDefine: the direction in which history is read.
package io.rong.imlib;

public class RongCommonDefine {
    public enum GetMessageDirection {
        /** older than the given message or time */
        FRONT,
        /** newer than the given message or time */
        BEHIND
    }
}
