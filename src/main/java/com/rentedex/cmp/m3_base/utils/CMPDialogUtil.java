/*
 * Builds and shows the app's dialogs. Alert dialogs take their button titles, title and HTML
 * message from a CMPDialogEntity and become an OrderedMaterialDialog. The class also shows a plain
 * item list, an option picker, and loading or success overlays that share one wait layout. Alerts
 * are built by getOrderedAlertView and shown by showAlertView, which passes a number to show. The
 * session alert builds its own non-cancelable dialog instead. Progress dialogs, and success
 * dialogs shown from an Activity, are dismissed when that activity is destroyed, and success
 * dialogs also close themselves after a delay.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.common.view.ordereddialog.OrderedMaterialDialog;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.view.CommonSelectDialog;
import com.rentedex.cmp.m3_base.view.RotateProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CMPDialogUtil {

    /**
     * Shows a dialog that back-press and outside touch cannot close, so the user must press a
     * button. Titles map in list order: the first is the positive button, the second the negative,
     * and any further entries are ignored. With no titles, the positive button gets a fixed
     * literal label. The callback, if given, is attached only to the positive button.
     */
    public static Dialog showSessionAlertView(Activity act, CMPDialogEntity alertEntity, MaterialDialog.SingleButtonCallback callback) {
        String positive = null;
        String negative = null;
        List<String> buttonTitles = alertEntity.getButtonTitles();
        if (buttonTitles == null || buttonTitles.size() == 0) {

        } else if (buttonTitles.size() == 1) {
            positive = buttonTitles.get(0);
        } else {
            positive = buttonTitles.get(0);
            negative = buttonTitles.get(1);
        }
        String title = alertEntity.getTitle();
        if (title == null) {
            title = "";
        }
        String message = alertEntity.getMessage();
        // A null or empty message falls back to the common_auth_error string, so the dialog never
        // shows blank content.
        if (message == null || "".equals(message)) {
            message = act.getString(R.string.common_auth_error);
        }
        // The message is parsed as HTML, so markup renders as styling and plain text passes
        // through unchanged.
        Spanned content = Html.fromHtml(message);

        OrderedMaterialDialog.Builder builder = new OrderedMaterialDialog.Builder(act)
                .title(title)
                .titleGravity(GravityEnum.CENTER)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .content(content);
        if (positive == null) {
            builder = builder.positiveText("确定");
        } else {
            builder = builder.positiveText(positive);
        }
        if (negative != null) {
            builder = builder.negativeText(negative);
        }
        if (callback != null) {
            builder = builder.onPositive(callback);
        }
        OrderedMaterialDialog materialDialog = builder.build();
        //监听activity退出，dialog关闭
        AndroidUtil.doOnDestroy(act, materialDialog::dismiss);
        materialDialog.show(20003);
        return materialDialog;
    }

    /**
     * Builds, but does not show, a cancelable alert. Unlike the session alert, with two or more
     * titles the first becomes the negative button and the second the positive. positiveIndex
     * keeps callers seeing list positions: titles [Cancel, OK] make OK positive and report 1,
     * while Cancel reports 0. With a single title it is positive and reports 0.
     */
    public static OrderedMaterialDialog getOrderedAlertView(Activity activity, final CMPDialogEntity alertEntity, final DilagOnClickButton eventClick) {
        String positive = null;
        String negative = null;
        int positiveIndex = 0;
        List<String> buttonTitles = alertEntity.getButtonTitles();
        if (buttonTitles == null || buttonTitles.size() == 0) {

        } else if (buttonTitles.size() == 1) {
            positive = buttonTitles.get(0);
        } else {
            positive = buttonTitles.get(1);
            negative = buttonTitles.get(0);
            positiveIndex = 1;
        }
        String title = alertEntity.getTitle();
        // A null or whitespace-only title is dropped, and the title and its centering are set only
        // when one remains, so no empty title bar appears.
        if (title == null || "".equals(title.trim())) {
            title = null;
        }
        String message = alertEntity.getMessage();
        // A null message becomes empty content rather than a fallback text.
        Spanned content = Html.fromHtml(message != null ? message : "");
        OrderedMaterialDialog.Builder builder = new OrderedMaterialDialog.Builder(activity);
        if (title != null) {
            builder.title(title)
                    .titleGravity(GravityEnum.CENTER);
        }
        builder
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .content(content);
        if (positive == null) {
            builder = builder.positiveText(ResourcesUtile.getStringByResourcesId(R.string.common_sure));
        } else {
            builder = builder.positiveText(positive);
        }
        if (negative != null) {
            builder = builder.negativeText(negative);
        }
        if (eventClick != null) {
            // The lambdas need an effectively final copy of positiveIndex. On an Android Dialog a
            // cancel reaches both the cancel and the dismiss listeners, so eventClick.dismiss()
            // may run twice and implementations should tolerate that.
            int finalPositiveIndex = positiveIndex;
            builder = builder.onPositive((dialog, which) -> eventClick.buttonOnClick(dialog, finalPositiveIndex))
                    .onNegative((dialog, which) -> eventClick.buttonOnClick(dialog, 0))
                    .cancelListener(dialogInterface -> eventClick.dismiss())
                    .dismissListener(dialogInterface -> eventClick.dismiss());
        }
        return builder.build();
    }

    /**
     * Shortcut for a message-only alert: no title, the common_sure button, and no click handling.
     */
    public static OrderedMaterialDialog getOrderedAlertView(Activity activity, String message) {
        CMPDialogEntity entity = new CMPDialogEntity();
        entity.setMessage(message);
        return getOrderedAlertView(activity, entity, null);
    }

    public static Dialog showAlertView(Activity activity, final CMPDialogEntity alertEntity, final DilagOnClickButton eventClick) {
        //构建dialog
        OrderedMaterialDialog materialDialog = getOrderedAlertView(activity, alertEntity, eventClick);
        // No destroy hook is registered here, unlike the session and progress dialogs, so closing
        // it is left to the caller or the user.
        materialDialog.show(9994);
        return materialDialog;
    }

    /**
     * Click contract for the alert and list dialogs. position is the list index of the pressed
     * title or chosen item, and dismiss() is an optional hook that does nothing by default.
     */
    public abstract static class DilagOnClickButton {
        public abstract void buttonOnClick(Dialog dialog, int position);

        public void dismiss() {
        }
    }

    public static Dialog showAlertView(Activity activity, final CMPDialogEntity alertEntity, boolean cancelable, final DilagOnClickButton eventClick) {
        //构建dialog
        OrderedMaterialDialog materialDialog = getOrderedAlertView(activity, alertEntity, eventClick);
        // Overrides the cancelable(true) set while building, before the dialog is shown.
        materialDialog.setCancelable(cancelable);
        materialDialog.show(9994);
        return materialDialog;
    }

    /**
     * Shows an untitled item list. A selection reports the item index to buttonOnClick, and a
     * cancel calls dismiss().
     */
    public static void showNoTitleList(Activity activity, final DilagOnClickButton eventClick, CharSequence... items) {
        OrderedMaterialDialog dialog = new OrderedMaterialDialog.Builder(activity)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    // Time of the last accepted tap, one per dialog, starting at 0 so the first
                    // tap always passes. Taps at 1000 and 1200 ms keep only the first; a tap at
                    // 1350 ms passes because 350 ≥ 300 and the ignored tap did not move last.
                    private long last;

                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if ((System.currentTimeMillis() - last) < 300) {
                            return;
                        }
                        last = System.currentTimeMillis();
                        if (eventClick != null) {
                            eventClick.buttonOnClick(dialog, which);
                        }
                    }
                })
                .cancelListener(dialogInterface -> {
                    if (eventClick != null) {
                        eventClick.dismiss();
                    }
                })

                .build();
        dialog.show(9994);
    }

    /**
     * Configures a CommonSelectDialog with default choice, options, title and callback, and makes
     * it non-cancelable before showing it.
     */
    public static void showSelectDialog(Context context, String title, List<CommonSelectDialog.Option> options, int defaultChecked, CommonSelectDialog.OnSelectOptionCallback callback) {
        CommonSelectDialog selectDialog = new CommonSelectDialog(context);
        selectDialog.setDefalutChecked(defaultChecked);
        selectDialog.setOptions(options);
        selectDialog.setTitle(title);
        selectDialog.setCancelable(false);
        selectDialog.setOnSelectOptionCallback(callback);
        selectDialog.show();
    }

    /**
     * The shorter overloads fill in the loading string, cancelable true and the COMMOM spinner
     * type, and all end in the four-argument version.
     */
    public static Dialog showProgressDialog(Activity activity) {
        return showProgressDialog(activity, activity.getString(R.string.common_string_loading));
    }

    public static Dialog showProgressDialog(Activity activity, boolean isCanceled) {
        return showProgressDialog(activity, activity.getString(R.string.common_string_loading), isCanceled);
    }

    public static Dialog showProgressDialog(Activity activity, RotateProgressBar.TYPE type) {
        return showProgressDialog(activity, activity.getString(R.string.common_string_loading), type);
    }

    public static Dialog showProgressDialog(Activity activity, String msg) {
        return showProgressDialog(activity, msg, true, RotateProgressBar.TYPE.COMMOM);
    }

    public static Dialog showProgressDialog(Activity activity, String msg, RotateProgressBar.TYPE type) {
        return showProgressDialog(activity, msg, true, type);
    }

    public static Dialog showProgressDialog(Activity activity, String msg, boolean isCanceled) {
        return showProgressDialog(activity, msg, isCanceled, RotateProgressBar.TYPE.COMMOM);
    }

    /**
     * Builds the spinner overlay from dialog_wait, makes the spinner visible and applies the given
     * type. The message row appears only for a non-null msg, so null shows a bare spinner.
     * isCanceled sets both back-press and outside-touch cancelling. The dialog is shown through
     * AndroidKt.safetyShow rather than a direct show().
     */
    public static Dialog showProgressDialog(Activity activity, String msg, boolean isCanceled, RotateProgressBar.TYPE type) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_progress);
        dialog.setContentView(R.layout.dialog_wait);
        dialog.setCanceledOnTouchOutside(isCanceled);
        dialog.setCancelable(isCanceled);
        dialog.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.VISIBLE);
        ((RotateProgressBar) dialog.findViewById(R.id.reg_req_code_gif_view)).setType(type);
        if (msg != null) {
            dialog.findViewById(R.id.tv_dialog_msg).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        }
        AndroidKt.safetyShow(dialog);
        //监听activity退出，dialog关闭
        AndroidUtil.doOnDestroy(activity, dialog::dismiss);
        return dialog;
    }

    /**
     * Uses the same layout as the progress dialog, with the spinner hidden and the ok icon shown.
     */
    public static Dialog showSuccessDialog(Context activity, String msg, boolean cancelable, long delay) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_progress);
        dialog.setContentView(R.layout.dialog_wait);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.findViewById(R.id.reg_req_code_gif_view).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_ok).setVisibility(View.VISIBLE);
        if (msg != null) {
            dialog.findViewById(R.id.tv_dialog_msg).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        }
        // For an Activity, the dialog is shown only if the activity is not yet destroyed, and it
        // is also dismissed on destroy. Any other context shows it unconditionally.
        if (activity instanceof Activity) {
            Activity mainActivity = (Activity) activity;
            if (!mainActivity.isDestroyed()) {
                dialog.show();
            }
            // A Timer dismisses the dialog after delay milliseconds, so a delay of 1500 closes it
            // about 1.5 s after this call. This happens whether or not the dialog was shown.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, delay);
            AndroidUtil.doOnDestroy(mainActivity, dialog::dismiss);
        } else {
            dialog.show();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, delay);
        }
        return dialog;
    }

}
