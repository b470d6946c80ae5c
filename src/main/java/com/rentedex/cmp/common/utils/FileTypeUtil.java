/*
 * Detects a stream's file type from its first bytes. getTrueType reads four bytes, hex-encodes
 * them with HexConverter, and matches fixed prefixes in order, returning the first matching
 * constant or "" when none match.
 */
package com.rentedex.cmp.common.utils;

import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtil {
    public final static String JPG = "jpg";
    public final static String PNG = "png";
    public final static String GIF = "gif";
    public final static String JPEG = "jpeg";
    public final static String BMP = "bmp";
    public final static String PDF = "pdf";

    //获取文件类型
    public static String getTrueType(InputStream inputStream) throws Exception {
        // A null stream, or a null hex string, ends in a bare Exception. A read IOException is
        // only logged. The read advances the stream, so callers need a fresh or reset stream to
        // read the content afterwards.
        if (inputStream != null) {
            byte[] b = new byte[4];
            try {
                inputStream.read(b, 0, b.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String type = HexConverter.byteArrayToHexString(b, true);
            if (type != null) {
                if (type.startsWith("FFD8FF")) {
                    return JPG;
                }
                if (type.startsWith("89504E47")) {
                    return PNG;
                }
                if (type.startsWith("47494638")) {
                    return GIF;
                }
                if (type.startsWith("424D")) {
                    return BMP;
                }
                if (type.startsWith("255044")) {
                    return PDF;
                }

                return "";
            }
        }
        throw new Exception();
    }

}
