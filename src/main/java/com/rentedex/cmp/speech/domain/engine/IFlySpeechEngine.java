/*
 * Runs the app's voice assistant loop: it records speech with MyRecognizer, speaks replies with
 * MySyntherizer, plays start and end cues from a SoundPool, and reports every event to one static
 * SpeechListener. All short listening calls go through commonStartListening and common, which
 * queue release, cue and start on a single worker thread; the final short result can be corrected
 * and passed to sendNlp. Long listening uses a second callback set that restarts itself on exit
 * and watches for a closing phrase. sendNlp sends text either to an HTTP chat endpoint or to
 * APIService, depending on the server version, and both routes share the static sessionId and
 * slotClarify between turns. startBaiduLongListening reads the apiParams created by
 * startBaiduListening, so a short session must run before a long one.
 */
package com.rentedex.cmp.speech.domain.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.baiduasr.control.MyRecognizer;
import com.rentedex.cmp.speech.baiduasr.recognization.CommonRecogParams;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogListener;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogSimpleListener;
import com.rentedex.cmp.speech.baiduasr.recognization.RecogResult;
import com.rentedex.cmp.speech.baidutts.TtsSimpleListener;
import com.rentedex.cmp.speech.baidutts.control.InitConfig;
import com.rentedex.cmp.speech.baidutts.control.MySyntherizer;
import com.rentedex.cmp.speech.baiduunit.APIService;
import com.rentedex.cmp.speech.baiduunit.exception.UnitError;
import com.rentedex.cmp.speech.baiduunit.listener.OnResultListener;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.data.util.DataUtil;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.qa.SpeechQaActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度语音合成与识别
 */

public class IFlySpeechEngine implements SpeechEngine {

    /*小致意图识别接口*/
    private static final String CHATXIAOZ_URL = "/rest/xiaozhi/ai/chatXiaoz";
    /**
     * Static, so it is shared by every instance and by the static sendNlp; each start, longWrite
     * or setListener call replaces it, and later callbacks go to whichever listener was set last.
     */
    private static SpeechListener listener;
    /*是否第一次语音识别*/
    private static boolean isFirst = true;
    /**
     * Parsed once when the class loads, so the speech config must already be loaded by then and
     * its scene ID must be an integer string, or class initialisation fails.
     */
    public static int sceneId = Integer.parseInt(SpeechAuthManager.xzServiceDada.getXzData().getxZconfig().getUnitSceneID());
    /*是否开启语音识别*/
    private static boolean isVoice = false;
    /*是否发送给意图识别服务器*/
    private static boolean sendToNlp = true;
    /*记录后台意图识别服务器给出的sessionId*/
    private static String sessionId = "";
    /*记录问题对于依赖词是否存在（INTENT_ERROR是其中一种错误纠正项）*/
    private static String slotClarify;
    /**
     * Keeps the session that clearSessionId or setIsFirst(true) last dropped, so that
     * useLastSession can restore it.
     */
    private static String lastSessionId = "";
    private static IFlySpeechEngine single = null;
    /**
     * A single thread, so release, cue and recognizer-start tasks run one at a time in the order
     * they were queued.
     */
    private final ExecutorService pools = Executors.newSingleThreadExecutor();
    private final TtsMode ttsMode = TtsMode.ONLINE;
    private MyRecognizer myRecognizer;
    private MySyntherizer synthesizer;
    private CommonRecogParams apiParams;
    /**
     * Set just before a recognizer starts and cleared by the callbacks and the stop methods. It
     * stops startBaiduListening from starting twice, and makeSpeech does not speak while it is
     * set.
     */
    private boolean isStartListening = false;
    /**
     * Sound ID of the end cue returned by SoundPool.load; loadStart below is the start cue.
     */
    private final int load;
    private final int loadStart;
    private Context mcontext;
    private final SoundPool soundPool;
    /**
     * Callbacks for short, one-utterance recognition started by startBaiduListening.
     */
    private final IRecogListener mBaiduIRecogListener = new IRecogSimpleListener() {
        @Override
        public void onAsrBegin() {
            super.onAsrBegin();
            if (listener != null) {
                listener.onBeginOfSpeech();
            }
        }

        @Override
        public void onAsrEnd() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            LogUtils.i("wuhe", () -> {
                return "resultFinal" + recogResult.getOrigalResult();
            });
            isStartListening = false;
            // Only the first candidate is used, and the result path assumes it is present;
            // subLimit caps its length before any further use.
            String result = DataUtil.subLimit(results[0]);//长度限制
            // Sets the volume meter back to zero once recognition has produced its result.
            listener.onVolumeChanged(0, null);
            //百度语音错别字处理
            if (sendToNlp) {
                result = SpeechErrorCorrectEngine.getInstance().getCorrect(slotClarify, result);
                listener.resultDate(result, false);
                sendNlp(result);
            } else {
                sendToNlp = true;
                listener.resultDate(result, true);
            }
        }

        @Override
        public void onAsrFinishError(int errorType, int errorSubType, String errorMessage,
                                     String descMessage, RecogResult recogResult) {
            isStartListening = false;
            if (listener != null) {
                // Error type 3 with sub-error 3001 in the result is reported as 9; every other
                // type is passed on as its decimal string.
                if (errorType == 3 && recogResult.getSubError() == 3001) {
                    errorType = 9;
                }
                listener.onError(errorType + "");
            }
        }

        @Override
        public void onAsrLongFinish() {
            isStartListening = false;

        }

        @Override
        public void onAsrExit() {
            isStartListening = false;
        }

        @Override
        public void onAsrVolume(int volumePercent, int volume) {
            super.onAsrVolume(volumePercent, volume);
            if (listener != null) {
                listener.onVolumeChanged(volumePercent, null);
            }
            LogUtils.i("wuwu", "volumePercent" + volumePercent + " --- voloume" + volume);
        }
    };
    /**
     * Callbacks for continuous dictation started by startBaiduLongListening; they watch for the
     * closing phrase and restart the recognizer when it exits.
     */
    private final IRecogListener mBaiduLongRecogListener = new IRecogSimpleListener() {
        @Override
        public void onAsrEnd() {
            isStartListening = false;
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            LogUtils.i("wuwu", () -> "resultFinal" + results[0]);
            isStartListening = false;
            listener.isWeakUp(true);
            String result = results[0];
            // Removes punctuation, whitespace and the letter r before the closing-phrase check, so
            // "发送，好了，小致。" becomes "发送好了小致".
            String result1 = result.replaceAll("[r\\p{Punct}\\p{P}\\s]+", "");
            //结束语检测
            if (result1.length() >= 4) {
                // Compares the last four characters of the stripped text with "好了小致" through
                // CommonUtils.StringCodeCompare, passing 5 as its third argument.
                if (CommonUtils.StringCodeCompare(result1.substring(result1.length() - 4), "好了小致", 5)) {
                    playEndMusic();
                    // The tail is rewritten from the raw text. If the raw text is 5 or more
                    // characters long, only the comma forms are handled, for example "发送好了，小智"
                    // becomes "发送好了小致"; the else branch runs only when the raw text is exactly 4
                    // characters. If the tail matches none of the listed forms, no text is
                    // reported.
                    if (result.length() >= 5) {
                        String s = result.substring(result.length() - 5);
                        if ("好了，小致".equals(s)
                                || "好了，小智".equals(s)) {
                            listener.resultDate(result.substring(0, result.length() - 5) + "好了小致", true);
                        }
                    } else if (result.length() >= 4) {
                        String s = result.substring(result.length() - 4);
                        if ("好了小致".equals(s)
                                || "好了小智".equals(s)
                                || "好了小子".equals(s)) {
                            listener.resultDate(result.substring(0, result.length() - 4) + "好了小致", true);
                        }
                    }
                    // After the closing phrase the controller reset flag is cleared and the
                    // listener gets state 0.
                    BaseController.getInstance(BaseApplication.getInstance()).setReset(false);
                    listener.state(0);
                } else {
                    listener.resultDate(result, true);
                }
            } else {
                listener.resultDate(result, true);
            }
        }

        @Override
        public void onAsrFinish(RecogResult recogResult) {
            isStartListening = false;

        }

        @Override
        public void onAsrFinishError(int errorType, int errorSubType, String errorMessage,
                                     String descMessage, RecogResult recogResult) {
            isStartListening = false;
            if (listener != null) {
                if (errorType == 3 && recogResult.getSubError() == 3001) {
                    errorType = 9;
                }
                listener.onError(errorType + "");
            }
        }

        @Override
        public void onAsrLongFinish() {
            isStartListening = false;

        }

        @Override
        public void onAsrExit() {
                // Restarts recognition whenever the recognizer exits, as long as myRecognizer is
                // non-null; the stop methods set it to null. The restart uses freshly fetched
                // params without the vad.endpoint-timeout override that startBaiduLongListening
                // adds.
                LogUtils.i("wuwu", () -> "onAsrExit");
                isStartListening = false;
            if (myRecognizer != null) {
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mcontext);
                final Map<String, Object> params = apiParams.fetch(sp);
                isStartListening = true;
                myRecognizer.start(params);
            }
        }

        @Override
        public void onAsrVolume(int volumePercent, int volume) {
            super.onAsrVolume(volumePercent, volume);
            listener.onVolumeChanged(volumePercent, null);
        }
    };

    public static void setListener(SpeechListener listener) {
        IFlySpeechEngine.listener = listener;
    }

    //是取得listener
    public static SpeechListener getListener() {
        return listener;
    }

    public static boolean isSendToNlp() {
        return sendToNlp;
    }

    public static void setSendToNlp(boolean sendToNlp) {
        IFlySpeechEngine.sendToNlp = sendToNlp;
    }

    /**
     * Example: with sessionId "s1", this sets lastSessionId to "s1" and sessionId to "", so the
     * next request starts a new session unless useLastSession is called.
     */
    public static void clearSessionId() {
        lastSessionId = sessionId;
        sessionId = "";
    }

    public static void useLastSession() {
        sessionId = lastSessionId;
    }


    //设置是否第一次语音识别
    public static void setIsFirst(boolean isFirst) {
        IFlySpeechEngine.isFirst = isFirst;
        if (isFirst) {
            lastSessionId = sessionId;
            sessionId = "";
            slotClarify = "INTENT_ERROR";
        }
    }

    //获取是否第一次语音识别
    public static boolean isIsFirst() {
        return isFirst;
    }

    private IFlySpeechEngine(Context context) {
        this.mcontext = context;
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        //加载声音资源
        load = soundPool.load(mcontext, R.raw.markedvoiceend, 1);
        loadStart = soundPool.load(mcontext, R.raw.markedvoice, 1);
    }

    /**
     * A different context enters the locked block, but a new engine is built only when none
     * exists, so an existing singleton is returned with its original context.
     */
    public static IFlySpeechEngine newInstance(Context context) {
        if (single == null || !single.mcontext.equals(context)) {
            synchronized (IFlySpeechEngine.class) {
                if (single == null) {
                    single = new IFlySpeechEngine(context);
                }
            }
        }
        return single;
    }

    //是否开启语音识别
    public static void setIsVoice(boolean isVoice) {
        IFlySpeechEngine.isVoice = isVoice;
    }

    /**
     * Every short-listening mode below runs the same path; unitShortWrite ignores its jsonResult
     * argument.
     */
    @Override
    public void shortWrite(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void unitShortWrite(String jsonResult, boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void grammarFirstWrite(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void grammarContactsWrite(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void grammarSelectWrite(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void grammarGetTime(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    @Override
    public void grammarGetCommand(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        commonStartListening(needPlayMusic, speechListener, needSpeack);
    }

    /**
     * Unlike the short path, this does no network check and ignores needPlayMusic: it plays the
     * start cue whenever hasSound allows, and recognition starts only when isVoice is set.
     */
    @Override
    public void longWrite(Context context, SpeechListener speechListener, boolean needSpeack) {
        this.listener = speechListener;

        if (needSpeack) {
            pools.execute(() -> {
                if (synthesizer != null) {
                    synthesizer.release();
                }
                if (hasSound()) {
                    soundPool.play(loadStart, 1, 1, 0, 0, 1);
                }
                if (isVoice) {
                    startBaiduLongListening();
                }

            });
        }

    }

    /**
     * The listener is replaced even when needSpeack is false. A non-zero code from common is
     * reported to the new listener as a string.
     */
    private void commonStartListening(boolean needPlayMusic, SpeechListener speechListener, boolean needSpeack) {
        this.listener = speechListener;
        if (needSpeack) {
            int commonValue = common(needPlayMusic);
            if (commonValue != 0) {
                listener.onError(commonValue + "");
            }
        }
    }

    /**
     * Returns 1029999 when there is no network and starts nothing; otherwise it returns 0 at once
     * while the worker thread releases TTS, optionally plays the start cue and starts recognition
     * only if isFirst or isVoice is set.
     */
    private int common(boolean needPlayMusic) {
        if (!CommonUtils.isConnectNetwork(mcontext)) {
            return 1029999;
        } else {
            pools.execute(new Runnable() {
                @Override
                public void run() {
                    if (synthesizer != null) {
                        synthesizer.release();
                        LogUtils.d("wujieSpeack", () -> {
                            return "common中调用了release";
                        });
                    }
                    if (hasSound() && needPlayMusic) {
                        soundPool.play(loadStart, 1, 1, 0, 0, 1);
                    }
                    if (isFirst || isVoice) {
                        startBaiduListening();
                    }
                }
            });
        }
        return 0;
    }

    /**
     * When sound is off or the content is empty, the end of speech is simulated after 500 ms or
     * 2000 ms, depending on XiaoZhiUtil.isNewXiaozi(). Otherwise the synthesizer is rebuilt on
     * every call, and nothing is spoken while recognition is running, so the listener then gets no
     * end callback.
     */
    @Override
    public void makeSpeech(String content, SpeechListener listener) {
        if (!hasSound() || TextUtils.isEmpty(content)) {
            pools.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(XiaoZhiUtil.isNewXiaozi() ? 500 : 2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    listener.onEndOfSpeech();
                }
            });
        } else {
            if (synthesizer != null) {
                synthesizer.release();
                LogUtils.i("wujieSpeack", () -> {
                    return "makeSpeech中调用了release";
                });
            }
            initialTts(listener);
            if (!isStartListening) {
                LogUtils.i("wujieSpeack", () -> {
                    return "speech" + content;
                });
                if (synthesizer != null) {
                    LogUtils.i("wujieSpeack", () -> {
                        return "合成";
                    });
                    synthesizer.speak(content);
                } else {
                    LogUtils.i("wujieSpeack", () -> {
                        return "没有合成";
                    });
                }

            }
        }
    }

    /**
     * Same rebuild-and-speak steps as makeSpeech, but it ignores hasSound and isStartListening.
     */
    @Override
    public void Speech(String speech, SpeechListener speaklistener) {
        if (synthesizer != null) {
            synthesizer.release();
            LogUtils.i("wujieSpeack", () -> {
                return "speech 中调用了release";
            });
        }
        initialTts(speaklistener);
        LogUtils.i("wujie", () -> {
            return "speech" + speech;
        });
        if (synthesizer != null) {
            synthesizer.speak(speech);
        }
    }

    @Override
    public void stopSpeaking() {
        if (synthesizer != null) {
            synthesizer.release();
            LogUtils.i("wujieSpeack", () -> {
                return "stopSpeaking 调用了release";
            });
        }
    }

    /**
     * Releases both engines and sets them to null, so the next use builds new ones; it also stops
     * both cue sounds.
     */
    @Override
    public void stopListener(boolean isStopAll) {
        isStartListening = false;
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }
        if (synthesizer != null) {
            synthesizer.release();
            synthesizer = null;
            LogUtils.i("wujieSpeack", () -> {
                return "stopListener 调用了release";
            });
        }
        if (soundPool != null) {
            soundPool.stop(load);
            soundPool.stop(loadStart);
        }
    }

    @Override
    public void playEndMusic() {
        if (hasSound()) {
            soundPool.play(load, 1, 1, 0, 0, 1);
        }
    }

    /**
     * On the speech screen, or on any screen other than Q&A or web pages, sound follows the
     * silence setting; on Q&A and web screens it plays only when the Q&A announcement flag is
     * "true".
     */
    private boolean hasSound() {
        //在语音界面或非问答/网页界面时，根据是否静音决定是否播放；否则看问答是否开启播报
        if ("true".equals(LocalDataUtile.getDataForKey("in_speech_activity"))) {
            return !"true".equals(LocalDataUtile.getDataForKey("speech_is_silence"));
        } else if (!(BaseApplication.getInstance().getTopActivity() instanceof SpeechQaActivity) &&
                !(BaseApplication.getInstance().getTopActivity() instanceof CMPBaseWebActivity)) {
            return !"true".equals(LocalDataUtile.getDataForKey("speech_is_silence"));
        } else if ("true".equals(LocalDataUtile.getDataForKey("qa_is_make_speech"))) {
            return true;
        }
        return false;
    }

    /**
     * Releases only the recognizer; setting it to null also stops the long-mode restart in
     * onAsrExit.
     */
    @Override
    public void stopIatListener() {
        isStartListening = false;
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }
    }

    @Override
    public void stopTtsListener() {
        if (synthesizer != null) {
            synthesizer.release();
            LogUtils.i("wujieSpeack", () -> {
                return "stopTtsListener 调用了release";
            });
        }
    }

    /**
     * Builds a new map on each call with the speaker, volume, speed, pitch and default mix-mode
     * settings for synthesis.
     */
    private static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        params.put(SpeechSynthesizer.PARAM_VOLUME, "5");
        params.put(SpeechSynthesizer.PARAM_SPEED, "6");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");

        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        return params;
    }

    /**
     * Builds a new synthesizer from the app ID and keys in the speech config. Both
     * onSynthesizeFinish and the first progress step report the start of speech, so
     * onBeginOfSpeech may arrive more than once.
     */
    private void initialTts(SpeechListener speaklistener) {

        TtsSimpleListener ttsListener = new TtsSimpleListener() {
            @Override
            public void onSpeechFinish(String utteranceId) {
                speaklistener.onEndOfSpeech();
            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {
                speaklistener.onBeginOfSpeech();
            }

            @Override
            public void onSpeechProgressChanged(String utteranceId, int progress) {
                super.onSpeechProgressChanged(utteranceId, progress);
                if (progress == 1 && speaklistener != null) {
                    speaklistener.onBeginOfSpeech();
                }
            }
        };
        // 设置初始化参数
        Map<String, String> params = getParams();
        XZconfig xZconfig = SpeechAuthManager.xzServiceDada.getXzData().getxZconfig();
        InitConfig initConfig = new InitConfig(xZconfig.getAndroidAppID(), xZconfig.getAndroidAPIKey(), xZconfig.getAndroidSecretKey(), ttsMode,
                "M", params, ttsListener);
        synthesizer = new MySyntherizer(mcontext, initConfig, null);

    }

    /**
     * Reuses an existing recognizer but rebuilds apiParams on each call; the isStartListening
     * check keeps a second start from running while one is active.
     */
    private void startBaiduListening() {
        if (myRecognizer == null) {
            myRecognizer = new MyRecognizer(mcontext, mBaiduIRecogListener);
        }
        apiParams = new CommonRecogParams(mcontext);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mcontext);
        final Map<String, Object> params = apiParams.fetch(sp);

        if (myRecognizer != null && !isStartListening) {
            isStartListening = true;
            myRecognizer.start(params);
        }

    }

    /**
     * Always replaces the recognizer with one bound to the long callbacks and sets
     * vad.endpoint-timeout to 0 in the params. It relies on apiParams from an earlier
     * startBaiduListening.
     */
    private void startBaiduLongListening() {
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        myRecognizer = new MyRecognizer(mcontext, mBaiduLongRecogListener);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mcontext);
        Map<String, Object> params = apiParams.fetch(sp);
        params.put("vad.endpoint-timeout", 0);
        isStartListening = true;

        myRecognizer.start(params);
    }

    /**
     * Sends recognised text for intent handling and updates the shared sessionId from the reply.
     * isResponse controls whether the listener hears the outcome, but a reply whose code equals
     * its data and a null ChatVo are reported either way.
     */
    public static void sendNlp(final String speechResult, final boolean isResponse) {

        LogUtils.i("wujie", () -> {
            return "isFirst" + isFirst + "--" + speechResult + "--sessionId" + sessionId + "--isResponse:" + isResponse;
        });
        // Servers at version 8.0 or later use the HTTP chat endpoint with a JSON body of content
        // and sessionId; older servers go through APIService.
        if(ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)){
            Map<String, String> params = new HashMap<>();
            params.put("content",speechResult);
            params.put("sessionId",sessionId);
            OkHttpRequestUtil.postAsync(M3UrlUtile.getRequestM3PathForRentedex(CHATXIAOZ_URL),
                    GsonUtil.toJson(params), new CMPStringHttpResponseHandler() {
                        @Override
                        public void onError(JSONObject error) {
                            LogUtils.i("wuwu", () -> {
                                return "error:" + error;
                            });
                            if (listener != null && isResponse) {
                                listener.onError(error);
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            LogUtils.i("wuwu", () -> {
                                return "CommunicateResponse:" + s;
                            });
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                if(jsonObject.has("data")){
                                    String data = jsonObject.optString("data");
                                    if(data != null && !"null".equals(data)){
                                        // A data field equal to the code field is treated as an
                                        // error reply.
                                        if(jsonObject.optString("code").equals(jsonObject.optString("data"))){

                                            if (listener != null) {
                                                listener.onError(jsonObject);
                                            }
                                        }else {
                                            ChatVo chatVo = GsonUtil.fromJson(data,ChatVo.class);
                                            if(chatVo == null){
                                                if (listener != null) {
                                                    listener.resultChatData(null,speechResult);
                                                }
                                            }else{
                                                chatVo.setPeopleSay(speechResult);

                                                sessionId = chatVo.getSessionId();
                                                if (listener != null && isResponse) {
                                                    listener.resultChatData(chatVo,speechResult);
                                                }
                                            }
                                        }
                                    }else {
                                        if (listener != null && isResponse) {
                                            listener.resultChatData(null,speechResult);
                                        }
                                    }
                                }else{
                                    if (listener != null && isResponse) {
                                        listener.resultChatData(null,speechResult);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else {
            // Example of the clarify step: for intent "BOOK_MEETING" and actionId
            // "book_meeting_time_clarify", the prefix "book_meeting_" and the suffix "_clarify"
            // are removed, which leaves slotClarify as "time" for the next correction. The code
            // reads actionList.get(0), so it assumes the list has at least one entry.
            APIService.getInstance().communicate(new OnResultListener<CommunicateResponse>() {
                @Override
                public void onResult(CommunicateResponse result) {
                    result.peopleSay = speechResult;
                    LogUtils.i("wuwu", () -> {
                        return "CommunicateResponse" + result.peopleSay + result.schema.currentQueryInent;
                    });
                    //依赖词检测
                    if ("clarify".equals(result.actionList.get(0).actionType.type)) {
                        String intent = result.schema.currentQueryInent.toLowerCase() + "_";
                        slotClarify = result.actionList.get(0).actionId.replaceFirst(intent, "").replace("_clarify", "");
                    } else {
                        slotClarify = "INTENT_ERROR";
                    }
                    sessionId = result.sessionId;
                    if (listener != null && isResponse) {
                        listener.resultUnitData(result, true);
                    }
                }

                @Override
                public void onError(UnitError error) {
                    LogUtils.i("wuwu", () -> {
                        return "UnitError" + error.getErrorCode() + error.getErrorMessage();
                    });
                    if (listener != null && isResponse) {
                        listener.onError(error.getErrorCode() + "");
                    }
                }
            }, sceneId, speechResult, sessionId);
        }

    }

    /**
     * Convenience overload that always reports the reply to the listener.
     */
    public static void sendNlp(final String speechResult) {
        sendNlp(speechResult, true);
    }
}
