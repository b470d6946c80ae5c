/*
 * Loads TrueType fonts from a fixed folder in public external storage and caches each resulting
 * Typeface by its full file path in a static Hashtable. The named getters append a font file name
 * to the folder path and go through createFromFile, which returns the cached face or loads the
 * file once.
 */
package com.elnovex.util;

import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Hashtable;

public class TypefaceUtils {
    private static final String TAG = "TypefaceUtils";

    public static final File FONT_FOLDER = Environment.getExternalStoragePublicDirectory("Appfiles/Fonts");

    private static final String FONT_FZKT = "FZKT_GB18030.TTF";
    private static final String FONT_FZJL = "FZJLJW.TTF";
    private static final String FONT_MSYH = "msyh.TTF";
    
    /**
     * Folder path with a trailing separator, so file names are appended directly.
     */
    private static final String mFilePath = FONT_FOLDER.getPath() + File.separator;
    
    private static Hashtable<String, Typeface> mTypefaces = new Hashtable<String, Typeface>();

    public static Typeface getDefaultTypeface() {
        return null;
    }

    public static Typeface getTypefaceFZKT() {
        return getTypeface(FONT_FZKT);
    }

    public static Typeface getTypefaceFZJL() {
        return getTypeface(FONT_FZJL);
    }
    
    public static Typeface getTypefaceMSYH() {
        return null;
    }

    public static Typeface getTypeface(String fileName) {
        return createFromFile(mFilePath + fileName);
    }

    /**
     * A missing file or a load exception yields null and nothing is cached, so the next call for
     * the same path tries again.
     */
    public static Typeface createFromFile(String path) {
        if (mTypefaces.get(path) == null) {
            Typeface face = null;
            try {
                File f = new File(path);
                if (f.exists()) {
                	face = Typeface.createFromFile(f);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                face = null;
            }

            // make sure the typeface we're asking for is not null.
            if (face == null) {
                Log.e(TAG, "failed to create typeface, use the default typeface instead.");
                return null;
            }
            mTypefaces.put(path, face);
        }
        return mTypefaces.get(path);
    }

    /**
     * Keys are the full paths passed to createFromFile, so a bare font file name is not found
     * here.
     */
    public static boolean hasCreatedTypeFont(String typeface) {
        return typeface != null && mTypefaces.containsKey(typeface);
    }
}
