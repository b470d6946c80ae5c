/*
 * Shows a dialog that checks a typed password against the one passed in when the fragment was
 * created. Failed attempts are counted per user name in the "m3_p" shared preferences, so the
 * count survives reopening the dialog. A match shows a success toast, resets the count to zero
 * and, one second later, hands the password to GestureLockPlugin. Each miss raises the stored
 * count; once it reaches five, the keyboard is hidden and the host activity finishes with
 * RESULT_OK and value 2 under RESULT_INTENT_KEY. Create the fragment through newInstance, since
 * onCreate reads both values from its arguments.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.plugins.gesture.GestureLockPlugin;

public class GestureDialogFragment extends DialogFragment {
    private static final String USERNAME_KEY = "userName"; //绑定到的用户id key
    private static final String PASSWORD_KEY = "userPassword"; //用户密码 key
    public static final String RESULT_INTENT_KEY = "gesture_edit_result"; //返回结果的的key
    private String userPassword; //用户的密码
    private String userName;

    private Handler mHandler;
    private static final String C_sPreferenceKey_M3_P = "m3_p";

    /**
     * Loaded from preferences in onCreate, so earlier misses by the same user still count toward
     * the limit of five.
     */
    private int errorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is used without a null check; an instance not built by newInstance has no
        // arguments here.
        userPassword = args.getString(PASSWORD_KEY);
        userName = args.getString(USERNAME_KEY);
        errorCount = getErrorEnterPasswordCount(userName, getActivity());
        // Created on the thread running onCreate, so the delayed verify result is posted to that
        // thread's looper.
        mHandler=new Handler();
    }

    public static GestureDialogFragment newInstance(String password,String userName) {
        GestureDialogFragment fragment = new GestureDialogFragment();
        Bundle args = new Bundle();
        args.putString(PASSWORD_KEY, password);
        args.putString(USERNAME_KEY, userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 传递一个父视图为空的,因为dialog内容区域的大小不是由父容器决定的
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.fragment_gesture_dialog, null);
        builder.setView(view)
                // 设置确定按钮
                // 设置内容区域为自定义View
                .setPositiveButton(SpeechApp.getInstance().getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final EditText editText = (EditText) view.findViewById(R.id.edit_password);
                        final String password = editText.getText().toString();
                        if (password.equals(userPassword)) {
                            Toast.makeText(getActivity(), SpeechApp.getInstance().getString(R.string.password_verify_success), Toast.LENGTH_SHORT).show();
                            // The plugin gets the password one second after the success toast
                            // appears, while the stored count is reset at once, before that delay
                            // ends.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GestureLockPlugin.setResultFormVerify(password);
                                }
                            },1000);
                            setErrorEnterPasswordCount(userName, 0, getActivity());
                        } else {
                            // Example: with a stored count of 3, a wrong entry makes it 4, saves
                            // it and toasts that 1 try remains. The next miss makes it 5, shows no
                            // toast and closes the activity.
                            errorCount++;
                            setErrorEnterPasswordCount(userName, errorCount, getActivity());
                            if (errorCount != 5) {
                                Toast.makeText(getActivity(), "密码输入错误," + "你还可以输入" + (5 - errorCount) + "次", Toast.LENGTH_LONG).show();
                            }
                            // At five or more misses the keyboard is hidden before the activity
                            // finishes, with result value 2 for the caller to read.
                            if (errorCount >= 5) {
                                hideSoftInput(editText);
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_INTENT_KEY, 2);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }

                        }
                    }
                })
                // 设置取消按钮
                .setNegativeButton(SpeechApp.getInstance().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        final AlertDialog dialog = builder.create();
        // Button colors are set in onShow because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.rgb(3, 122, 255));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.rgb(3, 122, 255));
            }
        });
        return dialog;
    }

    private void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a field is given; HIDE_NOT_ALWAYS keeps a
        // keyboard that was opened with SHOW_FORCED.
        if (imm.isActive() && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Writes under the user name plus "count" in the "m3_p" preferences, the same key
     * getErrorEnterPasswordCount reads; it returns true unconditionally.
     */
    public static boolean setErrorEnterPasswordCount(String username, int count, Context context) {
        SharedPreferencesUtils sharedup = new SharedPreferencesUtils(context, C_sPreferenceKey_M3_P);
        sharedup.putIntValue(username + "count", count);
        return true;
    }

    public static int getErrorEnterPasswordCount(String userId, Context context) {
        SharedPreferencesUtils sharedup = new SharedPreferencesUtils(context, C_sPreferenceKey_M3_P);
        // A user with no stored count gets 0.
        return sharedup.getIntValue(userId + "count", 0);
    }
}
