/*
 * Stand-in for the iAppPDF licence server: asks for the licence as soon as it is made, and the
 * answer is always a refusal ("unregistered", no company, no expiry).
 */
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

public class AppRegister extends AsyncTask<Void, Void, SparseArray<String>> {

    public interface ProgressDialogListener {
        void onExitDialog();
    }

    private ProgressDialogListener dialogListener;

    public AppRegister(Context context, String licenseKey, String type, String expire, String userInfo) {
        execute();
    }

    public void setDialogListener(ProgressDialogListener listener) {
        dialogListener = listener;
    }

    public void closeDialog(Activity activity) {
        dialogListener = null;
    }

    @Override
    protected SparseArray<String> doInBackground(Void... params) {
        SparseArray<String> result = new SparseArray<String>();
        result.put(0, "unregistered,,");
        return result;
    }

    @Override
    protected void onPostExecute(SparseArray<String> result) {
    }
}
