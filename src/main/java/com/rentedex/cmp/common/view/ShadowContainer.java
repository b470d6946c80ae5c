/*
 * Wraps exactly one child and paints a rounded rectangle with a shadow layer behind it, sizing
 * itself so the shadow has room around the child. The chained setters only store values. draw()
 * copies them into the shared paint and turns shadow drawing on, and hideShadow() turns it off;
 * each asks for a redraw. onMeasure measures the child inside margins at least as wide as the
 * shadow padding and grows the container to fit, and onLayout then centres the child. dispatchDraw
 * paints the rectangle at the child's bounds before the child itself is drawn.
 */
package com.rentedex.cmp.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.cmp.common.utils.StringUtils;

/**
 * 阴影容器
 */

public class ShadowContainer extends ViewGroup {
    /**
     * This is the blur radius passed to setShadowLayer. It is also the minimum margin kept on each
     * side of the child in onMeasure, so changing it affects both size and look.
     */
    private float padding;//阴影的宽度
    private float cornerRadius;//矩形圆角大小
    /**
     * draw() parses this with Color.parseColor. When it is empty, a color is derived from bgColor
     * instead.
     */
    private String shadowColor;//阴影颜色
    private int dx;//x轴偏移量
    private int dy;//y轴偏移量
    private boolean drawShadow;//是否绘制阴影

    private int bgColor = Color.WHITE;//矩形颜色

    /**
     * Shared by draw() and dispatchDraw. It holds the fill color and shadow layer set by the last
     * successful draw() call.
     */
    private final Paint mShadowPaint = new Paint();

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setAntiAlias(true);
    }

    /**
     * None of these setters redraws or re-measures. Call draw() afterwards so the paint picks up
     * the new color, padding, offset and shadow color.
     */
    public ShadowContainer setColor(int color) {
        bgColor = color;
        return this;
    }

    public ShadowContainer setShadowPadding(int padding) {
        this.padding = (float) padding;
        return this;
    }

    public ShadowContainer setCornerRadius(int radius) {
        this.cornerRadius = (float) radius;
        return this;
    }

    public ShadowContainer setShadowColor(String color) {
        shadowColor = color;
        return this;
    }

    public ShadowContainer setShadowDxy(int x, int y) {
        dx = x;
        dy = y;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //先在子View下方绘制阴影，再绘制子View
        if (drawShadow) {
            //阴影需要使用软件绘制
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            // Only the first child is read; onMeasure has already thrown if there is not exactly
            // one.
            View view = getChildAt(0);
            int l = view.getLeft();//获取子view的位置
            int t = view.getTop();
            int r = view.getRight();
            int b = view.getBottom();
            if (Build.VERSION.SDK_INT >= 21) {
                //API>=21，使用api 直接绘制圆角矩形
                canvas.drawRoundRect(l, t, r, b, cornerRadius, cornerRadius, mShadowPaint);
            } else {
                //低版本需要自己绘制圆角矩形
                cornerRadius = Math.min((b - t) / 2, cornerRadius);
                cornerRadius = Math.min((r - l) / 2, cornerRadius);
                //根据圆角绘制对应的矩形
                Path path = new Path();
                // The outline is traced counterclockwise. It starts just right of the top-left
                // corner, and each arc sweeps -90 degrees around one corner in turn: top-left,
                // bottom-left, bottom-right, top-right.
                path.moveTo(l + cornerRadius, t);
                path.arcTo(new RectF(l, t, l + cornerRadius * 2, t + cornerRadius * 2), -90, -90, false);
                path.lineTo(l, b - cornerRadius);
                path.arcTo(new RectF(l, b - cornerRadius * 2, l + cornerRadius * 2, b), 180, -90, false);
                path.lineTo(r - cornerRadius, b);
                path.arcTo(new RectF(r - cornerRadius * 2, b - cornerRadius * 2, r, b), 90, -90, false);
                path.lineTo(r, t + cornerRadius);
                path.arcTo(new RectF(r - cornerRadius * 2, t, r, t + cornerRadius * 2), 0, -90, false);
                path.close();
                //绘制图形
                canvas.drawPath(path, mShadowPaint);
            }
        }
        // Children are drawn after the shape, so the child paints over the rectangle and the
        // shadow shows around it.
        super.dispatchDraw(canvas);
    }

    public void draw() {
        try {
            mShadowPaint.setColor(bgColor);
            // The blur radius is padding and the offset is (dx, dy). Without a shadow color
            // string, the color is built from bgColor's RGB bits combined with a fixed constant.
            mShadowPaint.setShadowLayer(padding, dx, dy,
                    StringUtils.isEmpty(shadowColor) ?
                            (bgColor & 0x00FFFFFF) - 0x71000000 : Color.parseColor(shadowColor));
            drawShadow = true;
            postInvalidate();//重绘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideShadow() {
        drawShadow = false;
        postInvalidate();
    }

    @Override// 重写onMeasure来设置shadowcontainer的宽高
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero or several children throw here. This also protects the getChildAt(0) calls in
        // dispatchDraw and onLayout.
        if (getChildCount() != 1) {
            throw new IllegalStateException("子View只能有一个");
        }
        //获取控件测量的宽高
        int sw = getMeasuredWidth();
        int sh = getMeasuredHeight();
        //获取控件测量的模式
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int cmw = 0, cmh = 0;
        int wm = 0, hm = 0;
        //获取子View
        View view = getChildAt(0);
        //获取子View的margin值
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Each side reserves the larger of the shadow padding and the child's margin. With padding
        // 10 and leftMargin 4, 10 px is kept on the left.
        int bottomMargin = (int) Math.max(padding, layoutParams.bottomMargin);
        int leftMargin = (int) Math.max(padding, layoutParams.leftMargin);
        int rightMargin = (int) Math.max(padding, layoutParams.rightMargin);
        int topMargin = (int) Math.max(padding, layoutParams.topMargin);
        // In UNSPECIFIED mode wm stays 0, which equals MeasureSpec.UNSPECIFIED, so the child is
        // also measured without a limit.
        if (modeW == MeasureSpec.UNSPECIFIED) {
            cmw = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                // For example, an exact width of 200, padding 10 and no margins give the child an
                // exact 180.
                cmw = sw - leftMargin - rightMargin;
                wm = MeasureSpec.EXACTLY;
            } else if (LayoutParams.WRAP_CONTENT == layoutParams.width) {
                cmw = sw - leftMargin - rightMargin;
                wm = MeasureSpec.AT_MOST;
            } else {
                cmw = layoutParams.width;
                wm = MeasureSpec.EXACTLY;
            }
        }
        if (modeH == MeasureSpec.UNSPECIFIED) {
            cmh = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            if (layoutParams.height == LayoutParams.MATCH_PARENT) {
                cmh = sh - bottomMargin - topMargin;
                hm = MeasureSpec.EXACTLY;
            } else if (LayoutParams.WRAP_CONTENT == layoutParams.height) {
                cmh = sh - bottomMargin - topMargin;
                hm = MeasureSpec.AT_MOST;
            } else {
                cmh = layoutParams.height;
                hm = MeasureSpec.EXACTLY;
            }
        }

        // measureChild treats these specs as the parent's. It combines them with the child's own
        // layout width and height and with this container's padding.
        measureChild(view, MeasureSpec.makeMeasureSpec(cmw, wm), MeasureSpec.makeMeasureSpec(cmh, hm));

        modeW = MeasureSpec.getMode(widthMeasureSpec);
        modeH = MeasureSpec.getMode(heightMeasureSpec);
        cmh = view.getMeasuredHeight();
        cmw = view.getMeasuredWidth();

        // When the parent only gives an upper bound, the container wraps the child plus the
        // reserved margins. A 120 px child with 10 px on each side gives 140.
        if (modeH == MeasureSpec.AT_MOST) {
            sh = topMargin + cmh + bottomMargin;
        }
        if (modeW == MeasureSpec.AT_MOST) {
            sw = rightMargin + cmw + leftMargin;
        }

        //设置ShadowContainer的长宽
        if (sw < cmw + padding * 2) {
            sw = (int) (cmw + padding * 2);
        }
        if (sh < cmh + padding * 2) {
            sh = (int) (cmh + padding * 2);
        }
        //设置测量的宽高
        if (sh != getMeasuredHeight() || sw != getMeasuredWidth()) {
            setMeasuredDimension(sw, sh);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {//在用户没有在xml中添加相应属性或者设置为不合法属性值的情况下的回调
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {//接受一个由addView传入的LayoutParams得到一个布局参数
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {//负责从xml中取得属性,返回的是我们自己定义的ViewGroup.LayoutParams。
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    //摆放子View
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //获取子View
        View view = getChildAt(0);
        //统计ShadowContainer布局的宽高
        int sw = getMeasuredWidth();
        int sh = getMeasuredHeight();
        //统计子View的宽高
        int cw = view.getMeasuredWidth();
        int ch = view.getMeasuredHeight();
        // The child is centred, so uneven margins change only the total size, not the offset. With
        // sw 200 and cw 180, the child spans 10 to 190.
        view.layout((sw - cw) / 2, (sh - ch) / 2, (sw + cw) / 2, (sh + ch) / 2);
    }

    /**
     * These margin-aware params come from XML attributes, from the default, or from converted
     * params, and each path yields this type.
     */
    static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
