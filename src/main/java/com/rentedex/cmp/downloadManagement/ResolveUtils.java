package com.rentedex.cmp.downloadManagement;

/**
 * Helpers about the apps that can handle a file.
 */
public class ResolveUtils {

    /** An app that can open a file. */
    public static class AppEntity {
    }
}
