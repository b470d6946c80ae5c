/*
 * Converts between Java and Android graphics types and the Value wrapper, checking the Value's
 * type code before reading it. Each reader returns the given default, or null, when the Value is
 * null or of another type. Each toValue writer wraps the data in the matching Value subclass and
 * returns null for null input. A value written by a writer reads back through the matching reader,
 * except that a bitmap saved as JPEG loses detail.
 */
package com.elnovex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;

import java.io.ByteArrayOutputStream;

/**
 * Utility class for {@link Value}.
 */
public class ValueUtils {
    
    /**
     * Any nonzero int counts as true, so a stored 2 reads as true. A float or any other type gives
     * def.
     */
    public static boolean toBoolean(Value value, boolean def) {
        if (value != null && value.getType() == 1) { // int
            return value.getInt() != 0;
        }
        return def;
    }
    
    public static Value toValue(Boolean value) {
        // True is stored as 1 and false as 0, the form that toBoolean and toInt read.
        return new IntValue(value ? 1 : 0);
    }
    
    public static int toInt(Value value, int def) {
        if (value != null && value.getType() == 1) { // int
            return value.getInt();
        }
        return def;
    }
    
    public static Value toValue(int value) {
        return new IntValue(value);
    }
    
    public static float toFloat(Value value, float def) {
        if (value != null && value.getType() == 3) { // float
            return value.getFloat();
        }
        return def;
    }
    
    public static Value toValue(float value) {
        return new FloatValue(value);
    }
    
    /**
     * A float array shorter than nine entries still gives a Matrix, left as the identity. Only a
     * non-float-array value gives null.
     */
    public static Matrix toTransform(Value value) {
        if (value != null && value.getType() == 11) { // float array
            Matrix transform = new Matrix();
            float[] matrix = value.getFloatArray();
            if (matrix != null && matrix.length >= 9)
                transform.setValues(matrix);
            return transform;
        }
        return null;
    }
    
    public static Value toValue(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        // getValues fills the nine entries in row-major order, the same order setValues in
        // toTransform reads back.
        float[] values = new float[9];
        matrix.getValues(values);
        return new FloatArrayValue(values);
    }
    
    public static RectF toRectF(Value value) {
        if (value != null && value.getType() == 11) { // float array
            RectF rect = new RectF();
            float[] floats = value.getFloatArray();
            // The order is left, top, right, bottom. With fewer than four floats the rect stays
            // all zeros.
            if (floats != null && floats.length >= 4)
                rect.set(floats[0], floats[1], floats[2], floats[3]);
            return rect;
        }
        return null;
    }
    
    public static Value toValue(RectF rect) {
        if (rect == null) {
            return null;
        }
        float[] values = new float[] { rect.left, rect.top,
                rect.right, rect.bottom }; 
        return new FloatArrayValue(values);
    }
    
    public static Paint.Style toPaintStyle(Value value, Paint.Style def) {
        Paint.Style[] styles = Paint.Style.values();
        // The default index styles.length is one past the end, so a null or non-int value falls
        // through to def. Otherwise the int is the enum ordinal: 1 gives STROKE, while 3 or -1
        // give def.
        int i = ValueUtils.toInt(value, styles.length);
        return i < styles.length && i >= 0 ? styles[i] : def;
    }
    
    public static Bitmap toBitmap(Value value) {
        if (value != null && value.getType() == 6) { // byte array
            byte[] bytes = value.getByteArray();
            if (bytes != null && bytes.length != 0) {
                // decodeByteArray returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }
    
    public static Value toValue(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        // Bitmaps with alpha go to PNG so transparency survives. Others go to JPEG at quality 80,
        // which is lossy, so toBitmap gives back similar but not identical pixels.
        if (bitmap.hasAlpha()) {
            type = Bitmap.CompressFormat.PNG;
        }
        bitmap.compress(type, 80, bytes);
        return new ByteArrayValue(bytes.toByteArray());
    }
    
    public static String toString(Value value) {
        if (value != null && value.getType() == 7) { // char array
            // A char-array value holding no array reads as an empty string, whereas a missing or
            // other-typed value reads as null.
            return value.getCharArray() == null ? "" : new String(value.getCharArray());
        }
        return null;
    }
    
    public static Value toValue(String value) {
        if (value == null) {
            return null;
        }
        return new CharArrayValue(value.toCharArray());
    }
    
    public static int[] toIntArray(Value value) {
        if (value != null && value.getType() == 9) { // int array
            return value.getIntArray();
        }
        return null;
    }
    
    public static Value toValue(int[] array) {
        if (array != null) {
            return new IntArrayValue(array);
        }
        return null;
    }
    
    public static Value toValue(byte[] array) {
        if (array != null) {
            return new ByteArrayValue(array);
        }
        return null;
    }
    
    public static byte[] toBytes(Value value) {
        if (value != null && value.getType() == 6) { // byte array
            return value.getByteArray();
        }
        return null;
    }
    
    public static Value toValue(float[] array) {
        if (array != null) {
            return new FloatArrayValue(array);
        }
        return null;
    }
    
}
