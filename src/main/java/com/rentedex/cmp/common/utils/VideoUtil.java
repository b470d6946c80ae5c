/*
 * Reads a video's duration in milliseconds and its frame at time zero with MediaMetadataRetriever.
 * Any failure gives an empty result.
 */
package com.rentedex.cmp.common.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.rentedex.cmp.common.base.BaseApplication;

public class VideoUtil {

    /**
     * Length (milliseconds) and first frame of a video.
     */
    public static class VideoInfo {
        public int duration;
        public Bitmap firstFrame;
    }

    public static VideoInfo getVideoInfo(Uri uri) {
        // File URIs become plain paths. Other URIs keep their full string, so content URIs still
        // take the content branch below.
        return getVideoInfo(uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
    }

    /**
     * Info of the video at a path or content URI; empty (0, no frame) when it cannot be read.
     */
    public static VideoInfo getVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        if (path == null) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
                retriever.setDataSource(BaseApplication.getInstance(), Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string. A missing value gives 0. A non-numeric
            // value throws, is logged, and leaves the duration 0 with no frame.
            info.duration = duration == null ? 0 : Integer.parseInt(duration);
            info.firstFrame = retriever.getFrameAtTime(0);
        } catch (Exception e) {
            LogUtils.e("VideoUtil", e);
        } finally {
            // The retriever is always released. A failure during release is swallowed so that the
            // partial info is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }
}
