/*
 * Checks the app's local plugins as a page calls them through PluginPage. CMPSkinPlugin stores and
 * returns the theme, and the black theme gives a recreated MainActivity dark colours.
 * CMPFastajaxPlugin's synchronous GET answers at once with the loopback office server's reply,
 * whether the session comes from the app's login or from the page's ltoken header.
 * CMPLanguagePlugin lists the server's languages that the app knows. Tests that start the server
 * stop it in finally, and the theme tests clear DisplayUtil.currentTheme so later tests see the
 * app's own colours.
 */
package com.rentedex.cmp.plugins.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.manager.updateapp.AppUpdates;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.main.MainActivity;

import officeserver.OfficeServer;

import org.json.JSONArray;
import org.json.JSONTokener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class LocalPluginsTest {

    @Test
    public void themeIsSavedAndReadBack() throws Exception {
        PluginPage page = new PluginPage();
        assertTrue(page.call("CMPSkinPlugin", "setTheme", "[{\"theme\":\"black\"}]").ok);
        // the theme is also kept in a static field: later tests get the app's own colours again
        DisplayUtil.currentTheme = "";
        // The answer is compared in its string form: status word, a number, then the JSON message
        // holding the stored theme.
        assertEquals("ok 1 {\"theme\":\"black\"}", String.valueOf(page.call("CMPSkinPlugin", "getTheme", "[]")));
        // setTheme with no argument object fails with "JSON error" rather than storing anything.
        assertEquals("error 8 \"JSON error\"", String.valueOf(page.call("CMPSkinPlugin", "setTheme", "[]")));
    }

    /** The black theme, once set, gives the recreated main screen the dark skin's colours. */
    @Test
    public void blackThemeGivesTheMainScreenTheDarkSkin() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            assertTrue(page.call("CMPSkinPlugin", "setTheme", "[{\"theme\":\"black\"}]").ok);
            // Setting the theme starts a new activity. Its intent is used to build the
            // MainActivity whose resources are checked.
            Intent main = shadowOf(page.activity).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // Both light-named colour resources resolve to the dark skin's values: 0xFF1C1C1E as
            // the background and 0xFFE5E5E5 as the main font colour.
            assertEquals(0xFF1C1C1E, activity.getResources().getColor(R.color.white_bg1));
            assertEquals(0xFFE5E5E5, activity.getResources().getColor(R.color.main_fc));
            GradientDrawable card = (GradientDrawable) activity.getResources().getDrawable(R.drawable.round6_white_bg, null);
            // The rounded card drawable takes the same dark background colour as white_bg1.
            assertEquals(0xFF1C1C1E, card.getColor().getDefaultColor());
        } finally {
            DisplayUtil.currentTheme = "";
            AppUpdates.settle();
            server.stop();
        }
    }

    @Test
    public void fastAjaxAnswersAtOnceWithTheServersReply() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            // callCMP returns the reply as a string. With "reqtyp":"syn" the request runs
            // synchronously, so the server's reply is already in the string.
            String reply = page.callCMP("CMPFastajaxPlugin", "ajax",
                    "[{\"url\":\"" + server.url() + "/rentedex/rest/m3/message/classification\",\"type\":\"GET\",\"reqtyp\":\"syn\"}]");
            // The server's JSON reply holds a "data" key; the whole reply is the failure message.
            assertTrue(reply, reply.contains("\"data\""));
        } finally {
            server.stop();
        }
    }

    /** A synchronous GET carries the page's headers: its ltoken opens a session the app itself has not logged in to. */
    @Test
    public void fastAjaxSyncGetSendsThePagesHeaders() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            // A session for user u1 is opened in the server's store without the app logging in.
            // Only the ltoken sent in the page's headers can carry it.
            String ltoken = server.store.openSession(server.store.users.get("u1")).ltoken;
            PluginPage page = new PluginPage();
            String reply = page.callCMP("CMPFastajaxPlugin", "ajax", "[{\"url\":\"" + server.url()
                    + "/rentedex/rest/m3/message/classification\",\"type\":\"GET\",\"reqtyp\":\"syn\",\"headers\":{\"ltoken\":\"" + ltoken + "\"}}]");
            assertTrue(reply, reply.contains("\"data\""));
        } finally {
            server.stop();
        }
    }

    /** The languages are the server's own that the app speaks, in the server's order, its default first. */
    @Test
    public void languageListIsTheServersThatTheAppSpeaks() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            page.call("CMPLanguagePlugin", "getList", "[]");
            // getList answers later, so the answer is awaited for up to 5000 ms instead of being
            // read from call.
            PluginPage.Answer answer = page.answer(5000);
            assertTrue(String.valueOf(answer), answer.ok);
            // nextValue gives either a String holding the array's JSON or the JSONArray itself.
            // toString turns both into the array's text before it is parsed.
            JSONArray languages = new JSONArray(new JSONTokener(answer.message).nextValue().toString());
            // Three languages come back: zh_CN first and marked as default, and zh_TW third.
            assertEquals(3, languages.length());
            assertEquals("zh_CN", languages.getJSONObject(0).getString("lang"));
            assertTrue(languages.getJSONObject(0).getBoolean("default"));
            assertEquals("zh_TW", languages.getJSONObject(2).getString("lang"));
        } finally {
            server.stop();
        }
    }
}
