/*
 * Shows a full-width option dialog with one tappable row per Option, stacked above a cancel
 * button. The dialog is built in the constructor, so rows exist before it is shown. Tapping a row
 * hands that Option to the listener and then dismisses. Tapping the backdrop or cancel only
 * dismisses. The deprecated constructor wraps plain strings into Options with null data and adapts
 * the old string listener, so both paths share one row-building routine. The per-index setters
 * reach back into those rows after construction.
 */
package com.rentedex.cmp.m3_base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;

public class OptionDialog extends Dialog implements View.OnClickListener {

    private OptionSelectedListener newListener;
    private Context context;
    private Option[] options;

    @Deprecated
    public OptionDialog(Context context, String[] options, OnOptionSelectedListener listener) {
        super(context, R.style.CustomDialogStyle);
        // The window is sized to fill the screen in both directions before any content is set;
        // onCreate later forces the width again.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.options = new Option[options.length];
        for (int i = 0; i < options.length; i++) {
            this.options[i] = new Option(null, options[i]);
        }
        // Adapts the new listener shape to the old one by forwarding only the row's label, so the
        // null data never reaches the caller.
        this.newListener = o -> listener.onSelected(o.display);
        init();
    }

    public <T> OptionDialog(Context context, Option<T>[] options, OptionSelectedListener<T> listener) {
        super(context, R.style.CustomDialogStyle);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.options = options;
        this.context = context;
        this.newListener = listener;
        init();
    }

    private void init() {
        // With a null or empty array no layout is inflated, so the dialog has no rows, no cancel
        // button and no backdrop listener.
        if (options == null || options.length == 0) {
            return;
        }
        setContentView(R.layout.layout_option_dialog);
        LinearLayout llOptions = findViewById(R.id.ll_options);
        RelativeLayout rlDialog = findViewById(R.id.rl_dialog);
        rlDialog.setOnClickListener(this);
        Button btCancel = findViewById(R.id.button_cancel);
        // The cancel label comes from the host activity's getTString only when the context is a
        // CMPBaseWebActivity; otherwise the layout's own text stays.
        if (context instanceof CMPBaseWebActivity) {
            btCancel.setText(((CMPBaseWebActivity) context).getTString(R.string.cancel));
        }
        btCancel.setOnClickListener(this);
        for (int i = 0; i < options.length; i++) {
            TextView textView = new TextView(context);
            // Each lambda captures its own option, so row i always reports options[i] no matter
            // how many rows exist.
            Option option = options[i];
            textView.setText(option.display);
            textView.setBackground(context.getResources().getDrawable(R.drawable.round_top_bg));
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.main_fc));
            // The listener runs before dismiss, so it sees the dialog still open.
            textView.setOnClickListener(v -> {
                newListener.onSelect(option);
                dismiss();
            });
            textView.setGravity(Gravity.CENTER);
            // Each row takes the full container width and a fixed 50dp height.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(50)));
            llOptions.addView(textView);
        }

    }

    /**
     * The index is a child position in ll_options, which init fills in the same order as the
     * options array.
     */
    private TextView getTextViewByIndex(int index) {
        LinearLayout llOptions = findViewById(R.id.ll_options);
        return (TextView) llOptions.getChildAt(index);
    }


    public void setTextSize(int size, int index) {
        getTextViewByIndex(index).setTextSize(size);
    }

    public void setTextColor(int color, int index) {
        getTextViewByIndex(index).setTextColor(color);
    }

    /**
     * Replacing a row's click listener drops its built-in select-then-dismiss behaviour for that
     * row.
     */
    public void setClickListener(View.OnClickListener listener, int index) {
        getTextViewByIndex(index).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, after the constructor has built the rows; only the
        // width is reset here, leaving the height from the window attributes.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the backdrop and the cancel button close the dialog without calling the selection
        // listener.
        if (id == R.id.rl_dialog) {
            dismiss();
        } else if (id == R.id.button_cancel) {
            dismiss();
        }
    }

    /**
     * Pairs a caller payload with the label shown in the row; data may be null, as the string
     * constructor makes it.
     */
    public static  class Option<T>{
        public Option(T data,String display){
            this.data=data;
            this.display=display;
        }
        public T data;
        public String display;

    }

    public interface OptionSelectedListener<T> {
        void onSelect(Option<T> option);
    }

    /**
     * Older callback shape that receives only the row label, not an Option.
     */
    public interface OnOptionSelectedListener {
        void onSelected(String selected);
    }
}
