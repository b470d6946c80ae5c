/*
 * Stand-in for com.zenberix.SettingDialog, AndPermission 1.0.7's "go to settings" dialog as the tree's
 * modified AndPermission has it: with setContent(String), the text the callers put in the dialog. The
 * served class (relocated by the build) lacks it, so the build leaves it out and this one is used.
 */
package com.zenberix;

import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.alertdialog.AlertDialog;

public class SettingDialog {

    private final AlertDialog.Builder builder;
    private final SettingService settingService;

    private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                settingService.execute();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                settingService.cancel();
            }
        }
    };

    SettingDialog(Context context, SettingService settingService) {
        this.settingService = settingService;
        builder = AlertDialog.newBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(R.string.permission_message_permission_failed)
                .setPositiveButton(R.string.permission_setting, clickListener)
                .setNegativeButton(R.string.permission_cancel, clickListener);
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SettingDialog setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    /** the text of the dialog: what the user must allow in the settings */
    public SettingDialog setContent(String content) {
        return setMessage(content);
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(text, negativeListener);
        return this;
    }

    public SettingDialog setNegativeButton(int text, DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(text, negativeListener);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    public SettingDialog setPositiveButton(int text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
