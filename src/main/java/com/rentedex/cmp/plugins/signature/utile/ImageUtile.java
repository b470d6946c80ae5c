package com.rentedex.cmp.plugins.signature.utile;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtile {

    /**
     * 把bitmap存为dir下的fileName（png），返回文件路径
     */
    public static String saveBitmapToFlie(Bitmap bitmap, String fileName, String dir) throws IOException {
        File file = new File(dir, fileName);
        // A file of the same name is replaced, not appended to.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally so the stream is released even when compress throws.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
