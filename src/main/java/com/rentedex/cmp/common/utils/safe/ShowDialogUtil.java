package com.rentedex.cmp.common.utils.safe;

import android.app.Activity;
import android.app.AlertDialog;

public class ShowDialogUtil {

    /**
     * Tells the user, with the server's message, that the account must first be bound to this
     * device (phone binding); the dialog is closed with OK.
     */
    public static void showBindingDialog(Activity activity, String message) {
        // Showing a dialog on a finishing activity fails with a bad window token, so the call is
        // skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so Back and taps outside do not close it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
