/*
 * A bottom dialog where the user speaks a short command that is matched against phrases supplied
 * by a Cordova caller. The argument JSON maps each server keyword to an array of phrases; onCreate
 * inverts it into cmdMap as phrase to keyword. Tapping the microphone starts short listening, and
 * each recognised result is compared whole against the phrases. A match sends the keyword and
 * phrase to the callback and closes the dialog, while the cancel button or a cancel gesture sends
 * an error. Every dismissal stops the voice engine and the wake-up feature.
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
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechCmdDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the command JSON string.
     */
    private static final String ARGUMENT = "cmd";
    private ImageView microphoneImg;
    private ImageView microphoneAnimationImg;
    private TextView cancelTv;
    private TextView contentTv;
    private WhewView mWhewView;

    /**
     * Recognised phrase to server keyword; if one phrase is listed under two keywords, the one
     * iterated later wins.
     */
    private HashMap<String,String> cmdMap = new HashMap<>();
    /**
     * Set through setCallbackContext after newInstance; the listener and onCancel write results to
     * it.
     */
    private CallbackContext callbackContext;

    private SpeechListener listener = new SpeechListener() {
        @Override
        public void state(int status) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Shows a hint while speech is being recognised.
            contentTv.setHint("正在识别...");
        }

        @Override
        public void onEndOfSpeech() {
            // Restores the idle microphone icon once speech input ends.
            stopAnime();
        }

        @Override
        public void resultDate(String word, boolean lastOne) {
            // Every result is checked, whatever lastOne says, so a result that matches no phrase
            // shows the toast and the dialog stays open.
            contentTv.setText(word);
            if(cmdMap.containsKey(word)){
                JSONObject result = new JSONObject();
                try {
                    // With arguments {"open":["open mail"]}, recognising "open mail" sends
                    // {"key":"open","word":"open mail"}.
                    result.put("key",cmdMap.get(word));
                    result.put("word",word);
                    callbackContext.success(result);
                    // Dismissal runs onDismiss, which stops listening.
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                //不是命令词,未识别成功
                Toast toast = Toast.makeText(AppContext.getInstance(), "未识别成功", Toast.LENGTH_SHORT);
                // The toast is centred on screen instead of the default position.
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }

        @Override
        public void resultUnitData(CommunicateResponse communicateResponse, boolean lastOne) {

        }

        @Override
        public void resultChatData(ChatVo unitChat, String error) {

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }


        @Override
        public void onError(String error) {
            stopAnime();
            if(callbackContext ==null)
                return;
            // The error string is parsed as an integer code, and ErrorTranslation gives the
            // message shown; nothing is shown if no callback was set.
            Toast toast = Toast.makeText(AppContext.getInstance(), ErrorTranslation.recogError(Integer.valueOf(error)), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

        @Override
        public void onError(JSONObject error) {

        }

        @Override
        public void isWeakUp(boolean success) {

        }
    };

    public SpeechCmdDialogFragment() {
    }

    /**
     * Storing the command JSON in the fragment arguments keeps it available when the system
     * recreates the fragment.
     */
    public static SpeechCmdDialogFragment newInstance(String cmd) {
        Bundle bundle =new Bundle();//创建Bundle对象
        bundle.putString(ARGUMENT,cmd);//装入我们需要传递的参数
        SpeechCmdDialogFragment fragment = new SpeechCmdDialogFragment(); //创建fragment对象
        fragment.setArguments(bundle);//将Bundle对象传给Fragment
        return fragment;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 组装命令词数据
        try {
            // Each key must map to an array of phrase strings.
            JSONObject cmdObject = new JSONObject(getArguments().getString(ARGUMENT));
            Iterator<String> iterator = cmdObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                JSONArray jsonArray = cmdObject.optJSONArray(key);
                for(int i=0;i<jsonArray.length();i++){
                    //key是识别出来的string，value是服务器关键字
                    cmdMap.put(jsonArray.optString(i),key);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with an error only if a callback is already set; phrases
            // parsed before the failure stay in cmdMap.
            if(callbackContext!=null)
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(59002,"参数不正确","参数不正确"));
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from onStart, where it is styled as a full-width,
        // content-height sheet at the bottom with a half-strength dim.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speech_cmd_dialog,null);
        microphoneAnimationImg = (ImageView)view.findViewById(R.id.img_speech_microphone_animation);
        microphoneAnimationImg.setOnClickListener(this);
        microphoneImg = (ImageView)view.findViewById(R.id.img_speech_microphone);
        microphoneImg.setOnClickListener(this);
        mWhewView = (WhewView)view.findViewById(R.id.speech_voice_whew_view);
        // The wave view stays hidden until listening starts.
        mWhewView.setVisibility(View.GONE);
        cancelTv = (TextView)(view.findViewById(R.id.speech_cmd_tv_cancel));
        cancelTv.setOnClickListener(this);
        contentTv = (TextView)(view.findViewById(R.id.speech_cmd_tv_content));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The static microphone starts listening and swaps to the animated icon, while tapping
            // the animated icon stops listening.
            case R.id.img_speech_microphone:
                contentTv.setText("");
                VoiceEngine.getInstance().startShortListening(listener);
                startAnimation();
                break;
            case R.id.img_speech_microphone_animation:
                stopAnime();
                VoiceEngine.getInstance().stopListening();
                break;
            // Reports cancellation, then closes; dismiss does not call onCancel, so this error is
            // sent once.
            case R.id.speech_cmd_tv_cancel:
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(59003,"点击了取消","点击了取消"));
                dismiss();
                break;
        }
    }

    /**
     * Hides the static icon and runs both the frame animation and the wave view.
     */
    private void startAnimation() {
        microphoneImg.setVisibility(View.GONE);
        microphoneAnimationImg.setImageResource(R.drawable.speech_voice_animation);
        microphoneAnimationImg.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mWhewView.setVisibility(View.VISIBLE);
        mWhewView.start();
    }

    /**
     * Reverses startAnimation, so it can be called after an error or after speech ends.
     */
    private void stopAnime() {
        microphoneImg.setVisibility(View.VISIBLE);
        microphoneAnimationImg.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) microphoneAnimationImg.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        mWhewView.setVisibility(View.GONE);
        mWhewView.stop();
    }

    /**
     * Runs on back press or a touch outside, sending the same cancel error as the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(callbackContext!=null)
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(59003,"点击了取消","点击了取消"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the voice engine and wake-up on every dismissal, whether after a match, a cancel
        // or a tap on the cancel button.
        super.onDismiss(dialog);
        VoiceEngine.getInstance().stopListening();
        XiaoZhiUtil.stopWeakUp(AppContext.getInstance());
    }
}
