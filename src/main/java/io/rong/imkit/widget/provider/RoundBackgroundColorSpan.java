/*
 * Draws a span of text as a pill with a rounded background and its own text color. getSize
 * reserves the text width plus 60 px. draw fills a rounded rect 40 px wider than the text and
 * draws the text 20 px in from its left edge. For a 100 px word, the span takes 160 px, the pill
 * is 140 px wide, and 20 px of gap follows it.
 */
package io.rong.imkit.widget.provider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan{
    
    private int bgColor;
    private int textColor;
    
    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 给个缩进距离
        return (int) paint.measureText(text, start, end) + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {

        // The paint is shared with the rest of the line, so its color is saved here and restored
        // at the end.
        int color = paint.getColor();
        paint.setColor(this.bgColor);

        // 给圆角背景留足绘制空间
        RectF rect = new RectF(x, top + 1, (int)paint.measureText(text, start, end) + 40 + x, bottom - 1);

        // 指定圆角角度
        canvas.drawRoundRect(rect, 45, 45, paint);
        paint.setColor(textColor);

        // 绘制文字
        canvas.drawText(text, start, end, x + 20, y, paint);
        paint.setColor(color);
    }
}
