/*
 * Robolectric tests, run under SpeechApp, of the address book screens and of the
 * OfflineContactsPlugin queries that a page makes through PluginPage. Before each test a loopback
 * server starts and a numeric-id member zhaoliu is added and logged in. A UserInfo built from the
 * login answer's currentMember ids is then stored, and tearDown stops the server. Tests that read
 * stored contacts call download first, so the local store holds the server's contacts before any
 * query or search.
 */
package com.rentedex.cmp.ui.offlinecontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactServiceTest;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactActivity;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactSearchActivity;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactFragment;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import officeserver.OfficeServer;
import officeserver.OfflineContacts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The offline contacts the app downloaded from the office server, queried by a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class OfflineContactsPluginTest {
    /**
     * Started anew in logIn for every test and stopped in tearDown.
     */
    private OfficeServer server;

    @Before
    public void logIn() throws Exception {
        server = LoopbackOffice.start();
        // a member whose id the contacts store can keep as it is (its ids are numbers)
        server.store.addUser("1001", "zhaoliu", "123456", "Zhao Liu", "d2", "Clerk", "13800000004", "zhaoliu@example.com");
        // the member's ids as the login hands them and LoginUtile keeps them
        JSONObject me = new JSONObject(LoopbackOffice.login("zhaoliu", "123456")).getJSONObject("data").getJSONObject("currentMember");
        // The UserInfo carries the current server's id plus the five ids from currentMember. The
        // search test's extra record differs from this user in both server id and user id.
        UserInfo user = new UserInfo();
        user.setServerID(ServerInfoManager.getServerInfo().getServerID());
        user.setUserID(me.getString("id"));
        user.setAccountID(me.getString("accountId"));
        user.setDepartmentID(me.getString("departmentId"));
        user.setPostID(me.getString("postId"));
        user.setLevelID(me.getString("levelId"));
        CMPUserInfoManager.setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the offline-contact download to its end. The first query in
     * queriesWaitForTheDownloadAndNeedTheirIds is made before this call, so that it meets the
     * not-yet-downloaded error.
     */
    private static void download() throws Exception {
        OffContactServiceTest.runToTheEnd();
    }

    @Test
    public void theAddressBookScreenShowsItsContactsFragment() throws Exception {
        PluginPage page = new PluginPage();
        // the call is taken: no error comes back to the page
        assertEquals(null, page.call("CMPAppManagerPlugin", "showAddressBook", "[]"));
        // The intent the page's activity started is used to build the address book screen, so the
        // screen gets the extras the plugin put in.
        Intent shown = shadowOf(page.activity).getNextStartedActivity();
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class, shown).setup().get();
        // Runs fragment work posted during setup before the content container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment contacts = screen.getSupportFragmentManager().findFragmentById(R.id.ll_common_content);
        assertTrue(contacts instanceof ContactFragment && contacts.getView().isShown());
    }

    /** The contacts page left and shown again (its view made anew) keeps a single header above its list. */
    @Test
    public void theContactsPageShownAgainHasOneHeader() throws Exception {
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment contacts = screen.getSupportFragmentManager().findFragmentById(R.id.ll_common_content);
        // Detaching and attaching with commitNow destroys and remakes the fragment's view at once,
        // on the same fragment object. A header added each time the view is made would give a
        // count of 2 here.
        screen.getSupportFragmentManager().beginTransaction().detach(contacts).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(contacts).commitNow();
        ListView list = contacts.getView().findViewById(R.id.list_view);
        assertEquals(1, list.getHeaderViewsCount());
    }

    /** The address book screen made again from its saved state (the phone turned) still shows its contacts. */
    @Test
    public void theAddressBookScreenMadeAgainStillShowsItsContacts() throws Exception {
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state; controller.get
        // returns that new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment contacts = controller.get().getSupportFragmentManager().findFragmentById(R.id.ll_common_content);
        assertTrue(contacts instanceof ContactFragment && contacts.getView().isShown());
    }

    @Test
    public void departmentsAndTheirMembersAreListedFromTheDownload() throws Exception {
        download();
        PluginPage page = new PluginPage();
        // The arguments are a JSON array whose first element is an object holding accountID, set
        // to the account of the OfflineContacts data.
        PluginPage.Answer departments = page.call("OfflineContactsPlugin", "getDepartmentList",
                "[{\"accountID\":\"" + OfflineContacts.ACCOUNT_ID + "\"}]");
        assertTrue(String.valueOf(departments), departments.ok && departments.message.contains("\"name\":\"Head office\""));
        JSONObject mine = new JSONObject(departments.message).getJSONObject("data").getJSONObject("myDepartment");
        assertEquals("Finance", mine.getString("name"));
        // The id of myDepartment from the first answer is fed back as departmentID, asking for
        // page 1 sorted by member.
        PluginPage.Answer members = page.call("OfflineContactsPlugin", "getDepartmentMemberList",
                "[{\"departmentID\":\"" + mine.get("id") + "\",\"sortType\":\"member\",\"pageNum\":1}]");
        assertTrue(String.valueOf(members), members.ok && members.message.contains("Li Si") && members.message.contains("Wang Wu"));
    }

    @Test
    public void queriesWaitForTheDownloadAndNeedTheirIds() throws Exception {
        PluginPage page = new PluginPage();
        PluginPage.Answer early = page.call("OfflineContactsPlugin", "getAccountInfo", "[{\"accountID\":\"1\"}]");
        // Before any download the query fails with code 20010.
        assertTrue(String.valueOf(early), !early.ok && early.message.contains("\"code\":20010"));
        download();
        PluginPage.Answer noId = page.call("OfflineContactsPlugin", "getAccountInfo", "[{}]");
        // After the download, the same page and query without an accountID fail with code 20001.
        assertTrue(String.valueOf(noId), !noId.ok && noId.message.contains("\"code\":20001"));
    }

    /** A query given the account id itself rather than an object of parameters is answered with a parameter error. */
    @Test
    public void aQueryWhoseArgumentIsNoObjectIsAParameterError() throws Exception {
        download();
        PluginPage page = new PluginPage();
        // The array holds the account id as a bare string rather than inside an object.
        PluginPage.Answer answer = page.call("OfflineContactsPlugin", "getAccountInfo", "[\"" + OfflineContacts.ACCOUNT_ID + "\"]");
        assertTrue(String.valueOf(answer), answer != null && !answer.ok && answer.message.contains("\"code\":20001"));
    }

    /** Searched by part of a phone number while the server cannot be reached, only the user's own contacts are found, none kept for another user. */
    @Test
    public void anOfflineSearchFindsOnlyTheUsersOwnContacts() throws Exception {
        download();
        // Adds a second contact to the default Realm under another server and user. Its number,
        // 13800009999, shares the 1380000 prefix with the member's 13800000004, so only the filter
        // by owner keeps it out of the results.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                OffUserRealmObj other = new OffUserRealmObj();
                other.setId("9001");
                other.setServerID("another server");
                other.setUserID("another user");
                other.setName("Stranger");
                other.setMobilePhone("13800009999");
                r.copyToRealm(other);
            });
        }
        // With the server stopped, the search can only draw on the local store.
        server.stop();
        ContactSearchActivity screen = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_search_input)).setText("1380000");
        ListView results = screen.findViewById(R.id.list_search_view);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds of wall time until the adapter has more rows than footers.
        // Footer rows are counted by getCount, so a list holding only a footer still counts as
        // empty.
        while ((results.getAdapter() == null || results.getAdapter().getCount() <= results.getFooterViewsCount()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        List<String> names = new ArrayList<>();
        // Only OffUserRealmObj rows are named, so any row holding another kind of item is skipped.
        for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            if (item instanceof OffUserRealmObj) names.add(((OffUserRealmObj) item).getName());
        }
        assertTrue(String.valueOf(names), names.contains("Zhao Liu") && !names.contains("Stranger"));
    }
}
