/*
 * Stand-in for Android-PickerView's (modified copy) WheelOptions: up to three linked wheels; turning the first
 * shows the second's items for it (and the third's for both), and each turn is told to the OnWhellSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class WheelOptions<T> {

    public interface OnWhellSelectListener {
        void onWheel1ItemSelected(int index);

        void onWheel2ItemSelected(int index);

        void onWheel3ItemSelected(int index);
    }

    private final LinearLayout view;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private OnWhellSelectListener onWhellSelectListener;

    public WheelOptions(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        wvOption1 = new WheelView(context);
        wvOption2 = new WheelView(context);
        wvOption3 = new WheelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.addView(wvOption1, lp);
        view.addView(wvOption2, new LinearLayout.LayoutParams(lp));
        view.addView(wvOption3, new LinearLayout.LayoutParams(lp));
        wvOption1.setOnItemSelectedListener(index -> {
            if (linkage) {
                showOptions2(index);
            }
            if (onWhellSelectListener != null) {
                onWhellSelectListener.onWheel1ItemSelected(index);
            }
        });
        wvOption2.setOnItemSelectedListener(index -> {
            if (linkage) {
                showOptions3(wvOption1.getCurrentItem(), index);
            }
            if (onWhellSelectListener != null) {
                onWhellSelectListener.onWheel2ItemSelected(index);
            }
        });
        wvOption3.setOnItemSelectedListener(index -> {
            if (onWhellSelectListener != null) {
                onWhellSelectListener.onWheel3ItemSelected(index);
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.linkage = linkage;
        options2Items = options2;
        options3Items = options3;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1));
        wvOption2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        showOptions2(0);
    }

    private void showOptions2(int option1) {
        if (options2Items != null && option1 < options2Items.size()) {
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(option1)));
            wvOption2.setCurrentItem(0);
        }
        showOptions3(option1, 0);
    }

    private void showOptions3(int option1, int option2) {
        if (options3Items != null && option1 < options3Items.size() && option2 < options3Items.get(option1).size()) {
            wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(option1).get(option2)));
            wvOption3.setCurrentItem(0);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.setCyclic(cyclic1);
        wvOption2.setCyclic(cyclic2);
        wvOption3.setCyclic(cyclic3);
    }

    public void setCurrentItems(int option1) {
        wvOption1.setCurrentItem(option1);
        wvOption1.onItemSelected();
    }

    public int[] getCurrentItems() {
        return new int[]{wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), wvOption3.getCurrentItem()};
    }

    public void setOnWhellSelectListener(OnWhellSelectListener onWhellSelectListener) {
        this.onWhellSelectListener = onWhellSelectListener;
    }

    public WheelView getWvoption1() {
        return wvOption1;
    }

    public WheelView getWvoption2() {
        return wvOption2;
    }
}
