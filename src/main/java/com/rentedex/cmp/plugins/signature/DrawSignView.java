package com.rentedex.cmp.plugins.signature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.plugins.signature.entity.HanderSignatureParm;
import com.rentedex.cmp.plugins.signature.utile.FilePathUtils;
import com.rentedex.cmp.plugins.signature.utile.ImageUtile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 签名界面（手指书写）：撤销、清除，确定时把笔迹裁到边界、宽度不超过页面控件宽度，存为png
 */
public class DrawSignView implements View.OnClickListener {
    private final View mView;
    private final SignPad mSignPad;
    private final Activity mBaseActivity;
    private final int mH5Width;
    /**
     * When null, confirm and cancle report nothing.
     */
    private IReturnDate mReturnDate = null;
    private String mPath = "";

    public DrawSignView(LayoutInflater inflater, HanderSignatureParm signatureParm, Activity baseActivity) {
        mBaseActivity = baseActivity;
        // A width of 0 or less means the signature is never scaled down.
        mH5Width = signatureParm.width;
        mView = inflater.inflate(R.layout.sg_draw_view, null);
        mSignPad = new SignPad(baseActivity);
        ((FrameLayout) mView.findViewById(R.id.fl_sign_pad)).addView(mSignPad);
        mView.findViewById(R.id.ll_signature_revoke).setOnClickListener(this);
        mView.findViewById(R.id.ll_signature_clear).setOnClickListener(this);
    }

    public View getView() {
        return mView;
    }

    /**
     * 确定
     */
    public void confirm() {
        RectF bounds = mSignPad.bounds();
        // With no strokes it shows a tip and reports nothing.
        if (bounds == null) {
            Toast.makeText(mBaseActivity, R.string.signature_tip_10, Toast.LENGTH_SHORT).show();
            return;
        }
        // The image is scaled down only when it is wider than the page's width. 600 px of strokes
        // at a width of 300 gives 0.5, and the height shrinks by the same factor.
        float scale = bounds.width() > mH5Width && mH5Width > 0 ? mH5Width / bounds.width() : 1f;
        // At least 1x1, since createBitmap rejects a zero size.
        Bitmap bg = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width() * scale)),
                Math.max(1, Math.round(bounds.height() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        // A new ARGB_8888 bitmap starts transparent, so the background is painted white.
        canvas.drawColor(Color.WHITE);
        // Scale, then translate, so that a stroke point x lands at (x - left) * scale. The bounds'
        // corner lands at (0, 0).
        canvas.scale(scale, scale);
        canvas.translate(-bounds.left, -bounds.top);
        mSignPad.drawStrokes(canvas);
        try {
            // If saving fails, mPath keeps its earlier value, "" at first, and finish() still
            // reports it.
            mPath = ImageUtile.saveBitmapToFlie(bg, "temp.png", FilePathUtils.getPath("temp"));
        } catch (Exception ex) {
            Toast.makeText(mBaseActivity, R.string.signature_error_1, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * 取消
     */
    public void cancle() {
        if (mReturnDate != null) {
            mReturnDate.selectCancle();
        }
    }

    private void finish() {
        if (mReturnDate != null) {
            try {
                // The name is always "".
                mReturnDate.selectDate(mPath, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置返回事件
     */
    public void setReturn(IReturnDate retrunDate) {
        this.mReturnDate = retrunDate;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_signature_revoke) {
            mSignPad.undo();
        } else if (view.getId() == R.id.ll_signature_clear) {
            mSignPad.clear();
        }
    }

    public interface IReturnDate {
        void selectDate(String date, String name) throws JSONException;

        void selectCancle();
    }

    public interface ButtonOnClickInerface {
        void returnString(String str);
    }

    public interface BitmapLoadInterface {
        void returnBitMap(Bitmap bit);
    }

    /**
     * 手写板：每一笔一条Path
     */
    static class SignPad extends View {
        private final List<Path> strokes = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignPad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each DOWN starts a new stroke. Every other action, UP included, extends the last
            // one. Events before the first DOWN are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                strokes.add(path);
            } else if (!strokes.isEmpty()) {
                strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        void undo() {
            if (!strokes.isEmpty()) {
                strokes.remove(strokes.size() - 1);
                invalidate();
            }
        }

        void clear() {
            strokes.clear();
            invalidate();
        }

        /**
         * 笔迹边界（含笔宽），没有笔迹时为null
         */
        RectF bounds() {
            if (strokes.isEmpty()) {
                return null;
            }
            RectF all = null;
            for (Path p : strokes) {
                RectF r = new RectF();
                // A one-point stroke gives an empty rect. The inset below turns it into the dot's
                // box.
                p.computeBounds(r, true);
                if (all == null) {
                    all = r;
                } else {
                    all.union(r);
                }
            }
            // Widening by half the stroke keeps round caps from being cut. 4 dp at density 2 is 8
            // px, so 4 px is added on each side.
            float half = paint.getStrokeWidth() / 2;
            all.inset(-half, -half);
            return all;
        }

        void drawStrokes(Canvas canvas) {
            for (Path p : strokes) {
                canvas.drawPath(p, paint);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawStrokes(canvas);
        }
    }
}
