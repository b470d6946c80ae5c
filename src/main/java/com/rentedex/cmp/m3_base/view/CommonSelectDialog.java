/*
 * Shows a title and a horizontal row of radio buttons built from Option objects, and reports the
 * chosen Option or a cancel through one callback. init inflates the layout and wires the cancel
 * and confirm buttons. setOptions rebuilds the radio group, tags each button with its Option and
 * checks the button at the default index. Call setDefalutChecked before setOptions, because the
 * index is read only while the buttons are built.
 */
package com.rentedex.cmp.m3_base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.m3_base.R;

import java.util.List;

/**
 * 通用单选对话框
 */

public class CommonSelectDialog extends Dialog {

    private TextView title;
    private RadioGroup optionsLayout;
    private TextView cancle;
    private TextView sure;
    private OnSelectOptionCallback callback;
    private Context context;

    /**
     * This is a position in the options list, not an Option id. The default 0 checks the first
     * button, and an index past the end leaves every button unchecked.
     */
    private int defalutChecked = 0;

    public CommonSelectDialog(Context context) {
        super(context);
        init(context);
    }

    public CommonSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CommonSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setContentView(R.layout.dialog_select);
        title = findViewById(R.id.dialog_select_title);
        optionsLayout = findViewById(R.id.dialog_select_options_rg);
        cancle = findViewById(R.id.dialog_select_cancel);
        sure = findViewById(R.id.dialog_select_sure);

        cancle.setOnClickListener(view -> {
            if(callback != null){
                callback.onCancle();
            }
            dismiss();
        });

        sure.setOnClickListener(view -> {
            // With nothing checked this returns -1, so findViewById gives null and the dialog
            // stays open without calling back.
            int checkedId = optionsLayout.getCheckedRadioButtonId();
            RadioButton radioButton = optionsLayout.findViewById(checkedId);
            if(radioButton == null){
                return;
            }
            // The tag holds the Option set in setOptions, so the callback receives the original
            // object, data field included.
            Option option = (Option) radioButton.getTag();
            if(callback != null){
                callback.onSelect(option);
            }
            dismiss();
        });
    }

    public void setDefalutChecked(int defalutChecked) {
        this.defalutChecked = defalutChecked;
    }

    public void setOptions(List<Option> options){
        // Old buttons are cleared first, so repeated calls replace the options instead of
        // appending, and a null or empty list leaves the group empty.
        optionsLayout.removeAllViews();
        if(options != null && options.size() != 0){
            optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                RadioButton button = new RadioButton(context);
                // Using option.id as the view id lets the checked id lead back to this button and
                // its Option tag.
                button.setId(option.id);
                button.setText(option.name);
                button.setTextSize(16);
                // The default radio mark is removed and a 16dp selector drawable is shown on the
                // left instead.
                button.setButtonDrawable(null);
                Drawable drawable = context.getResources().getDrawable(R.drawable.selector_dialog_select);
                drawable.setBounds(0,0, DisplayUtil.dip2px(16),DisplayUtil.dip2px(16));
                button.setCompoundDrawables(drawable,null,null,null);
                button.setCompoundDrawablePadding(DisplayUtil.dip2px(3));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Each button after the first gets a 30dp left gap, so three options get margins
                // of 0, 30 and 30 dp.
                if(i != 0){
                    params.leftMargin = DisplayUtil.dip2px(30);
                }
                if(i == defalutChecked){
                    button.setChecked(true);
                }
                button.setTag(option);
                optionsLayout.addView(button,params);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press dismisses through the framework and then reports onCancle, the same as
        // tapping cancel.
        super.onBackPressed();
        if(callback != null){
            callback.onCancle();
        }
    }

    public void setTitle(String titleStr) {
        this.title.setText(titleStr);
    }

    public void setOnSelectOptionCallback(OnSelectOptionCallback callback){
        this.callback = callback;
    }

    /**
     * name is the button label, and data is not displayed but is passed to onSelect.
     */
    public static class Option {
        public int id;
        public String name;
        public String data;

        public Option(int id, String name, String data) {
            this.id = id;
            this.name = name;
            this.data = data;
        }
    }

    public interface OnSelectOptionCallback{
        public void onSelect(Option option);
        public void onCancle();
    }
}
