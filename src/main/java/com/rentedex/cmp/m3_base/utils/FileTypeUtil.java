/*
 * Classifies file names as picture or video by extension, ignoring case; a null name is never
 * either.
 */
package com.rentedex.cmp.m3_base.utils;

public class FileTypeUtil {
    //    png、jpg、gif、jpeg
    public static boolean isPictrue(String name) {
        if (name == null) {
            return false;
        }
        // Lower-casing first lets 'PHOTO.JPG' match '.jpg'; only these four suffixes count.
        name = name.toLowerCase();
        if (name.endsWith(".gif")) {
            return true;
        } else if (name.endsWith(".png")) {
            return true;
        } else if (name.endsWith(".jpg")) {
            return true;
        } else if (name.endsWith(".jpeg")) {
            return true;
        }
        return false;
    }

    //    mp4
    public static boolean isVideo(String name) {
        if (name == null) {
            return false;
        }
        name = name.toLowerCase();
        // Only .mp4 counts, so 'clip.MOV' returns false.
        if (name.endsWith(".mp4")) {
            return true;
        }
        return false;
    }
}
