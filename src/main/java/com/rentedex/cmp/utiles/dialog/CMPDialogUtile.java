/*
 * Builds and shows a confirmation dialog for forwarding a message to a contact. It shows the
 * contact's avatar and name, a preview chosen by the runtime type of the message content (or the
 * plain message string when content is null), a remark field capped at 100 characters, and an
 * optional checkbox. When a listener is given, the send button hides the keyboard, stores the
 * remark in ContactForwardUtil, and reports BUTTON_POSITIVE with the checkbox state. The cancel
 * button and the back key also report to the listener. The dialog closes itself when the Activity
 * is destroyed, which requires ctx to be an Activity.
 */
package com.rentedex.cmp.utiles.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.rongyun.message.ForwarderMessage;
import com.rentedex.rongyun.utile.ContactForwardUtil;

import io.rong.imkit.message.QuoteMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class CMPDialogUtile extends CMPDialogUtil {

    /**
     * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE, or 0 when the back key was
     * pressed. isCheck can be true only on the positive button.
     */
    public abstract static class DialogClickLinster{
        public abstract void buttonOnClick(Dialog dialog, int which, boolean isCheck);

        public void dismiss(){}
    }

    /**
     * headUrl and name describe the recipient. message is shown only when content is null. num
     * adds a count label, but only for image, GIF and file content when it is greater than 1.
     */
    public static void showForwardView(Context ctx, String headUrl, String name, MessageContent content, DialogClickLinster listener, String message, int num, boolean isShowCheckBox){
       final View v = LayoutInflater.from(ctx).inflate(R.layout.view_dialog_contact_forward, null);
        // The dialog cannot be closed by tapping outside it or by cancelling it. The true argument
        // to customView wraps the inflated view in a scroll view.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctx)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(ctx.getString(R.string.rc_input_send))
                .negativeText(ctx.getString(R.string.cancel))
                .backgroundColor(ctx.getResources().getColor(R.color.white_bg))
                .customView(v, true);

        ImageView imageView =  v.findViewById(R.id.dialog_contact_forward_icon);
        GlideUtils.loadWithSession(ctx,headUrl, R.drawable.uc_ic_head_img,imageView,true,true, ImageView.ScaleType.FIT_CENTER);
        ((TextView)v.findViewById(R.id.dialog_contact_forward_name)).setText(name);
        EditText editText = v.findViewById(R.id.dialog_contact_forward_remark);
        final CheckBox checkBox = v.findViewById(R.id.dialog_contact_forward_checkbox);
        // setCompoundDrawables draws a drawable only within its own bounds, so the tinted checkbox
        // background is sized first to a 20 dp square.
        Drawable drawable = ctx.getDrawable(R.drawable.round_checkbox_bg);
        drawable.setColorFilter(Color.parseColor("#297ffb"), PorterDuff.Mode.SRC_ATOP);
        drawable.setBounds(0, 0, DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        checkBox.setCompoundDrawables(drawable,null, null,null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Truncates anything past the first 100 chars and shows a toast. For example,
                // pasting 130 chars deletes chars 100 to 129. The replace fires this watcher
                // again, but the length is then 100, so it stops. The count is in UTF-16 chars.
                if (editable.toString().length() > 100){
                    Toast.makeText(ctx,"不能超过100个汉字",Toast.LENGTH_SHORT).show();
                    editable.replace(100,editable.toString().length(),"");
                }
            }
        });

        // Each matching branch makes either the text view or the image view visible and hides the
        // other preview views. A content type not listed here leaves the layout's default
        // visibility.
        if (content != null){
            if (content instanceof QuoteMessage){
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                textView.setText(((QuoteMessage) content).getContent());
            }else if (content instanceof TextMessage){
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                // Text content is parsed as HTML, so markup is rendered and entities are decoded.
                // Quote content above is shown as-is.
                textView.setText(Html.fromHtml(((TextMessage) content).getContent()));
            }else if (content instanceof ImageMessage || content instanceof GIFMessage){

                v.findViewById(R.id.dialog_contact_forward_text).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                final ImageView imageLayout = v.findViewById(R.id.dialog_contact_forward_image);
                imageLayout.setVisibility(View.VISIBLE);

                String path = null;
                if (content instanceof ImageMessage && ((ImageMessage)content).getThumUri() != null){
                    path = ((ImageMessage)content).getThumUri().toString();
                    if(path.startsWith("file://")){
                        path = path.substring(7);
                    }
                }else if (content instanceof GIFMessage && ((GIFMessage)content).getLocalUri() != null){
                    path =  ((GIFMessage)content).getLocalUri().toString();
                    if(path.startsWith("file://")){
                        path = path.substring(7);
                    }
                }else{
                    // This is reached when an ImageMessage has no thumbnail or a GIFMessage has no
                    // local uri; a null media URL leaves the path null.
                    path =  ((MediaMessageContent)content).getMediaUrl() != null ? ((MediaMessageContent)content).getMediaUrl().toString() : null;
                }
                // Loaded with no placeholder, so a null path leaves the image empty.
                GlideUtils.loadWithSession(ctx, path,null, imageLayout, false,true, ImageView.ScaleType.FIT_CENTER);

                // Shown only for more than one item. For example, num 3 formats share_all with 3.
                // This label is centred here but not in the file branch.
                if (num > 1){
                    final TextView textView = v.findViewById(R.id.dialog_contact_forward_count);
                    textView.setVisibility(View.VISIBLE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(ctx.getString(R.string.share_all,num));
                }
            }else if (content instanceof FileMessage){
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                String message_name = ((FileMessage) content).getName();
                // Shows the localized file label in brackets, followed by the file name.
                textView.setText("[" + ctx.getString(R.string.file) + "] " + message_name);

                if (num > 1){
                    final TextView textView1 = v.findViewById(R.id.dialog_contact_forward_count);
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(ctx.getString(R.string.share_all,num));
                }
            }
            else if (content instanceof VoiceMessage) {
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                textView.setText(R.string.rc_message_content_voice);
            }
            else if (content instanceof  LocationMessage){
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                String poi = ((LocationMessage) content).getPoi();
                String temp = ctx.getResources().getString(R.string.rc_message_content_location);
                // Joins the localized location label and the POI text. A null POI is formatted as
                // the text null.
                String loc = String.format("%s%s", temp, poi);
                textView.setText(loc);
            }
            else if(content instanceof ForwarderMessage){
                final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
                v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
                textView.setText(((ForwarderMessage)content).getContent());
            }

        }else{
            // With no content, the plain message string is shown without HTML parsing.
            final TextView textView = v.findViewById(R.id.dialog_contact_forward_text);
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
            v.findViewById(R.id.dialog_contact_forward_image).setVisibility(View.GONE);
            v.findViewById(R.id.dialog_contact_forward_doc).setVisibility(View.GONE);
            textView.setText(message);
        }


        // When the flag is false, the checkbox keeps the layout's default visibility. It is also
        // ignored on send, because isChecked is always false when the checkbox is not shown.
        if (isShowCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }

        // Without a listener, no button handlers are registered, so the buttons only have the
        // dialog's default behaviour.
        if(listener != null){
            builder = builder.onPositive((dialog, which) -> {
                // Focuses the remark field and hides the soft keyboard using its window token
                // before the result is reported.
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(),0);

                // The remark is stored before the callback runs, so the listener can read it from
                // the singleton.
                ContactForwardUtil.getInstance().setRemark(editText.getText().toString());
                boolean isChecked = isShowCheckBox && checkBox.isChecked();
                listener.buttonOnClick(dialog, DialogInterface.BUTTON_POSITIVE,isChecked);

            }).onNegative((dialog, which) -> listener.buttonOnClick(dialog, DialogInterface.BUTTON_NEGATIVE,false));
        }

        final MaterialDialog dialog = builder.build();
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {

            // Reacts once per press: a repeat count of 0 on ACTION_DOWN ignores key repeats while
            // the key is held. Returning false lets default handling continue, but because the
            // dialog is not cancelable it stays open until the listener closes it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (listener != null) {
                    listener.buttonOnClick((MaterialDialog) dialog1,0,false);
                }
            }
            return false;
        });

        // The cast throws ClassCastException for a non-Activity context. On destroy, the dialog is
        // dismissed if it is still showing, so it does not outlive its window.
        AndroidUtil.doOnDestroy((Activity) ctx, new AndroidUtil.EventCallback() {
            @Override
            public void onEvent() {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        // Shown last, after all the views, handlers and the destroy hook are in place.
        dialog.show();

    }

}
