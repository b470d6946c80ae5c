package com.rentedex.cmp.cmpex;

/**
 * An error handed back to callers and to the web pages: a code, a message for the user and a
 * detail for developers.
 */
public class CMPErrorCode {

    /**
     * Fields have no setters, so an instance keeps the code, message and detail it was built with.
     */
    private int code;
    private String message;
    private String detail;

    public CMPErrorCode(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "CMPErrorCode{code=" + code + ", message='" + message + "', detail='" + detail + "'}";
    }
}
