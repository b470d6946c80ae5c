/*
 * Shows a bottom-anchored speech input dialog for a Cordova plugin call and streams recognized
 * text back through the stored CallbackContext. Tapping the idle microphone starts long listening
 * on the shared VoiceEngine with the listener below and swaps in the animated microphone; tapping
 * the animated one stops both. Each recognized chunk goes to JavaScript with finish false and the
 * callback kept open, the end button sends finish true, and the cancel button or a dialog cancel
 * sends an error. setCallbackContext must be called before the buttons are used, since their
 * handlers call the callback directly, and any dismissal stops listening and wake-up.
 */
package com.rentedex.speech.plugin;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.speech.baiduasr.control.ErrorTranslation;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.engine.VoiceEngine;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.view.WhewView;
import com.rentedex.uc.AppContext;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public class SpeechInputDialogFragment extends DialogFragment implements View.OnClickListener{

    private ImageView microphoneAnimationImg;
    private ImageView microphoneImg;
    private TextView contentTv;
    private WhewView mWhewView;

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied on each start: white background, pinned to the bottom
        // edge, full screen width, height wrapping the content, and a dim amount of 0 so the
        // screen behind is not darkened.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.dimAmount = 0;
        window.setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container; the window sizing in onStart governs the dialog size instead.
        View view = inflater.inflate(R.layout.fragment_speech_input_dialog,null);

        microphoneAnimationImg = (ImageView)view.findViewById(R.id.img_speech_microphone_animation);
        microphoneAnimationImg.setOnClickListener(this);
        microphoneImg = (ImageView)view.findViewById(R.id.img_speech_microphone);
        microphoneImg.setOnClickListener(this);
        mWhewView= (WhewView)view.findViewById(R.id.speech_voice_whew_view);
        // The wave view starts hidden and is shown only while listening, by startAnimation.
        mWhewView.setVisibility(View.GONE);
        view.findViewById(R.id.speech_input_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.speech_input_tv_end).setOnClickListener(this);
        contentTv = (TextView)view.findViewById(R.id.speech_cmd_tv_content);
        return view;
    }

    /**
     * Callback of the plugin call that opened this dialog; it receives each recognized chunk, the
     * final finish message or the cancel error.
     */
    private CallbackContext callbackContext;

    /**
     * 设置监听
     * @param callbackContext
     */
    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The animated microphone is visible only while listening, so tapping it stops both
            // the animation and the engine.
            case R.id.img_speech_microphone_animation:
                stopAnime();
                VoiceEngine.getInstance().stopListening();
                break;
            case R.id.img_speech_microphone:
                // Clears text left from a previous session before a new one starts.
                contentTv.setText("");
                //开始监听
                VoiceEngine.getInstance().startLongListening(listener);
                startAnimation();
                break;
            case R.id.speech_input_tv_cancel:
                //已取消
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(59003, "点击了取消", "点击了取消"));
                dismiss();
                break;
            case R.id.speech_input_tv_end:
                //识别结束
                HashMap<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("content", "");
                resultMap.put("finish", true);
                callbackContext.success(new JSONObject(resultMap));
                dismiss();
                break;
        }
    }

    /**
     * 开始语音识别的动画
     */
    private void startAnimation() {
        microphoneImg.setVisibility(View.GONE);
        // The animation resource is set before reading the drawable, so the drawable can be cast
        // to AnimationDrawable and started; the null check covers an image without a drawable.
        microphoneAnimationImg.setImageResource(R.drawable.speech_voice_animation);
        microphoneAnimationImg.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if(drawable != null){
            drawable.start();
        }
        mWhewView.setVisibility(View.VISIBLE);
        mWhewView.start();
    }

    /**
     * 停止语音识别的动画
     */
    private void stopAnime() {
        // Reverses startAnimation: restores the static microphone and hides and stops the animated
        // one and the wave view; onError also calls this so a failed recognition resets the UI.
        microphoneImg.setVisibility(View.VISIBLE);
        microphoneAnimationImg.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if(drawable != null){
            drawable.stop();
        }
        mWhewView.setVisibility(View.GONE);
        mWhewView.stop();
    }

    /**
     * Receives VoiceEngine callbacks while listening; only text results, start of speech and
     * string errors are handled, the other callbacks are left empty.
     */
    private SpeechListener listener = new SpeechListener() {
        @Override
        public void resultUnitData(CommunicateResponse responseBean, boolean isLongCorrect) {

        }

        @Override
        public void resultDate(String s, boolean b) {
            // Each recognized chunk is sent as content s with finish false; the boolean argument
            // is ignored.
            HashMap<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("content", s);
            resultMap.put("finish", false);
            PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(resultMap));
            // Keeping the callback lets the same Cordova callback receive later chunks and the
            // final finish message.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }

        @Override
        public void resultChatData(ChatVo chatVo, String s) {

        }

        @Override
        public void state(int i) {

        }

        @Override
        public void onBeginOfSpeech() {
            //正在说话
            contentTv.setHint("正在识别...");
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(String s) {
            // The UI is reset before the callback check, so the animation stops even when no
            // callback was set.
            stopAnime();
            if (callbackContext == null) {
                return;
            }
            // The error string is parsed as an integer code for ErrorTranslation, so a non-numeric
            // string throws NumberFormatException here; the toast uses the application context and
            // is centered on screen.
            Toast toast = Toast.makeText(AppContext.getInstance(),
                    ErrorTranslation.recogError(Integer.valueOf(s)),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

        @Override
        public void onError(JSONObject jsonObject) {

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void isWeakUp(boolean b) {

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, from the buttons or otherwise, so recognition and wake-up do
        // not continue after the dialog closes.
        VoiceEngine.getInstance().stopListening();
        XiaoZhiUtil.stopWeakUp(AppContext.getInstance());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the dialog is cancelled, for example by back or an outside touch, but not by
        // dismiss() from the buttons, so the cancel button and this path each send the error
        // separately.
        super.onCancel(dialog);
        //已取消
        if (callbackContext != null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(59003, "点击了取消", "点击了取消"));
        }
    }
}
