/*
 * Converts a video message's thumbnail between an inline Base64 JPEG and a file in the
 * "/video/thumbnail/" folder under the SDK's media directory. decodeMessage handles incoming
 * content: unless the file already exists, it writes the decoded Base64 to a file named after the
 * message UId (or message id), then points the content at that file and drops the Base64.
 * encodeMessage handles outgoing content. It reuses a cached thumbnail or a file: image; otherwise
 * it grabs the video's first frame (or a default drawable), scales it so its longer side is
 * MAX_WIDTH, and stores it as JPEG. It also sets both the Base64 and the local path.
 */
package com.rentedex.rongyun.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.jzvd.R;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.VideoUtil;
import com.rentedex.rongyun.message.VideoMessage;

import io.rong.common.FileUtils;
import io.rong.common.RLog;
import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;
import io.rong.message.MessageHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class VideoMessageHandler extends MessageHandler<VideoMessage> {
    public VideoMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void decodeMessage(io.rong.imlib.model.Message message, VideoMessage videoMessage) {
        // The folder path is rebuilt from this URI on every call, so decode and encode agree on
        // where thumbnails live.
        Uri uri = NativeClient.getInstance().obtainMediaFileSavedUri();
        String routeUrl = uri.toString() + "/video/thumbnail/";
        String FileName = message.getUId() + ".jpg";
        // Messages without a UId fall back to the numeric message id, so the name is never just
        // ".jpg".
        if (TextUtils.isEmpty(message.getUId())) {
            FileName = message.getMessageId() + ".jpg";
        }
        routeUrl += FileName;
        File file = new File(routeUrl);
        byte[] bitmap;
        // Only writes when there is inline data and no file yet, so a repeated decode of the same
        // message keeps the first file.
        if (!TextUtils.isEmpty(videoMessage.getBase64()) && !file.exists()) {
            try {
                // NO_WRAP matches the encoding used in encodeMessage; malformed input throws
                // IllegalArgumentException, which is logged instead of aborting the decode.
                bitmap = Base64.decode(videoMessage.getBase64(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                bitmap = null;
                RLog.e("ImageMessageHandler", "afterDecodeMessage Not Base64 Content!");
                RLog.e("ImageMessageHandler", "IllegalArgumentException ", e);
            }
            FileUtils.byte2File(bitmap, uri.toString() + "/video/thumbnail/", FileName);
        }

        // The path is set even when nothing was written, for example when the Base64 was empty.
        videoMessage.setLocalImagePath(Uri.parse("file://" + routeUrl));
        // Clears the inline image once it is on disk, so the content object does not carry the
        // bytes around.
        videoMessage.setBase64(null);
    }

    @Override
    public void encodeMessage(io.rong.imlib.model.Message message) {
        VideoMessage videoMessage = (VideoMessage) message.getContent();
        Uri uri = NativeClient.getInstance().obtainMediaFileSavedUri();
        // Encoding names the file by message id only, unlike decodeMessage, which prefers the UId.
        String FileName = message.getMessageId() + ".jpg";
        byte[] bitmap;
        File file;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        if (videoMessage.getLocalImagePath() != null) {
            // Only file: URIs are read here; any other scheme, or a null path, goes straight to
            // generating a thumbnail from the video.
            if (videoMessage.getLocalImagePath().getScheme() != null && videoMessage.getLocalImagePath().getScheme().equals("file")) {
                file = new File(uri.toString() + "/video/thumbnail/" + FileName);
                // A thumbnail already stored for this message id wins over the given image, and
                // its bytes become the Base64.
                if (file.exists()) {
                    videoMessage.setLocalImagePath(Uri.parse("file://" + uri.toString() + "/video/thumbnail/" + FileName));
                    bitmap = FileUtils.file2byte(file);
                    if (bitmap != null) {
                        videoMessage.setBase64(Base64.encodeToString(bitmap, Base64.NO_WRAP));
                    }
                    return;
                }
                // substring(5) drops the five characters of "file:" and keeps the rest of the URI
                // as the filesystem path.
                file = new File(videoMessage.getLocalImagePath().toString().substring(5));
                bitmap = FileUtils.file2byte(file);
                if (bitmap != null) {
                    videoMessage.setBase64(Base64.encodeToString(bitmap, Base64.NO_WRAP));
                    // If the copy into the thumbnail folder fails, control falls through and the
                    // thumbnail is regenerated from the video.
                    File file1 = FileUtils.copyFile(file, uri.toString() + "/video/thumbnail/", FileName);
                    if (file1 != null) {
                        videoMessage.setLocalImagePath(Uri.parse("file://" + uri.toString() + "/video/thumbnail/" + FileName));
                        return;
                    }
                }
            }
        }

        try {
            Bitmap videoThumbnail = VideoUtil.getVideoInfo(videoMessage.getLocalPath()).firstFrame;
            if (videoThumbnail == null) {
                // The default player drawable is used when no first frame could be read.
                videoThumbnail = drawableToBitmap(SpeechApp.getInstance().getResources().getDrawable(R.drawable.jz_video_default));
            }

            int w = videoThumbnail.getWidth();
            int h = videoThumbnail.getHeight();
            int bitmapThumbnailWidth;
            int bitmapThumbnailHeight;
            // 长边缩放到 MAX_WIDTH，短边按比例
            if (w > h) {
                bitmapThumbnailWidth = MAX_WIDTH;
                bitmapThumbnailHeight = h * MAX_WIDTH / w;
            } else {
                bitmapThumbnailHeight = MAX_WIDTH;
                bitmapThumbnailWidth = w * MAX_WIDTH / h;
            }
            // extractThumbnail scales and center-crops to exactly the computed size.
            Bitmap scaleVideoThumbnail = ThumbnailUtils.extractThumbnail(videoThumbnail, bitmapThumbnailWidth, bitmapThumbnailHeight);

            if (scaleVideoThumbnail != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 30 keeps the Base64 payload small; the same bytes go both into the
                // message and into the cached file.
                scaleVideoThumbnail.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] data = baos.toByteArray();
                videoMessage.setBase64(Base64.encodeToString(data, Base64.NO_WRAP));
                baos.close();
                FileUtils.byte2File(data, uri.toString() + "/video/thumbnail/", FileName);
                videoMessage.setLocalImagePath(Uri.parse("file://" + uri.toString() + "/video/thumbnail/" + FileName));
                if (!scaleVideoThumbnail.isRecycled()) {
                    scaleVideoThumbnail.recycle();
                }
            }
        } catch (IllegalArgumentException e) {
            RLog.e("Sight-SightMessageHandler", "encodeMessage beforeEncodeMessage Not Base64 Content!", e);
        } catch (IOException e) {
            RLog.e("Sight-SightMessageHandler", "encodeMessage beforeEncodeMessage IOException", e);
        }
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565. A drawable without an intrinsic size
     * reports -1, and createBitmap rejects non-positive sizes with IllegalArgumentException; in
     * encodeMessage that exception is caught and logged.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)// drawable 转换成bitmap
    {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);

        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        drawable.draw(canvas);      // 把 drawable 内容画到画布中

        return bitmap;
    }

    /**
     * Limit in pixels for the longer side of the generated thumbnail, whether that side is the
     * width or the height.
     */
    private static final int MAX_WIDTH = 202;
}
