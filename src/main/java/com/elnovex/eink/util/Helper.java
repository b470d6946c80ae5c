package com.elnovex.eink.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.eink.builder.InkInputStream;
import com.elnovex.eink.builder.InkOutputStream;
import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.builder.impl.InkSerializeReadStream;
import com.elnovex.eink.builder.impl.InkSerializeWriteStream;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.epen.Strokes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Static helpers for stroke gesture tests, tolerant rectangle ordering, point mapping and
 * serialization. Several methods write into shared static scratch objects, so they are not
 * thread-safe and their returned objects are reused.
 */
public class Helper {
    static final PointF TMP_POINTF = new PointF();
    static final float[] TMP_POINT = new float[2];
    private static float[] gTempPoints = new float[2];
    private static RectF gTmpRect = new RectF();

    public static boolean isPointTouch(Strokes strokes) {
        float[] points = strokes.getPoints();
        if (null == points || points.length < 1) {
            return false;
        }

        // Seeding with a 1x1 box around the first point means a single-point stroke still yields a
        // non-empty rectangle.
        RectF r = new RectF();
        r.set(points[0], points[1], points[0] + 1, points[1] + 1);
        for (int i = 2; i < points.length; i += 2) {
            r.union(points[i], points[i + 1]);
        }

        // A stroke counts as a tap when its bounding box stays under 15 units in both width and
        // height.
        boolean isPointTouch = r.width() < POINT_WITDH && r.height() < POINT_WITDH;
        return isPointTouch;
    }

    private static final int MIN_NUM = 10;
    private static final float MAX_DX = 12.0f;
    private static final float POINT_WITDH = 15.0f;

    /**
     * TODO:判断是否为删除操作，现有逻辑比较简单，只要符合要求就确定为删除操作
     */
    public static boolean isDeleteSymbol(Strokes strokes) {
        float[] points = strokes.getPoints();
        // Needs at least 10 floats, that is 5 x/y points.
        if(points.length < MIN_NUM) {
            return false;
        }

        // The stroke must end at or left of where it started, so only right-to-left strokes
        // qualify.
        if(points[0] < points[points.length - 2]) {
            return false;
        }

        float f = points[1];
        // Start and end heights may differ by at most 12 units.
        if(Math.abs(points[points.length - 1] - f) > MAX_DX) {
            return false;
        }

        // every point must stay close to the middle height of the start and end points
        float mid = (f + points[points.length - 1]) / 2f;
        int i;
        float y;
        for(i = 0; i < points.length - 1; i += 2) {
            y = points[i + 1] - mid;
            // Each point may sit at most 6 units (half of MAX_DX) above or below the mid height;
            // with start y 100 and end y 110 the band is 99 to 111.
            if(Math.abs(y) > (MAX_DX / 2f)) {
                return false;
            }
        }
        return true;
    }

    /**
     * TODO:判断是否为插入符号。目前的实现逻辑是非常简单的，只要符合要求就是插入符号。
     * 严格来说应该是通过一个训练模型来判断，但是这个模型不是简单的只分两个类句行。
     * 即判断快判断多个类别。
     */
    public static PointF isInsertSymbol(Strokes strokes) {
        float[] points = strokes.getPoints();
        if (points.length < MIN_NUM) {
            return null;
        }

        // Direction comes from the first and last x; equal x counts as right-to-left.
        boolean leftToRight = (points[0] - points[(points.length - 2)]) < 0;
        float s = 0;
        int e1 = 1;
        float f1 = points[1];
        int e = 1;
        // s is a running horizontal displacement clamped at 10 in the main direction, so a
        // backward move of more than 15 units after a long forward run still rejects the stroke.
        for (int i = 2; i < points.length; i = i + 2) {
            s += points[i] - points[i - 2];
            if (leftToRight) {
                if (s < -5) {
                    return null;
                } else {
                    s = s > 10 ? 10 : s;
                }
            } else {
                if (s > 5) {
                    return null;
                } else {
                    s = s < -10 ? -10 : s;
                }
            }

            // e tracks the index of the smallest y and e1 the largest y; both are indexes of y
            // values, never x.
            if (points[e] > points[i + 1]) {
                e = i + 1;
            }

            if (points[e1] < points[i + 1]) {
                e1 = i + 1;
            }

            f1 += points[i + 1];
        }

        // Average y over all points: f1 sums every y and points.length / 2 is the point count.
        float len = 2.0f * f1 / points.length;
        // Start and end both below the average while the peak is above it gives a caret opening
        // one way; the mirrored case gives the other. Equal start y and average yields null.
        if (points[1] > len) {
            if (points[(points.length - 1)] > len) {
                if (points[e] < len) {
                    // The returned point is the x and y at the extreme index, lifted 10 units for
                    // this orientation.
                    return new PointF(points[e - 2 + 1], points[(e - 1) + 1] - 10);
                }
            }
        } else if (points[1] < len) {
            if (points[(points.length - 1)] < len) {
                if (points[e1] > len) {
                    return new PointF(points[e1 - 2 + 1], points[(e1 - 1) + 1]);
                }
            }
        }

        return null;
    }


    public static boolean mostlyInArea(RectF area, RectF rectf) {
        // Writes into the shared gTmpRect; returns false when the rectangles do not overlap.
        boolean f = gTmpRect.setIntersect(area, rectf);
        if (!f) {
            return false;
        }
        // True when more than half of rectf's area lies inside area.
        if (gTmpRect.width() * gTmpRect.height() * 2 > rectf.width()
                * rectf.height()) {
            return true;
        }
        return false;
    }


    public static Comparator<RectF> getRectComparator(final float tolerance) {
        return new Comparator<RectF>() {
            public int compare(RectF object1, RectF object2) {
                return compareTo(object1, object2, tolerance);
            }
        };
    }

    public static boolean equals(float a, float b, float tolerance) {
        return Math.abs(a - b) < tolerance;
    }

    public static boolean equals(RectF a, RectF b, float tolerance) {
        return Math.abs(a.left - b.left) < tolerance
                && Math.abs(a.top - b.top) < tolerance
                && Math.abs(a.right - b.right) < tolerance
                && Math.abs(a.bottom - b.bottom) < tolerance;
    }

    public static boolean larger(float a, float b, float tolerance) {
        return a - b > tolerance;
    }

    public static boolean smaller(float a, float b, float tolerance) {
        return a - b < -tolerance;
    }

    /**
     * Orders by top, then bottom, then left, each within tolerance, then by the truncated right
     * difference. Any case not smaller or equal returns 1, so compare(a, b) and compare(b, a) can
     * both be 1.
     */
    public static int compareTo(RectF a, RectF b, float tolerance) {
        if (smaller(a.top, b.top, tolerance)) {
            return -1;
        } else if (equals(a.top, b.top, tolerance)) {
            if (smaller(a.bottom, b.bottom, tolerance)) {
                return -1;
            } else if (equals(a.bottom, b.bottom, tolerance)) {
                if (smaller(a.left, b.left, tolerance)) {
                    return -1;
                } else if (equals(a.left, b.left, tolerance)) {
                    // The cast truncates, so right edges less than 1 apart compare as equal.
                    return (int) (a.right - b.right);
                }
            }
        }
        return 1;
    }

    /**
     * Uses the shared gTempPoints buffer; sp and dp may be the same object because sp is read
     * before dp is written.
     */
    public static void transform(Matrix matrix, PointF sp, PointF dp) {
        gTempPoints[0] = sp.x;
        gTempPoints[1] = sp.y;
        matrix.mapPoints(gTempPoints);
        dp.x = gTempPoints[0];
        dp.y = gTempPoints[1];
    }


    /**
     * Serializes an {@link Object} to the specified stream.
     *
     * <p>
     * The stream will be closed once the object is written. This avoids the need
     * for a finally clause, and maybe also exception handling, in the application
     * code.
     * </p>
     *
     * <p>
     * The stream passed in is not buffered internally within this method. This is
     * the responsibility of your application if desired.
     * </p>
     *
     * @param obj  the object to serialize to bytes, may be null
     * @param outputStream  the stream to write to, must not be null
     * @throws IllegalArgumentException if the OutputStream is null
     * @throws RuntimeException if the serialization fails
     */
    public static void serialize(Serializable obj, OutputStream outputStream) {
        if (outputStream == null) {
            throw new IllegalArgumentException("The OutputStream must not be null");
        }

        // Closing the ObjectOutputStream also closes the caller's stream.
        ObjectOutputStream out = null;
        try {
            // stream closed in the finally
            out = new ObjectOutputStream(outputStream);
            out.writeObject(obj);

        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
        }
    }

    private static final int BUFFER_SIZE = 512;
    /**
     * Serializes an {@link Object} to a byte array for
     * storage/serialization.
     *
     * @param obj  the object to serialize to bytes, may be null
     * @return a byte[] with the converted Serializable
     * @throws RuntimeException if the serialization fails
     */
    public static byte[] serialize(Serializable obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
        serialize(obj, baos);
        return baos.toByteArray();
    }

    /**
     * Deserializes an {@link Object} from the specified stream.
     *
     * <p>
     * The stream will be closed once the object is read. This avoids the need
     * for a finally clause, and maybe also exception handling, in the application
     * code.
     * </p>
     *
     * <p>
     * The stream passed in is not buffered internally within this method. This is
     * the responsibility of your application if desired.
     * </p>
     *
     * @param inputStream  the serialized object input stream, must not be null
     * @return the deserialized object
     * @throws IllegalArgumentException if <code>inputStream</code> is <code>null</code>
     * @throws RuntimeException if the deserialization fails
     */
    public static Object deserialize(InputStream inputStream) {
        if (inputStream == null) {
            throw new IllegalArgumentException("The InputStream must not be null");
        }
        ObjectInputStream in = null;
        try {
            // stream closed in the finally
            in = new ObjectInputStream(inputStream);
            // Closing in the finally also closes the caller's stream, even after a failed read.
            return in.readObject();

        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
        }
    }

    public static Object deserialize(byte[] objectData) {
        if (objectData == null) {
            throw new IllegalArgumentException("The byte[] must not be null");
        }
        return deserialize(new ByteArrayInputStream(objectData));
    }

    /**
     * Returns the sine of the angle from OA to OB in x and its cosine in y. The result is the
     * shared TMP_POINTF, overwritten on the next call. A zero-length arm divides by zero and gives
     * NaN or infinity.
     */
    public static PointF getAngleSincos(PointF pointO, PointF pointA, PointF pointB) {
        float ox = pointO.x;
        float oy = pointO.y;
        float ax = pointA.x;
        float ay = pointA.y;
        float bx = pointB.x;
        float by = pointB.y;
        float Ox = ax - ox;
        float Oy = ay - oy;
        float Ax = bx - ox;
        float Ay = by - oy;
        float cc = (float) Math.sqrt((Ox * Ox + Oy * Oy) * (Ax * Ax + Ay * Ay));
        TMP_POINTF.x = (Ay * Ox - Ax * Oy) / cc;// c.z
        TMP_POINTF.y = (Ax * Ox + Ay * Oy) / cc;
        return TMP_POINTF;
    }




    public static void mapPoint(float sx, float sy, Matrix matrix, PointF dp) {
        TMP_POINT[0] = sx;
        TMP_POINT[1] = sy;
        matrix.mapPoints(TMP_POINT);
        dp.set(TMP_POINT[0], TMP_POINT[1]);
    }

    public static void mapRect(RectF src, Matrix matrix, RectF rectF) {
        if (rectF != null) {
            rectF.set(src);
        }
        // A null rectF with a non-null matrix passes null to mapRect.
        if (matrix != null) {
            matrix.mapRect(rectF);
        }
    }

    /**
     * sort() swaps coordinates so left <= right and top <= bottom whatever order the corners come
     * in.
     */
    public static RectF getComputedRectangle(float x1, float y1, float x2, float y2) {
        RectF ret = new RectF(x1, y1, x2, y2);
        ret.sort();
        return ret;
    }



    /*
     * Converts the rectangle spanned by the start and end points to a square whose side
     * is the shorter side of the rectangle; the start-point stays a corner of the square.
     */
    public static RectF getComputedSquare(float startX, float startY, float endX, float endY) {
        float side = 0, topleftX = 0, topleftY = 0;
        if((startX <= endX) && (startY <= endY)) {// forward direction, keep the start-point
            float x = endX - startX;
            float y = endY - startY;
            // Start at the top-left corner: the square grows right and down from it.
            if(x < y) {
                side = x;
                topleftX = startX;
                topleftY = startY;
            } else {
                side = y;
                topleftX = startX;
                topleftY = startY;
            }
        } else if((startX > endX) && (startY > endY)) {// opposite direction, keep the start-point
            float x = startX - endX;
            float y = startY - endY;
            // Start at the bottom-right corner: the top-left is moved so the square's bottom-right
            // corner is the start point.
            if(x < y) {
                side = x;
                topleftX = endX;
                topleftY = endY - x + y;
            } else {
                side = y;
                topleftX = x - y + endX;
                topleftY = endY;
            }
        } else if((startX > endX) && (startY <= endY)) {
            float x = startX - endX;
            float y = endY - startY;
            // Start at the top-right corner: the top-left is moved left so the right edge meets
            // startX.
            if(x < y) {
                side = x;
                topleftX = endX;
                topleftY = startY;
            } else {
                side = y;
                topleftX = x - y + endX;
                topleftY = startY;
            }
        } else {
            float x = endX - startX;
            float y = startY - endY;
            if(x < y) {
                side = x;
                topleftX = startX;
                topleftY = y - x + endY;
            } else {
                side = y;
                topleftX = startX;
                topleftY = endY;
            }
        }
        return new RectF(topleftX, topleftY, topleftX + side, topleftY + side);
    }


    /**
     * A failed read is only logged; the caller always gets a root node, possibly empty or partly
     * filled.
     */
    public static RootGraphicsNode loadToRootNode(byte[] pictureBytes) {
        RootGraphicsNode graphicsNode = GraphicsNodeFactory.newEditableRootGraphicsNode();
        InkInputStream inkStream = null;
        try {
            HandInkBuilder builder = new HandInkBuilder();
            inkStream = new InkSerializeReadStream(pictureBytes);
            builder.buildInkData(inkStream, graphicsNode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inkStream != null) {
                    inkStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return graphicsNode;
    }




    /** 获取数据 */
    public static byte[] getGraphicsNodeBytes(RootGraphicsNode graphicsNodeRoot) {
        InkOutputStream handInkStream = null;
        try {
            HandInkBuilder builder = new HandInkBuilder();
            handInkStream = new InkSerializeWriteStream();
            builder.serialize(graphicsNodeRoot, handInkStream);
            return ((InkSerializeWriteStream) handInkStream).toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (handInkStream != null) {
                    handInkStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
