/*
 * Maps a file name to a type icon by matching its lowercased ending against suffix lists read from
 * string-array resources, and turns a byte count into a short size label.
 */
package com.rentedex.cmp.speech.ui.util;

import android.content.Context;

import com.rentedex.cmp.speech.R;

import java.util.Locale;

public class CommonUtils {

    /**
     * Checks the lists in a fixed order and returns the first icon whose list matches, so a suffix
     * present in two lists resolves to the earlier one; a null name, or one that matches no list,
     * gets the fallback icon.
     */
    public static int fileTypeImageId(Context context, String fileName) {
        return (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_image_file_suffix))) ? R.drawable.speech_file_icon_picture
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_file_file_suffix))) ? R.drawable.speech_file_icon_file
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_video_file_suffix))) ? R.drawable.speech_file_icon_video
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_audio_file_suffix))) ? R.drawable.speech_file_icon_audio
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_word_file_suffix))) ? R.drawable.speech_file_icon_word
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_excel_file_suffix))) ? R.drawable.speech_file_icon_excel
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_ppt_file_suffix))) ? R.drawable.speech_file_icon_ppt
                : (checkSuffix(fileName, context.getResources().getStringArray(R.array.speech_pdf_file_suffix))) ? R.drawable.speech_file_icon_pdf
                : R.drawable.speech_file_icon_else;
    }

    /**
     * Only the file name is lowercased, so an entry in the array can match only if it is itself
     * written in lowercase.
     */
    private static boolean checkSuffix(String fileName, String[] fileSuffix) {
        for (String suffix : fileSuffix) {
            if (fileName != null && fileName.toLowerCase().endsWith(suffix))
                return true;
        }
        return false;
    }

    /**
     * Uses binary steps of 1024: 1023 gives "1023 B", 1536 gives "1.50 KB", and 5000000 gives
     * 5000000 / 1048576 = 4.768, shown as "4.77 MB".
     */
    public static String formatFileSize(long fileSize) {
        return (fileSize < 1024) ? String.format(Locale.CHINA,"%d B", (int) fileSize) :
                (fileSize < 1048576) ? String.format(Locale.CHINA,"%.2f KB", fileSize / 1024f) :
                        (fileSize < 1073741824) ? String.format(Locale.CHINA,"%.2f MB", fileSize / 1048576f) :
                            String.format(Locale.CHINA,"%.2f G", fileSize / 1073741824f);
    }


}
