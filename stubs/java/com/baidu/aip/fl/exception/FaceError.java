/*
 * Stand-in for FaceError of Baidu's face liveness module: an error code and message of the face cloud.
 */
package com.baidu.aip.fl.exception;

public class FaceError extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public FaceError(int errorCode, String errorMessage) {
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
