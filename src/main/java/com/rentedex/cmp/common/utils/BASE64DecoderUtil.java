/*
 * Static wrappers around one shared BASE64Encoder and one shared BASE64Decoder from the Decoder
 * package.
 */
package com.rentedex.cmp.common.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;

public class BASE64DecoderUtil {
    private static final BASE64Decoder decoder = new BASE64Decoder();
    private static final BASE64Encoder encoder = new BASE64Encoder();

    /**
     * The constructor is public even though every member is static, so an instance adds nothing.
     */
    public BASE64DecoderUtil() {
    }

    public static String encode(byte[] bytes){
        return encoder.encode(bytes);
    }

    /**
     * Malformed input reaches the caller as the IOException that decodeBuffer declares, not as a
     * null result.
     */
    public static byte[] decodeBuffer(String base64String) throws IOException {
        return decoder.decodeBuffer(base64String);
    }

    public static String encodeBuffer(byte[] bytes){
        return encoder.encodeBuffer(bytes);
    }
}
