// Stand-in for the subsampling image view bundled in RongCloud IMKit (io.rong.subscaleview): shows a picture whole,
// turned by its orientation and scaled to fit the view within the allowed scale range.
package io.rong.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends View {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ORIENTATION_USE_EXIF = -1;
    private Bitmap bitmap;
    private int orientation;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float minScale = 0.1f;
    private float maxScale = 2f;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This decodes the whole bitmap on the calling thread, while the library loads it in the
     * background and tiles it.
     */
    public void setImage(ImageSource source) {
        recycle();
        try (InputStream in = getContext().getContentResolver().openInputStream(source.getUri())) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        invalidate();
    }

    public boolean hasImage() {
        return bitmap != null;
    }

    public void recycle() {
        bitmap = null;
        invalidate();
    }

    /**
     * This stub never reads the EXIF orientation, unlike the library, which does so for
     * ORIENTATION_USE_EXIF.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setMinimumScaleType(int type) {
        this.minimumScaleType = type;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        boolean turned = orientation == 90 || orientation == 270;
        float w = turned ? bitmap.getHeight() : bitmap.getWidth();
        float h = turned ? bitmap.getWidth() : bitmap.getHeight();
        float sx = getWidth() / w;
        float sy = getHeight() / h;
        float scale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        scale = Math.max(minScale, Math.min(maxScale, scale));
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(orientation);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
    }
}
