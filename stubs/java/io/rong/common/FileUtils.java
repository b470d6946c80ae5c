// Stand-in for RongCloud's io.rong.common.FileUtils: the file helpers of the SDK (media folders, copies, bytes,
// picture rotation).
package io.rong.common;

import android.content.Context;
import android.media.ExifInterface;

import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtils {
    /** The folder where media of this content type are kept: <files>/rong_media/<type name>. */
    public static File getMediaMessageDir(Context context, MessageContent content) {
        String type = content == null ? "file" : content.getClass().getSimpleName().toLowerCase();
        return new File(new File(context.getFilesDir(), "rong_media"), type);
    }

    public static byte[] file2byte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            RLog.e("FileUtils", "file2byte " + file, e);
            return null;
        }
    }

    public static File byte2File(byte[] data, String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            RLog.e("FileUtils", "byte2File " + file, e);
            return null;
        }
    }

    /** Copies the file into path/fileName; null if that fails. */
    public static File copyFile(File src, String path, String fileName) {
        File dir = new File(path);
        if (!src.exists() || (!dir.exists() && !dir.mkdirs())) return null;
        File dest = new File(dir, fileName);
        return copy(src, dest) ? dest : null;
    }

    public static boolean copyFileForVideo(File src, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        return copy(src, dest);
    }

    private static boolean copy(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            RLog.e("FileUtils", "copy " + src + " -> " + dest, e);
            return false;
        }
    }

    /** The rotation (0, 90, 180, 270) recorded in the picture's EXIF data. */
    public static int readPictureDegree(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
