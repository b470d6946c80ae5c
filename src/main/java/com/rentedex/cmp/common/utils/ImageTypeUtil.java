package com.rentedex.cmp.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Type of an image file by its first bytes.
 */
public class ImageTypeUtil {

    /**
     * "jpg", "png", "gif", "bmp" or "pdf" by the file's first bytes; for other content the
     * extension of name (without the dot), "" when it has none.
     */
    public static String getTrueType(File file, String name) {
        String type = "";
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                // Read failures are logged and fall through to the name's extension.
                type = FileTypeUtil.getTrueType(in);
            } catch (Exception e) {
                LogUtils.e("ImageTypeUtil", e);
            }
        }
        // The name is used only when the content gave no type.
        if (StringUtils.isEmpty(type) && name != null) {
            // Only the last segment is used, so "a.b/c" gives "".
            String last = name.substring(name.lastIndexOf('/') + 1);
            int dot = last.lastIndexOf('.');
            type = dot >= 0 ? last.substring(dot + 1) : "";
        }
        return type;
    }

    public static boolean isImage(File file) {
        // With no name, only the content decides: a file named x.jpg holding other bytes is not an
        // image.
        String type = getTrueType(file, null);
        return FileTypeUtil.JPG.equals(type) || FileTypeUtil.PNG.equals(type)
                || FileTypeUtil.GIF.equals(type) || FileTypeUtil.BMP.equals(type);
    }
}
