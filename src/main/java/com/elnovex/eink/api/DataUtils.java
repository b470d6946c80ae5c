/*
 * Static helpers for exported canvas data. Type and stroke lookups pass straight to the DataUtils
 * in com.elnovex.utils. transform applies a matrix to each item's stroke data and to its Path
 * renderer, and scale and move each build a fresh scale or translate matrix and route it through
 * transform.
 */
package com.elnovex.eink.api;

import android.graphics.Matrix;
import android.graphics.Path;

import com.elnovex.epen.Strokes;
import com.elnovex.widget.ExportData;

public final class DataUtils {
    private DataUtils() {
    }
    
    public static final int UNKNOWN = 0;

    public static final int STROKES = 1;

    public static final int IMAGE = 2;

    public static final int TEXT_BOX = 3;
    
    public static int getDataType(Object data) {
        return com.elnovex.utils.DataUtils.getDataType(data);
    }

    public static Strokes getStrokes(Object data) {
        return com.elnovex.utils.DataUtils.getStrokes(data);
    }
    
    public static void transform(ExportData[] datas, Matrix matrix) {
        // A null array throws before the loop starts. An empty array does nothing.
        for (int i = 0, N = datas.length; i < N; i++) {
            Matrix transform = datas[i].getTransform();
            // If an item already has a transform, the given matrix is post-concatenated onto the
            // matrix returned by getTransform, so the item's own transform is applied first and
            // then the new one. If the item has no transform, the given matrix is used on its own.
            if (transform != null && matrix != null)
                transform.postConcat(matrix);
            else if (matrix != null)
                transform = matrix;
            
            if (transform != null) {
                // The casts require each item to hold Strokes data and a Path renderer. Any other
                // kind throws ClassCastException.
                Strokes strokes = (Strokes) datas[i].getData();
                strokes.transform(transform);
                Path path = (Path) datas[i].getRenderer();
                path.transform(transform);
            }
        }
    }

    public static void scale(ExportData[] datas, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        transform(datas, matrix);
    }
    
    public static void move(ExportData[] datas, float dx, float dy) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        transform(datas, matrix);
    }
}
