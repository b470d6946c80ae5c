/*
 * Holds two process-wide address strings that are set by the init methods and read through the
 * getters. Both stay empty until they are initialized.
 */
package com.caltemex.showpdf;

public class DJDC {
    private static String SERVER_ADDRESS = "";
    private static String AUTH_ADDRESS = "";

    public static void initServerAddress(String serverAddress) {
        SERVER_ADDRESS = serverAddress;
    }


    public static String getServerAddress() {
        return SERVER_ADDRESS;
    }


    public static void initAuthAddress(String authAddress) {
        AUTH_ADDRESS = authAddress;
    }

    public static String getAuthAddress() {
        return AUTH_ADDRESS;
    }


}
