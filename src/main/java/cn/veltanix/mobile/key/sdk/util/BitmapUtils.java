/*
 * Static helpers that convert Android bitmaps to and from other forms: rounding chosen corners,
 * blurring with RenderScript, decoding from Base64, byte arrays or streams, and encoding to PNG
 * bytes or Base64. roundCorners draws a rounded black mask, squares off the corners that were not
 * selected with the draw* helpers, then draws the source through SRC_IN so only masked pixels
 * remain. toBase64 goes through openStream, and decodeStream and decodeBase64 both finish in
 * decodeBytes.
 */
package cn.veltanix.mobile.key.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unused")
public class BitmapUtils {

    /**
     * The corner flags are distinct bits (1, 2, 4, 8) that combine with |, so CORNER_ALL is 15 and
     * each CORNERS_* value joins two neighbouring corners.
     */
    public static final int CORNER_NONE = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    public static final int CORNERS_TOP = CORNER_TOP_LEFT | CORNER_TOP_RIGHT;
    public static final int CORNERS_BOTTOM = CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    public static final int CORNERS_LEFT = CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
    public static final int CORNERS_RIGHT = CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;

    /**
     * Rounds the corners selected in cornerType; the other corners stay square.
     * Returns the original bitmap if anything fails.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels, int cornerType) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Starts from fully transparent pixels, so everything outside the mask ends with alpha
            // 0.
            canvas.drawARGB(0, 0, 0, 0);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The mask colour is discarded by the SRC_IN draw below; only the mask's coverage
            // decides which source pixels remain.
            paint.setColor(Color.BLACK);

            RectF rectF = new RectF(0, 0, w, h);
            // Rounds all four corners with radius pixels on both axes; corners that must stay
            // square are filled back in below.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);

            // XOR with CORNER_ALL inverts the selection; for example, CORNERS_TOP (3) gives 15 ^ 3
            // = 12, so only the two bottom corners are squared off.
            int notRoundedCorners = CORNER_ALL ^ cornerType;
            if ((notRoundedCorners & CORNER_TOP_LEFT) != 0) {
                drawTopLeft(canvas, paint, pixels, w, h);
            }
            if ((notRoundedCorners & CORNER_TOP_RIGHT) != 0) {
                drawTopRight(canvas, paint, pixels, w, h);
            }
            if ((notRoundedCorners & CORNER_BOTTOM_LEFT) != 0) {
                drawBottomLeft(canvas, paint, pixels, w, h);
            }
            if ((notRoundedCorners & CORNER_BOTTOM_RIGHT) != 0) {
                drawBottomRight(canvas, paint, pixels, w, h);
            }

            // Set only after the mask is complete; with SRC_IN active earlier, the mask shapes
            // would be drawn onto a transparent canvas and leave nothing behind.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            Rect rect = new Rect(0, 0, w, h);
            // The source and destination rects are the same, so the bitmap is copied 1:1 with no
            // scaling.
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Blurs the bitmap with RenderScript; the input bitmap is recycled.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        // The output has the input's size, and Element.U8_4 matches the four 8-bit channels of
        // ARGB_8888.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //Intrinsic Gausian blur filter
        theIntrinsicBlur.setRadius(25f);
        theIntrinsicBlur.setInput(tmpIn);
        theIntrinsicBlur.forEach(tmpOut);
        // Copies the blurred allocation back into outputBitmap, which is the bitmap the caller
        // receives.
        tmpOut.copyTo(outputBitmap);

        // After this call the caller must not draw or reuse the argument; only the returned bitmap
        // stays valid.
        bitmap.recycle();

        // The RenderScript context lives for one call only, and the next call creates a new one.
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Reads the whole stream into memory in 2 KB chunks and then decodes it; a null stream gives
     * null, and closing the stream is left to the caller.
     */
    private static Bitmap decodeStream(InputStream in) throws IOException {
        Bitmap bitmap = null;
        if (in != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[2 * 1024];
            int len = 0;
            while ((len = in.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, len);
            }
            bitmap = decodeBytes(bos.toByteArray());
        }
        return bitmap;
    }

    public static Bitmap decodeBase64(String base64) {
        Bitmap bitmap = null;
        // "".equals(base64) is false for null, so the null check after it still runs; together
        // they make null or empty input return null.
        if (!"".equals(base64) && base64 != null) {
            // NO_WRAP matches the encoding that toBase64 produces; input that is not valid Base64
            // makes Base64.decode throw IllegalArgumentException.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);

            bitmap = decodeBytes(bytes);
        }
        return bitmap;
    }

    public static Bitmap decodeBytes(byte[] data) {
        Bitmap bitmap = null;
        // An empty array returns null without decoding; a null array fails at data.length, and
        // BitmapFactory also returns null for bytes it cannot decode.
        if (data.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * Compresses the bitmap as JPEG for "jpg", otherwise as PNG.
     */
    private static InputStream openStream(Bitmap bitmap, String type) {
        // A null bitmap returns null. Any type other than "jpg" (ignoring case) falls back to PNG,
        // and quality 100 is the highest setting.
        ByteArrayInputStream bais = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat formatType = Bitmap.CompressFormat.PNG;
            if (type == null || type.equalsIgnoreCase("png")) {
                formatType = Bitmap.CompressFormat.PNG;
            } else if (type.equalsIgnoreCase("jpg")) {
                formatType = Bitmap.CompressFormat.JPEG;
            }
            bitmap.compress(formatType, 100, baos);
            byte[] tmpbuf = baos.toByteArray();
            bais = new ByteArrayInputStream(tmpbuf);
        }
        return bais;
    }

    private static void drawTopLeft(Canvas canvas, Paint paint, int pixels, int w, int h) {
        // Fills a pixels-by-pixels square over the top-left corner of the mask, covering the
        // rounded arc so that corner stays square.
        Rect rect = new Rect(0, 0, pixels, pixels);
        canvas.drawRect(rect, paint);
    }

    /**
     * Always PNG at quality 100; unlike toBase64, a null bitmap is not checked.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static String toBase64(Bitmap bitmap) {
        try {
            // Any type string other than "jpg" selects PNG in openStream; a null bitmap gives a
            // null stream, so the method returns "".
            InputStream in = openStream(bitmap, "");
            if (in != null) {
                BufferedInputStream bis = new BufferedInputStream(in);
                // The data is already in memory, so available() gives the whole compressed length
                // and one read fills the buffer.
                byte[] tmpbuf = new byte[bis.available()];
                bis.read(tmpbuf);
                String base64 = Base64.encodeToString(tmpbuf, Base64.NO_WRAP);
                return base64;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void drawTopRight(Canvas canvas, Paint paint, int pixels, int w, int h) {
        // For example, with w = 100 and pixels = 10, this fills x 90 to 100 and y 0 to 10.
        Rect rect = new Rect(w - pixels, 0, w, pixels);
        canvas.drawRect(rect, paint);
    }

    private static void drawBottomLeft(Canvas canvas, Paint paint, int pixels, int w, int h) {
        // Squares the bottom-left corner, from y = h - pixels down to h.
        Rect rect = new Rect(0, h - pixels, pixels, h);
        canvas.drawRect(rect, paint);
    }

    private static void drawBottomRight(Canvas canvas, Paint paint, int pixels, int w, int h) {
        // Squares the bottom-right corner, a pixels-sized square ending at (w, h).
        Rect rect = new Rect(w - pixels, h - pixels, w, h);
        canvas.drawRect(rect, paint);
    }

}
