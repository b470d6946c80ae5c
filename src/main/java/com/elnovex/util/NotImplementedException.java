package com.elnovex.util;

/**
 * Thrown by a method that this library does not implement.
 */
public class NotImplementedException extends RuntimeException {
    /**
     * Fixed serial version; there is no state beyond RuntimeException.
     */
    private static final long serialVersionUID = 1L;

    public NotImplementedException() {
        super();
    }

    public NotImplementedException(String message) {
        super(message);
    }
}
