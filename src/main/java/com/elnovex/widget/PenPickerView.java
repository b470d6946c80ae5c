/*
 * Runs a floating pen-settings panel: the user picks one of five pens, a color from a swatch grid
 * and a width from a seek bar, and each pen's color and width are kept in SharedPreferences named
 * after the package name given to the constructor. The constructor inflates the layout, scales
 * swatch sizes by screen density and runs initControl, which reloads all pen state from those
 * preferences and rebuilds the pens, swatches, width bar and preview. The public setters write
 * preferences first and then call initControl again. Each preview redraw saves the current pen and
 * notifies either the OnPenChangedListener or the PenPanel callback, and show and hide attach the
 * view through WindowManager.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnovex.epen.Libraries;
import com.elnovex.epen.R;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.penpanel.PenManager;
import com.elnovex.penpanel.PenPanel;
import com.elnovex.penpanel.PenPanelOld;

import java.io.ByteArrayOutputStream;

public class PenPickerView extends LinearLayout implements PenPanel {

    /**
     * 自定义切换笔的接口
     */
    public interface OnPenChangedListener {
        /**
         * In the shown code this is called from initShowFont and initShowColor, always with 0 as
         * penIndex, plus the current pen's color and its width in unscaled units. When a listener
         * is set, it replaces the PenPanel Callback notification, so only one of the two is told
         * about a change.
         */
        public void onPenChanged(int penIndex, int color, float width);
    }

//-----------------------------------------笔的属性----------------------------------------

    /**
     * 默认笔的索引
     */
    private static final int DEFAULT_PEN_INDEX = 1;

    /**
     * 默认写字颜色
     */
    private static final int[] WRITE_COLOR = new int[]{
            0xFF6E6E6E,
            Color.BLACK,
            0xFF001E59,
            0xFF991900,
            0x88AAFF00
    };

    /**
     * 默认签批颜色
     */
    private static final int[] DRAW_COLOR = new int[]{
            0xFF6E6E6E,
            Color.BLACK,
            0xFF1677D9,
            0xFF991900,
            0x88AAFF00
    };

    /**
     * 写字不同笔的粗细
     */
    private static final float[] WRITE_WIDTH = new float[]{
            1.0F,
            2.0F,
            2.0F,
            8.0F,
            30.0F
    };

    /**
     * b8g设备上不同笔的粗细
     */
    private static final float[] WRITE_WIDTH_B8G = new float[]{
            1.7F,
            3.5F,
            4.2F,
            8.0F,
            30.0F
    };

    /**
     * 签批不同笔的粗细
     */
    private static final float[] DRAW_WIDTH = new float[]{
            1.0F,
            2.0F,
            3.0F,
            8.0F,
            30.0F
    };

    /**
     * Kept for preference access and system services after construction; every preference helper
     * reads through this context rather than the one passed in as a parameter.
     */
    private final Context mContext;

    /**
     * Used as the SharedPreferences file name, so each package gets its own pen settings. It is
     * also matched against DRAW_PACKAGE to choose the default color and width tables, and it is
     * returned as the panel name.
     */
    private final String mPackageName;
    /**
     * 笔的数量
     */
    private static final int PEN_COUNT = 5;
    /**
     * 使用签批默认值的包名
     */
    private static final String DRAW_PACKAGE = "com.elnovex.email,com.android.exchange,com.elnovex.enote.clipcom.android.settings";
    /**
     * 保存笔的状态
     */
    private final PenImageView[] mViewPen = new PenImageView[PEN_COUNT];

    /**
     * 上次使用的笔的索引
     */
    private int mNowPenIdex = 0;

    /**
     * 上次使用的笔的颜色
     */
    private int mNowPenColor = 0;

    /**
     * 上次使用的笔的粗细
     */
    private float mNowPenWidth = 0;

    /**
     * 上次使用的笔的控件状态
     */
    private PenImageView mLastView;

    /**
     * 颜色包含的笔的颜色
     */
    private final int[][] penColorPencil = new int[][]{
            {0xFF000000, 42, 42},
            {0xFF6E6E6E, 42, 42},
            {0xFFF6F6F6, 42, 42},
            {0xFF1677D9, 42, 42},
            {0xFF001E59, 42, 42},
            {0xFF5A2680, 42, 42},
            {0xFF991900, 42, 42},
            {0xFFCC4400, 42, 42},
            {0xFFE6A117, 42, 42},
            {0xFFFFFF00, 42, 42},
            {0xFFAAFF00, 42, 42},
            {0xFF00994D, 42, 42},
    };

    /**
     * 颜色包含的笔的颜色
     */
    private final int[][] penColorOilpen = new int[][]{
            {0xFF000000, 42, 42},
            {0xFF6E6E6E, 42, 42},
            {0xFFF6F6F6, 42, 42},
            {0xFF1677D9, 42, 42},
            {0xFF001E59, 42, 42},
            {0xFF5A2680, 42, 42},
            {0xFF991900, 42, 42},
            {0xFFCC4400, 42, 42},
            {0xFFE6A117, 42, 42},
            {0xFFFFFF00, 42, 42},
            {0xFFAAFF00, 42, 42},
            {0xFF00994D, 42, 42},
    };

    /**
     * 颜色包含的笔的颜色
     */
    private final int[][] penColorPen = new int[][]{
            {0xFF000000, 42, 42},
            {0xFF6E6E6E, 42, 42},
            {0xFFF6F6F6, 42, 42},
            {0xFF1677D9, 42, 42},
            {0xFF001E59, 42, 42},
            {0xFF5A2680, 42, 42},
            {0xFF991900, 42, 42},
            {0xFFCC4400, 42, 42},
            {0xFFE6A117, 42, 42},
            {0xFFFFFF00, 42, 42},
            {0xFFAAFF00, 42, 42},
            {0xFF00994D, 42, 42},
    };

    /**
     * 颜色包含的笔的颜色
     */
    private final int[][] penColorWritingbrush = new int[][]{
            {0xFF000000, 42, 42},
            {0xFF6E6E6E, 42, 42},
            {0xFFF6F6F6, 42, 42},
            {0xFF1677D9, 42, 42},
            {0xFF001E59, 42, 42},
            {0xFF5A2680, 42, 42},
            {0xFF991900, 42, 42},
            {0xFFCC4400, 42, 42},
            {0xFFE6A117, 42, 42},
            {0xFFFFFF00, 42, 42},
            {0xFFAAFF00, 42, 42},
            {0xFF00994D, 42, 42},
    };

    /**
     * 颜色包含的笔的颜色
     */
    private final int[][] penColorWatercolorPen = new int[][]{
            {0x88000000, 42, 42},
            {0x886E6E6E, 42, 42},
            {0x88F6F6F6, 42, 42},
            {0x881677D9, 42, 42},
            {0x88001E59, 42, 42},
            {0x885A2680, 42, 42},
            {0x88991900, 42, 42},
            {0x88CC4400, 42, 42},
            {0x88E6A117, 42, 42},
            {0x88FFFF00, 42, 42},
            {0x88AAFF00, 42, 42},
            {0x8800994D, 42, 42},
    };

    /**
     * Built once in initView with the size measured at that moment; show reuses it each time the
     * view is added to the window.
     */
    private WindowManager.LayoutParams mLayoutParams; // 视图边际
    /**
     * Obtained in initView; show and hide use it to attach and detach this view as a window.
     */
    private WindowManager mWindowManager;
    /**
     * Row index is the pen index. The seek bar's range is max minus min, and a progress p maps to
     * a width of (p + min) / 10. For pen 1 the range is 15..45, so the bar's max is 30 and a
     * progress of 10 gives (10 + 15) / 10 = 2.5.
     */
    private final float[][] penWidthRange = {//每支笔宽度的最小值与最大值（显示宽度的10倍）
            {5f, 30f},//0
            {15f, 45f},//1
            {20f, 90f},//2
            {80f, 240f},//3
            {10f, 600f},//4
    };
    /**
     * Stroke samples for the preview of pen index 2, four strokes in all. Each Point array holds
     * x,y pairs and its Press array holds one pressure per pair; here 26 floats pair with 13
     * pressures. getPath passes each pair of arrays to StrokesFactory to build an outline inside
     * the 135×135 preview bitmap.
     */
    float[] mPenPathPoint1 = new float[]{64.5f, 24.875f, 66.0f, 24.75f, 67.3125f, 24.5625f, 68.4375f, 24.5f, 69.9375f, 24.0f, 71.0625f, 24.0f, 72.4375f, 23.75f, 73.4375f, 23.875f, 74.4375f, 24.0f, 75.75f, 24.375f, 77.125f, 25.5f, 76.4375f, 26.8125f, 75.25f, 28.1875f};
    float[] mPenPathPress1 = new float[]{0.0546875f, 0.3359375f, 0.59375f, 0.68359375f, 0.76953125f, 0.84375f, 0.89453125f, 0.921875f, 0.9453125f, 0.94921875f, 0.921875f, 0.375f, 0.00390625f};

    float[] mPenPathPoint2 = new float[]{60.25f, 42.9375f, 59.6875f, 44.1875f, 61.75f, 42.875f, 63.625f, 42.3125f, 65.375f, 41.4375f, 67.375f, 40.9375f, 68.875f, 40.4375f, 70.3125f, 40.3125f, 71.5625f, 40.375f, 73.1875f, 42.0625f, 73.5625f, 43.75f, 73.6875f, 46.25f, 73.625f, 49.375f, 73.625f, 53.3125f, 73.5625f, 58.125f, 73.4375f, 63.8125f, 73.5f, 69.9375f, 73.5625f, 76.4375f, 73.75f, 83.0625f, 74.0f, 89.375f, 74.1875f, 95.25f, 74.3125f, 100.4375f, 74.375f, 104.75f, 74.375f, 108.0f, 74.25f, 110.3125f, 73.875f, 111.5625f, 72.4375f, 111.8125f, 71.25f, 110.9375f, 68.0f, 107.3125f, 62.875f, 102.0f, 59.75f, 99.1875f, 56.4375f, 96.0f, 53.0625f, 92.5625f};
    float[] mPenPathPress2 = new float[]{0.06640625f, 0.30859375f, 0.578125f, 0.64453125f, 0.68359375f, 0.7109375f, 0.73828125f, 0.75390625f, 0.78125f, 0.8125f, 0.828125f, 0.83203125f, 0.83984375f, 0.83984375f, 0.83984375f, 0.83203125f, 0.8125f, 0.79296875f, 0.76953125f, 0.75390625f, 0.734375f, 0.71875f, 0.703125f, 0.6953125f, 0.6953125f, 0.6953125f, 0.69921875f, 0.703125f, 0.703125f, 0.578125f, 0.42578125f, 0.171875f, 0.00390625f};

    float[] mPenPathPoint3 = new float[]{34.375f, 76.25f, 36.5f, 73.5625f, 40.6875f, 70.625f, 43.25f, 69.25f, 46.0625f, 67.6875f, 48.875f, 66.3125f, 51.5f, 65.125f, 55.5625f, 63.875f, 56.5f, 67.125f, 53.875f, 71.3125f, 52.0625f, 74.125f, 50.0f, 77.3125f, 48.0f, 80.8125f, 46.0f, 84.3125f, 44.1875f, 87.6875f, 42.625f, 90.8125f, 41.4375f, 93.4375f, 40.5625f, 96.25f, 44.875f, 91.3125f};
    float[] mPenPathPress3 = new float[]{0.44921875f, 0.5703125f, 0.7421875f, 0.80078125f, 0.83984375f, 0.859375f, 0.875f, 0.875f, 0.86328125f, 0.84375f, 0.83203125f, 0.83984375f, 0.83203125f, 0.83984375f, 0.83984375f, 0.83984375f, 0.83984375f, 0.78125f, 0.00390625f};

    float[] mPenPathPoint4 = new float[]{90.75f, 56.4375f, 91.4375f, 57.6875f, 90.625f, 59.1875f, 88.375f, 60.6875f, 86.8125f, 61.5f, 84.875f, 62.625f, 83.0f, 63.875f, 81.0f, 65.3125f, 78.9375f, 66.9375f, 76.875f, 68.6875f, 75.125f, 70.25f, 73.625f, 71.75f, 72.5f, 73.0625f, 71.625f, 74.0625f, 73.375f, 75.1875f, 74.875f, 75.625f, 76.9375f, 76.3125f, 79.625f, 76.9375f, 82.875f, 77.75f, 86.9375f, 78.5f, 91.5f, 79.1875f, 96.875f, 79.6875f, 102.5625f, 80.0f, 108.3125f, 79.9375f, 114.8125f, 79.3125f, 120.875f, 78.6875f, 126.8125f, 77.5f, 132.5f, 76.125f};
    float[] mPenPathPress4 = new float[]{0.20703125f, 0.4765625f, 0.69921875f, 0.828125f, 0.87109375f, 0.90234375f, 0.921875f, 0.93359375f, 0.9453125f, 0.94921875f, 0.95703125f, 0.9609375f, 0.9609375f, 0.96484375f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.98828125f, 0.8359375f, 0.52734375f, 0.21875f, 0.00390625f};

    /**
     * Stroke samples for the preview of pen index 0 (see the switch in initShowFont), laid out the
     * same way as the arrays above: x,y pairs with a matching pressure array.
     */
    float[] mCioPenPathPoint1 = new float[]{63.0f, 21.375f, 64.4375f, 21.125f, 66.6875f, 20.75f, 68.3125f, 21.0f, 69.75f, 20.9375f, 71.375f, 21.3125f, 72.8125f, 21.4375f, 74.0625f, 21.75f, 75.125f, 22.0f, 76.6875f, 22.75f, 77.3125f, 24.8125f, 76.625f, 25.875f, 75.0f, 27.3125f};
    float[] mCioPenPathPress1 = new float[]{0.17578125f, 0.42578125f, 0.66796875f, 0.75f, 0.8203125f, 0.8515625f, 0.8828125f, 0.8984375f, 0.91015625f, 0.9140625f, 0.8359375f, 0.4375f, 0.00390625f};

    float[] mCioPenPathPoint2 = new float[]{60.0625f, 43.9375f, 61.6875f, 43.5625f, 63.0f, 43.0625f, 64.5625f, 42.25f, 66.5f, 41.9375f, 68.25f, 41.625f, 69.875f, 41.6875f, 71.25f, 42.0f, 72.25f, 42.875f, 73.0f, 44.125f, 73.4375f, 45.9375f, 73.625f, 48.375f, 73.625f, 51.5625f, 73.625f, 55.5625f, 73.5625f, 60.3125f, 73.4375f, 65.6875f, 73.375f, 71.4375f, 73.4375f, 77.1875f, 73.5625f, 82.9375f, 73.75f, 88.0625f, 73.875f, 92.75f, 74.0f, 96.5f, 74.0f, 99.5f, 74.0625f, 101.5f, 73.9375f, 102.875f, 73.0f, 104.0f, 70.75f, 103.375f, 66.8125f, 101.25f, 64.25f, 99.8125f, 61.4375f, 98.0625f, 58.375f, 96.0f};
    float[] mCioPenPathPress2 = new float[]{0.125f, 0.375f, 0.609375f, 0.6484375f, 0.6640625f, 0.67578125f, 0.68359375f, 0.69140625f, 0.7109375f, 0.7265625f, 0.73828125f, 0.74609375f, 0.75f, 0.75390625f, 0.7578125f, 0.7578125f, 0.7578125f, 0.75390625f, 0.74609375f, 0.74609375f, 0.74609375f, 0.74609375f, 0.7421875f, 0.7421875f, 0.74609375f, 0.7421875f, 0.6953125f, 0.53125f, 0.34375f, 0.078125f, 0.00390625f};

    float[] mCioPenPathPoint3 = new float[]{38.625f, 78.625f, 38.125f, 75.8125f, 39.9375f, 73.1875f, 43.5f, 70.1875f, 48.25f, 66.5625f, 50.8125f, 64.8125f, 55.5f, 61.625f, 58.8125f, 60.0f, 59.6875f, 63.5f, 57.8125f, 68.25f, 56.375f, 71.0f, 54.75f, 74.25f, 53.0625f, 77.5f, 51.3125f, 80.875f, 49.5f, 84.0625f, 47.875f, 87.0625f, 46.3125f, 89.8125f, 43.875f, 94.125f, 47.0625f, 91.0f, 49.375f, 88.125f, 52.0625f, 84.875f};
    float[] mCioPenPathPress3 = new float[]{0.21484375f, 0.43359375f, 0.71875f, 0.859375f, 0.94140625f, 0.96484375f, 0.9765625f, 0.96484375f, 0.91796875f, 0.9296875f, 0.94140625f, 0.953125f, 0.96484375f, 0.9765625f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.4765625f, 0.1875f, 0.00390625f};

    float[] mCioPenPathPoint4 = new float[]{83.6875f, 57.5f, 87.625f, 56.0625f, 89.4375f, 56.25f, 88.625f, 58.1875f, 86.3125f, 60.125f, 84.625f, 61.375f, 82.8125f, 62.875f, 80.9375f, 64.5f, 78.9375f, 66.25f, 76.8125f, 68.0f, 74.8125f, 69.75f, 72.9375f, 71.375f, 71.1875f, 72.875f, 69.875f, 74.0625f, 68.625f, 75.0625f, 67.0625f, 76.125f, 68.1875f, 75.625f, 70.3125f, 75.0625f, 71.5f, 74.875f, 72.9375f, 74.8125f, 74.6875f, 74.875f, 76.5625f, 75.1875f, 78.875f, 75.875f, 81.375f, 76.75f, 84.4375f, 77.625f, 87.6875f, 78.6875f, 91.875f, 79.625f, 96.375f, 80.375f, 101.25f, 80.8125f, 106.375f, 80.6875f, 111.5625f, 80.25f, 117.0625f, 78.875f, 122.25f, 77.5f, 127.375f, 75.8125f, 131.875f, 73.9375f};
    float[] mCioPenPathPress4 = new float[]{0.23828125f, 0.484375f, 0.68359375f, 0.8515625f, 0.91796875f, 0.9453125f, 0.9609375f, 0.9765625f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.9609375f, 0.67578125f, 0.36328125f, 0.05078125f, 0.00390625f};

    /**
     * Stroke samples for the preview of pen index 1, four point/pressure array pairs in the same
     * layout.
     */
    float[] mOilPenPathPoint1 = new float[]{59.0f, 25.4375f, 59.375f, 23.3125f, 61.5625f, 22.25f, 63.1875f, 22.1875f, 65.0f, 21.6875f, 66.9375f, 21.75f, 68.625f, 21.6875f, 70.125f, 21.9375f, 71.6875f, 22.125f, 73.0625f, 22.4375f, 74.125f, 22.8125f, 75.5f, 24.125f, 75.4375f, 25.5625f, 75.3125f, 26.8125f, 74.5625f, 27.9375f};
    float[] mOilPenPathPress1 = new float[]{0.1015625f, 0.359375f, 0.63671875f, 0.734375f, 0.8125f, 0.859375f, 0.90234375f, 0.9140625f, 0.9296875f, 0.9375f, 0.94140625f, 0.92578125f, 0.85546875f, 0.49609375f, 0.00390625f};

    float[] mOilPenPathPoint2 = new float[]{60.0f, 42.625f, 59.125f, 45.25f, 60.125f, 45.0625f, 61.3125f, 44.5f, 63.0625f, 44.125f, 64.5625f, 43.5625f, 66.3125f, 43.1875f, 67.625f, 42.8125f, 68.9375f, 42.8125f, 69.9375f, 43.0f, 71.125f, 44.5625f, 71.25f, 46.0625f, 71.1875f, 48.125f, 71.0625f, 50.875f, 70.9375f, 54.375f, 70.8125f, 58.6875f, 70.625f, 63.9375f, 70.5625f, 69.75f, 70.5f, 76.0f, 70.5625f, 82.25f, 70.6875f, 88.1875f, 70.8125f, 93.6875f, 70.8125f, 98.5625f, 70.8125f, 102.5f, 70.8125f, 105.3125f, 70.6875f, 107.375f, 70.375f, 108.5625f, 69.0f, 109.375f, 67.9375f, 109.0625f, 64.75f, 106.9375f, 59.9375f, 102.875f, 57.4375f, 100.3125f, 54.5625f, 97.3125f, 51.6875f, 93.875f};
    float[] mOilPenPathPress2 = new float[]{0.02734375f, 0.2578125f, 0.484375f, 0.5234375f, 0.5625f, 0.59375f, 0.62109375f, 0.640625f, 0.65234375f, 0.67578125f, 0.71484375f, 0.73046875f, 0.7421875f, 0.75f, 0.7578125f, 0.75390625f, 0.73828125f, 0.71484375f, 0.69140625f, 0.66796875f, 0.6484375f, 0.6328125f, 0.6171875f, 0.609375f, 0.6171875f, 0.625f, 0.6328125f, 0.640625f, 0.64453125f, 0.64453125f, 0.50390625f, 0.2734375f, 0.01171875f, 0.00390625f};

    float[] mOilPenPathPoint3 = new float[]{36.5625f, 74.0f, 37.3125f, 70.9375f, 40.0625f, 68.6875f, 44.25f, 65.5625f, 46.8125f, 64.0f, 51.6875f, 61.875f, 55.6875f, 61.125f, 57.9375f, 64.0625f, 56.625f, 68.4375f, 55.1875f, 71.0625f, 53.4375f, 74.1875f, 51.5f, 77.375f, 49.375f, 80.6875f, 47.375f, 84.0f, 45.5f, 87.0625f, 43.75f, 89.8125f, 41.5625f, 93.75f, 43.625f, 91.0f, 45.6875f, 88.4375f, 48.1875f, 85.375f, 50.9375f, 81.8125f};
    float[] mOilPenPathPress3 = new float[]{0.25f, 0.54296875f, 0.77734375f, 0.875f, 0.89453125f, 0.9140625f, 0.921875f, 0.94140625f, 0.94140625f, 0.94921875f, 0.9375f, 0.9453125f, 0.93359375f, 0.94140625f, 0.9296875f, 0.93359375f, 0.9296875f, 0.6328125f, 0.359375f, 0.08984375f, 0.00390625f};

    float[] mOilPenPathPoint4 = new float[]{83.0625f, 56.3125f, 87.9375f, 54.5f, 89.875f, 54.0f, 91.0625f, 53.625f, 92.125f, 53.5625f, 92.75f, 54.75f, 92.3125f, 55.75f, 91.5625f, 56.875f, 90.375f, 58.25f, 88.75f, 59.75f, 86.8125f, 61.4375f, 84.5f, 63.25f, 82.1875f, 65.0625f, 79.875f, 67.0f, 77.5625f, 68.875f, 75.3125f, 70.5625f, 73.25f, 72.1875f, 71.3125f, 73.75f, 69.75f, 75.0f, 68.625f, 76.0f, 67.625f, 76.6875f, 67.75f, 77.75f, 68.9375f, 77.875f, 70.3125f, 78.125f, 72.25f, 78.5625f, 74.75f, 79.1875f, 77.75f, 80.0625f, 81.25f, 81.0625f, 85.375f, 82.125f, 90.125f, 83.0625f, 95.5f, 83.5625f, 101.625f, 83.625f, 107.875f, 83.375f, 114.8125f, 82.3125f, 121.3125f, 81.0f, 127.8125f, 79.25f, 133.9375f, 77.375f};
    float[] mOilPenPathPress4 = new float[]{0.03125f, 0.30078125f, 0.578125f, 0.66796875f, 0.75f, 0.8203125f, 0.83984375f, 0.8515625f, 0.86328125f, 0.875f, 0.87890625f, 0.88671875f, 0.8984375f, 0.90625f, 0.91015625f, 0.91796875f, 0.92578125f, 0.92578125f, 0.9296875f, 0.9296875f, 0.9296875f, 0.94921875f, 0.9609375f, 0.97265625f, 0.98828125f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.97265625f, 0.93359375f, 0.87109375f, 0.70703125f, 0.41015625f, 0.11328125f, 0.00390625f};

    /**
     * Stroke samples for the preview of pen index 3. These strokes are shorter; the first has 16
     * floats, that is 8 points, paired with 8 pressures.
     */
    float[] mMaoPenPathPoint1 = new float[]{62.0f, 23.875f, 66.3125f, 21.8125f, 67.5625f, 22.0625f, 68.6875f, 22.5f, 70.0f, 23.0625f, 71.0625f, 23.5625f, 72.625f, 24.4375f, 71.4375f, 26.1875f};
    float[] mMaoPenPathPress1 = new float[]{0.9140625f, 0.94140625f, 0.9609375f, 0.96875f, 0.96875f, 0.96484375f, 0.953125f, 0.046875f};

    float[] mMaoPenPathPoint2 = new float[]{57.4375f, 45.8125f, 61.375f, 44.8125f, 63.375f, 44.4375f, 65.1875f, 43.9375f, 67.125f, 43.75f, 68.4375f, 43.6875f, 69.625f, 44.1875f, 71.0f, 46.375f, 71.1875f, 48.375f, 71.1875f, 51.0f, 71.0625f, 54.125f, 70.875f, 58.0f, 70.625f, 62.4375f, 70.375f, 67.4375f, 70.125f, 72.9375f, 70.0f, 78.6875f, 69.9375f, 84.5f, 69.9375f, 89.875f, 69.875f, 94.9375f, 69.875f, 99.25f, 69.75f, 103.0625f, 69.75f, 105.8125f, 69.6875f, 107.9375f, 69.4375f, 109.1875f, 67.8125f, 109.625f, 63.875f, 107.0f, 59.3125f, 103.625f, 56.6875f, 101.625f, 53.8125f, 99.3125f, 51.125f, 96.5625f, 48.125f, 93.625f};
    float[] mMaoPenPathPress2 = new float[]{0.60546875f, 0.6484375f, 0.671875f, 0.6953125f, 0.7109375f, 0.72265625f, 0.734375f, 0.75390625f, 0.7578125f, 0.7578125f, 0.7578125f, 0.75390625f, 0.75f, 0.7265625f, 0.6953125f, 0.65625f, 0.62109375f, 0.5859375f, 0.55078125f, 0.515625f, 0.48828125f, 0.47265625f, 0.46484375f, 0.46484375f, 0.46875f, 0.5078125f, 0.45703125f, 0.34375f, 0.109375f, 0.00390625f, 0.00390625f};

    float[] mMaoPenPathPoint3 = new float[]{31.6875f, 75.375f, 34.0625f, 71.1875f, 38.0f, 67.75f, 42.9375f, 64.4375f, 47.625f, 62.375f, 51.1875f, 62.1875f, 52.4375f, 66.0625f, 51.0625f, 71.0f, 49.8125f, 74.125f, 48.4375f, 77.5625f, 47.0f, 81.1875f, 45.5f, 84.9375f, 44.0625f, 88.625f, 42.8125f, 92.125f, 41.75f, 95.3125f, 41.0625f, 97.9375f, 40.4375f, 100.875f, 43.875f, 96.625f, 48.125f, 91.1875f, 51.0625f, 87.6875f, 54.5f, 84.1875f};
    float[] mMaoPenPathPress3 = new float[]{0.453125f, 0.5703125f, 0.72265625f, 0.78515625f, 0.8046875f, 0.8046875f, 0.8125f, 0.8203125f, 0.82421875f, 0.828125f, 0.828125f, 0.828125f, 0.83203125f, 0.83203125f, 0.83203125f, 0.828125f, 0.82421875f, 0.64453125f, 0.20703125f, 0.00390625f, 0.00390625f};

    float[] mMaoPenPathPoint4 = new float[]{82.6875f, 61.8125f, 88.75f, 57.6875f, 91.0f, 56.5f, 92.875f, 55.1875f, 94.4375f, 54.3125f, 92.8125f, 56.1875f, 91.625f, 57.375f, 90.0625f, 58.9375f, 88.125f, 60.6875f, 86.0f, 62.8125f, 83.8125f, 64.8125f, 81.5f, 67.0f, 79.1875f, 69.3125f, 76.875f, 71.5f, 74.75f, 73.5625f, 72.875f, 75.375f, 71.1875f, 76.9375f, 70.0f, 78.125f, 69.0f, 79.0625f, 70.3125f, 79.4375f, 71.5f, 79.4375f, 73.1875f, 79.6875f, 75.375f, 80.125f, 78.0f, 80.875f, 81.125f, 81.6875f, 84.875f, 82.6875f, 89.1875f, 83.6875f, 93.9375f, 84.75f, 99.375f, 85.625f, 105.0625f, 86.375f, 110.8125f, 87.0625f, 116.75f, 87.0f, 122.6875f, 86.9375f, 128.6875f, 86.375f, 134.25f, 85.5f};
    float[] mMaoPenPathPress4 = new float[]{0.2421875f, 0.44140625f, 0.5703125f, 0.65234375f, 0.7578125f, 0.8515625f, 0.8671875f, 0.8828125f, 0.890625f, 0.8984375f, 0.91015625f, 0.91796875f, 0.92578125f, 0.9296875f, 0.9375f, 0.94140625f, 0.94140625f, 0.94140625f, 0.94140625f, 0.94140625f, 0.9453125f, 0.953125f, 0.95703125f, 0.9609375f, 0.96484375f, 0.9609375f, 0.9609375f, 0.953125f, 0.93359375f, 0.89453125f, 0.828125f, 0.53125f, 0.234375f, 0.00390625f, 0.00390625f};

    /**
     * Stroke samples for the preview of pen index 4, four point/pressure array pairs in the same
     * layout.
     */
    float[] mMarkPenPathPoint1 = new float[]{63.375f, 19.0625f, 68.6875f, 19.5f, 70.0f, 20.0625f, 71.125f, 20.9375f, 72.1875f, 21.8125f, 73.25f, 22.8125f, 74.5625f, 24.375f, 75.125f, 25.8125f};
    float[] mMarkPenPathPress1 = new float[]{0.58984375f, 0.6328125f, 0.66796875f, 0.6875f, 0.6953125f, 0.68359375f, 0.5625f, 0.0625f};

    float[] mMarkPenPathPoint2 = new float[]{51.3125f, 46.1875f, 57.4375f, 43.9375f, 59.6875f, 43.8125f, 61.8125f, 43.6875f, 64.0f, 43.9375f, 65.8125f, 44.5f, 67.5f, 45.5f, 68.625f, 46.8125f, 69.375f, 48.6875f, 69.875f, 51.1875f, 70.125f, 54.1875f, 70.25f, 57.875f, 70.1875f, 62.0625f, 70.0f, 66.75f, 69.75f, 71.9375f, 69.5f, 77.3125f, 69.375f, 82.8125f, 69.25f, 88.1875f, 69.1875f, 93.3125f, 69.0f, 97.9375f, 68.8125f, 101.9375f, 68.6875f, 105.1875f, 68.5625f, 107.8125f, 68.3125f, 109.875f, 68.0625f, 111.125f, 66.375f, 111.5f, 63.375f, 108.1875f, 59.5625f, 104.5f, 55.125f, 100.5f};
    float[] mMarkPenPathPress2 = new float[]{0.64453125f, 0.703125f, 0.73046875f, 0.75390625f, 0.76171875f, 0.7578125f, 0.75f, 0.7421875f, 0.7265625f, 0.71484375f, 0.71484375f, 0.71484375f, 0.71484375f, 0.7109375f, 0.70703125f, 0.69921875f, 0.6953125f, 0.69140625f, 0.6875f, 0.6875f, 0.68359375f, 0.68359375f, 0.68359375f, 0.6796875f, 0.67578125f, 0.64453125f, 0.61328125f, 0.48046875f, 0.00390625f};

    float[] mMarkPenPathPoint3 = new float[]{30.8125f, 76.75f, 37.5625f, 71.1875f, 42.0625f, 68.875f, 45.6875f, 67.5625f, 47.1875f, 70.3125f, 45.3125f, 74.1875f, 44.125f, 76.8125f, 43.0625f, 79.8125f, 42.0f, 82.8125f, 41.0625f, 86.0f, 40.1875f, 88.9375f, 39.4375f, 91.6875f, 38.375f, 96.0f, 37.6875f, 98.6875f};
    float[] mMarkPenPathPress3 = new float[]{0.67578125f, 0.70703125f, 0.73828125f, 0.7421875f, 0.75f, 0.76171875f, 0.76171875f, 0.765625f, 0.765625f, 0.765625f, 0.76953125f, 0.76953125f, 0.75390625f, 0.5859375f};

    float[] mMarkPenPathPoint4 = new float[]{87.5625f, 60.375f, 90.1875f, 59.1875f, 92.375f, 58.1875f, 93.6875f, 57.6875f, 94.6875f, 58.875f, 92.875f, 60.5f, 91.5625f, 61.5625f, 89.6875f, 63.0f, 87.75f, 64.5625f, 85.5f, 66.3125f, 83.3125f, 68.1875f, 81.0f, 70.0625f, 78.75f, 71.9375f, 76.4375f, 73.75f, 74.375f, 75.375f, 72.5f, 76.6875f, 71.0f, 77.75f, 70.0f, 78.5625f, 71.875f, 78.75f, 73.4375f, 78.75f, 75.25f, 78.9375f, 77.4375f, 79.4375f, 80.1875f, 80.375f, 83.25f, 81.5625f, 87.0f, 83.0f, 91.375f, 84.625f, 96.8125f, 86.125f, 102.375f, 87.4375f, 108.875f, 88.25f, 115.375f, 88.75f, 121.9375f, 88.6875f, 128.6875f, 87.9375f};
    float[] mMarkPenPathPress4 = new float[]{0.00390625f, 0.00390625f, 0.17578125f, 0.4140625f, 0.5f, 0.57421875f, 0.6171875f, 0.6484375f, 0.671875f, 0.6875f, 0.69921875f, 0.70703125f, 0.71484375f, 0.71875f, 0.72265625f, 0.7265625f, 0.7265625f, 0.73046875f, 0.7421875f, 0.75390625f, 0.765625f, 0.7734375f, 0.78125f, 0.78515625f, 0.78125f, 0.76953125f, 0.74609375f, 0.6875f, 0.55859375f, 0.28515625f, 0.0078125f, 0.00390625f};

    /**
     * Container for the swatch grid; initAdapter clears it and refills it each time the pen
     * changes.
     */
    RelativeLayout mColorPanel;
    View[] mViewCustomColor;
    /**
     * Holds one inflated swatch view per color of the current pen's table. It is replaced on every
     * initAdapter call, and the swatch click handler walks it to clear the previous highlight.
     */
    View[] mViewRecColor;
    /**
     * Looked up again on each initPenWidthSeekBar call, which also replaces its listener and max
     * for the current pen.
     */
    SeekBar mWidthBar;

    /**
     * Shows the preview bitmap that initShowFont and initShowColor render.
     */
    private ImageView mImageFont;
    /**
     * Reset to 0 when another pen is selected.
     */
    int mButtonIndex = 0;

    /**
     * A live view of whichever pen is current, handed out by getCurrentPen and sent through the
     * Callback. It reads from mLastView and mViewPen at call time, so it reflects later selections
     * without being replaced.
     */
    private final Pen mPen = new Pen() {
        @Override
        public float getPenWidth() {
            // Stored widths are in unscaled units, so the value is multiplied by density for
            // callers; a width of 2.0 on a density-2 screen reports 4.0. getPen and getAll, by
            // contrast, return the unscaled views.
            return mLastView.getPenWidth() * density;
        }

        @Override
        public String getPenName() {
            return mViewPen[mNowPenIdex].getPenName();
        }

        @Override
        public int getPenColor() {
            return mLastView.getPenColor();
        }
    };

    /**
     * Set by onAdded. It is only used by sendPenChanged, and only when no OnPenChangedListener has
     * been set.
     */
    private Callback mCallback;
    /**
     * One slot per pen. The shown code only resets entries to 0, on pen switch and in initAdapter.
     */
    int[] mCustomColorCount = new int[]{0, 0, 0, 0, 0};
    int transtrProsse = 255;
    private OnPenChangedListener mOnPenChangedListener;
    /**
     * Outline of the current preview strokes. initShowFont rebuilds it, and initShowColor redraws
     * it in a new color, so initShowFont must run before the first initShowColor.
     */
    private Path mPath;
    /**
     * Screen density set in initColorSize. It scales the swatch sizes, the swatch gap and the
     * width that mPen reports.
     */
    private float density;

    public PenPickerView(Context context, String packageNamePaint) {
        super(context, null);
        mContext = context;
        mPackageName = packageNamePaint;
        // Runs before inflation and before any StrokesFactory use in initControl.
        Libraries.install(context);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout becomes a child of this view, so every findViewById call in
        // initControl resolves against it; it must be added before initControl runs.
        addView(inflater.inflate(R.layout.elnovex_penset, null, false));//将Pentype的布局添加到全局
        // Must precede initControl because initAdapter sizes the swatches from the scaled table
        // values. It runs only here; calling it again would scale the already scaled sizes a
        // second time (42 → 84 → 168 at density 2).
        initColorSize(context);
        initControl();
    }

    public void setOnPenChangedListener(OnPenChangedListener onPenChangedListener) {
        mOnPenChangedListener = onPenChangedListener;
    }

    /**
     * 根据密度调整颜色块的大小
     */
    private void initColorSize(Context context) {
        // Converts dp to pixels; on a density of 2.0 each swatch becomes 84×84 pixels.
        density = context.getResources().getDisplayMetrics().density;
        // All five tables have 12 rows, so the length of penColorPen bounds every table. Columns 1
        // and 2 (width and height) are scaled, and the color in column 0 is left as it is.
        for (int i = 0; i < penColorPen.length; i++) {
            penColorPencil[i][1] = (int) (penColorPencil[i][1] * density);
            penColorPencil[i][2] = (int) (penColorPencil[i][2] * density);
            penColorPen[i][1] = (int) (penColorPen[i][1] * density);
            penColorPen[i][2] = (int) (penColorPen[i][2] * density);
            penColorOilpen[i][1] = (int) (penColorOilpen[i][1] * density);
            penColorOilpen[i][2] = (int) (penColorOilpen[i][2] * density);
            penColorWritingbrush[i][1] = (int) (penColorWritingbrush[i][1] * density);
            penColorWritingbrush[i][2] = (int) (penColorWritingbrush[i][2] * density);
            penColorWatercolorPen[i][1] = (int) (penColorWatercolorPen[i][1] * density);
            penColorWatercolorPen[i][2] = (int) (penColorWatercolorPen[i][2] * density);
        }
    }

    /**
     * 初始化
     */
    private void initControl() {
        // Called from the constructor and again from every public setter, so it rebuilds the whole
        // panel state from preferences. initPen loads the views, setFristPen picks the current pen
        // and sets mLastView, initAdapter needs that index and the panel from initColor, and
        // initFont sets mImageFont before drawing the preview.
        initPen();
        initColor();
        setFristPen();
        initAdapter();
        initFont();
        initView(mContext);
    }

    private void initView(Context context) {
        // Runs last in initControl, so each reload builds fresh layout params from a new
        // measurement.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // WRAP_CONTENT is passed directly as the measure spec. The measured size becomes the
        // window's width and height.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An application-level window, translucent so transparent parts of the layout show what
        // lies behind. FLAG_WATCH_OUTSIDE_TOUCH asks for touches outside the window, which
        // onTouchEvent can then act on.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(getMeasuredWidth(), getMeasuredHeight(),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        // Gravity anchors the panel to the bottom center of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.setTitle("PenPanel");
        // The standard dialog animation is used when the window is added and removed.
        params.windowAnimations = android.R.style.Animation_Dialog;
        // The panel neither resizes nor changes the soft keyboard state when it appears.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        mLayoutParams = params;
        Point size = new Point();
        // Fills size with the real display size. The x and y offsets below do not depend on it.
        mWindowManager.getDefaultDisplay().getRealSize(size);
        // x and y are offsets from the gravity position, so both stay zero to keep the panel
        // centered at the bottom of the screen.
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event other than ACTION_DOWN, such as the release of a back press, closes the
        // panel.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            hide(mContext);
        }
        // Every key event is reported as handled, so none reaches the child views.
        return true;
    }

    /**
     * 初始化字体大小
     */
    private void initFont() {
        // Must be set before initShowFont, which draws into this view.
        mImageFont = (ImageView) findViewById(R.id.ebenap_penset_font_show_image);
        // Attaching the bar can already trigger a preview redraw through onProgressChanged; the
        // explicit calls below then redraw with the stored width and color.
        initPenWidthSeekBar();
        // Builds mPath for the current pen. initShowColor then recolors that same path, so the
        // order of these two calls matters.
        initShowFont(mNowPenWidth);
        initShowColor(mNowPenColor);
    }

    /**
     * 初始化笔的位置
     */
    private void initPen() {
        // The array position of each view is its pen index: 0 to 4 map to the pencil, pen, oil
        // pen, brush and mark views, and that order matches the default tables and penWidthRange.
        mViewPen[0] = (PenImageView) findViewById(R.id.ebenap_penset_penname_pencil);
        mViewPen[1] = (PenImageView) findViewById(R.id.ebenap_penset_penname_pen);
        mViewPen[2] = (PenImageView) findViewById(R.id.ebenap_penset_penname_oilpen);
        mViewPen[3] = (PenImageView) findViewById(R.id.ebenap_penset_penname_brush);
        mViewPen[4] = (PenImageView) findViewById(R.id.ebenap_penset_penname_mark);

        for (int i = 0; i < PEN_COUNT; i++) {
            mViewPen[i].setPenIndex(i);
            // Names come from PenPanelOld.DEF_PEN_NAME in index order. indexOfPen matches pens by
            // these names.
            mViewPen[i].setPenName(PenPanelOld.DEF_PEN_NAME[i]);
            // These values are read under keys named after the pen names. setFristPen later
            // overwrites them with the values under the "PenColor<i>" and "PenWidth<i>" keys.
            mViewPen[i].setPenColor(getIntPreference(mContext, mViewPen[i].getPenName(), getDefaultColor()[i]));
            mViewPen[i].setPenWidth(getFloatPreference(mContext, mViewPen[i].getPenName(), getDefaultWidth()[i]));
            mViewPen[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PenImageView vv = (PenImageView) v;
                    // Tapping the pen that is already current does nothing.
                    if (mNowPenIdex != vv.getPenIndex()) {//当选中的笔与上次使用的笔不同时
                        mCustomColorCount[mNowPenIdex] = 0;
                        mButtonIndex = 0;

                        // The new index is stored before initAdapter and initPenWidthSeekBar run,
                        // because both read mNowPenIdex.
                        mNowPenIdex = vv.getPenIndex();
                        // 上次选择的笔
                        selectPen(mLastView, false);
                        // 新改变的笔
                        selectPen(vv, true);

                        // mLastView must be updated before mPen is next read, since mPen reports
                        // color and width from it.
                        mLastView = vv;
                        initAdapter();
                        // Set before initPenWidthSeekBar, whose setProgress places the thumb from
                        // mNowPenWidth.
                        mNowPenWidth = vv.getPenWidth();
                        initPenWidthSeekBar();
                        // Redraws the preview for the new pen, saves it as current and sends the
                        // change notification.
                        initShowFont(vv.getPenWidth());//设置显示板的新笔
                    }
                }
            });
        }
    }

    /**
     * 初始化颜色容器
     */
    private void initColor() {
        // The swatch container that initAdapter fills.
        mColorPanel = (RelativeLayout) findViewById(R.id.ebenap_penset_regulate_color_panel);
    }

    /**
     * 初始化笔的粗细
     */
    private void initPenWidthSeekBar() {
        mWidthBar = (SeekBar) findViewById(R.id.ebenap_penset_seekbar_width);
        // For pen 4 the range is 10..600, so the bar's max is 590.
        mWidthBar.setMax((int) (penWidthRange[mNowPenIdex][1] - penWidthRange[mNowPenIdex][0]));
        mWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example for pen 2 (range 20..90): progress 15 gives (15 + 20) / 10 = 3.5.
                float width = (progress + penWidthRange[mNowPenIdex][0]) / 10;
                // Every move stores the width on the pen view, and initShowFont then saves it to
                // preferences and notifies.
                mViewPen[mNowPenIdex].setPenWidth(width);
                TextView textview = (TextView) findViewById(R.id.ebenap_penset_text_width);
                textview.setText(String.valueOf(width));
                initShowFont(width);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Inverse of the mapping above. A stored width of 2.0 on pen 1 gives 2.0 × 10 − 15 = 5.
        // Because the listener is attached first, a changed progress runs onProgressChanged.
        mWidthBar.setProgress((int) (mNowPenWidth * 10 - penWidthRange[mNowPenIdex][0]));
    }

    /**
     * 设置第一个启动笔
     */
    private void setFristPen() {
        //获取启动笔的索引
        mNowPenIdex = getIntPreference(mContext, "PenIndex", 1);
        // Each pen's color and width come from the per-index keys, falling back to the
        // package-dependent defaults. Every pen is drawn unselected first, so only the current one
        // is highlighted afterwards.
        for (int j = 0; j < PEN_COUNT; j++) {
            int color = getIntPreference(mContext, "PenColor" + j, getDefaultColor()[j]);
            mViewPen[j].setPenColor(color);
            //获取线宽
            float width = getFloatPreference(mContext, "PenWidth" + j, getDefaultWidth()[j]);
            mViewPen[j].setPenWidth(width);
            //设置笔选中的样式
            selectPen(mViewPen[j], false);
        }
        // The saved "PenIndex" key, with a default of 1, decides which pen is selected.
        // setCurrentPen relies on this by saving the index before calling initControl.
        selectPen(mViewPen[mNowPenIdex], true);
        mLastView = mViewPen[mNowPenIdex];//上次使用的笔的控件状态
        // These seed the width bar and the preview in initFont.
        mNowPenColor = mLastView.getPenColor();
        mNowPenWidth = mLastView.getPenWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event coordinates are truncated to whole pixels before the bounds test.
        int x0 = (int) event.getX();
        int y0 = (int) event.getY();
        // A point left of or above the view's position, or at or beyond its right or bottom edge,
        // closes the panel; touches inside fall through to normal handling.
        if (x0 < getX() || x0 >= getX() + getWidth() || y0 < getY() || y0 >= getY() + getHeight()) {
            hide(mContext);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public int getCurrentPenIndex() {
        // Comes from mLastView rather than mNowPenIdex; the click handler and setFristPen keep the
        // two pointing at the same pen.
        return mLastView.getPenIndex();
    }

    @Override
    public int indexOfPen(Pen pen) {
        int count = mViewPen.length;
        for (int i = 0; i < count; i++) {
            // Pens are matched by name alone. If no name matches, index 0 is returned, which a
            // caller cannot tell apart from a real match on the first pen.
            if (mViewPen[i].getPenName().equals(pen.getPenName())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getPenPanelName() {
        return mPackageName;
    }

    @Override
    public Pen getPen(int penIndex) {
        // Returns the pen view itself, so its width is unscaled, unlike mPen.getPenWidth.
        return mViewPen[penIndex];
    }

    @Override
    public Pen[] getAll() {
        // The internal array is returned directly, so changes a caller makes to it affect this
        // panel.
        return mViewPen;
    }

    @Override
    public boolean isCustomUi() {
        return false;
    }

    @Override
    public boolean onPenChanged(Context context, Pen pen) {
        // The panel reports that it does not handle pen changes pushed to it.
        return false;
    }

    /**
     * Sends the live mPen to the manager's callback; it does nothing until onAdded has stored one.
     */
    private void sendPenChanged() {
        if (mCallback != null) {
            mCallback.sendPenChanged(mContext, getCurrentPen());
        }
    }

    @Override
    public boolean onAdded(PenManager penManager, Callback callback) {
        // The callback is stored for later notifications; false is returned to the PenManager.
        mCallback = callback;
        return false;
    }

    @Override
    public void setCurrentPen(int penIndex) {
        // Stored values for that index are used, falling back to the defaults. The three-argument
        // overload then saves them and rebuilds the panel.
        setCurrentPen(penIndex,
                getIntPreference(mContext, "PenColor" + penIndex, getDefaultColor()[penIndex]),
                getFloatPreference(mContext, "PenWidth" + penIndex, getDefaultWidth()[penIndex]));
    }

    @Override
    public void setPen(int penIndex, Pen pen) {
        // Only the current pen is applied at once, which also rebuilds the UI. For any other pen
        // the values are written to preferences and take effect when that pen is next loaded.
        if (penIndex == mNowPenIdex) {
            setCurrentPen(penIndex, pen.getPenColor(), pen.getPenWidth());
        } else {
            setIntPreference(mContext, "PenColor" + penIndex, pen.getPenColor());
            setFloatPreference(mContext, "PenWidth" + penIndex, pen.getPenWidth());
        }
    }

    @Override
    public void setDefault(int penIndex, Pen pen) {
        // A pen with no stored color at all gets the supplied defaults.
        if (!mContext.getSharedPreferences(mPackageName, Context.MODE_PRIVATE).contains("PenColor" + penIndex)) {
            setPen(penIndex, pen);
        } else if (penIndex == 1) {
            int _color = getDefaultColor()[1];
            int color = getIntPreference(mContext, "PenColor" + penIndex, _color);
            float _width = getDefaultWidth()[1];
            float width = getFloatPreference(mContext, "PenWidth" + penIndex, _width);
            if (_color != color || _width != width) {
                return;
            }
            setPen(penIndex, pen);
        }
    }

    @Override
    public void show(Context context, Intent intent) {
        // Adding happens only while the view has no parent, so repeated show calls do nothing.
        if (PenPickerView.this.getParent() == null) {
            mWindowManager.addView(PenPickerView.this, mLayoutParams);
        }
    }

    @Override
    public void hide(Context context) {
        // Removal happens only while attached, so hide can be called from both the key and the
        // touch paths without tracking state.
        if (PenPickerView.this.getParent() != null) {
            mWindowManager.removeView(PenPickerView.this);
        }
    }

    @Override
    public Pen getCurrentPen() {
        return mPen;
    }

    @Override
    public int getPenCount() {
        return mViewPen.length;
    }

    /**
     * 设置单支笔
     *
     * @param penIndex 笔的索引
     * @param color    笔的颜色
     * @param width    笔的宽度
     */
    public void setSinglePen(int penIndex, int color, float width) {
        // Writes only the per-index keys and then reloads everything. The current pen does not
        // change unless penIndex already matches the saved "PenIndex".
        setIntPreference(mContext, "PenColor" + penIndex, color);
        setFloatPreference(mContext, "PenWidth" + penIndex, width);
        initControl();
    }

    /**
     * 设置当前笔
     *
     * @param penIndex 笔的索引
     * @param color    笔的颜色
     * @param width    笔的宽度
     */
    public void setCurrentPen(int penIndex, int color, float width) {
        // The index is set before saveChange, so "PenIndex" and the per-index keys are written for
        // the new pen. initControl then reads that index back in setFristPen.
        mNowPenIdex = penIndex;
        saveChange(color, width);
        initControl();
    }

    /**
     * 设置所有笔
     */
    public void setAllPen(int[] color, float[] width) {
        // Each index is written in its own try block. If the arrays are shorter than the pen
        // count, the indexes past their end throw, the exception is printed and those pens keep
        // their stored values; the earlier ones are still written.
        for (int i = 0; i < mViewPen.length; i++) {
            try {
                setIntPreference(mContext, "PenColor" + i, color[i]);
                setFloatPreference(mContext, "PenWidth" + i, width[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initControl();
    }

    /**
     * 获取所有笔
     */
    public void getAllPen(int[] color, float[] width) {
        // Fills caller-supplied arrays, which need at least getPenCount() entries. Indexes past a
        // shorter array throw and are only printed.
        for (int i = 0; i < mViewPen.length; i++) {
            try {
                color[i] = getIntPreference(mContext, "PenColor" + i, getDefaultColor()[i]);
                // The width is returned as stored, so 3.5 stays 3.5.
                width[i] = getFloatPreference(mContext, "PenWidth" + i, getDefaultWidth()[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化颜色显示框
     */
    private void initAdapter() {
        int[][] color = null;
        // Maps pen index to its color table: 0 pencil, 1 pen, 2 oil pen, 3 writing brush and 4
        // watercolor pen. mNowPenIdex must be 0 to 4 for a table to be chosen.
        mCustomColorCount[mNowPenIdex] = 0;
        if (mNowPenIdex == 0) {
            color = penColorPencil;
        } else if (mNowPenIdex == 1) {
            color = penColorPen;
        } else if (mNowPenIdex == 2) {
            color = penColorOilpen;
        } else if (mNowPenIdex == 3) {
            color = penColorWritingbrush;
        } else if (mNowPenIdex == 4) {
            color = penColorWatercolorPen;
        }

        mColorPanel.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // A grid of at most 6 swatches per row; the 12-color tables give 2 rows.
        mViewRecColor = new View[color.length];
        int row = 2;
        if (color.length <= 6) {
            row = 1;
        }
        // Gap in pixels between swatches: 5 dp, or 10 px on a density-2 screen.
        int gap = (int) (5 * density);

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < 6; j++) {
                // Stops a row early only when a table has fewer than 6 colors.
                if (j == color.length) {
                    break;
                }
                int index = i * 6 + j;
                mViewRecColor[index] = layoutInflater.inflate(R.layout.elnovex_penset_gridview_item, null);
                RelativeLayout.LayoutParams pmm = new RelativeLayout.LayoutParams(
                        color[j][1], color[j][2]);
                // With density 2 (swatch 84 px, gap 10 px), the swatch at j = 2 sits at 3×10 +
                // 84×2 + 2×2 = 202 px from the left.
                pmm.leftMargin = (j == 0) ? gap : (j + 1) * gap + color[j - 1][1] * j + j * 2;
                // Row i = 1 with the same numbers starts at 84 + 10 + 10 = 104 px from the top.
                pmm.topMargin = i * color[j][2] + gap + i * gap;

                // OR-ing in full alpha makes the swatch background opaque even for the
                // semi-transparent watercolor colors: 0x88AAFF00 shows as 0xFFAAFF00. The view's
                // own pen color keeps the original alpha.
                mViewRecColor[index].setBackgroundColor(0xFF000000 | color[index][0]);

                PenImageView myview = (PenImageView) mViewRecColor[index].findViewById(R.id.ebenap_penset_color_choose_item);
                myview.setLayoutParams(new RelativeLayout.LayoutParams(color[j][1], color[j][2]));
                myview.setPenColor(color[index][0]);

                // The swatch whose color equals the current pen's color exactly, alpha included,
                // is drawn as pressed. If no swatch matches, none is highlighted.
                if (myview.getPenColor() == mViewPen[mNowPenIdex].getPenColor()) {
                    myview.setBackgroundResource(R.drawable.ebenap_penset_color_press);
                } else {
                    myview.setBackgroundResource(R.drawable.ebenap_penset_color_normal);
                }
                myview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All swatches are cleared before the tapped one is highlighted, so only
                        // one ever shows the pressed state.
                        for (int i = 0; i < mViewRecColor.length; i++) {
                            PenImageView penImageView = (PenImageView) mViewRecColor[i].findViewById(R.id.ebenap_penset_color_choose_item);
                            penImageView.setBackgroundResource(R.drawable.ebenap_penset_color_normal);
                        }
                        PenImageView v = (PenImageView) view;
                        v.setBackgroundResource(R.drawable.ebenap_penset_color_press);
                        // Applies the tapped color to the current pen, saves it and notifies
                        // listeners.
                        initShowColor(v.getPenColor());
                    }

                });
                mColorPanel.addView(mViewRecColor[index], pmm);
            }
        }
    }

    /**
     * 更新view图形
     */
    private void initShowFont(float penSize) {
        // Fixed 135×135 bitmap in pixels, independent of density, which matches the coordinate
        // span of the stroke samples.
        Bitmap img = Bitmap.createBitmap(135, 135, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(img);

        Paint mPaint = new Paint();
        canvas.setBitmap(img);

        mPath = new Path();
        // WINDING fill type, so overlapping outlines of separate strokes fill as one shape instead
        // of leaving holes.
        mPath.setFillType(Path.FillType.WINDING);
        // Pen index chooses the sample set: 0 the mCio arrays, 1 the mOil arrays, 2 the mPen
        // arrays, 3 the mMao arrays and 4 the mMark arrays.
        switch (mNowPenIdex) {
            case 0:
                mPath.addPath(getPath(mCioPenPathPoint1, mCioPenPathPress1, penSize));
                mPath.addPath(getPath(mCioPenPathPoint2, mCioPenPathPress2, penSize));
                mPath.addPath(getPath(mCioPenPathPoint3, mCioPenPathPress3, penSize));
                mPath.addPath(getPath(mCioPenPathPoint4, mCioPenPathPress4, penSize));
                break;
            case 1:
                mPath.addPath(getPath(mOilPenPathPoint1, mOilPenPathPress1, penSize));
                mPath.addPath(getPath(mOilPenPathPoint2, mOilPenPathPress2, penSize));
                mPath.addPath(getPath(mOilPenPathPoint3, mOilPenPathPress3, penSize));
                mPath.addPath(getPath(mOilPenPathPoint4, mOilPenPathPress4, penSize));
                break;
            case 2:
                mPath.addPath(getPath(mPenPathPoint1, mPenPathPress1, penSize));
                mPath.addPath(getPath(mPenPathPoint2, mPenPathPress2, penSize));
                mPath.addPath(getPath(mPenPathPoint3, mPenPathPress3, penSize));
                mPath.addPath(getPath(mPenPathPoint4, mPenPathPress4, penSize));
                break;
            case 3:
                mPath.addPath(getPath(mMaoPenPathPoint1, mMaoPenPathPress1, penSize));
                mPath.addPath(getPath(mMaoPenPathPoint2, mMaoPenPathPress2, penSize));
                mPath.addPath(getPath(mMaoPenPathPoint3, mMaoPenPathPress3, penSize));
                mPath.addPath(getPath(mMaoPenPathPoint4, mMaoPenPathPress4, penSize));
                break;
            case 4:
                mPath.addPath(getPath(mMarkPenPathPoint1, mMarkPenPathPress1, penSize));
                mPath.addPath(getPath(mMarkPenPathPoint2, mMarkPenPathPress2, penSize));
                mPath.addPath(getPath(mMarkPenPathPoint3, mMarkPenPathPress3, penSize));
                mPath.addPath(getPath(mMarkPenPathPoint4, mMarkPenPathPress4, penSize));
                break;
            default:
                break;
        }
        mPaint.setColor(mViewPen[mNowPenIdex].getPenColor());
        // Clears no flags and sets anti-aliasing and bitmap filtering for the draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawPath(mPath, mPaint);

        // Resets the image view before the new bitmap is set.
        mImageFont.setImageResource(android.R.color.white);

        // The preview is encoded to PNG and decoded into a separate bitmap, so the view holds its
        // own copy and img can be recycled below without breaking the display.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] array = os.toByteArray();
        Bitmap shown = BitmapFactory.decodeByteArray(array, 0, array.length);
        mImageFont.setImageBitmap(shown);
        // Stores the width on the pen before saveChange reads it back for the preferences.
        mViewPen[mNowPenIdex].setPenWidth(penSize);

        saveChange(mViewPen[mNowPenIdex].getPenColor(),
                mViewPen[mNowPenIdex].getPenWidth());
        img.recycle();

        // Only one of the two notifications runs; a set listener takes precedence over the
        // Callback.
        if (mOnPenChangedListener != null) {
            mOnPenChangedListener.onPenChanged(0, mViewPen[mNowPenIdex].getPenColor(),
                    penSize);
        } else {
            sendPenChanged();
        }
    }

    private Path getPath(float[] mPenPathPoint2, float[] mPenPathPress2, float penSize) {
        // The factory is a shared instance, so the width is set immediately before each outline
        // request to avoid using a width left by another caller.
        StrokesFactory factory = StrokesFactory.getInstance();
        factory.setWidth(penSize);
        // The third argument is null. The returned outline is treated as a filled shape, not a
        // stroked line.
        Path path = factory.getOutline(mPenPathPoint2, mPenPathPress2, null);
        path.setFillType(Path.FillType.WINDING);
        return path;
    }

    private void initShowColor(int v) {
        // Recolors the outline built by the last initShowFont without rebuilding it. mPath must
        // not be null, which initControl ensures by calling initShowFont first.
        Bitmap img = Bitmap.createBitmap(135, 135, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(img);
        Paint paint = new Paint();
        paint.setColor(v);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(mPath, paint);
        mImageFont.setImageResource(android.R.color.white);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] array = os.toByteArray();
        Bitmap shown = BitmapFactory.decodeByteArray(array, 0, array.length);
        mImageFont.setImageBitmap(shown);
        // The pen's color is updated before saveChange so the saved and notified values match the
        // chosen swatch.
        mViewPen[mNowPenIdex].setPenColor(v);
        saveChange(mViewPen[mNowPenIdex].getPenColor(), mViewPen[mNowPenIdex].getPenWidth());
        img.recycle();
        if (mOnPenChangedListener != null) {
            // As in initShowFont, 0 is passed as the pen index and the width is the unscaled
            // stored value.
            mOnPenChangedListener.onPenChanged(0, v, mViewPen[mNowPenIdex].getPenWidth());
        } else {
            sendPenChanged();
        }
    }

    private void selectPen(View viewItem, boolean press) {
        ImageView name = (ImageView) viewItem;
        // The drawable is chosen by view id rather than by pen index; an id outside the five pen
        // views is left unchanged.
        int id = name.getId();
        if (id == R.id.ebenap_penset_penname_pencil) {
            name.setImageResource(press ? R.drawable.ebenap_penset_pencil : R.drawable.ebenap_penset_pencil_off);
        } else if (id == R.id.ebenap_penset_penname_pen) {
            name.setImageResource(press ? R.drawable.ebenap_penset_pen : R.drawable.ebenap_penset_pen_off);
        } else if (id == R.id.ebenap_penset_penname_brush) {
            name.setImageResource(press ? R.drawable.ebenap_penset_brush : R.drawable.ebenap_penset_brush_off);
        } else if (id == R.id.ebenap_penset_penname_mark) {
            name.setImageResource(press ? R.drawable.ebenap_penset_mark : R.drawable.ebenap_penset_mark_off);
        } else if (id == R.id.ebenap_penset_penname_oilpen) {
            name.setImageResource(press ? R.drawable.ebenap_penset_oilpen : R.drawable.ebenap_penset_oilpen_off);
        }
    }

    /**
     * 在线笔调线框中的自定义颜色按钮
     */
    public void saveCustomColor() {

        // Index-to-table mapping here: 0 pencil, 1 oil pen, 2 pen, 3 writing brush, 4 watercolor
        // pen.
        int[][] color = null;
        boolean b = true;
        boolean c = true;
        if (mNowPenIdex == 0) {
            color = penColorPencil;
        } else if (mNowPenIdex == 1) {
            color = penColorOilpen;
        } else if (mNowPenIdex == 2) {
            color = penColorPen;
        } else if (mNowPenIdex == 3) {
            color = penColorWritingbrush;
        } else if (mNowPenIdex == 4) {
            color = penColorWatercolorPen;
        }

        // b stays true only when the current color matches no preset in the table.
        for (int i = 0; i < color.length; i++) {
            if (mViewPen[mNowPenIdex].getPenColor() == color[i][0]) {
                b = false;
                break;
            }
        }

        // c stays true only when the color is not already one of the five saved custom slots
        // "Pen<index>CustomColor<i>".
        for (int i = 0; i < 5; i++) {
            if (mViewPen[mNowPenIdex].getPenColor() == getIntPreference(
                    mContext, "Pen" + mNowPenIdex + "CustomColor" + i, 0)) {
                c = false;
                break;
            }
        }
        if (b && c) {
            int mCustomColor[] = new int[5];
            int indexEmptyColor = 0;

            // Finds the first slot holding 0, the default for an unset key. A stored color of 0
            // therefore counts as an empty slot.
            for (indexEmptyColor = 0; indexEmptyColor < 5; indexEmptyColor++) {
                mCustomColor[indexEmptyColor] = getIntPreference(mContext,
                        "Pen" + mNowPenIdex + "CustomColor" + indexEmptyColor, 0);
                if (mCustomColor[indexEmptyColor] == 0) {
                    break;
                }
            }
            // When all five slots are taken, the colors shift one place toward slot 0, dropping
            // the oldest, and the new color goes into slot 4: slots A,B,C,D,E become B,C,D,E,new.
            if (indexEmptyColor == 5) {
                for (int i = 0; i < 4; i++) {
                    mCustomColor[i] = mCustomColor[i + 1];
                    setIntPreference(mContext, "Pen" + mNowPenIdex + "CustomColor" + i, mCustomColor[i]);
                }
                indexEmptyColor = 4;
                setIntPreference(mContext, "Pen" + mNowPenIdex + "CustomColor" + indexEmptyColor, mViewPen[mNowPenIdex].getPenColor());
            } else {
                setIntPreference(mContext, "Pen" + mNowPenIdex + "CustomColor" + indexEmptyColor, mViewPen[mNowPenIdex].getPenColor());
            }
            // Rebuilds the swatch grid after a slot has been written.
            initAdapter();
        }
    }

    /**
     * 保存设置
     */
    private void saveChange(int color, float width) {
        // Writes the current pen twice: as the generic "PenColor", "PenWidth" and "PenIndex" keys,
        // and under the per-index keys that setFristPen and setCurrentPen(int) read back.
        setIntPreference(mContext, "PenColor", color);
        setFloatPreference(mContext, "PenWidth", width);
        setIntPreference(mContext, "PenIndex", mNowPenIdex);
        setIntPreference(mContext, "PenColor" + mNowPenIdex, color);
        setFloatPreference(mContext, "PenWidth" + mNowPenIdex, width);
    }

    private void setIntPreference(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // next read, such as the one in initControl.
        editor.commit();
    }

    private void setFloatPreference(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Per-index color lookup with the package-dependent default.
     */
    private int getColor(int penIndex) {
        return getIntPreference(mContext, "PenColor" + penIndex, getDefaultColor()[penIndex]);
    }

    /**
     * Every read goes to the same private preferences file named by mPackageName, so different
     * packages keep separate pen settings.
     */
    private int getIntPreference(Context context, String key, int defValue) {
        return context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    private float getFloatPreference(Context context, String key, float defValue) {
        return context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    private int[] getDefaultColor() {
        // This is a substring test on the comma-joined DRAW_PACKAGE string, so any package name
        // that occurs anywhere in it selects the signing colors.
        if (DRAW_PACKAGE.contains(mPackageName)) { //签批
            return DRAW_COLOR;
        }
        return WRITE_COLOR;
    }

    private float[] getDefaultWidth() {
        if (DRAW_PACKAGE.contains(mPackageName)) {
            // On the device named b8g the B8G widths are used whatever the package; elsewhere the
            // package decides between DRAW_WIDTH and WRITE_WIDTH.
            if (Build.DEVICE.equals("b8g")) {
                return WRITE_WIDTH_B8G;
            } else {
                return DRAW_WIDTH;
            }
        } else {
            if (Build.DEVICE.equals("b8g")) {
                return WRITE_WIDTH_B8G;
            } else {
                return WRITE_WIDTH;
            }

        }
    }

}
