/*
 * Stand-in for com.zenberix.RationaleDialog, AndPermission 1.0.7's rationale dialog as the tree's
 * modified AndPermission uses it: with a third constructor argument, a listener for when the user
 * cancels the dialog. The served class (relocated by the build) has only the two-argument
 * constructor, so the build leaves it out and this one is used.
 */
package com.zenberix;

import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.alertdialog.AlertDialog;

public class RationaleDialog {

    private final AlertDialog.Builder builder;
    private final Rationale rationale;

    private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                rationale.resume();
            } else {
                rationale.cancel();
            }
        }
    };

    /**
     * @param cancelListener told when the dialog is cancelled (back key); without one the dialog
     *                       can only be closed by its buttons
     */
    RationaleDialog(Context context, Rationale rationale, final DialogInterface.OnCancelListener cancelListener) {
        this.rationale = rationale;
        builder = AlertDialog.newBuilder(context)
                .setCancelable(cancelListener != null)
                .setTitle(R.string.permission_title_permission_rationale)
                .setMessage(R.string.permission_message_permission_rationale)
                .setPositiveButton(R.string.permission_resume, clickListener)
                .setNegativeButton(R.string.permission_cancel, clickListener);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
    }

    public RationaleDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public RationaleDialog setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public RationaleDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public RationaleDialog setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public RationaleDialog setNegativeButton(String text, final DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(text, withCancel(negativeListener));
        return this;
    }

    public RationaleDialog setNegativeButton(int text, final DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(text, withCancel(negativeListener));
        return this;
    }

    public RationaleDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    public RationaleDialog setPositiveButton(int text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    public void show() {
        builder.show();
    }

    /**
     * The negative button still cancels the request, then tells the caller.
     */
    private DialogInterface.OnClickListener withCancel(final DialogInterface.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickListener.onClick(dialog, which);
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
    }
}
