package com.rentedex.cmp.speech.data.exception;

/**
 * An error of the assistant's script engine, with the message the assistant says and its code.
 */
public class XzException extends Exception {
    private final String errorMessage;
    private final int errorCode;

    /**
     * The message comes first and the code second, the reverse of UnitError's constructor.
     */
    public XzException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
