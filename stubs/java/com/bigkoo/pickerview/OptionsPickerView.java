/*
 * Stand-in for Android-PickerView's (modified copy) OptionsPickerView: up to three linked wheels of options in a
 * dialog; 确定 tells the OnOptionsSelectListener the chosen index of each wheel.
 */
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelOptions<T> wheelOptions;
    private final PickerDialog dialog;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionsPickerView(Context context) {
        wheelOptions = new WheelOptions<>(context);
        dialog = new PickerDialog(context, wheelOptions.getView(), () -> {
            if (onOptionsSelectListener != null) {
                int[] items = wheelOptions.getCurrentItems();
                onOptionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public WheelOptions<T> getWheelOptions() {
        return wheelOptions;
    }

    public void setOnWhellSelectListener(WheelOptions.OnWhellSelectListener listener) {
        wheelOptions.setOnWhellSelectListener(listener);
    }

    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        onOptionsSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
