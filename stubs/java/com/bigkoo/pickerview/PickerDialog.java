/*
 * Part of the Android-PickerView stand-in: the bottom dialog that holds a picker's wheels with 取消 and 确定.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class PickerDialog {
    private final Dialog dialog;

    PickerDialog(Context context, View wheels, Runnable onSubmit) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            onSubmit.run();
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(submit);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
    }

    void show() {
        dialog.show();
    }

    boolean isShowing() {
        return dialog.isShowing();
    }

    void dismiss() {
        dialog.dismiss();
    }
}
