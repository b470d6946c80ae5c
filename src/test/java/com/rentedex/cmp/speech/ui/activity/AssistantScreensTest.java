/*
 * Drives the voice assistant's screens from what the user says to what is shown and spoken. setUp
 * clears the realms, records server s1 at version 3.1.0 and user 1001, starts a UnitServer with
 * the key pair ak/sk, and points APIService and the assistant's config at it. Tests speak with
 * VoiceInput.say and use await until SpeechSynthesizer records new speech, a view shows a text or
 * an intent is started. On 3.1.0 XiaoZhiUtil opens SpeechActivity; on 4.2.0, reached through
 * mainScreenWithTheAssistant and scriptAssistant, it opens SpeechNewActivity. tearDown closes the
 * screen, service, main screen and servers the test opened, then clears the shared engine map,
 * realms and app permissions, so each test starts from the same state.
 */
package com.rentedex.cmp.speech.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.speech.VoiceInput;
import com.baidu.tts.client.SpeechSynthesizer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_offlinecontact.entity.ChineseToPinyinHelper;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.SpeechSettingRealmBean;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.baiduunit.APIService;
import com.rentedex.cmp.speech.data.manager.SmartMessageManager;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.model.ArrangeMessage;
import com.rentedex.cmp.speech.data.model.XZconfig;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.ScriptManageEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.qa.SpeechQaActivity;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;
import com.rentedex.cmp.speech.ui.activity.speechnew.SpeechNewActivity;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;
import com.rentedex.cmp.speech.ui.service.SpeechMyServerOpen;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import officeserver.OfficeServer;
import unitserver.UnitServer;

/**
 * The assistant on an office server before 8.0: its screens open, and what the user says is understood by the
 * dialogue service (UNIT, on loopback), turned into a command by the app's factories and answered on screen and aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantScreensTest {
    /**
     * The dialogue server is started for every test. The office server and the three controllers
     * stay null unless a test opens them, and tearDown closes only those that are set.
     */
    private UnitServer unit;
    private OfficeServer office;
    private ActivityController<SpeechActivity> screen;
    private ActivityController<MainActivity> main;
    private ServiceController<SpeechMyServerOpen> service;

    @Before
    public void setUp() throws Exception {
        // Clears data left by any earlier test before this one writes its server and user.
        TestRealms.reset();
        // the application sets the dialog broadcast's action at start
        ShowDialogBroadReciver.init();
        // Server s1 at version 3.1.0 is the one for which getIntentToSpeech gives SpeechActivity;
        // the 8.0 tests change the version to 4.2.0.
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion("3.1.0");
        ServerInfoManager.setServerInfo(info);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("1001");
        user.setUserName("张三");
        CMPUserInfoManager.setUserInfo(user);
        // The key pair matches the one put into the assistant's config below, so the app's
        // requests are accepted by this server.
        unit = new UnitServer("ak", "sk").start();
        APIService.getInstance().setServerUrl(unit.getUrl());
        // the office server's assistant settings name the dialogue service's key pair
        XZconfig config = SpeechAuthManager.xzServiceDada.getXzData().getxZconfig();
        config.setUnitAPIKey("ak");
        config.setUnitSecretKey("sk");
        // The flag is static, so it is set back to false. Only tests that grant calendar events,
        // or get the grant from the server, can create them.
        SpeechAuthManager.hasCalEventAuth = false;
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // the screen goes away and stops listening and speaking
            screen.pause().stop().destroy();
            BaseController.getInstance(BaseApplication.getInstance()).stopListener(true);
            // Runs the work posted while the screen and listener shut down, before the service and
            // servers go away.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (service != null) {
            service.destroy();
            // The wake-up service is also stopped through its static method, beyond destroying
            // this controller's instance.
            SpeechMyServerOpen.stopWeakUpServer();
        }
        if (main != null) {
            main.pause().stop().destroy();
            // Called after the main screen is destroyed and before the office server is stopped.
            AppUpdates.settle();
        }
        unit.stop();
        if (office != null) {
            office.stop();
        }
        // SmartEngine is a singleton, so its temporary map would otherwise carry one test's
        // conversation into the next.
        SmartEngine.getInstance(BaseApplication.getInstance()).clearTemporaryMap();
        TestRealms.reset();
        // the app's permissions are read again from the now empty settings
        ServerAppInfoManager.initAppInfo();
    }

    /** The user may use the address book, and it holds this member (as the offline contacts download stores him). */
    private static void addressBookWith(String id, String name, String mobilePhone) {
        // The config is saved before initAppInfo reads it, so the address-book permission applies
        // to the lookups that follow.
        LocalDataUtile.saveDataForKey("config_key", "{\"data\":{\"hasAddressBook\":true}}", true, true, true);
        ServerAppInfoManager.initAppInfo();
        OffUserRealmObj member = new OffUserRealmObj();
        member.setId(id);
        member.setServerID("s1");
        member.setUserID("1001");
        member.setName(name);
        // The pinyin of the name is stored alongside it, as the offline contacts download stores
        // it.
        member.setNameSpell(ChineseToPinyinHelper.getInstance().getPinyin(name));
        member.setMobilePhone(mobilePhone);
        Realm realm = Realm.getDefaultInstance();
        // Copied inside a transaction, and the realm is closed at once so no instance stays open
        // on this thread.
        realm.executeTransaction(r -> r.copyToRealm(member));
        realm.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 800 rounds of 10 ms, about eight seconds. A timeout does not fail here; callers
        // assert afterwards.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            // the clock moves with the wait, for what the screens post with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads, such as the servers' replies, time to
            // arrive.
            Thread.sleep(10);
        }
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given text. A
     * partial match does not count.
     */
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
        // The last text spoken, or null when nothing has been spoken yet.
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    @Test
    public void aSpokenRequestToOpenAnAppIsUnderstoodAnsweredAndSpoken() throws Exception {
        Intent intent = XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication());
        assertEquals(SpeechActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SpeechActivity.class, intent).setup();
        SpeechActivity activity = screen.get();
        // The count before speaking lets the wait end only on new speech, not on what the screen
        // said as it opened.
        int before = SpeechSynthesizer.spokenTexts().size();
        // the screen listens as it opens
        VoiceInput.say("打开协同");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);

        // without the app in the user's app list the assistant says it has none
        String answer = InvokeUtil.hasPermissionsByAppKey("collaboration") ? "正在为你打开协同" : "很抱歉，我没能找到该应用";
        assertEquals(answer, lastSpoken());
        View content = activity.findViewById(R.id.rv_speech_content);
        // Speech can come before the view shows it, so the conversation list is awaited
        // separately.
        await(() -> shows(content, answer));
        assertTrue(shows(content, "打开协同"));
        assertTrue(shows(content, answer));
    }

    @Test
    public void aScheduleIsAskedForItsTitleAndCreatedOnTheOfficeServer() throws Exception {
        office = LoopbackOffice.start();
        // The server stays at 3.1.0 after the office server starts, so SpeechActivity handles the
        // schedule.
        ServerInfo info = ServerInfoManager.getServerInfo();
        info.setServerVersion("3.1.0");
        ServerInfoManager.setServerInfo(info);
        LoopbackOffice.login("zhangsan", "123456");
        // the office server granted creating calendar events
        SpeechAuthManager.hasCalEventAuth = true;
        screen = Robolectric.buildActivity(SpeechActivity.class).setup();
        SpeechActivity activity = screen.get();
        int before = SpeechSynthesizer.spokenTexts().size();
        // "Tomorrow at three in the afternoon, new schedule" gives a time but no title, so the
        // assistant asks for the content.
        VoiceInput.say("明天下午三点新建日程");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);
        assertEquals("请说出日程的内容", lastSpoken());
        View content = activity.findViewById(R.id.rv_speech_content);
        await(() -> shows(content, "请说出日程的内容"));
        assertTrue(shows(content, "请说出日程的内容"));

        VoiceInput.say("项目例会");
        // Waits for this exact text, because the earlier question already raised the spoken count.
        await(() -> "好的，日程已创建".equals(lastSpoken()));
        assertEquals("好的，日程已创建", lastSpoken());
        await(() -> shows(content, "好的，日程已创建"));
        assertTrue(shows(content, "项目例会"));
        // One event on the office server with the spoken title. Its begin is tomorrow at 15:00,
        // from "三点" (three) in the afternoon ("下午").
        assertEquals(1, office.events.events.size());
        JsonObject event = office.events.events.get(0);
        assertEquals("项目例会", event.get("subject").getAsString());
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(event.get("beginDate").getAsLong());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), begin.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, begin.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aPersonIsLookedUpInTheAddressBookAndShown() throws Exception {
        addressBookWith("2001", "张三", "13800000001");
        screen = Robolectric.buildActivity(SpeechActivity.class).setup();
        View content = screen.get().findViewById(R.id.rv_speech_content);
        int before = SpeechSynthesizer.spokenTexts().size();
        VoiceInput.say("查找张三");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);
        // "好的。" (the controller may already hold the card, "好的", when its speech turn comes)
        assertTrue(lastSpoken(), lastSpoken().startsWith("好的"));
        // the member's card
        await(() -> shows(content, "张三"));
        assertTrue(shows(content, "张三"));
    }

    @Test
    public void aPhoneCallIsPlacedToThePersonNamed() throws Exception {
        addressBookWith("2001", "张三", "13800000001");
        // Granting CALL_PHONE lets the assistant start the call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = Robolectric.buildActivity(SpeechActivity.class).setup();
        int before = SpeechSynthesizer.spokenTexts().size();
        VoiceInput.say("给张三打电话");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);
        assertEquals("好的，正在为你拨打电话", lastSpoken());
        // One-element array so the lambda can hand the found intent out.
        Intent[] call = new Intent[1];
        await(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The number is the one saved in the address book for 张三.
        assertEquals("tel:13800000001", call[0].getData().toString());
    }

    /**
     * Logs in to the office server of this version that grants the assistant with the dialogue service, opens the main
     * screen as the app does after a login and runs the assistant's service that the granted permission starts.
     */
    private MainActivity mainScreenWithTheAssistant(String version) throws Exception {
        // scriptAssistant starts the office server first and adds data to it, so an existing
        // server is reused rather than replaced.
        if (office == null) {
            office = LoopbackOffice.start();
        }
        ServerInfo info = ServerInfoManager.getServerInfo();
        info.setServerVersion(version);
        ServerInfoManager.setServerInfo(info);
        // The office server's assistant settings name the UnitServer's URL and the ak/sk key pair.
        office.xiaozhi.dialogue(unit.getUrl(), "ak", "sk");
        LoopbackOffice.login("zhangsan", "123456");
        // the assistant's settings name the dialogue service
        APIService.getInstance().setServerUrl("http://127.0.0.1:1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The main screen is recreated from a plain activity, and the intent it starts is used to
        // build MainActivity.
        CMPIntentUtil.reCreateMainActivity(from);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Intent[] started = new Intent[1];
        // getNextStartedService removes each intent it returns, so each round looks at the next
        // started service until SpeechMyServerOpen's appears.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(SpeechMyServerOpen.class.getName()));
        assertTrue(XiaoZhiUtil.checkXiaozhiPermission());
        // Built from the very intent that was started, then created and given start id 1.
        service = Robolectric.buildService(SpeechMyServerOpen.class, started[0]).create().startCommand(0, 1);
        return main.get();
    }

    @Test
    public void aNewUsersAssistantIsGrantedItsServiceRunsAndItUsesTheDialogueServiceTheSettingsName() throws Exception {
        mainScreenWithTheAssistant("3.1.0");
        // setUp cleared the flag, so it turns true only when the grant is fetched from the office
        // server after login.
        await(() -> SpeechAuthManager.hasCalEventAuth);
        assertTrue(SpeechAuthManager.hasCalEventAuth);
        // the service ran with the default hours and reported the assistant's state
        Intent state = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(b -> SpeechOffTimeBrodcast.SPEECH_OFF.equals(b.getAction())).findFirst().orElse(null);
        assertNotNull(state);
        screen = Robolectric.buildActivity(SpeechActivity.class, XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication())).setup();
        int before = SpeechSynthesizer.spokenTexts().size();
        VoiceInput.say("你好");
        await(() -> SpeechSynthesizer.spokenTexts().size() > before);
        // The greeting only comes back if the request reached UnitServer through the URL from the
        // settings.
        assertEquals("你好，我是小致", lastSpoken());
    }

    /** With the assistant granted and its message switches on, the user's work comes as smart messages over the main screen. */
    @Test
    public void theUsersSmartMessagesOpenOverTheMainScreen() throws Exception {
        office = LoopbackOffice.start();
        office.xiaozhi.dialogue(unit.getUrl(), "ak", "sk");
        // updatesFrom and appLogin log in as the app does, and appLogin reports "ok" on success.
        LoopbackOffice.updatesFrom(office);
        assertEquals("ok", LoopbackOffice.appLogin("zhangsan", "123456"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CMPIntentUtil.reCreateMainActivity(from);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Intent[] shown = new Intent[1];
        await(() -> {
            // the user closes what the main screen shows first (the gesture and weak password prompts)
            ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).forEach(Dialog::dismiss);
            Intent next;
            // Drains every started activity each round, keeping the one for
            // SpeechSmartMessageActivity and skipping the others.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
                shown[0] = name.equals(SpeechSmartMessageActivity.class.getName()) ? next : shown[0];
            }
            return shown[0] != null;
        });
        assertNotNull(shown[0]);
        // The first message in the manager's list holds the user's work: a meeting item with its
        // text.
        ArrangeMessage work = (ArrangeMessage) SmartMessageManager.Companion.getMessageList().get(0);
        assertEquals("meeting", work.getDataList().get(0).getType());
        assertEquals("Budget meeting at 10:00", work.getDataList().get(0).getItems().get(0).getContent());
        // the user reads them and closes the page; the main screen's queue goes on
        Robolectric.buildActivity(SpeechSmartMessageActivity.class, shown[0]).setup().pause().stop().destroy();
    }

    @Test
    public void theMainScreensButtonAndTheWakeWordOpenTheAssistant() throws Exception {
        MainActivity home = mainScreenWithTheAssistant("3.1.0");
        // the user turns the assistant on with its button and waking by voice (as its settings screen stores it)
        SpeechSettingRealmBean setting = new SpeechSettingRealmBean();
        // The settings are keyed by server id and user id joined with "_", here "s1_1001".
        setting.setServieId_userID(ServerInfoManager.getServerInfo().getServerID() + "_" + CMPUserInfoManager.getUserInfo().getUserID());
        setting.setOnOff(true);
        setting.setOnShow(true);
        setting.setAutoAwake(true);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(setting));
        realm.close();
        // A second start, with start id 2, makes the service act on the settings just stored.
        service.startCommand(0, 2);
        // the button waits for the prompt to set a gesture password, shown first
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        View button = home.findViewById(com.rentedex.cmp.R.id.img_Robort);
        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // On 3.1.0 the button opens SpeechActivity at once.
        assertEquals(SpeechActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The wake word, spoken while the service listens, is expected to start SpeechActivity as
        // well.
        VoiceInput.say("小致小致");
        Intent[] speech = new Intent[1];
        await(() -> (speech[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SpeechActivity.class.getName(), speech[0].getComponent().getClassName());
    }

    @Test
    public void onAServerOf80TheScriptAssistantGetsItsScriptsAndTheServerUnderstandsWhatIsSaid() throws Exception {
        ActivityController<SpeechNewActivity> speech = scriptAssistant();
        // After the download, the script put on the office server is found by its intent name.
        assertEquals("APP_NOTE_C", ScriptManageEngine.getInstance().getScriptByIntent("APP_NOTE_C").getIntentName());
        try {
            int before = SpeechSynthesizer.spokenTexts().size();
            VoiceInput.say("你好");
            // Also waits for the exact greeting, in case other speech comes first.
            await(() -> SpeechSynthesizer.spokenTexts().size() > before && "你好，我是小致".equals(lastSpoken()));
            assertEquals("你好，我是小致", lastSpoken());
        } finally {
            speech.pause().stop().destroy();
        }
    }

    /** The script assistant (its screen open, listening) on an 8.0 server with scripts, the user's app and a member. */
    private ActivityController<SpeechNewActivity> scriptAssistant() throws Exception {
        office = LoopbackOffice.start();
        // One script, named by its intent, for the assistant to download.
        office.xiaozhi.scripts.put("APP_NOTE_C.json", "{\"intentName\":\"APP_NOTE_C\",\"params\":[]}");
        // App "1", collaboration, and member 赵六 with the number 13900000009. The local address
        // book below holds another number for him, so the tests show whose answer was used.
        office.store.addApp("1", "collaboration", "m3", "协同", "1.0.0");
        office.store.addUser("u9", "zhaoliu", "123456", "赵六", "d1", "Manager", "13900000009", "zl@example.com");
        // Version 4.2.0 makes getIntentToSpeech open SpeechNewActivity, which the assert below
        // checks.
        mainScreenWithTheAssistant("4.2.0");
        // the user may use the address book (its own copy holds another number: 8.0 SP1 asks the server)
        addressBookWith("2001", "赵六", "13800000001");
        // the download's zip lies in the scripts' folder too: the scripts are in place once their md5 is kept
        await(() -> LocalDataUtile.getDataForKey(ScriptManageEngine.SCRIPT_MD5, false) != null);
        Intent intent = XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication());
        assertEquals(SpeechNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SpeechNewActivity.class, intent).setup();
    }

    /** The next activity started whose intent holds this extra. */
    private static Intent started(String extra) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Matches either an extra of that name or the intent's data, such as a "tel:" URI.
                if (next.hasExtra(extra) || extra.equals(next.getDataString())) {
                    // All started intents are drained, and the last match is kept.
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void onAServerOf80AnAppOfTheUserIsOpenedFromTheServersAnswer() throws Exception {
        ActivityController<SpeechNewActivity> speech = scriptAssistant();
        try {
            VoiceInput.say("打开协同");
            StackPageInfo page = (StackPageInfo) started("pageInfo").getSerializableExtra("pageInfo");
            // The page's param names app id "1", the id given to collaboration on the office
            // server.
            assertEquals("1", JsonParser.parseString(page.getParam()).getAsJsonObject().get("appId").getAsString());
        } finally {
            speech.pause().stop().destroy();
        }
    }

    @Test
    public void onAServerOf80APersonIsLookedUpOnTheServerAndTheirCardShows() throws Exception {
        ActivityController<SpeechNewActivity> speech = scriptAssistant();
        try {
            VoiceInput.say("查找赵六");
            RecyclerView content = speech.get().findViewById(R.id.speech_rv_content);
            // the member's card, the last of the conversation
            await(() -> {
                // RecyclerView creates views only for visible positions, so it scrolls to the last
                // item before the text search.
                content.scrollToPosition(content.getAdapter().getItemCount() - 1);
                return shows(content, "赵六");
            });
            assertTrue(shows(content, "赵六"));
            // The number is the office server's, not 13800000001 from the local address book.
            assertTrue(shows(content, "13900000009"));
        } finally {
            speech.pause().stop().destroy();
        }
    }

    @Test
    public void onAServerOf80ACallIsPlacedToThePersonFoundOnTheServer() throws Exception {
        ActivityController<SpeechNewActivity> speech = scriptAssistant();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        try {
            VoiceInput.say("给赵六打电话");
            // The call goes to the server's number for 赵六.
            assertNotNull(started("tel:13900000009"));
        } finally {
            speech.pause().stop().destroy();
        }
    }

    @Test
    public void onAServerOf80AScheduleIsAskedForItsContentAndCreatedOnTheServer() throws Exception {
        ActivityController<SpeechNewActivity> speech = scriptAssistant();
        try {
            VoiceInput.say("明天下午三点新建日程");
            await(() -> "请说出日程的内容".equals(lastSpoken()));
            VoiceInput.say("项目例会");
            await(() -> "好的，日程已创建".equals(lastSpoken()));
            // The 8.0 assistant also creates exactly one event with the spoken title at 15:00.
            assertEquals(1, office.events.events.size());
            assertEquals("项目例会", office.events.events.get(0).get("subject").getAsString());
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(office.events.events.get(0).get("beginDate").getAsLong());
            assertEquals(15, begin.get(Calendar.HOUR_OF_DAY));
        } finally {
            speech.pause().stop().destroy();
        }
    }

    @Test
    public void theTextAfterALinkInAnAnswerIsShown() {
        SpeechNewActivity speech = Robolectric.buildActivity(SpeechNewActivity.class).setup().get();
        BaseViewModel answer = new BaseViewModel();
        answer.setNodeType("text");
        // A link in brackets with its target in parentheses. Shown as text, "请看[日程](u)的安排" should
        // read "请看日程的安排", the text after the link included.
        answer.setWord("请看[日程](u)的安排");
        speech.getMesToRefresh(answer);
        // Moves the clock 200 ms so work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView content = speech.findViewById(R.id.speech_rv_content);
        // Measuring and laying out at 1080×1920 lets the RecyclerView create its item views for
        // the search.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        assertTrue(shows(content, "请看日程的安排"));
    }

    @Test
    public void theNewAssistantAndTheQuestionScreenOpen() {
        SpeechNewActivity speech = Robolectric.buildActivity(SpeechNewActivity.class).setup().get();
        assertNotNull(speech.findViewById(R.id.speech_rv_content));
        SpeechQaActivity qa = Robolectric.buildActivity(SpeechQaActivity.class).setup().get();
        assertNotNull(qa.findViewById(R.id.qa_et_input));
    }

    @Test
    public void theNewAssistantTakesEachBroadcastOnceAndPageOnesOnlyFromTheApp() {
        Robolectric.buildActivity(SpeechNewActivity.class).setup();
        String plugin = "com.rentedex.cmp.speech.ui.activity.xiaoz.cmppluginaction";
        // Pairs of receiver and action. add returns false on a repeat, so each receiver takes each
        // action only once.
        Set<List<Object>> seen = new HashSet<>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (Iterator<String> actions = w.intentFilter.actionsIterator(); actions.hasNext(); ) {
                assertTrue(seen.add(Arrays.asList(w.broadcastReceiver, actions.next())));
            }
            if (w.intentFilter.hasAction(plugin) || w.intentFilter.hasAction("com.rentedex.cmp.speech.ui.activity.xiaoz.openqapage")) {
                // The plugin and Q&A page actions must be registered not exported, so only the
                // app's own broadcasts reach them.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // the app's own search plugin still opens the page it names
        Intent search = new Intent(plugin);
        search.putExtra("url", "http://a.v5.cmp/x.html");
        RuntimeEnvironment.getApplication().sendBroadcast(search);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's URL is opened with "?cmp_orientation=auto" appended.
        assertEquals("http://a.v5.cmp/x.html?cmp_orientation=auto",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theAssistantScreensCloseCleanly() {
        for (Class<? extends Activity> type : Arrays.asList(SpeechActivity.class, SpeechNewActivity.class, SpeechQaActivity.class,
                SpeechSmartMessageActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            // finish is called before the lifecycle ends, and the main looper is idled so work
            // posted by finish runs.
            c.get().finish();
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
            // The simple name labels the failure, so the message shows which screen did not close.
            assertTrue(type.getSimpleName(), c.get().isFinishing());
        }
    }

    @Test
    public void theMoreScreenListsTheResultsItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechMoreActivity.class);
        // Two results as JSON, each with a title and a URL; the list shows one row for each.
        intent.putExtra("all", "[{\"beyondTitle\":\"销售报表\",\"url\":\"http://form.v5.cmp/a\"},{\"beyondTitle\":\"库存报表\",\"url\":\"http://form.v5.cmp/b\"}]");
        SpeechMoreActivity more = Robolectric.buildActivity(SpeechMoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.speech_more_rv);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
