package com.elnovex.util;

/**
 * Thrown by an operation that a type does not support.
 */
public class NotSupportException extends RuntimeException {
    /**
     * Fixed serial version; there is no state beyond RuntimeException.
     */
    private static final long serialVersionUID = 1L;

    public NotSupportException() {
        super();
    }

    public NotSupportException(String message) {
        super(message);
    }
}
