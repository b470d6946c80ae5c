package com.rentedex.cmp.speech.baiduunit.exception;

/**
 * An error of the dialogue service or of reaching it.
 */
public class UnitError extends Exception {
    /**
     * The service could not be reached or its answer not read.
     */
    public static final int NETWORK_REQUEST_ERROR = 10000;
    /**
     * Also used by communicate when the connection fails.
     */
    public static final int JSON_PARSE_ERROR = 10001;

    private final int errorCode;
    private final String errorMessage;

    /**
     * Besides the two codes here, errorCode may be a code the service itself returned.
     */
    public UnitError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
