package com.rentedex.cmp.plugins.file.ui;

import com.rentedex.cmp.m3_base.utils.ManagerAppUtile;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * MD5 of a local file, as the card bag records it for each file it keeps.
 */
public class Md5Utility {

    /** The file's MD5 in hex, or null when it can't be read. */
    public static String getFileMD5(String path) {
        try {
            return ManagerAppUtile.getFileMD5(new FileInputStream(path));
        } catch (IOException | RuntimeException e) {
            // A missing or unreadable file, or any runtime error while hashing, gives null rather
            // than throwing.
            return null;
        }
    }
}
