/*
 * Robolectric tests drive the page's native plugins through a PluginPage: each call names a
 * plugin, an action and a JSON argument array, then checks the Answer it returns or the one read
 * later with answer(). An Answer prints as "ok" or "error", a number and a JSON message, and a
 * refusal carries its code inside that message. Many tests first set shared state (server info,
 * user info, the app list in local data, Realm rows, a loopback office server) and restore it in a
 * finally block so later tests start without it. Plugins that finish later need the main looper
 * idled, or answer given a limit, before their result can be read.
 */
package com.rentedex.cmp.plugins.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.widget.GridView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.google.gson.JsonObject;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo;
import com.rentedex.cmp.m3_base.db.object.KeyValueInfo;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.plugins.apps.utiles.CalendarStore;
import com.rentedex.cmp.plugins.apps.utiles.SchduleManager;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.ContentSignActivity;
import com.rentedex.cmp.utiles.JsNativeDataTransfor;
import com.rentedex.cmp.ui.broadcast.ShowNavBroadReciever;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import io.realm.Realm;

import officeserver.OfficeServer;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The apps plugins a page uses for the screen around it: alerts, settings, debug, events, data handed over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class AppsPagePluginsTest {

    @Test
    public void alertAnswersWithTheButtonPressed() throws Exception {
        PluginPage page = new PluginPage();
        // The alert is built as a MaterialDialog, so the latest dialog shown is fetched and cast
        // to press its positive button.
        page.call("CMPAlertViewPlugin", "showAlertView", "[{\"title\":\"删除\",\"message\":\"确定删除?\",\"buttonTitles\":[\"取消\",\"删除\"]}]");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The answer is read only after the press, because showAlertView answers on a button
        // rather than when it is called; the final 1 is what it reports for the positive button of
        // this two-title alert.
        assertEquals("ok 1 1", String.valueOf(page.answer()));
    }

    @Test
    public void settingsDetailOpensTheWifiList() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPSettingPlugin", "enterSettingDetail", "[{\"name\":\"page_wifi_list\"}]");
        // A page_wifi_list name starts the system Wi-Fi settings, checked on the next activity the
        // page's activity started.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());
        PluginPage.Answer bad = page.call("CMPSettingPlugin", "enterSettingDetail", "[\"wifi\"]");
        // An argument that is a bare string rather than an object with a name is refused with code
        // 50002.
        assertTrue(String.valueOf(bad), bad.message.contains("\"code\":50002"));
    }

    @Test
    public void pathMappingIsSwitchedOnAndReported() throws Exception {
        PluginPage page = new PluginPage();
        try {
            // Debug is switched on first and mapping second, and getDebugConfig then reports both
            // flags as 1.
            assertTrue(page.call("CMPDebugConfigPlugin", "debugSwitch", "[{\"status\":1}]").ok);
            assertTrue(page.call("CMPDebugConfigPlugin", "pathMapping", "[{\"status\":1,\"config\":{\"/m3/apps\":\"http://127.0.0.1:8080/apps\"}}]").ok);
            assertEquals("ok 1 {\"isDebug\":1,\"isMapping\":1}", String.valueOf(page.call("CMPDebugConfigPlugin", "getDebugConfig", "[]")));
        } finally {
            // Mapping and debug are switched off in the reverse order they were turned on, even
            // when an assertion fails, so other tests see both at 0.
            page.call("CMPDebugConfigPlugin", "pathMapping", "[{\"status\":0}]");
            page.call("CMPDebugConfigPlugin", "debugSwitch", "[{\"status\":0}]");
        }
    }

    @Test
    public void eventFiredReachesThePageListeningForIt() throws Exception {
        PluginPage page = new PluginPage();
        // Firing a type nobody listens for fails; only after add registers news.read does the same
        // fire answer ok.
        assertFalse(page.call("CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"news.read\",\"data\":\"n1\"}]").ok);
        assertTrue(page.call("CMPWebviewListenerAddPlugin", "add", "[{\"type\":\"news.read\"}]").ok);
        assertTrue(page.call("CMPWebviewListenerFirePlugin", "fire", "[{\"type\":\"news.read\",\"data\":\"n1\"}]").ok);
    }

    @Test
    public void dataHandedOverIsReadOnce() throws Exception {
        // The data is stored under its key before the page exists, so getData finds it without the
        // page having set it.
        JsNativeDataTransfor.setData("draft", "{\"id\":3}");
        PluginPage page = new PluginPage();
        // The first read answers the stored text as a JSON string; the second answers an empty
        // string, so a read takes the value away.
        assertEquals("ok 1 \"{\\\"id\\\":3}\"", String.valueOf(page.call("CMPTransferDataPlugin", "getData", "[{\"key\":\"draft\"}]")));
        assertEquals("ok 1 \"\"", String.valueOf(page.call("CMPTransferDataPlugin", "getData", "[{\"key\":\"draft\"}]")));
    }

    @Test
    public void privilegeNeedsItsArgument() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPPrivilegePlugin", "writePrivilege", "[{\"hasColNew\":true}]").ok);
        // writePrivilege copies the object's fields into the static
        // CMPPrivilegeManager.jsonObject, where hasColNew is read back as true.
        assertEquals(true, com.rentedex.cmp.manager.CMPPrivilegeManager.jsonObject.getBoolean("hasColNew"));
        PluginPage.Answer none = page.call("CMPPrivilegePlugin", "writePrivilege", "[]");
        // An empty argument array is refused with code 200 rather than clearing the stored
        // privileges.
        assertTrue(String.valueOf(none), !none.ok && none.message.contains("\"code\":200"));
    }

    @Test
    public void guidePagesAreShown() throws Exception {
        PluginPage page = new PluginPage();
        // showGuidePages answers 0 at once; the guide itself is started for a result, with fromH5
        // set to true.
        assertEquals("ok 1 0", String.valueOf(page.call("CMPGuidePagesPlugin", "showGuidePages", "[]")));
        Intent guide = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertTrue(guide.getBooleanExtra("fromH5", false));
    }

    @Test
    public void exitClosesTheScreens() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPExitAppPlugin", "exitApp", "[]");
        // exitApp finishes the page's own activity, which isFinishing reports right after the
        // call.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void startPageIsHiddenByBroadcast() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPStartPagePlugin", "hideStartPage", "[]").ok);
        // The first broadcast recorded on the application is the one hideStartPage sent; its type
        // extra names the close-start request.
        Intent sent = shadowOf(page.activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("CMP.ShowNavBroadReciever_closeStart", sent.getStringExtra("type"));
    }

    @Test
    public void shortcutMenuCannotBeHiddenBeforeItShows() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer menu = page.call("CMPShortcutMenuPlugin", "hide", "[]");
        // Hiding before any show is refused with code 50005.
        assertTrue(String.valueOf(menu), !menu.ok && menu.message.contains("\"code\":50005"));
    }

    /** The page's shortcut menu shows the create tiles the user's apps allow. */
    @Test
    public void shortcutMenuShowsTheTilesOfTheUsersApps() throws Exception {
        // Two integration_shortcut apps, both with isShow "1", are saved as the app list, and
        // initAppInfo is called after the save so the manager works from that list.
        LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":[{\"appList\":["
                + "{\"appType\":\"integration_shortcut\",\"bundleName\":\"newcoll\",\"isShow\":\"1\"},"
                + "{\"appType\":\"integration_shortcut\",\"bundleName\":\"newpage\",\"isShow\":\"1\"}]}]}", true, true);
        ServerAppInfoManager.initAppInfo();
        try {
            PluginPage page = new PluginPage();
            assertTrue(page.call("CMPShortcutMenuPlugin", "show", "[]").ok);
            // Work queued on the main looper runs before the dialog is looked up, so the menu is
            // showing and its grid is filled.
            shadowOf(Looper.getMainLooper()).idle();
            GridView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.gv_kj_content);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // One tile per shortcut app: the two saved apps give a count of 2.
            assertEquals(2, tiles.getAdapter().getCount());
            // Once the menu has shown, hide succeeds, unlike the 50005 refusal when nothing was
            // shown.
            assertTrue(page.call("CMPShortcutMenuPlugin", "hide", "[]").ok);
        } finally {
            // An empty list is saved and loaded again so later tests do not see these two apps.
            LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":[]}", true, true);
            ServerAppInfoManager.initAppInfo();
        }
    }

    /** On an 8.0+ server scan and chat sit in the menu's top row with their words, and a tap starts each. */
    @Test
    public void shortcutMenuTopRowStartsScanAndChat() throws Exception {
        // The doc comment's 8.0+ server comes from TestRealms.server; scanner and uc are then
        // saved as default apps.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":[{\"appList\":["
                + "{\"appType\":\"default\",\"bundleName\":\"scanner\",\"isShow\":\"1\"},"
                + "{\"appType\":\"default\",\"bundleName\":\"uc\",\"isShow\":\"1\"}]}]}", true, true);
        ServerAppInfoManager.initAppInfo();
        // A ucChannel of "rong" is set on the user's chat info, under which the chat entry shows.
        CMPUserInfoManager.setUcInfoJsonObj(new JSONObject().put("ucChannel", "rong"));
        try {
            PluginPage page = new PluginPage();
            // started and entries pair by index: pass 0 taps top_scan and expects HmsScanActivity,
            // pass 1 taps top_chat and expects WebViewActivity.
            String[] started = {HmsScanActivity.class.getName(), WebViewActivity.class.getName()};
            int[] entries = {R.id.top_scan, R.id.top_chat};
            for (int i = 0; i < 2; i++) {
                // The menu is shown again on each pass and the latest dialog read, so each tap
                // lands on a fresh menu.
                page.call("CMPShortcutMenuPlugin", "show", "[]");
                shadowOf(Looper.getMainLooper()).idle();
                Dialog menu = ShadowDialog.getLatestDialog();
                // The top row's screen-display entry stays hidden while scan and chat are shown.
                assertEquals(View.GONE, menu.findViewById(R.id.top_screen_display).getVisibility());
                // The scan label is the second child of the top_scan group, the first child being
                // taken by something else.
                assertEquals("扫一扫", ((TextView) ((ViewGroup) menu.findViewById(R.id.top_scan)).getChildAt(1)).getText().toString());
                assertTrue(menu.findViewById(R.id.chat_tv).isShown());
                assertEquals("发起聊天", ((TextView) menu.findViewById(R.id.chat_tv)).getText().toString());
                menu.findViewById(entries[i]).performClick();
                // Each tap starts exactly one activity, read off the page's activity by class
                // name.
                assertEquals(started[i], shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            LocalDataUtile.saveDataForKey("applist_key", "{\"version\":\"2.0.0\",\"data\":[]}", true, true);
            ServerAppInfoManager.initAppInfo();
            // The chat info is cleared and TestRealms.reset runs after the app list is restored,
            // undoing all three set-ups.
            CMPUserInfoManager.setUcInfoJsonObj(null);
            TestRealms.reset();
        }
    }

    @Test
    public void keyValueIsSavedToTheDatabaseAndCleared() throws Exception {
        PluginPage page = new PluginPage();
        // saveToDatabase writes a KeyValueInfo row, read back through a fresh Realm instance that
        // try-with-resources closes.
        assertTrue(page.call("CMPAppLocalDataPlugin", "saveToDatabase", "[{\"key\":\"lastTab\",\"value\":\"todo\"}]").ok);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("todo", realm.where(KeyValueInfo.class).equalTo("key", "lastTab").findFirst().getValue());
        }
        // clearDatabase removes the row for that key, leaving a count of 0 rather than an empty
        // value.
        assertTrue(page.call("CMPAppLocalDataPlugin", "clearDatabase", "[{\"key\":\"lastTab\"}]").ok);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(KeyValueInfo.class).equalTo("key", "lastTab").count());
        }
    }

    @Test
    public void cookieOfTheSessionIsSetForTheServer() throws Exception {
        PluginPage page = new PluginPage();
        // setCookie takes the session id and the server address from the url.
        assertTrue(page.call("CMPCookiePlugin", "setCookie", "[{\"url\":\"http://127.0.0.1:8080/m3/apps\",\"jsession\":\"ABC123\"}]").ok);
        assertEquals("ABC123", CookieManager.getSession().getJsessionId());
        assertEquals("http://127.0.0.1:8080", CookieManager.getSession().getBaseUrl());
    }

    @Test
    public void serverOfTheAccountIsDescribedToThePage() throws Exception {
        PluginPage page = new PluginPage();
        // The server is set after the page is built, so the plugin reads server info when it is
        // called, not when the page is made.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        try {
            // The message is tokenized first and its value turned back into text, so it parses
            // whether the plugin sent an object or an object wrapped in a JSON string.
            JSONObject server = new JSONObject(new JSONTokener(page.call("CMPAccountPlugin", "getServerInfo", "[]").message).nextValue().toString());
            // Only the ip is passed to TestRealms.server, so the https model and port 8443 come
            // from what that helper fills in.
            assertEquals("https", server.getString("model"));
            assertEquals("127.0.0.1", server.getString("ip"));
            assertEquals("8443", server.getString("port"));
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }

    @Test
    public void badgeOfATabIsBroadcastToTheNavigationBar() throws Exception {
        PluginPage page = new PluginPage();
        // setBadge answers ok and sends its request to the navigation bar as an application
        // broadcast.
        assertTrue(page.call("CMPTabBarPlugin", "setBadge", "[{\"appID\":\"3\",\"show\":true}]").ok);
        Intent sent = shadowOf(page.activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("CMP.ShowNavBroadReciever", sent.getAction());
        // The broadcast carries the badge type, the tab's appID and the show flag as extras.
        assertEquals(ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge, sent.getStringExtra("type"));
        assertEquals("3", sent.getStringExtra("appID"));
        assertTrue(sent.getBooleanExtra("show", false));
    }

    @Test
    public void serverPluginTellsTheOrganisationOfTheServer() throws Exception {
        PluginPage page = new PluginPage();
        ServerInfo server = TestRealms.server("s1", "127.0.0.1");
        // The org code is set on the server before it becomes current, so getOrgCode answers it as
        // a quoted string.
        server.setOrgCode("org9");
        ServerInfoManager.setServerInfo(server);
        try {
            assertEquals("ok 1 \"org9\"", String.valueOf(page.call("CMPServerPlugin", "getOrgCode", "[]")));
            // This test server is not associated, answered as 0.
            assertEquals("ok 1 0", String.valueOf(page.call("CMPServerPlugin", "isAssociatedServer", "[]")));
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }

    @Test
    public void desktopLinkIsAskedOfTheLauncherAndItsOptionsReadOnce() throws Exception {
        PluginPage page = new PluginPage();
        // createDesktopLinkApp asks the launcher with an INSTALL_SHORTCUT broadcast named by
        // displayName.
        assertTrue(page.call("CMPDesktopAppLinkPlugin", "createDesktopLinkApp",
                "[{\"displayName\":\"Todo\",\"appId\":\"52\",\"options\":{\"url\":\"todo.html\"}}]").ok);
        Intent sent = shadowOf(page.activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals("Todo", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The options given at creation come back as an object on the first read.
        assertEquals("ok 1 {\"url\":\"todo.html\"}", String.valueOf(page.call("CMPDesktopAppLinkPlugin", "getOpenDesktopLinkAppOptions", "[]")));
        PluginPage.Answer again = page.call("CMPDesktopAppLinkPlugin", "getOpenDesktopLinkAppOptions", "[]");
        // A second read is refused with code 13001, so the options are handed out once.
        assertTrue(String.valueOf(again), !again.ok && again.message.contains("\"code\":13001"));
    }

    @Test
    public void desktopLinkTappedOpensWithItsOwnOptions() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPDesktopAppLinkPlugin", "createDesktopLinkApp",
                "[{\"displayName\":\"Todo\",\"appId\":\"52\",\"options\":{\"url\":\"todo.html\"}}]");
        page.call("CMPDesktopAppLinkPlugin", "createDesktopLinkApp",
                "[{\"displayName\":\"Mail\",\"appId\":\"53\",\"options\":{\"url\":\"mail.html\"}}]");
        Intent todo = shadowOf(page.activity.getApplication()).getBroadcastIntents().get(0)
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        PluginPage opened = new PluginPage();
        opened.activity.setIntent(todo);
        assertEquals("ok 1 {\"url\":\"todo.html\"}",
                String.valueOf(opened.call("CMPDesktopAppLinkPlugin", "getOpenDesktopLinkAppOptions", "[]")));
    }

    @Test
    public void activeStateRequestIsAcceptedWithoutAnAnswer() throws Exception {
        PluginPage page = new PluginPage();
        // sendRequestByActiveState is accepted but call gives no answer at all, hence the null.
        assertEquals(null, page.call("CMPStatePlugin", "sendRequestByActiveState", "[{\"params\":{}}]"));
        // sendRequest is not one of the plugin's actions and gets error 7 "Invalid action".
        assertEquals("error 7 \"Invalid action\"", String.valueOf(page.call("CMPStatePlugin", "sendRequest", "[]")));
    }

    @Test
    public void scheduleSyncNeedsTheCalendarPermission() throws Exception {
        PluginPage page = new PluginPage();
        // With nothing stored, readConfig answers an empty string.
        assertEquals("ok 1 \"\"", String.valueOf(page.call("CMPSchedulePlugin", "readConfig", "[{}]")));
        // writeConfig asks for the calendar permissions, and its answer is read only after
        // refusePermissions turns them down.
        page.call("CMPSchedulePlugin", "writeConfig", "[{\"data\":{\"autoSync\":true,\"interval\":60}}]");
        page.refusePermissions();
        PluginPage.Answer refused = page.answer();
        // The refusal answers code 58002 rather than saving a sync.
        assertTrue(String.valueOf(refused), !refused.ok && refused.message.contains("\"code\":58002"));
    }

    /** The page's form login opens a session with the right password; a wrong one answers the form's error (15001). */
    @Test
    public void formLoginOpensASessionForTheRightPasswordOnly() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            PluginPage page = new PluginPage();
            // The form argument is left open after the password's opening quote, so each call
            // appends a password and closes the JSON.
            String form = "[{\"url\":\"" + server.url() + "/login/form\",\"username\":\"zhangsan\",\"password\":\"";
            page.call("CMPLoginPlugin", "login", form + "wrong\"}]");
            // answer(10000) waits for the reply from the loopback server instead of reading at
            // once.
            PluginPage.Answer wrong = page.answer(10000);
            assertTrue(String.valueOf(wrong), !wrong.ok && wrong.message.contains("\"code\":15001"));
            // The wrong password answers the form's 15001 and leaves the server with no session.
            assertTrue(server.store.sessions.isEmpty());
            page.call("CMPLoginPlugin", "login", form + "123456\"}]");
            PluginPage.Answer right = page.answer(10000);
            assertTrue(String.valueOf(right), right.ok);
            // The right password answers ok and the server holds exactly one session.
            assertEquals(1, server.store.sessions.size());
        } finally {
            server.stop();
        }
    }

    /** The schedule sync sends the apps and the last sync time; the server's sync time is kept for the next one. */
    @Test
    public void scheduleSyncKeepsTheServersSyncTime() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            // The user is logged in and both calendar permissions granted, so writeConfig goes
            // straight to the sync.
            LoopbackOffice.login("zhangsan", "123456");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            // The time is taken before the page exists, so any sync time the server sets during
            // the sync is at least this value.
            long before = System.currentTimeMillis();
            PluginPage page = new PluginPage();
            page.call("CMPSchedulePlugin", "writeConfig", "[{\"data\":{\"autoSync\":true,\"interval\":60,\"apps\":[\"calendar\"]}}]");
            PluginPage.Answer synced = page.answer(10000);
            assertTrue(String.valueOf(synced), synced.ok);
            try (Realm realm = Realm.getDefaultInstance()) {
                // The last stored CalenderConfigInfo is the one this sync wrote.
                CalenderConfigInfo config = realm.where(CalenderConfigInfo.class).findAll().last();
                assertTrue(config.getSyncTime(), Long.parseLong(config.getSyncTime()) >= before);
                // The apps list is kept as the JSON text it was sent in.
                assertEquals("[\"calendar\"]", config.getApps());
            }
        } finally {
            TestRealms.reset();
            server.stop();
        }
    }

    /** Written at once, the schedule goes into the calendar the user can write to; with none the sync fails and keeps the old sync time. */
    @Test
    public void scheduleSyncWritesIntoTheWritableCalendarOrKeepsTheSyncTime() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            // CalendarStore is registered as the calendar provider, so sync writes land in its own
            // database.
            Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
            // Calendar 1 has only read access, so the first sync finds no calendar it may write
            // to.
            CalendarStore.calendar(1, CalendarContract.Calendars.CAL_ACCESS_READ, false);
            JsonObject event = new JsonObject();
            event.addProperty("id", "e1");
            event.addProperty("userId", "u1");
            event.addProperty("subject", "Weekly meeting");
            // The event starts an hour before now and ends an hour after, so it spans the moment
            // of the sync.
            event.addProperty("beginDate", System.currentTimeMillis() - 3600_000L);
            event.addProperty("endDate", System.currentTimeMillis() + 3600_000L);
            // The event is added while holding the lock of server.events.
            synchronized (server.events) {
                server.events.events.add(event);
            }
            // The stored sync time is set to "0" first, so a failed sync can be seen to leave it
            // unchanged.
            SchduleManager.saveCalenderConfig(true, "[\"calendar\"]", "0");
            // immediateSync asks for the schedule to be written at once, and the same argument is
            // used for both attempts.
            String write = "[{\"data\":{\"autoSync\":true,\"immediateSync\":true,\"interval\":60,\"apps\":[\"calendar\"]}}]";
            PluginPage page = new PluginPage();
            page.call("CMPSchedulePlugin", "writeConfig", write);
            PluginPage.Answer none = page.answer(10000);
            // With only a read-only calendar the sync answers a failure, and the stored sync time
            // is still "0".
            assertTrue(String.valueOf(none), none != null && !none.ok);
            try (Realm realm = Realm.getDefaultInstance()) {
                assertEquals("0", realm.where(CalenderConfigInfo.class).findAll().last().getSyncTime());
            }
            // Calendar 3 is added with owner access, becoming the calendar the second sync can
            // write to.
            CalendarStore.calendar(3, CalendarContract.Calendars.CAL_ACCESS_OWNER, true);
            page.call("CMPSchedulePlugin", "writeConfig", write);
            PluginPage.Answer written = page.answer(10000);
            assertTrue(String.valueOf(written), written != null && written.ok);
            try (Cursor events = CalendarStore.db.rawQuery("SELECT calendar_id, title FROM Events", null)) {
                // Exactly one event row exists, in calendar 3 and with the event's subject as its
                // title.
                assertEquals(1, events.getCount());
                events.moveToFirst();
                assertEquals(3, events.getLong(0));
                assertEquals("Weekly meeting", events.getString(1));
            }
        } finally {
            TestRealms.reset();
            server.stop();
        }
    }

    @Test
    public void accountKeptByTheOldWebShellIsTakenOver() throws Exception {
        PluginPage page = new PluginPage();
        String server = "{\"serverID\":\"s7\",\"model\":\"http\",\"ip\":\"127.0.0.1\",\"port\":\"8080\",\"remarks\":\"office\"}";
        try {
            // The old shell's getUserInfo is called through callCMP and answers an empty string.
            assertEquals("", page.callCMP("M3DataUpdata", "getUserInfo", "[{\"serverList\":[" + server + "],\"curServerInfo\":" + server
                    + ",\"id\":\"u7\",\"name\":\"Zhao Liu\",\"account\":\"zhaoliu\"}]"));
            assertEquals("s7", ServerInfoManager.getServerInfo().getServerID());
            // The server's remarks become its hint, and the server ID becomes current.
            assertEquals("office", ServerInfoManager.getServerInfo().getHint());
            assertEquals("Zhao Liu", CMPUserInfoManager.getUserInfo().getUserName());
            // The user's name and account become the user name and login name.
            assertEquals("zhaoliu", CMPUserInfoManager.getUserInfo().getLoginName());
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }

    /** A finger stroke across the page. */
    private static void stroke(View page) {
        // All three events share one timestamp, so the stroke takes no time.
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // x is 100 + action*50: DOWN (0) at 100, MOVE (2) at 200, UP (1) at 150, all at y 200.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100 + action * 50, 200, 0));
        }
    }

    @Test
    public void contentSignScreenLeftWithoutSigningIsAnswered() throws Exception {
        // READ_PHONE_STATE is granted before the sign screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        PluginPage page = new PluginPage();
        page.call("CMPContentSignPlugin", "openContentSign", "[{\"data\":\"{}\"}]");
        Intent sign = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // The sign screen is left with RESULT_CANCELED and no data, which answers a failure.
        shadowOf(page.activity).receiveResult(sign, android.app.Activity.RESULT_CANCELED, null);
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), answer != null && !answer.ok);
    }

    @Test
    public void contentSignScreenLoadsTheFileSignsAsLicensedAndAnswersTheSavedPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // A two-page PDF is written to the app's files directory, so the screen has a next page to
        // turn to.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "contract.pdf");
        PDDocument doc = new PDDocument();
        doc.addPage(new PDPage());
        doc.addPage(new PDPage());
        doc.save(pdf);
        doc.close();
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        try {
            PluginPage page = new PluginPage();
            // The sign data is built as an object and then passed as a string in the data field,
            // not as a nested object.
            String data = new JSONObject().put("aipFilePath", pdf.getPath()).put("userName", "zhangsan").put("baseUrl", "http://127.0.0.1:9")
                    .put("aipValidateUrl", "").put("aipValidateName", "").put("affairId", "a1").put("nodeName", "意见")
                    .put("signDataStr", "{\"opinion\":\"同意\"}").put("canEdit", "true").put("affairState", "3").toString();
            page.call("CMPContentSignPlugin", "openContentSign", new JSONArray().put(new JSONObject().put("data", data)).toString());
            Intent sign = shadowOf(page.activity).getNextStartedActivityForResult().intent;
            // The sign screen is built from the intent the plugin started, and setup runs it until
            // it is shown.
            ContentSignActivity screen = Robolectric.buildActivity(ContentSignActivity.class, sign).setup().get();
            // the skin resources look framework drawables (the sign dialog's spinner) up through the system class loader,
            // which under Robolectric does not hold the framework: they are pointed at the sandbox, as the start does
            ReflectionHelpers.setField(screen.getResources(), "mClassLoader", screen.getClassLoader());
            ReflectionHelpers.setField(screen.getResources(), "mDrawableInflater", null);
            View toolbar = screen.findViewById(R.id.ll_button);
            // Loading finishes later, so the main looper is advanced 50 ms at a time, at most 100
            // times (5 s), until the toolbar shows.
            for (int i = 0; i < 100 && toolbar.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(View.VISIBLE, toolbar.getVisibility());
            // The content view is the first child of ll_content.
            DJContentView content = (DJContentView) ((ViewGroup) screen.findViewById(R.id.ll_content)).getChildAt(0);
            // The opinion from signDataStr is filled into the document's opinion field.
            assertEquals("同意", content.getEngine().getValue("opinion"));
            View decor = screen.getWindow().getDecorView();
            // The window is measured and laid out at 1080×1920 so the buttons get sizes; without a
            // layout every width and height stays 0.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            for (int id : new int[]{R.id.ll_back, R.id.ll_pre_page, R.id.ll_next_page, R.id.ll_sign, R.id.ll_change_pen, R.id.ll_del, R.id.ll_save}) {
                View button = screen.findViewById(id);
                assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            }
            screen.findViewById(R.id.ll_next_page).performClick();
            // From the first page, one tap on next moves the current page to 1.
            assertEquals(1, content.getCurrPage());
            // the pen menu offers three widths in words; a tap sets the width
            screen.findViewById(R.id.ll_change_pen).performClick();
            // The pen menu opens as a popup window, read through the application's shadow.
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (int id : new int[]{R.id.tv_small, R.id.tv_mid, R.id.tv_max}) assertTrue(((TextView) menu.findViewById(id)).length() > 0);
            menu.findViewById(R.id.tv_max).performClick();
            // Tapping the widest pen saves a width of 10 in the djstandDemo preferences.
            assertEquals(10, screen.getSharedPreferences("djstandDemo", 0).getInt("penWidth", 0));
            // sign mode is off first, so a stroke adds no ink; the tap into it asks for the licence, refused here
            stroke(content.getChildAt(0));
            screen.findViewById(R.id.ll_sign).performClick();
            String refused = screen.getString(R.string.sign_not_auth);
            // The looper is advanced 20 ms and the thread sleeps 10 ms per round, at most 200
            // rounds, until the refusal toast appears.
            for (int i = 0; i < 200 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            // After the refusal the sign box stays unchecked, so sign mode is still off.
            assertFalse(((CheckBox) screen.findViewById(R.id.cb_sign)).isChecked());
            stroke(content.getChildAt(0));
            // undoAll finds no ink to take back from either stroke, returning 0.
            assertEquals("no ink to take back", 0, content.undoAll(true));
            screen.findViewById(R.id.ll_save).performClick();
            assertTrue(screen.isFinishing());
            // The screen's result code and intent are fed back to the page's activity as the
            // result of the sign request.
            shadowOf(page.activity).receiveResult(sign, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // The answer is the saved file's path as a quoted JSON string, the same path the PDF
            // was written to.
            assertEquals("ok 1 " + JSONObject.quote(pdf.getPath()), String.valueOf(page.answer()));
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }

    @Test
    public void mokeyWithoutTheKeyServersParametersIsRefused() throws Exception {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        try {
            PluginPage page = new PluginPage();
            // The value array is passed without the key server's parameters, and the call is
            // refused with code 40406.
            PluginPage.Answer answer = page.call("CMPHandleMokey", "openMokey", "[{\"value\":[\"0\",\"k1\"]}]");
            assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":40406"));
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }

    @Test
    public void appListKeptByThePageIsReadBackForTheUser() throws Exception {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        // The user is tied to server s1 and user u_1, the account the app list is kept for.
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("u_1");
        CMPUserInfoManager.setUserInfo(user);
        try {
            PluginPage page = new PluginPage();
            // appList is sent as a JSON string, not an array, and getAppList answers that same
            // string quoted.
            assertTrue(page.call("CMPAppManagerPlugin", "setAppList", "[{\"appList\":\"[{\\\"appId\\\":\\\"52\\\"}]\"}]").ok);
            assertEquals("ok 1 \"[{\\\"appId\\\":\\\"52\\\"}]\"", String.valueOf(page.call("CMPAppManagerPlugin", "getAppList", "[]")));
            // An object without appList is refused, with code 5000 in its message.
            PluginPage.Answer none = page.call("CMPAppManagerPlugin", "setAppList", "[{}]");
            assertTrue(String.valueOf(none), !none.ok && none.message.contains("\"code\":5000"));
        } finally {
            ServerInfoManager.resetServerInfo();
        }
    }
}
