/*
 * Stand-in for Android-PickerView's (modified copy) TimePickerView: wheels for year, month and day, or for hour
 * and minute, in a dialog; 确定 tells the OnTimeSelectListener the chosen time.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final WheelView first;
    private final WheelView second;
    private final WheelView third;
    private final PickerDialog dialog;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.type = type;
        LinearLayout wheels = new LinearLayout(context);
        first = new WheelView(context);
        second = new WheelView(context);
        third = new WheelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(first, lp);
        wheels.addView(second, new LinearLayout.LayoutParams(lp));
        wheels.addView(third, new LinearLayout.LayoutParams(lp));
        if (type == Type.YEAR_MONTH_DAY) {
            setRange(time.get(Calendar.YEAR) - 10, time.get(Calendar.YEAR) + 10);
            second.setMinValue(1);
            second.setMaxValue(12);
            third.setMinValue(1);
            third.setMaxValue(31);
        } else {
            first.setMinValue(0);
            first.setMaxValue(23);
            second.setMinValue(0);
            second.setMaxValue(59);
            third.setVisibility(View.GONE);
        }
        dialog = new PickerDialog(context, wheels, () -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelect(getTime());
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
        second.setCyclic(cyclic);
        third.setCyclic(cyclic);
    }

    /** The years the year wheel offers. */
    public void setRange(int startYear, int endYear) {
        if (type == Type.YEAR_MONTH_DAY) {
            first.setMinValue(startYear);
            first.setMaxValue(endYear);
        }
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        if (type == Type.YEAR_MONTH_DAY) {
            first.setValue(time.get(Calendar.YEAR));
            second.setValue(time.get(Calendar.MONTH) + 1);
            third.setValue(time.get(Calendar.DAY_OF_MONTH));
        } else {
            first.setValue(time.get(Calendar.HOUR_OF_DAY));
            second.setValue(time.get(Calendar.MINUTE));
        }
    }

    private Date getTime() {
        Calendar c = (Calendar) time.clone();
        if (type == Type.YEAR_MONTH_DAY) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, first.getValue());
            c.set(Calendar.MONTH, second.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(third.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            c.set(Calendar.HOUR_OF_DAY, first.getValue());
            c.set(Calendar.MINUTE, second.getValue());
        }
        return c.getTime();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }
}
