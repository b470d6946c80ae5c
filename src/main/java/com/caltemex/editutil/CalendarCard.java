package com.caltemex.editutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One month of the date picker as a grid of six weeks; a tap picks a day.
 */
public class CalendarCard extends View {

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    private final DJEditViewUtil util;
    private final OnCellClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomDate shown;

    public CalendarCard(DJEditViewUtil util, Context context, OnCellClickListener listener) {
        super(context);
        this.util = util;
        this.listener = listener;
        int y = util.getSelectedYear();
        // A selected year of 0 opens the card on today's month.
        shown = y == 0 ? today() : new CustomDate(y, util.getSelectedMonth(), util.getSelectedDay());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
    }

    private static CustomDate today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, and the +1 makes January 1.
        return new CustomDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public CustomDate getShownDate() {
        return shown;
    }

    public void leftSlide() {
        shown = shown.plusMonths(-1);
        listener.changeDate(shown);
        invalidate();
    }

    public void rightSlide() {
        shown = shown.plusMonths(1);
        listener.changeDate(shown);
        invalidate();
    }

    /** the day in the cell at x, y, or 0 when the cell is outside the month */
    public int dayAt(float x, float y) {
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 6f));
        // firstWeekday is the column of day 1 in the top row. For example, a 700-pixel width gives
        // 100-pixel cells, so x 250 is column 2. In row 1 with firstWeekday 3, that is day 7+2-3+1
        // = 7.
        int day = row * 7 + col - shown.firstWeekday() + 1;
        return day >= 1 && day <= shown.daysInMonth() ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0) {
                listener.clickDate(new CustomDate(shown.year, shown.month, day));
            }
        }
        // Consuming every event, DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f;
        float ch = getHeight() / 6f;
        int first = shown.firstWeekday();
        // A day sits in row (first + day - 1) / 7. Six rows fit a 31-day month that starts in the
        // last column, which uses cells 6 to 36.
        for (int day = 1; day <= shown.daysInMonth(); day++) {
            int cell = first + day - 1;
            boolean selected = shown.year == util.getSelectedYear() && shown.month == util.getSelectedMonth()
                    && day == util.getSelectedDay();
            paint.setColor(selected ? Color.RED : Color.BLACK);
            // drawText takes the baseline, so 0.7 of the cell height puts the digits near the
            // middle of the cell.
            canvas.drawText(String.valueOf(day), (cell % 7 + 0.5f) * cw, (cell / 7 + 0.7f) * ch, paint);
        }
    }
}
