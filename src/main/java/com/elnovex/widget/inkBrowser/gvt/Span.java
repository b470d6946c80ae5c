/*
 * Groups two span types for text drawn on a canvas, plus Storable, a Serializable marker
 * interface. DumpSpan replaces its characters with a gray dashed line that is one text-size wide
 * and sits near the bottom of the line. CandidateSpan changes nothing in drawing and only carries
 * an array of candidate characters for the text it covers.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.io.Serializable;

/**
 * Holds the spans and define the span used in canvas
 */
public class Span {

    public interface Storable extends Serializable {
    }

    public static class DumpSpan extends ReplacementSpan {
        static final float STROKE_WIDTH = 2.0f;
        /**
         * Shared by all DumpSpans; the dash intervals alternate 10 on, 5 off, 5 on and 5 off,
         * starting at phase 1.
         */
        static Paint s_Paint;
        static {
            s_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            s_Paint.setStrokeWidth(STROKE_WIDTH);
            s_Paint.setColor(Color.GRAY);
            s_Paint.setStrokeJoin(Paint.Join.ROUND);
            s_Paint.setStrokeCap(Paint.Cap.ROUND);
            PathEffect pe = new DashPathEffect(new float[] { 10, 5, 5, 5 }, 1);
            s_Paint.setPathEffect(pe);
        }

        private Paint.FontMetricsInt fmt = new Paint.FontMetricsInt();
        private float mTextWidth = 0;
        private float linebaseShift = 0.0f;

        public DumpSpan(float linebaseShift) {
            this.linebaseShift = linebaseShift;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copies the paint's font metrics into fm so the replaced run keeps the line height of
            // ordinary text.
            paint.getFontMetricsInt(fmt);
            if (fm != null) {
                fm.ascent = fmt.ascent;
                fm.descent = fmt.descent;
                fm.bottom = fmt.bottom;
                fm.top = fmt.top;
            }
            mTextWidth = paint.measureText(text, start, end);
            // The reserved width is the text size, not the measured width; with a text size of 24
            // the span is 24 pixels wide whatever its characters are.
            return (int) paint.getTextSize();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                int y, int bottom, Paint paint) {
            // Locks the shared paint, matching the other users of this static Paint.
            synchronized (Span.DumpSpan.s_Paint) {
                // The line lies 2 pixels above the line bottom, raised further by linebaseShift;
                // for example, bottom 100 with shift 5 gives y = 93.
                float lb = bottom - linebaseShift - 2.0f;
                float xx = x + paint.getTextSize();
                canvas.drawLine(x, lb, xx, lb, s_Paint);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }

    public static class CandidateSpan extends CharacterStyle {
        private char[] mCandidates = null;

        public CandidateSpan(char[] candidates) {
            super();
            mCandidates = candidates;
        }

        public char[] getCandidates() {
            return mCandidates;
        }

        /**
         * Leaves the paint unchanged, so the marked characters draw as plain text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
