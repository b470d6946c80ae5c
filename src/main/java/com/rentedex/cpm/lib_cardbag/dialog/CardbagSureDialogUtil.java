/*
 * Static helpers that each build, size and show a new centred Dialog from a layout and report
 * button presses through a DialogCall action string. Each one inflates a layout, sets it as
 * content, widens it to four fifths of the screen width and centres the window before wiring its
 * buttons. The helpers hold no state. Confirm always reports, while cancel reports only in
 * showSaveDialog. Cancelling with the back key sends no callback in any of them.
 */
package com.rentedex.cpm.lib_cardbag.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.cpm.lib_cardbag.R;

public class CardbagSureDialogUtil {

    /**
     * 一键报销 弹窗
     *
     * @param activity
     * @param content
     * @param create
     * @param price
     * @param destroy
     */
    public static void showOneClickReimbursement(Activity activity, String content, long create, long price, float destroy, final DialogCall call) {

        // The view is inflated with no parent, so it gets layout params only once setContentView
        // attaches it. The width read below must therefore follow that call.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cardbag_one_click, null);
        Dialog dialog = new Dialog(activity, R.style.dialog_message);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer math: a 1080 px wide screen gives 1080*4/5 = 864 px.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView title = view.findViewById(R.id.tv_dialog_card_one_click_title);
        TextView tvContent = view.findViewById(R.id.tv_dialog_card_one_click_name);
        TextView message = view.findViewById(R.id.tv_dialog_card_one_click_detail);
        title.setText(activity.getString(R.string.card_bag_one_click));
        tvContent.setText(content);

        String msg = activity.getString(R.string.card_bag_one_click_detail, create, price, destroy);
        // The numbers are placed into the string resource and then found again by text search so
        // each can be coloured. Each must appear in the formatted text exactly as String.valueOf
        // writes it, or indexOf returns -1. Each search starts one past the previous match, so if
        // create and price are both 3, the price search skips the first 3 and marks the next one.
        SpannableString spannableString = new SpannableString(msg);
        //第一个颜色
        int createIndex = msg.indexOf(String.valueOf(create));
        //第二个颜色
        int priceIndex = msg.indexOf(String.valueOf(price), createIndex + 1);
        //第三个颜色
        int destroyIndex = msg.indexOf(String.valueOf(destroy), priceIndex + 1);

        // Each span ends at its start plus the printed length; for example, price 120 found at 15
        // covers 15 to 18. The second and third numbers share one colour, and the first has its
        // own.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4141")), createIndex, createIndex + String.valueOf(create).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#297FFB")), priceIndex, priceIndex + String.valueOf(price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#297FFB")), destroyIndex, destroyIndex + String.valueOf(destroy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.setText(spannableString);

        view.findViewById(R.id.tv_dialog_card_one_click_cancel).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // Confirm closes the dialog first and then reports ACTION_DELETE_EXIT, whereas cancel
        // above only closes.
        view.findViewById(R.id.tv_dialog_card_one_click_sure).setOnClickListener((v) -> {
            dialog.dismiss();
            if (call != null) {
                call.call(DialogCall.ACTION_DELETE_EXIT);
            }
        });
        dialog.show();
    }

    /**
     * 弹窗
     *
     * @param activity
     * @param cancelable
     */
    public static void showMsgDialog(Activity activity, String msg, boolean cancelable, boolean isShowCancel, final DialogCall call) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cardbag_show_message, null);
        Dialog dialog = new Dialog(activity, R.style.dialog_message);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = view.findViewById(R.id.tv_dialog_message_msg);
        title.setText(msg);
        view.findViewById(R.id.tv_dialog_message_sure).setOnClickListener((v) -> {
            dialog.dismiss();
            if (call != null) {
                call.call(DialogCall.ACTION_DELETE_EXIT);
            }
        });
        // Without a cancel button, both the cancel text and view_dialog_message_ are set to GONE,
        // so they take no space. Otherwise cancel just closes with no callback.
        if (!isShowCancel) {
            view.findViewById(R.id.tv_dialog_message_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog_message_).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_dialog_message_cancel).setOnClickListener((v) -> {
                dialog.dismiss();
            });
        }
        dialog.show();

    }

    /**
     * 带标题的弹窗，type 为 1 时确认按钮显示为删除
     *
     * @param activity
     * @param cancelable
     */
    public static void showMsgDialogOneClick(Activity activity, String title, String msg, boolean cancelable, boolean isShowCancel, int type, final DialogCall call) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cardbag_show_message_title, null);
        Dialog dialog = new Dialog(activity, R.style.dialog_message);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView titleTv = view.findViewById(R.id.tv_dialog_message_title);
        TextView messageTv = view.findViewById(R.id.tv_dialog_message_msg);
        titleTv.setText(title);
        // The message is parsed as HTML, so tags in msg render as formatting rather than as text.
        messageTv.setText(Html.fromHtml(msg));
        // Type 1 only changes the confirm label to the delete string. The callback still sends
        // ACTION_DELETE_EXIT whatever the type.
        if (1 == type) {
            TextView sureTv = view.findViewById(R.id.tv_dialog_message_sure);
            sureTv.setText(activity.getString(R.string.delete));
        }

        view.findViewById(R.id.tv_dialog_message_sure).setOnClickListener((v) -> {
            dialog.dismiss();
            if (call != null) {
                call.call(DialogCall.ACTION_DELETE_EXIT);
            }
        });
        if (!isShowCancel) {
            view.findViewById(R.id.tv_dialog_message_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog_message_).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_dialog_message_cancel).setOnClickListener((v) -> {
                dialog.dismiss();
            });
        }
        dialog.show();

    }


    /**
     * 保存dialog
     *
     * @param activity
     * @param cancelable
     */
    public static void showSaveDialog(Activity activity, String msg, boolean cancelable, boolean isShowCancel, final DialogCall call) {

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cardbag_show_message, null);
        Dialog dialog = new Dialog(activity, R.style.dialog_message);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = view.findViewById(R.id.tv_dialog_message_msg);
        title.setText(msg);
        // Unlike the other helpers, both buttons here report: confirm sends ACTION_SAVE and cancel
        // sends ACTION_NOT_SAVE, each after closing the dialog.
        view.findViewById(R.id.tv_dialog_message_sure).setOnClickListener((v) -> {
            dialog.dismiss();
            if (call != null) {
                call.call(DialogCall.ACTION_SAVE);
            }
        });
        // When isShowCancel is false, confirm is the only way to get a callback, and a back-key
        // cancel reports neither action.
        if (!isShowCancel) {
            view.findViewById(R.id.tv_dialog_message_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog_message_).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_dialog_message_cancel).setOnClickListener((v) -> {
                dialog.dismiss();
                if (call != null) {
                    call.call(DialogCall.ACTION_NOT_SAVE);
                }
            });
        }
        dialog.show();

    }


    /**
     * Callback for the helpers above; the action string tells the receiver which button was
     * pressed.
     */
    public interface DialogCall {

        String ACTION_DELETE_EXIT = "deleteExit";


        String ACTION_SAVE = "save";
        String ACTION_NOT_SAVE = "not_save";
        String ACTION_DELETE_UPLOAD = "deleteExit";

        void call(String action);
    }


}
