package com.rentedex.cmp.plugins.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.rentedex.cmp.plugins.gesture.common.Constants;

/**
 * 手势密码的九个点和连线：按下、滑过点时选中，抬起时交出点的序号串（1-9）
 */
public class GestureDrawline extends View {
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    /**
     * There is one state per point. Index i sits in row i/3 and column i%3, and passWordSb stores
     * i+1, so the digits run 1-9.
     */
    private final int[] states = new int[9];
    private final StringBuilder passWordSb = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float moveX = -1;
    private float moveY = -1;
    private boolean isDrawEnable = true;

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A cell is a third of the shorter side. A width of 300 gives cells of 100, with centers at
     * 50, 150 and 250.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        return (i % 3 + 0.5f) * cell();
    }

    private float centerY(int i) {
        return (i / 3 + 0.5f) * cell();
    }

    private int pointAt(float x, float y) {
        float c = cell();
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            // A touch hits a point within a third of a cell of its center. With cells of 100 that
            // is 33.3 px, twice the drawn radius of cell/6.
            if (dx * dx + dy * dy <= c * c / 9f) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a finished attempt, touches are taken but ignored until clearDrawlineState runs.
        if (!isDrawEnable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                int i = pointAt(moveX, moveY);
                // A point joins only once, so passing over it again adds nothing and the code
                // never repeats a digit.
                if (i >= 0 && states[i] == Constants.POINT_STATE_NORMAL) {
                    states[i] = Constants.POINT_STATE_SELECTED;
                    passWordSb.append(i + 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resetting moveX hides the line to the finger. onDraw checks only moveX, so moveY
                // may stay stale.
                moveX = -1;
                // A touch that hit no point ends nothing and calls no callback.
                if (passWordSb.length() == 0) {
                    break;
                }
                // Drawing stays locked after every finished attempt. Only clearDrawlineState
                // unlocks it, so callers must call it.
                isDrawEnable = false;
                String code = passWordSb.toString();
                if (!isVerify) {
                    callBack.onGestureCodeInput(code);
                } else if (code.equals(passWord)) {
                    callBack.checkedSuccess();
                } else {
                    // Points are marked wrong before the callback so the redraw shows them in the
                    // wrong colour.
                    markWrong();
                    callBack.checkedFail(code);
                }
                break;
        }
        invalidate();
        return true;
    }

    private void markWrong() {
        for (int i = 0; i < 9; i++) {
            if (states[i] == Constants.POINT_STATE_SELECTED) {
                states[i] = Constants.POINT_STATE_WRONG;
            }
        }
    }

    /**
     * 过delayTime毫秒后清除连线，重新可画
     */
    public void clearDrawlineState(long delayTime) {
        // The reset runs on the main looper after the delay. Each call posts its own reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passWordSb.setLength(0);
                for (int i = 0; i < 9; i++) {
                    states[i] = Constants.POINT_STATE_NORMAL;
                }
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cell() / 6f;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(states[i] == Constants.POINT_STATE_NORMAL ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setColor(color(states[i]));
            canvas.drawCircle(centerX(i), centerY(i), r, paint);
        }
        int last = -1;
        for (int k = 0; k < passWordSb.length(); k++) {
            // The digits '1'..'9' map back to the indexes 0-8.
            int i = passWordSb.charAt(k) - '1';
            paint.setColor(color(states[i]));
            if (last >= 0) {
                canvas.drawLine(centerX(last), centerY(last), centerX(i), centerY(i), paint);
            }
            last = i;
        }
        // A line to the finger is drawn only while the touch is down and at least one point is
        // chosen.
        if (last >= 0 && moveX >= 0) {
            canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
        }
    }

    /**
     * The wrong colour wins over selected. Every other state is drawn grey.
     */
    private static int color(int state) {
        return state == Constants.POINT_STATE_WRONG ? Color.rgb(255, 96, 96)
                : state == Constants.POINT_STATE_SELECTED ? Color.rgb(58, 173, 251) : Color.rgb(200, 200, 200);
    }

    public interface GestureCallBack {
        /**
         * 设置手势时，画完一次的点序号串
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 验证手势时与密码一致
         */
        void checkedSuccess();

        /**
         * 验证手势时与密码不一致
         */
        void checkedFail(String inputCode);
    }
}
