/*
 * Loads classpath resources that may come in per-API-level variants, stored in directories named
 * like Android's "-vNN" resource qualifiers. getInputStream and getName search from the device's
 * SDK_INT down to level 16 and fall back to the unqualified directory. The bitmap and drawable
 * helpers decode whatever stream getInputStream finds and close it in a finally block. A missing
 * resource or a decoding exception gives null, with the exception printed.
 */
package com.elnovex.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.elnovex.utils.latest.IOUtils;

import java.io.InputStream;

/*
 * 多版本Apk资源获取的Util
 */
public final class Res {
    /**
     * Qualified directories are tried only for levels above this, so level 15 and below always use
     * the plain directory.
     */
    private final static int ANDROID_LOW_LEVEL = 15;

    /**
     * Returns null when no variant exists or decoding throws; the stream is closed in either case.
     */
    public static Bitmap getBitmap(String dictionary, String path) {
        InputStream in = getInputStream(dictionary, path);
        Bitmap bitmap = null;
        if (in != null) {
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return bitmap;
    }

    public static Drawable getDrawable(String dictionary, String path) {
        InputStream in = getInputStream(dictionary, path);
        Drawable drawable = null;
        if (in != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                drawable = new BitmapDrawable(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return drawable;
    }

    /**
     * Same lookup as getDrawable, but decoding is done by NinePatchTool, which also receives the
     * file name.
     */
    public static Drawable get9Drawable(String dictionary, String path) {
        InputStream in = getInputStream(dictionary, path);
        Drawable drawable = null;
        if (in != null) {
            try {
                drawable = NinePatchTool.decodeDrawableFromStream(in, path);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return drawable;
    }

    /**
     * 获取资源相应版本的输入流
     * 
     * @param dictionary 被获取的路径
     * @param path 被获取的文件名
     */
    public static InputStream getInputStream(String dictionary, String path) {
        int version = android.os.Build.VERSION.SDK_INT;
        // One trailing slash is dropped so the qualifier joins the directory name, giving
        // "res-v18" rather than "res/-v18".
        if (dictionary.endsWith("/")) {// 略做处理
            dictionary = dictionary.substring(0, dictionary.length() - 1);
        }
        // With SDK_INT 18, dictionary "res/" and path "a.png", this tries "res-v18/a.png",
        // "res-v17/a.png" and "res-v16/a.png" in turn, then "res/a.png", and the first that opens
        // wins.
        while (version > ANDROID_LOW_LEVEL) {
            InputStream in = Res.class.getResourceAsStream(dictionary + "-v" + String.valueOf(version) + "/" + path);
            if (in != null)
                return in;
            version--;
        }
        // May return null when even the unqualified resource does not exist.
        return Res.class.getResourceAsStream(dictionary + "/" + path);
    }

    /**
     * 获取相应版本的资源的完整路径
     */
    public static String getName(String dictionary, String path) {
        String name = null;
        int version = android.os.Build.VERSION.SDK_INT;
        if (dictionary.endsWith("/")) {// 略做处理
            dictionary = dictionary.substring(0, dictionary.length() - 1);
        }
        while (version > ANDROID_LOW_LEVEL) {
            String str = dictionary + "-v" + String.valueOf(version) + "/" + path;
            // The stream is opened only to test whether the resource exists, and it is closed
            // again before the path is returned.
            InputStream in = Res.class.getResourceAsStream(str);
            if (in != null) {
                IOUtils.closeQuietly(in);
                return str;
            }
            version--;
        }

        name = dictionary + "/" + path;
        InputStream in = Res.class.getResourceAsStream(name);
        if (in != null) {
            IOUtils.closeQuietly(in);
        } else {
            // Null here means neither a versioned nor an unqualified resource exists.
            name = null;
        }
        return name;
    }

    private Res() {
    }
}
