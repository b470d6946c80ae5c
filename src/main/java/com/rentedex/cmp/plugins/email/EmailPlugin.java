/*
 * Opens a mail composer through a chooser, filled in from a JSON object's receiver, subject and
 * body, and reports the outcome to JavaScript. execute stores the callback and the activity
 * context in fields. sendEmail builds the mailto intent and starts it for a result, and
 * onActivityResult answers the stored callback once the chooser returns. Only sendEmail is
 * handled; other actions return false, so Cordova reports them as invalid.
 */
package com.rentedex.cmp.plugins.email;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送邮件
 *
 */
public class EmailPlugin extends CordovaPlugin {

    private static final String ACTION_SEND = "sendEmail";
    private static final String SUBJECT_KEY = "subject";
    private static final String BODY_STRING_KEY = "bodystr";
    private static final String ATTADATA_KEY = "attadata";
    private static final String ATTANAME_KEY = "attaname";
    private static final String RECEIVER_KEY = "receiver";
    /**
     * Request code that ties the chooser's result back to this plugin in onActivityResult.
     */
    private static final int REQUEST_COEE = 1001;

    private Context context;
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        this.callbackContext = callbackContext;
        this.context = this.cordova.getActivity();
        if (action.equals(ACTION_SEND)) {
            JSONObject emailObject = args.optJSONObject(0);
            sendEmail(emailObject, callbackContext);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or any result other than RESULT_OK (including backing out of the
        // chooser), is reported as error 19001.
        if (requestCode == REQUEST_COEE && resultCode == Activity.RESULT_OK) {
            callbackContext.success(cordova.getActivity().getString(R.string.send_email_sucess));
        } else{

            JSONObject errorObj = CMPToJsErrorEntityUtile.creatError(19001, cordova.getActivity().getString(R.string.send_email_fail),null);
            callbackContext.error(errorObj);
        }
    }


    private void sendEmail(JSONObject emailJSONObj, CallbackContext callback) {
        String subject = emailJSONObj.optString(SUBJECT_KEY);
        String bodyStr = emailJSONObj.optString(BODY_STRING_KEY);
        String attaData = emailJSONObj.optString(ATTADATA_KEY);
        String recieverStr = emailJSONObj.optString(RECEIVER_KEY);

        //发送邮件无需“附件的名称”

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The receiver is appended as it is, so an empty value leaves just "mailto:".
        intent.setData(Uri.parse("mailto:"+recieverStr));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, bodyStr);

        try {
            // Only ActivityNotFoundException is caught here, and it maps to error 19002. When the
            // chooser starts, no reply is sent until onActivityResult runs.
            this.cordova.startActivityForResult(this, Intent.createChooser(intent,this.context.getString(R.string.send_email)), REQUEST_COEE);
        } catch (ActivityNotFoundException e) {
            callback.error(CMPToJsErrorEntityUtile.creatError(19002, cordova.getActivity().getString(R.string.send_email_notsupport),null));
        }

    }

}
