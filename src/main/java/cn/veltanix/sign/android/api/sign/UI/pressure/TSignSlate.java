package cn.veltanix.sign.android.api.sign.UI.pressure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.veltanix.sign.android.api.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 手写签名板：记录笔迹点（x, y, 压力, 时间），绘制笔画，并给出裁去空白边的透明背景签名图
 */
public class TSignSlate extends View {
    private final int slateWidth;
    private final int slateHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private final StringBuilder points = new StringBuilder();
    private int pointCount;
    private final RectF bounds = new RectF();
    private float minPen = 12f;
    private float maxPen = 15f;
    private long startTime;

    public TSignSlate(Context context, ConfigManager configManager, int width, int height, boolean pressure) {
        super(context);
        this.slateWidth = width;
        this.slateHeight = height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(minPen);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPenSize(float min, float max) {
        minPen = min;
        maxPen = max;
        paint.setStrokeWidth((min + max) / 2);
    }

    /** 笔型（此实现只有圆头笔） */
    public void setPenType(int type) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(slateWidth, widthMeasureSpec), resolveSize(slateHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (pointCount == 0) {
                    startTime = event.getEventTime();
                }
                Path path = new Path();
                path.moveTo(x, y);
                strokes.add(path);
                record(x, y, event.getPressure(), event.getEventTime(), true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!strokes.isEmpty()) {
                    strokes.get(strokes.size() - 1).lineTo(x, y);
                    record(x, y, event.getPressure(), event.getEventTime(), false);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void record(float x, float y, float pressure, long time, boolean penDown) {
        if (pointCount == 0) {
            bounds.set(x, y, x, y);
        } else {
            bounds.union(x, y);
        }
        if (points.length() > 0) {
            points.append(';');
        }
        points.append(String.format(Locale.US, "%.1f,%.1f,%.2f,%d,%d", x, y, pressure, time - startTime, penDown ? 1 : 0));
        pointCount++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
    }

    public boolean isEmpty() {
        return pointCount == 0;
    }

    public void clear() {
        strokes.clear();
        points.setLength(0);
        pointCount = 0;
        invalidate();
    }

    /** 笔迹点 "x,y,压力,相对时间,落笔" 以分号分隔 */
    public String getPointsRecordString() {
        return points.toString();
    }

    public int getPointsRecordsCount() {
        return pointCount;
    }

    /** 只含笔迹范围（加笔宽）的透明背景签名图 */
    public Bitmap getNOWhiteEdgeBitmap() {
        float pad = maxPen;
        int left = (int) Math.max(0, bounds.left - pad);
        int top = (int) Math.max(0, bounds.top - pad);
        int width = Math.max(1, (int) Math.ceil(bounds.right + pad) - left);
        int height = Math.max(1, (int) Math.ceil(bounds.bottom + pad) - top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-left, -top);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }

    public void recycle() {
        clear();
    }
}
