package com.rentedex.cmp.plugins.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.plugins.file.ui.FileSelectFragment;
import com.rentedex.cmp.plugins.file.ui.FileSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import officeserver.OfficeServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class FilePluginsTest {

    /** The user of the current server, with the unit the downloads are kept under. */
    private static void logIn(String userId) {
        UserInfo user = new UserInfo();
        // The server ID is read from the current server, so a server must be set before this is
        // called.
        user.setServerID(ServerInfoManager.getServerInfo().getServerID());
        user.setUserID(userId);
        user.setAccountID("account1");
        CMPUserInfoManager.setUserInfo(user);
    }

    @Test
    public void filesPickedInTheOfflineDocumentsAreHandedToThePage() throws Exception {
        PluginPage page = new PluginPage();
        File report = new File(page.activity.getFilesDir(), "report.pdf");
        Files.write(report.toPath(), new byte[1234]);
        // maxFileSize 1048576 is 1 MiB in bytes. It reaches the picker unchanged, as a long extra.
        assertEquals(null, page.call("CMPOfflineFilesPlugin", "getLocalOfflineFiles", "[{\"maxFileSize\":1048576,\"name\":\"Pick\"}]"));
        ShadowActivity.IntentForResult picker = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1048576L, picker.intent.getLongExtra(FileSelectFragment.C_sFileSelect_MaxSize, 0));
        Intent picked = new Intent().putStringArrayListExtra(FileSelectFragment.C_sFileSelect_RESULT_Paths,
                new ArrayList<>(Arrays.asList(report.getAbsolutePath(), "/no/such/file.txt")));
        shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        JSONObject answer = new JSONObject(page.answer().message);
        JSONArray files = answer.getJSONArray("files");
        assertEquals(1, files.length());
        assertEquals("report.pdf", files.getJSONObject(0).getString("filename"));
        assertEquals(1234, files.getJSONObject(0).getLong("fileSize"));
        // The type is the extension without its dot.
        assertEquals("pdf", files.getJSONObject(0).getString("type"));
    }

    @Test
    public void fileInfoGivesSizeAndTypeOfLocalFiles() throws Exception {
        PluginPage page = new PluginPage();
        File photo = new File(page.activity.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[300]);
        PluginPage.Answer answer = page.call("CMPFilePlugin", "getFileInfo",
                "[{\"filepath\":\"[\\\"file://" + photo.getAbsolutePath() + "\\\",\\\"/no/such.png\\\"]\"}]");
        JSONArray infos = new JSONArray(answer.message);
        assertEquals(1, infos.length());
        assertEquals(300, infos.getJSONObject(0).getLong("fileSize"));
        assertEquals("jpg", infos.getJSONObject(0).getString("type"));
        assertEquals(photo.getAbsolutePath(), infos.getJSONObject(0).getString("filepath"));
    }

    @Test
    public void cancelledPickIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        page.call("CMPOfflineFilesPlugin", "getLocalOfflineFiles", "[]");
        ShadowActivity.IntentForResult picker = shadowOf(page.activity).getNextStartedActivityForResult();
        // The picker returns no intent at all when it is cancelled.
        shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("21002"));
    }

    @Test
    public void fileIsUploadedToTheOfficeServer() throws Exception {
        // Every test that starts the loopback server stops it in finally, even when an assertion
        // fails.
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            File minutes = new File(page.activity.getFilesDir(), "minutes.txt");
            Files.write(minutes.toPath(), "会议纪要".getBytes("UTF-8"));
            page.call("FileUploadPlugin", "upload", "[{\"url\":\"" + server.url() + "/rentedex/rest/attachment\",\"fileList\":"
                    + "\"[{\\\"filepath\\\":\\\"file://" + minutes.getAbsolutePath() + "\\\",\\\"fileId\\\":\\\"f1\\\",\\\"requestId\\\":\\\"r1\\\"}]\"}]");
            // Upload answers more than once. Progress answers contain "pos", so poll for up to 5 s
            // until the final answer arrives.
            long end = System.currentTimeMillis() + 5000;
            PluginPage.Answer answer = page.answer();
            while ((answer == null || answer.message.contains("pos")) && System.currentTimeMillis() < end) {
                answer = page.answer();
            }
            assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("f1"));
            // The UTF-8 text checks that the bytes reach the server unchanged.
            assertEquals("会议纪要", new String(server.store.files.values().iterator().next().bytes, "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadGoesOnPastAMissingFile() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            File minutes = new File(page.activity.getFilesDir(), "minutes.txt");
            Files.write(minutes.toPath(), new byte[3]);
            // The first file is missing and the second exists. The upload must still send f2.
            page.call("FileUploadPlugin", "upload", "[{\"url\":\"" + server.url() + "/rentedex/rest/attachment\",\"fileList\":"
                    + "\"[{\\\"filepath\\\":\\\"/no/such/file.txt\\\",\\\"fileId\\\":\\\"f1\\\"},"
                    + "{\\\"filepath\\\":\\\"" + minutes.getAbsolutePath() + "\\\",\\\"fileId\\\":\\\"f2\\\"}]\"}]");
            long end = System.currentTimeMillis() + 5000;
            PluginPage.Answer answer = page.answer();
            // Keep polling past the error for the missing file and past progress still below 1
            // ("pos\":0.").
            while ((answer == null || !answer.ok || answer.message.contains("pos\\\":0.")) && System.currentTimeMillis() < end) {
                answer = page.answer();
            }
            assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("f2"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadToAnIllegalAddressIsRefused() throws Exception {
        PluginPage page = new PluginPage();
        File minutes = new File(page.activity.getFilesDir(), "minutes.txt");
        Files.write(minutes.toPath(), new byte[3]);
        PluginPage.Answer answer = page.call("FileUploadPlugin", "upload", "[{\"url\":\"ftp://127.0.0.1/up\",\"fileList\":"
                + "\"[{\\\"filepath\\\":\\\"" + minutes.getAbsolutePath() + "\\\",\\\"fileId\\\":\\\"f2\\\"}]\"}]");
        // A non-HTTP address is refused at once with 23002, before anything is sent.
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":23002"));
    }

    @Test
    public void refusedPermissionToSaveAnImageIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        // The answer is null until the permission question is settled. "AAEC" is the three bytes
        // 00 01 02.
        assertEquals(null, page.call("CMPFilePlugin", "saveBase64", "[{\"base64\":\"AAEC\",\"filename\":\"a.png\"}]"));
        page.refusePermissions();
        PluginPage.Answer refused = page.answer();
        assertTrue(String.valueOf(refused), refused != null && !refused.ok);
    }

    @Test
    public void documentWithoutWpsOffersItsDownloadAndCancelIsAnError() throws Exception {
        PluginPage page = new PluginPage();
        // The missing file and the absent viewer make the page offer a download. The negative
        // button cancels, which answers with the install hint.
        page.call("OfficePlugin", "openDocument", "[{\"filename\":\"plan.docx\",\"path\":\"/no/plan.docx\"}]");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PluginPage.Answer answer = page.answer();
        assertEquals("error 9 \"" + page.activity.getString(R.string.wps_install_hint) + "\"", String.valueOf(answer));
    }

    @Test
    public void attachmentIsDownloadedFromTheOfficeServer() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            logIn("u1");
            // The file's owner "u1" matches the user logged in just above.
            String id = server.store.addFile("plan.txt", "text/plain", "u1", "计划".getBytes("UTF-8")).id;
            // The permission is granted before the page exists, so the download does not stop to
            // ask.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PluginPage page = new PluginPage();
            page.call("DownLoadPlugin", "download", "[{\"url\":\"" + server.url() + "/rentedex/rest/attachment/file/" + id + "\",\"title\":\"plan.txt\"}]");
            // The download gets 10 s. Earlier answers without "isDownloaded" are progress.
            long end = System.currentTimeMillis() + 10000;
            PluginPage.Answer answer = page.answer();
            while ((answer == null || !answer.message.contains("isDownloaded")) && System.currentTimeMillis() < end) {
                answer = page.answer();
            }
            assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("isDownloaded"));
            // nextValue unwraps the message whether it holds the object itself or the object
            // quoted as a JSON string.
            JSONObject done = new JSONObject(new JSONTokener(answer.message).nextValue().toString());
            assertEquals("计划", new String(Files.readAllBytes(new File(done.getString("target")).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadNeedsAWebAddressAndATitle() throws Exception {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        logIn("u_1");
        PluginPage page = new PluginPage();
        PluginPage.Answer ftp = page.call("DownLoadPlugin", "download", "[{\"url\":\"ftp://127.0.0.1/a.txt\",\"title\":\"a.txt\"}]");
        // A non-HTTP address gives 22002, and a missing title gives 22003.
        assertTrue(String.valueOf(ftp), !ftp.ok && ftp.message.contains("\"code\":22002"));
        PluginPage.Answer untitled = page.call("DownLoadPlugin", "download", "[{\"url\":\"http://127.0.0.1/a.txt\"}]");
        assertTrue(String.valueOf(untitled), !untitled.ok && untitled.message.contains("\"code\":22003"));
        ServerInfoManager.resetServerInfo();
    }

    @Test
    public void jsSdkIsFetchedIntoTheAppsWebRoot() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            PluginPage page = new PluginPage();
            page.call("DownloadSdkPlugin", "downloadSdk", "[{\"host\":\"" + server.url() + "\"}]");
            PluginPage.Answer answer = page.answer(5000);
            assertTrue(String.valueOf(answer), answer.ok);
            File sdk = new File(FilePathUtils.getClientRoot(page.activity), "commons/rentedex-js-sdk/rentedex-js-sdk.js");
            String js = new String(Files.readAllBytes(sdk.toPath()), "UTF-8");
            // The fetched SDK file has the server's identifier and the user ID filled in.
            assertTrue(js, js.contains("\"server\":\"" + server.store.identifier + "\"") && js.contains("\"userId\":\"u1\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void ofdNeedsItsFileDataAndANameInsideTheDownloads() throws Exception {
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"));
        logIn("u_1");
        PluginPage page = new PluginPage();
        String refused = "error 9 \"" + page.activity.getString(R.string.param_error) + "\"";
        // Both calls are refused with param_error. The first has no extData fileId. The second has
        // a name that climbs out of the downloads folder.
        assertEquals(refused, String.valueOf(page.call("OFDPlugin", "openOFD", "[{\"filename\":\"bill\",\"fileType\":\".ofd\",\"path\":\"http://127.0.0.1/f/1\"}]")));
        assertEquals(refused, String.valueOf(page.call("OFDPlugin", "openOFD", "[{\"filename\":\"../../bill\",\"fileType\":\".ofd\","
                + "\"path\":\"http://127.0.0.1/f/1\",\"extData\":{\"fileId\":\"1\"}}]")));
        ServerInfoManager.resetServerInfo();
    }
}
