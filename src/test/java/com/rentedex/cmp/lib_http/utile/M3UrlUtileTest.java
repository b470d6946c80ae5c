/*
 * Checks how M3UrlUtile turns request paths into full URLs from the stored server record, whose
 * address, context path "/oa" and version decide the result. setUp resets the test database and
 * builds the same server each time. Each test stores that server with
 * ServerInfoManager.setServerInfo before asking for URLs, and stores it again after changing its
 * version.
 */
package com.rentedex.cmp.lib_http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class M3UrlUtileTest {
    private ServerInfo server;

    @Before
    public void setUp() {
        TestRealms.reset();
        // The server is only built here; the tests store it themselves, so one test can first ask
        // with no server stored.
        server = TestRealms.server("s1", "127.0.0.1");
        server.setContextPath("/oa");
    }

    @Test
    public void newServersGetTheRestPathsUnderTheirContextPath() {
        // With no server stored, the V5 path lookup returns null.
        assertNull(M3UrlUtile.getRequestV5Path("/rest/x"));
        ServerInfoManager.setServerInfo(server);
        // A mapped path is swapped for its REST path under the context path; for example,
        // "/api/verification/login" becomes "/oa/rest/m3/login/verification".
        assertEquals("/oa/rest/m3/login/verification", M3UrlUtile.getVersionedUrlPath("/api/verification/login"));
        assertTrue(M3UrlUtile.getVersionedUrlPath("/api/mobile/app/list").endsWith("/rest/m3/appManager/getCurrentUserAppList"));
        // lookups are exact
        assertEquals("/api/message/update/5", M3UrlUtile.getVersionedUrlPath("/api/message/update/5"));
        // The expected URL takes https and port 8443 from the test server and replaces "/rentedex"
        // with the context path "/oa".
        assertEquals("https://127.0.0.1:8443/oa/rest/xiaozhi/aiApp", M3UrlUtile.getRequestM3PathForRentedex("/rentedex/rest/xiaozhi/aiApp"));
        assertEquals("https://127.0.0.1:8443/oa/rest/orgMember/avatar/u1?maxWidth=100", M3UrlUtile.getUserAvatarUrlNoTimeStamp("u1"));

        // Once the version is "3.1.0", the same path is no longer rewritten; it only gets the
        // server address in front, without the context path.
        server.setServerVersion("3.1.0");
        ServerInfoManager.setServerInfo(server);
        assertEquals("https://127.0.0.1:8443/api/verification/login", M3UrlUtile.getRequestM3Path("/api/verification/login"));
    }

    @Test
    public void theRichTextImageOfANewServerIsUnderItsContextPath() {
        ServerInfoManager.setServerInfo(server);
        // The mapped prefix ends in "id=", so appending the file id "5" gives the full image URL.
        assertEquals("https://127.0.0.1:8443/oa/rest/commonImage/showImage?id=5",
                M3UrlUtile.getRequestM3Path("/rentedex/fileUpload.do?method=showRTE&fileId=") + "5");
    }

    @Test
    public void appHostsAskForTheNativeBanner() {
        ServerInfoManager.setServerInfo(server);
        // The host notes.app.cmp gets useNativebanner=1 while uc.app.cmp gets 0, so the suffix
        // alone does not decide it. The parameter is joined with "&" when a query exists, and a
        // URL that already carries it is returned as it is.
        assertEquals("http://notes.app.cmp/index.html?useNativebanner=1", M3UrlUtile.getM3LocalUrl("http://notes.app.cmp/index.html", 0));
        assertEquals("http://notes.m3.cmp/i.html?a=1&useNativebanner=0", M3UrlUtile.getM3LocalUrl("http://notes.m3.cmp/i.html?a=1", 0));
        assertEquals("http://uc.app.cmp/i.html?useNativebanner=0", M3UrlUtile.getM3LocalUrl("http://uc.app.cmp/i.html", 0));
        assertEquals("http://a.app.cmp/i.html?useNativebanner=0", M3UrlUtile.getM3LocalUrl("http://a.app.cmp/i.html?useNativebanner=0", 0));
        // a host without a dot and ".cmp" in the path: no app host
        assertEquals("http://intranet/doc.cmp?useNativebanner=0", M3UrlUtile.getM3LocalUrl("http://intranet/doc.cmp", 0));
        assertEquals("https://intranet/doc.cmp?useNativebanner=0", M3UrlUtile.getM3LocalUrl("https://intranet/doc.cmp", 0));

        server.setServerVersion("2.0.0");
        ServerInfoManager.setServerInfo(server);
        // With version "2.0.0" stored, no parameter is added and the URL comes back unchanged.
        assertEquals("http://notes.app.cmp/index.html", M3UrlUtile.getM3LocalUrl("http://notes.app.cmp/index.html", 0));
    }
}
