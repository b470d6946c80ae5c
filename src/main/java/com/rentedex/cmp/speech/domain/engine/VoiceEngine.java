/*
 * Single entry point for speech recognition and speech synthesis, with callbacks reported through
 * SpeechListener. Recognizer start, stop and cancel are queued on one single-thread executor, so
 * they run in the order they are called and never at the same time. Short listening reuses a
 * recognizer built with the short listener. Long listening always builds a fresh one with the long
 * listener and extra parameters. Both listeners forward events to mListener, the listener passed
 * to the latest start, and append final results to longtext. makeSpeech builds a new synthesizer
 * for each utterance from stored credentials.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.baiduasr.control.MyRecognizer;
import com.rentedex.cmp.speech.baiduasr.recognization.CommonRecogParams;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogListener;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogSimpleListener;
import com.rentedex.cmp.speech.baiduasr.recognization.RecogResult;
import com.rentedex.cmp.speech.baidutts.TtsSimpleListener;
import com.rentedex.cmp.speech.baidutts.control.InitConfig;
import com.rentedex.cmp.speech.baidutts.control.MySyntherizer;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceEngine {

    private static VoiceEngine instance;
    private MyRecognizer myRecognizer;
    /**
     * True when myRecognizer was built with the long listener. The short path checks it to decide
     * whether the recognizer can be reused.
     */
    private boolean longRecognizer;
    private Context mContext;
    /**
     * Every recognizer call is made on this one thread, so myRecognizer and longRecognizer are
     * only changed there.
     */
    private final ExecutorService pools = Executors.newSingleThreadExecutor();
    private CommonRecogParams apiParams;
    private final TtsMode ttsMode = TtsMode.ONLINE;
    /**
     * Replaced with a new builder at each start on the pool thread; final results from either mode
     * are appended to it.
     */
    private StringBuilder longtext;
    /**
     * Callbacks read this field when they fire, so starting a new session sends any later events
     * from an earlier recognizer to the new listener.
     */
    private SpeechListener mListener;
    /**
     * Built from the external storage directory; the long session passes tempFileName to the
     * recognizer as its audio output file.
     */
    public static final String tempFilePath = Environment.getExternalStorageDirectory().toString()+"/cmpAsr";
    public static final String tempFileName = tempFilePath+"/temp.pcm";

    /* 语音合成 */

    private MySyntherizer synthesizer;

    private VoiceEngine() {
        mContext = BaseApplication.getInstance();
    }

    /**
     * 返回语音识别结果
     */
    public String getLongtext() {
        return longtext.toString();
    }

    public static synchronized VoiceEngine getInstance() {
        if (instance == null) {
            instance = new VoiceEngine();
        }
        return instance;
    }

    /**
     * 一次性语音识别
     */
    public void startShortListening(SpeechListener listener) {
        mListener = listener;
        // The error is reported right away, but the start below is still queued afterwards.
        if (!CommonUtils.isConnectNetwork(mContext)) {
            mListener.onError("1029999");
        }

        pools.execute(this::startBdShortListening);
    }

    private void startBdShortListening() {
        longtext = new StringBuilder();
        // A recognizer from the long path is bound to the long listener, so it is released rather
        // than reused.
        if (myRecognizer != null && longRecognizer) {
            myRecognizer.release();
            myRecognizer = null;
        }
        if (myRecognizer == null) {
            // The short path reuses an existing short recognizer. One created by the long path
            // is released above, as it would keep the long listener.
            myRecognizer = new MyRecognizer(mContext,mBaiduIRecogListener);
            longRecognizer = false;
        }
        // The params object is built once; fetch reads the default SharedPreferences at each
        // start, so preference changes apply to the next session.
        if (apiParams == null ){
            apiParams = new CommonRecogParams(mContext);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        final Map<String, Object> params = apiParams.fetch(preferences);

        if (myRecognizer != null) {
            myRecognizer.start(params);
        }
    }

    /**
     * 长语音识别
     *
     * @param listener 回调
     */
    public void startLongListening(final SpeechListener listener) {
        mListener = listener;
        if (!CommonUtils.isConnectNetwork(mContext)) {
            mListener.onError("1029999");
        }

        pools.execute(new Runnable() {
            @Override
            public void run() {

                startBdLongListening();
            }
        });

    }

    private void startBdLongListening() {
        // The long path always releases the current recognizer and builds a new one, whichever
        // mode created the old one.
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        longtext = new StringBuilder();
        myRecognizer = new MyRecognizer(mContext, mBaiduLongIRecogListener);
        longRecognizer = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (apiParams == null){
            apiParams = new CommonRecogParams(mContext);
        }
        final Map<String, Object> params = apiParams.fetch(preferences);
        params.put("vad.endpoint-timeout", 0); // 长语音
        params.put("pid", "15373");
        //是否获取音频
        params.put("accept-audio-data", true);
        params.put("outfile", tempFileName);
        if (myRecognizer != null) {
            myRecognizer.start(params);
        }
    }

    /**
     * 停止录音，然后自动识别并返回结果
     */
    public void stopListening() {
        // Queued after any pending start, so a stop issued right after a start acts on the
        // recognizer that start created. Dropping the reference makes the next short start build a
        // new recognizer.
        pools.execute(() -> {
            if (myRecognizer != null) {
                myRecognizer.stop();
                myRecognizer = null;
            }
        });
    }

    /**
     * 取消录音，如果开始录音后，取消录音释放资源
     */
    public void cancelListening() {
        // Ordered on the pool like stop; after it the next start creates a new recognizer.
        pools.execute(() -> {
            if (myRecognizer != null) {
                myRecognizer.cancel();
                myRecognizer = null;
            }
        });

    }

    /**
     * Long sessions report end of speech only in onAsrLongFinish, after all segments have been
     * collected, so onAsrEnd is left empty.
     */
    private final IRecogListener mBaiduLongIRecogListener = new IRecogSimpleListener() {

        @Override
        public void onAsrBegin() {
            super.onAsrBegin();
            if (mListener != null) {
                mListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onAsrEnd() {
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            LogUtils.d("wuhe", () -> "resultFinal" + recogResult.getOrigalResult());
            // Only the first candidate is kept. Each segment is sent as a partial result (false)
            // and also kept for the final joined text.
            String onePararesult = results[0];
            longtext.append(onePararesult);
            LogUtils.d("wuhe", () -> longtext.toString());
            // 清除音波
            mListener.onVolumeChanged(0, null);

            // 发送数据
            mListener.resultDate(onePararesult, false);

        }

        @Override
        public void onAsrFinishError(int errorType, int errorSubType, String descMessage, String codeMessage, RecogResult recogResult) {
            if (mListener != null) {
                // The error type is sent as a string, with one combination remapped. Example: type
                // 3 with sub-error 3001 gives "9", while type 3 with any other sub-error gives
                // "3".
                int i = errorType;
                if (errorType == 3 && recogResult.getSubError() == 3001) {
                    i = 9;
                }
                mListener.onError(i + "");
            }

        }

        @Override
        public void onAsrLongFinish() {
            super.onAsrLongFinish();
            if (mListener != null) {
                // Sends the whole text collected in longtext with the final flag true, then
                // signals end of speech.
                mListener.resultDate(longtext.toString(), true);
                mListener.onEndOfSpeech();
            }
        }

    };

    /**
     * Short sessions deliver each final result with the flag true as soon as it arrives, and
     * signal end of speech from onAsrEnd.
     */
    private final IRecogListener mBaiduIRecogListener = new IRecogSimpleListener() {
        @Override
        public void onAsrBegin() {
            super.onAsrBegin();
            if (mListener != null) {
                mListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onAsrEnd() {
            if (mListener != null) {
                mListener.onEndOfSpeech();
            }
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            LogUtils.d("wuhe", () -> "resultFinal" + recogResult.getOrigalResult());
            String onePararesult = results[0];
            longtext.append(onePararesult);
            // 清除音波
            mListener.onVolumeChanged(0, null);

            // 发送数据
            mListener.resultDate(onePararesult, true);
        }

        @Override
        public void onAsrFinishError(int errorType, int errorSubType, String descMessage, String codeMessage, RecogResult recogResult) {
            if (mListener != null) {
                int i = errorType;
                if (errorType == 3 && recogResult.getSubError() == 3001) {
                    i = 9;
                }
                mListener.onError(i + "");
            }

        }


    };





    /**
     * 合成的参数
     */
    private static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");//0 普通女声

        // 音量，取值0-9，默认为5中音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "5");

        // 语速，取值0-9，默认为5中语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "6");

        // 音调，取值0-9，默认为5中音调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");

        // 该参数设置为TtsMode.MIX生效.即纯在线模式不生效
        // MIX_MODE_DEFAULT 默认 ，wifi状态下使用在线，非wifi离线。在线状态下，请求超时6s自动转离线
        //MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI wifi状态下使用在线，非wifi离线。在线状态下， 请求超时1.2s自动转离线
        //MIX_MODE_HIGH_SPEED_NETWORK ， 3G 4G wifi状态下使用在线，其它状态离线。在线状态下，请求超时1.2s自动转离线
        //MIX_MODE_HIGH_SPEED_SYNTHESIZE, 2G 3G 4G wifi状态下使用在线，其它状态离线。在线状态下，请求超时1.2s自动转离线
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        return params;
    }

    /**
     * 初始化语音合成
     *
     * @param speaklistener 合成回调
     */
    private void initialTts(final SpeechListener speaklistener) {

        // onBeginOfSpeech is called both when synthesis finishes and when playback progress
        // reports 1, so a listener may receive it more than once for one text.
        TtsSimpleListener ttsListener = new TtsSimpleListener() {
            @Override
            public void onSpeechFinish(String utteranceId) {
                speaklistener.onEndOfSpeech();
            }

            @Override
            public void onSynthesizeFinish(String s) {
                speaklistener.onBeginOfSpeech();
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
                super.onSpeechProgressChanged(s, i);
                if (i == 1) {
                    if (speaklistener != null) {
                        speaklistener.onBeginOfSpeech();
                    }
                }
            }
        };

        Map<String, String> params = getParams();
        // The credentials are read through SpeechAuthManager.xzServiceDada, which must already
        // hold its config data before makeSpeech is called.
        XZconfig xZconfig = SpeechAuthManager.xzServiceDada.getXzData().getxZconfig();
        InitConfig initConfig = new InitConfig(xZconfig.getAndroidAppID(), xZconfig.getAndroidAPIKey()
            , xZconfig.getAndroidSecretKey(), ttsMode, "M"
            , params, ttsListener);
        synthesizer = new MySyntherizer(mContext, initConfig, null);

    }



    /**
     * Runs on the caller's thread, not the pool. Each call releases any earlier synthesizer and
     * builds a new one bound to this listener, so callbacks go to the listener of the latest text.
     */
    public void makeSpeech(String text, SpeechListener listener) {
        if (synthesizer != null) {
            synthesizer.release();
        }
        initialTts(listener);
        LogUtils.d("wujie", () -> "speech" + text);
        if (synthesizer != null) {

            synthesizer.speak(text);

        }


    }

    /**
     * The released instance stays in the field; the next makeSpeech releases it again and replaces
     * it.
     */
    public void stopSpeech() {
        if (synthesizer != null) {
            synthesizer.release();
        }
    }

}
