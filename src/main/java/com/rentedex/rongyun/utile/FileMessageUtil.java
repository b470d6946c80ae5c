package com.rentedex.rongyun.utile;

import android.net.Uri;

import com.rentedex.cmp.common.utils.ImageTypeUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * The message a local file is sent as: a picture as an image message, anything else as a file message.
 */
public class FileMessageUtil {

    /** Null when there is no such file. */
    public static MessageContent obtainMessageContentByFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A directory or a missing path is not a file, so both give null.
        if (!file.isFile()) {
            return null;
        }
        Uri uri = Uri.fromFile(file);
        if (ImageTypeUtil.isImage(file)) {
            // The file's own Uri is passed as both the thumbnail and the local image.
            return ImageMessage.obtain(uri, uri, true);
        }
        return FileMessage.obtain(uri);
    }
}
