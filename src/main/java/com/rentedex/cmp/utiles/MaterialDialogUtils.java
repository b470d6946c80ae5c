/*
 * Builds two kinds of dialog: a centred message dialog with one confirm button that is shown at
 * once, and a loading dialog that is only created. The confirm handler logs the click and then
 * forwards it to an optional PositiveButtonCallback, so callers can pass null when they only need
 * the dismiss listener.
 */
package com.rentedex.cmp.utiles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.LogUtils;

public class MaterialDialogUtils {

    /**
     * The title and its centring are applied only when title is non-null, while content and
     * positiveText are always set. The returned dialog is already showing, so callers keep it only
     * to dismiss it later.
     */
    public static MaterialDialog showDialog(Context context, String title, String content, String positiveText, final PositiveButtonCallback callback, DialogInterface.OnDismissListener dismissListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        LogUtils.i("点击了确定");
                        if (callback != null) {
                            callback.onClick(materialDialog, dialogAction);
                        }
                    }
                })
                .dismissListener(dismissListener);
        if (title != null) {
            builder.title(title)
                    .titleGravity(GravityEnum.CENTER);
        }
        MaterialDialog dialog = builder.content(content)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(positiveText)
                .build();
        // Only taps outside the dialog are blocked here, so the button or another dismissal route
        // has to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() and dismiss(). Only
     * the dialog_view child of the inflated layout becomes the content, sized to wrap its content.
     */
    public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading_progress, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

        Dialog loadingDialog = new Dialog(context, R.style.dialog_loading);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;

    }

    public interface PositiveButtonCallback {
        void onClick(Dialog dialog, DialogAction action);
    }

}
