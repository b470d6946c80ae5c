// Stand-in for RongCloud IMLib's FtConst: the MIME types of file transfers.
package io.rong.imlib.filetransfer;

public class FtConst {
    public enum MimeType {
        NONE("none"), IMAGE_PNG("image/png"), IMAGE_JPEG("image/jpeg"), IMAGE_GIF("image/gif"), AUDIO_AMR("audio/amr"),
        AUDIO_AAC("audio/aac"), VIDEO_H264("video/h264"), FILE_TEXT_PLAIN("text/plain");

        private final String name;

        MimeType(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
