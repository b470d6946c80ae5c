// Stand-in for HMS Core's ConnectionResult: the outcome of connecting to HMS Core.
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
