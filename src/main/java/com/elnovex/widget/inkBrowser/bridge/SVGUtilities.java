/*
 * Converts between DOM Value objects and Java or Android types in both directions. Readers check
 * the value's type code and return a default or null on a mismatch or null input. Writers wrap a
 * primitive, array, matrix, rectangle, bitmap or string in the matching Value subtype and return
 * null for null input. The matrix and rectangle readers hand back one shared static instance per
 * type, so a call overwrites the object an earlier call returned.
 */
package com.elnovex.widget.inkBrowser.bridge;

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

public class SVGUtilities {
    /**
     * Scratch matrix reused by every convertTransform call that finds data; a caller that keeps
     * the result must copy it before converting again.
     */
    private static Matrix gMatrix;

    private static RectF gRectF;

    public SVGUtilities() {
    }

    public static boolean convertBoolean(Value value, boolean default1) {
        // Type 1 is read as an int, and any non-zero int is true, so 2 and -1 both give true.
        if (value != null && value.getType() == 1) {
            return value.getInt() == 0 ? false : true;
        }

        return default1;
    }

    public static Value convertBoolean(Boolean bVal) {
        return new IntValue(bVal ? 1 : 0);
    }

    public static int convertInt(Value value, int default1) {
        if (value != null && value.getType() == 1) {
            return value.getInt();
        }

        return default1;
    }

    public static Value convertInt(int val) {
        return new IntValue(val);
    }

    public static float convertFloat(Value value, float default1) {
        if (value != null && value.getType() == 3) {
            return value.getFloat();
        }

        return default1;
    }

    public static Value convertFloat(float val) {
        return new FloatValue(val);
    }

    public static Matrix convertTransform(Value value) {
        // Type 11 holds a float array; with no array behind it, a fresh identity Matrix is
        // returned instead of the shared one.
        if (value != null && value.getType() == 11) {
            Matrix matrix = getTempMatrix();
            float[] data = value.getFloatArray();
            if (data != null) {
                // setValues expects nine floats in row-major order, as convertTransform(Matrix)
                // writes them.
                matrix.setValues(value.getFloatArray());

            } else {
                matrix = new Matrix();
            }
            return matrix;
        }
        return null;
    }

    public static Value convertTransform(Matrix matrix) {
        if (matrix == null)
            return null;
        float[] data = new float[9];
        matrix.getValues(data);
        return new FloatArrayValue(data);
    }

    public static RectF convertRectF(Value value) {
        if (value != null && value.getType() == 11) {
            RectF rectF = getTempRectF();
            float[] data = value.getFloatArray();
            // Only an array of exactly four floats, in left, top, right, bottom order, is used;
            // any other length yields the fixed fallback rectangle.
            if (data != null && data.length == 4) {
                rectF.set(data[0], data[1], data[2], data[3]);
            } else {
                rectF.set(0, 0, 800, 1024);
            }

            return rectF;
        }

        return null;
    }

    public static Value convertRectF(RectF rectF) {
        if (rectF == null)
            return null;
        float[] data = new float[] { rectF.left, rectF.top, rectF.right,
                rectF.bottom };
        return new FloatArrayValue(data);
    }    

    public static Paint.Style convertPaintStyle(Value value, Paint.Style default1) {
        Paint.Style[] styles = Paint.Style.values();
        // Defaulting to styles.length makes a missing or non-int value fall outside the range:
        // with Android's three styles, value 1 gives STROKE, while absence gives index 3 and so
        // returns default1.
        int index = convertInt(value, styles.length);

        if (index < styles.length && index >= 0) {
            return styles[index];
        }
        return default1;
    }

    private static RectF getTempRectF() {
        if (gRectF == null) {
            gRectF = new RectF();
        }
        return gRectF;
    }

    private static Matrix getTempMatrix() {
        if (gMatrix == null) {
            gMatrix = new Matrix();
        }
        return gMatrix;
    }

    public static Bitmap convertBitmap(Value value) {
        // Type 6 carries bytes; decodeByteArray returns null when they are not a decodable image.
        if (value != null && value.getType() == 6) {
            if (value.getByteArray() != null) {
                byte[] buffer = value.getByteArray();
                return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
        }
        return null;
    }

    public static Value convertBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Bitmaps with alpha are stored as PNG and others as JPEG at quality 80; PNG ignores the
        // quality setting.
        bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG, 80, baos);
        return new ByteArrayValue(baos.toByteArray());
    }
    
    public static String convertString(Value value) {
        if (value != null && value.getType() == 7) {
            // A string-typed value with no characters behind it becomes an empty string, while a
            // value of another type becomes null.
            return value.getCharArray() == null ? "" : new String(value.getCharArray());
        }
        return null;
    }
    
    public static Value convertString(String value) {
        if (value == null) {
            return null;
        }    
        
        return new CharArrayValue(value.toCharArray());
    }
    
    public static int[] convertIntArray(Value value) {
        if (value != null && value.getType() == 9) {
            return value.getIntArray();
        }
        return null;
    }
    
    public static Value convertIntArray(int[] value) {
        if (value == null) {
            return null;
        }    
        
        return new IntArrayValue(value); 
    }
    
    public static Value convertByteArray(byte[] value) {
        if (value == null) {
            return null;
        }    
        
        return new ByteArrayValue(value); 
    }
    
    public static byte[] convertByteArray(Value value) {
        if (value != null && value.getType() == 6) {
            return value.getByteArray();
        }
        return null;        
    }   
 
    public static Value convertFloatArray(float[] value) {
        if (value == null) {
            return null;
        }    
        
        return new FloatArrayValue(value); 
    }
}
