/*
 * Stand-in for QRCodeEncoder of the copied ZXing Android helper module (com.zxing.encode, not served):
 * turns the text of an encode intent (extra ENCODE_DATA; ENCODE_TYPE TEXT_TYPE, EMAIL_TYPE, PHONE_TYPE or
 * SMS_TYPE) into a square QR code picture, drawn by the served ZXing core.
 */
package com.zxing.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private final int dimension;
    private final String contents;

    public QRCodeEncoder(Activity activity, Intent intent, int dimension, boolean useVCard) {
        this.dimension = dimension;
        String data = intent.getStringExtra("ENCODE_DATA");
        String type = intent.getStringExtra("ENCODE_TYPE");
        if (data == null) {
            contents = null;
        } else if ("EMAIL_TYPE".equals(type)) {
            contents = "mailto:" + data;
        } else if ("PHONE_TYPE".equals(type)) {
            contents = "tel:" + data;
        } else if ("SMS_TYPE".equals(type)) {
            contents = "sms:" + data;
        } else {
            contents = data;
        }
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // No data throws here. ZXing's Android encoder returns null instead.
        if (contents == null || contents.isEmpty()) {
            throw new WriterException("nothing to encode");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
