/*
 * Builds a plain dialog with a title and a bold, centred row for each option, the rows laid out in
 * list order. Every row is preceded by a thin divider. Tapping a row passes its Option to the
 * listener and then dismisses the dialog.
 */
package com.rentedex.cmp.m3_base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.view.OptionDialog.Option;

import java.util.List;

/**
 * 一个简洁的dialog用于替换android自带的confirm dialog，它每行排列一个选
 * 项字符串，用横线分割选项，可用于在一个简单场景下调用
 */
public class SimpleDialog extends Dialog {

    /**
     * Uses the raw Option and listener types, so option.data reaches the listener unchecked.
     */
    public SimpleDialog(Context context,String question, List<Option> options, OptionDialog.OptionSelectedListener listener) {
        super(context);
        init(context,question, options,listener);
    }


    private void init(Context context,String question, List<Option> options, OptionDialog.OptionSelectedListener listener){
        // Inflating with a null parent means the root's layout_ attributes in the XML are not
        // applied.
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_simple,null);
        TextView tvTitle=view.findViewById(R.id.simple_dialog_title);
        tvTitle.setText(question);
        LinearLayout llOptions=view.findViewById(R.id.ll_simple_options);
        // An empty list leaves only the title, and no row can close the dialog.
        for(Option option : options) {
            // The divider is added before each row, so the first row is also separated from the
            // title and no divider follows the last row.
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.cmp_line));
            llOptions.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(0.5f));
            TextView tvOption=new TextView(context);
            tvOption.setText(option.display);
            tvOption.setTextColor(context.getResources().getColor(R.color.theme_fc));
            tvOption.setTextSize(16);
            tvOption.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            tvOption.setGravity(Gravity.CENTER);
            // The listener runs before dismiss.
            tvOption.setOnClickListener(v->{
                listener.onSelect(option);
                dismiss();
            });
            // Rows fill the width at a fixed 54dp height.
            llOptions.addView(tvOption,LinearLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(54));
        }
        setContentView(view);
    }
}
