package com.rentedex.cmp.common.utils;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.rentedex.cmp.common.base.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * File helpers: copy, move, delete, read and write text, and the type of a file by its name.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds.
     *
     * @return whether nothing is left at the path
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Children go first, because File.delete fails on a folder that is not empty. A child that
     * stays behind shows only as the folder staying too.
     */
    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Counts as done when nothing was there to begin with.
        return file.delete() || !file.exists();
    }

    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        // Folders and missing sources give false without touching the target.
        if (!from.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from)) {
            return copyFile(in, toPath);
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return false;
        }
    }

    /**
     * Writes the stream to the path (its folder is made); the stream is left open.
     */
    public static boolean copyFile(InputStream in, String toPath) {
        File to = new File(toPath);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it failed, opening the file throws and false
            // comes back.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only n bytes are written, since the last read may fill just part of the buffer.
                out.write(buffer, 0, n);
            }
            // The target was truncated on open, so a failure partway leaves a partial file.
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return false;
        }
    }

    /**
     * Moves a file: renamed where it can be, else copied and the original deleted.
     */
    public static boolean moveFile(File from, File to) {
        // renameTo fails across file systems, hence the copy.
        if (from.renameTo(to)) {
            return true;
        }
        // The original is deleted only after a full copy. If that delete fails, the result is
        // false, but the copy stays at to.
        return copyFile(from.getAbsolutePath(), to.getAbsolutePath()) && from.delete();
    }

    /**
     * The whole text of a file, lines joined with "\n"; null when there is no such file.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A separator goes before every line but the first, so a final newline is dropped:
                // "a\nb\n" reads as "a\nb". An unknown charsetName throws an IOException and gives
                // null.
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(line);
            }
            return content;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return null;
        }
    }

    public static boolean writeFile(String filePath, String content) {
        return writeFile(filePath, content, false);
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        if (content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Always UTF-8, whatever charset readFile is later given.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
            return false;
        }
    }

    /**
     * Extension of the last name in a path or URL, without the dot, query or fragment; "" when it
     * has none.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // The fragment is cut before the query, since a '?' may stand inside a fragment:
        // "a/b.png#x?y" gives "png".
        int cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        // Only the last segment counts, so a dot in a folder name is ignored: "dir.v2/readme"
        // gives "".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * MIME type by the extension of the name; "application/octet-stream" when it is unknown.
     */
    public static String getMimeType(String path) {
        // Lower case for the lookup; Locale.ROOT keeps "I" from becoming a dotless i under a
        // Turkish locale.
        String extension = getFileExtensionFromUrl(path).toLowerCase(Locale.ROOT);
        String mimeType = extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    public static boolean isExternalStorageReadableAndWritable() {
        // MEDIA_MOUNTED_READ_ONLY and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes free for the app's own files.
     */
    public static long FreeMemory() {
        // getUsableSpace gives 0 when the path names no partition.
        return BaseApplication.getInstance().getFilesDir().getUsableSpace();
    }
}
