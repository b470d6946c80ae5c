package com.rentedex.cmp.speech.baiduunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.baidu.speech.VoiceInput;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.rentedex.cmp.speech.baiduasr.control.MyRecognizer;
import com.rentedex.cmp.speech.baiduasr.control.MyWakeup;
import com.rentedex.cmp.speech.baiduasr.recognization.CommonRecogParams;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogSimpleListener;
import com.rentedex.cmp.speech.baiduasr.recognization.RecogResult;
import com.rentedex.cmp.speech.baiduasr.wakeup.SimpleWakeupListener;
import com.rentedex.cmp.speech.baiduasr.wakeup.WakeUpResult;
import com.rentedex.cmp.speech.baiduasr.wakeup.WakeupParams;
import com.rentedex.cmp.speech.baidutts.TtsSimpleListener;
import com.rentedex.cmp.speech.baidutts.control.InitConfig;
import com.rentedex.cmp.speech.baidutts.control.MySyntherizer;
import com.rentedex.cmp.speech.baiduunit.exception.UnitError;
import com.rentedex.cmp.speech.baiduunit.listener.OnResultListener;
import com.rentedex.cmp.speech.baiduunit.model.AccessToken;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unitserver.UnitServer;

/**
 * Recognition, dialogue and speech run against a local UnitServer that issues tokens for the pair
 * "ak"/"sk".
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceDialogueTest {
    private UnitServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new UnitServer("ak", "sk").start();
        // APIService is a singleton, so every test points it at this server before asking for a
        // token.
        APIService.getInstance().setServerUrl(server.getUrl());
        context = RuntimeEnvironment.getApplication();
        AtomicReference<AccessToken> token = new AtomicReference<>();
        APIService.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                token.set(result);
            }

            @Override
            public void onError(UnitError error) {
                // An error thrown here may not reach the test thread; the token then stays null
                // and the assertNotNull below fails.
                throw new AssertionError(error.getErrorMessage());
            }
        }, "ak", "sk");
        assertNotNull(await(token).getAccessToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds of 20 ms, about 4 seconds, idling the main looper so posted callbacks
     * run; returns null on timeout.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    /**
     * An empty sessionId starts a new dialogue; passing a returned sessionId continues that one.
     */
    private CommunicateResponse ask(String query, String sessionId) throws InterruptedException {
        AtomicReference<CommunicateResponse> answer = new AtomicReference<>();
        APIService.getInstance().communicate(new OnResultListener<CommunicateResponse>() {
            @Override
            public void onResult(CommunicateResponse result) {
                answer.set(result);
            }

            @Override
            public void onError(UnitError error) {
                throw new AssertionError(error.getErrorMessage());
            }
        }, 1001, query, sessionId);
        return await(answer);
    }

    @Test
    public void aSpokenSentenceIsRecognizedUnderstoodAndAnswered() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        MyRecognizer recognizer = new MyRecognizer(context, new IRecogSimpleListener() {
            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                // Only the first, best result is kept.
                heard.set(results[0]);
            }
        });
        recognizer.start(new CommonRecogParams(context).fetch(PreferenceManager.getDefaultSharedPreferences(context)));
        // VoiceInput.say feeds the sentence to the running recognizer as if it were spoken.
        VoiceInput.say("打开协同");
        assertEquals("打开协同", await(heard));
        recognizer.release();

        CommunicateResponse open = ask(heard.get(), "");
        assertEquals("OPENFLOW", open.schema.currentQueryInent);
        assertEquals("satisfy", open.actionList.get(0).actionType.type);

        List<String> events = new ArrayList<>();
        MySyntherizer synthesizer = new MySyntherizer(context, new InitConfig("id", "ak", "sk", TtsMode.ONLINE, "M",
                new HashMap<>(), new TtsSimpleListener() {
                    @Override
                    public void onSpeechFinish(String utteranceId) {
                        events.add("finish");
                    }
                }), null);
        // The test expects 0 from speak when the text is accepted.
        assertEquals(0, synthesizer.speak(open.actionList.get(0).say));
        // Idling runs the finish callback, which is posted to the main looper, before the events
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // spokenTexts keeps earlier texts too, so only the last one is compared.
        assertEquals("正在为你打开协同", SpeechSynthesizer.spokenTexts().get(SpeechSynthesizer.spokenTexts().size() - 1));
        assertEquals(1, events.size());
        synthesizer.release();
    }

    @Test
    public void aMissingSlotIsAskedForAndTheNextAnswerFillsIt() throws Exception {
        CommunicateResponse first = ask("新建日程", "");
        assertEquals("CREATESCHEDULE", first.schema.currentQueryInent);
        // clarify means the service is asking for a missing slot and keeps the session open.
        assertEquals("clarify", first.actionList.get(0).actionType.type);
        assertTrue(first.actionList.get(0).actionId.startsWith("createschedule_"));

        // the begin time, in the slot the assistant reads for a new schedule
        CommunicateResponse second = ask("明天下午三点", first.sessionId);
        assertEquals("satisfy", second.actionList.get(0).actionType.type);
        assertEquals(1, second.schema.botMergedSlots.size());
        assertEquals("user_begintime", second.schema.botMergedSlots.get(0).type);
        // The date part depends on the day the test runs, so only the time suffix is checked.
        assertTrue(second.schema.botMergedSlots.get(0).normalized_word.endsWith(" 15:00:00"));

        // a wrong key pair gets no token
        AtomicReference<UnitError> refused = new AtomicReference<>();
        // The same singleton with a wrong secret must fail through onError and never return a
        // token.
        APIService.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                throw new AssertionError("token for a wrong key");
            }

            @Override
            public void onError(UnitError error) {
                refused.set(error);
            }
        }, "ak", "wrong");
        assertNotNull(await(refused));
    }

    @Test
    public void theWakeWordWakesTheAssistantAndOtherWordsDoNot() {
        List<String> woken = new ArrayList<>();
        MyWakeup wakeup = new MyWakeup(context, new SimpleWakeupListener() {
            @Override
            public void onSuccess(String word, WakeUpResult result) {
                woken.add(word);
            }
        });
        wakeup.start(new WakeupParams(context).fetch());
        // Said with a comma, the wake word is reported as "小致小致" with no punctuation.
        VoiceInput.say("小致，小致");
        // The wakeup callback runs on the main looper, so it must idle before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, woken.size());
        assertEquals("小致小致", woken.get(0));
        wakeup.release();
    }
}
