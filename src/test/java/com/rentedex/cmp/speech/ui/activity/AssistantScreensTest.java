package com.rentedex.cmp.speech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.speech.VoiceInput;
import com.baidu.tts.client.SpeechSynthesizer;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.baiduunit.APIService;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.qa.SpeechQaActivity;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;
import com.rentedex.cmp.speech.ui.activity.speechnew.SpeechNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unitserver.UnitServer;

/**
 * The assistant on an office server before 8.0: its screens open, and what the user says is understood by the
 * dialogue service (UNIT, on loopback), turned into a command by the app's factories and answered on screen and aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantScreensTest {
    private UnitServer unit;

    @Before
    public void setUp() throws Exception {
        TestRealms.reset();
        // the application sets the dialog broadcast's action at start
        ShowDialogBroadReciver.init();
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion("3.1.0");
        ServerInfoManager.setServerInfo(info);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("1001");
        user.setUserName("张三");
        CMPUserInfoManager.setUserInfo(user);
        unit = new UnitServer("ak", "sk").start();
        APIService.getInstance().setServerUrl(unit.getUrl());
        // the office server's assistant settings name the dialogue service's key pair
        XZconfig config = SpeechAuthManager.xzServiceDada.getXzData().getxZconfig();
        config.setUnitAPIKey("ak");
        config.setUnitSecretKey("sk");
        SpeechAuthManager.hasCalEventAuth = false;
    }

    @After
    public void tearDown() {
        // closed screens stop listening, so what a later test says reaches its own engine
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        unit.stop();
    }

    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    private <T extends android.app.Activity> T open(org.robolectric.android.controller.ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String lastSpoken() {
        List<String> spoken = SpeechSynthesizer.spokenTexts();
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    @Test
    public void aSpokenRequestToOpenAnAppIsUnderstoodAnsweredAndSpoken() throws Exception {
        Intent intent = XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication());
        assertEquals(SpeechActivity.class.getName(), intent.getComponent().getClassName());
        SpeechActivity activity = open(Robolectric.buildActivity(SpeechActivity.class, intent));
        int before = SpeechSynthesizer.spokenTexts().size();
        // the screen listens as it opens
        VoiceInput.say("打开协同");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);

        // without the app in the user's app list the assistant says it has none
        String answer = InvokeUtil.hasPermissionsByAppKey("collaboration") ? "正在为你打开协同" : "很抱歉，我没能找到该应用";
        assertEquals(answer, lastSpoken());
        View content = activity.findViewById(R.id.rv_speech_content);
        await(() -> shows(content, answer));
        assertTrue(shows(content, "打开协同"));
        assertTrue(shows(content, answer));
    }

    @Test
    public void aScheduleWithoutItsTitleIsAskedForTheTitle() throws Exception {
        // the office server granted creating calendar events
        SpeechAuthManager.hasCalEventAuth = true;
        SpeechActivity activity = open(Robolectric.buildActivity(SpeechActivity.class));
        int before = SpeechSynthesizer.spokenTexts().size();
        VoiceInput.say("明天下午三点新建日程");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);
        assertEquals("请说出日程的内容", lastSpoken());
        View content = activity.findViewById(R.id.rv_speech_content);
        await(() -> shows(content, "请说出日程的内容"));
        assertTrue(shows(content, "请说出日程的内容"));
    }

    @Test
    public void theNewAssistantAndTheQuestionScreenOpen() {
        SpeechNewActivity speech = open(Robolectric.buildActivity(SpeechNewActivity.class));
        assertNotNull(speech.findViewById(R.id.speech_rv_content));
        SpeechQaActivity qa = open(Robolectric.buildActivity(SpeechQaActivity.class));
        assertNotNull(qa.findViewById(R.id.qa_et_input));
    }

    @Test
    public void theMoreScreenListsTheResultsItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechMoreActivity.class);
        intent.putExtra("all", "[{\"beyondTitle\":\"销售报表\",\"url\":\"http://form.v5.cmp/a\"},{\"beyondTitle\":\"库存报表\",\"url\":\"http://form.v5.cmp/b\"}]");
        SpeechMoreActivity more = open(Robolectric.buildActivity(SpeechMoreActivity.class, intent));
        RecyclerView list = more.findViewById(R.id.speech_more_rv);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
