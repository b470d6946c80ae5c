// Stand-in for vivo push's VivoPushException: initialization of the push client failed.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
