/*
 * Robolectric tests for files shared into the app by other apps. `ShareReceiveActivity` receives
 * an ACTION_SEND intent, copies the stream into the app and publishes the result through its
 * companion (`fileUris`, `fileCopying`). It then either opens the share-target list,
 * `ShareActivity`, when a main screen is running, or opens the login. The tests also drive
 * `ShareCommitAction` and `ShareFilesCopyAction` directly on a share screen that has a prepared
 * server and user. The companion's state is static and outlives a single test, so tearDown
 * disposes the companion's pending work besides destroying the main screen and stopping the
 * server.
 */
package com.rentedex.cmp.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.FileProviderUtil;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.ui.LoadActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveActivityTest {

    private OfficeServer server;
    /**
     * Only the first test opens a main screen; in every other test this field stays null.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        // The companion's disposable is static, so it is disposed here to keep one test's copy
        // work from running into the next test.
        if (ShareReceiveActivity.Companion.getDispose() != null) {
            ShareReceiveActivity.Companion.getDispose().dispose();
        }
    }

    /**
     * Polls for at most 5 s, moving the main looper on and sleeping 20 ms per round. It returns
     * the first non-null intent that `next` supplies, or null if none appears in time.
     */
    private static Intent nextStarted(Supplier<Intent> next) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            intent = next.get();
        }
        return intent;
    }

    private static Intent send(File file) throws ReflectiveOperationException {
        com.rentedex.cmp.common.utils.FileProviderRoots.forget();
        Application app = RuntimeEnvironment.getApplication();
        // The stream extra is a content URI built by the app's own file provider, as a sharing app
        // would send. The explicit class name delivers the intent straight to the receiver.
        Intent send = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(app, file))
                .setType("text/plain");
        send.setClassName(app, ShareReceiveActivity.class.getName());
        return send;
    }

    /**
     * With the main screen open the share list opens over it, showing the file; a target tapped while the files are
     * still being taken in waits, afterwards it takes them.
     */
    @Test
    public void mainScreenOpenShowsTheShareTargets() throws Exception {
        server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        // A running main screen is what makes the receiver open the share list instead of the
        // login.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minutes.txt");
        Files.write(source.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        ShareReceiveActivity receive = Robolectric.buildActivity(ShareReceiveActivity.class, send(source)).setup().get();
        Intent opened = nextStarted(() -> shadowOf(receive).getNextStartedActivity());
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(receive.isFinishing());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        assertEquals("minutes.txt", ((TextView) share.findViewById(R.id.preview_file_name)).getText().toString());
        RecyclerView targets = share.findViewById(R.id.recycler_view);
        // The list is measured and laid out at a fixed 480x1600 so the RecyclerView creates row
        // views that can be searched by their text.
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 480, 1600);
        View offlineDoc = null;
        // Keeps the row whose label equals the offline-documents string; if several rows matched,
        // the last one would win.
        for (int i = 0; i < targets.getChildCount(); i++) {
            TextView text = targets.getChildAt(i).findViewById(R.id.text);
            if (share.getString(R.string.app_string_offlineDoc).contentEquals(text.getText())) {
                offlineDoc = targets.getChildAt(i);
            }
        }
        // Setting the flag by hand makes the copy look unfinished. The tap then only shows the
        // "try later" toast, and the share screen stays open.
        ShareReceiveActivity.Companion.getFileCopying().set(true);
        offlineDoc.performClick();
        assertEquals(share.getString(R.string.share_data_prepareing_try_later), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        ShareReceiveActivity.Companion.getFileCopying().set(false);
        // The main looper's clock is moved on 600 ms between the two taps. The second tap, made
        // with the flag cleared, takes the files and closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        offlineDoc.performClick();
        assertTrue(share.isFinishing());
    }

    /** Another app shares a file with the app while nobody is logged in: the file is taken in and the login opens. */
    @Test
    public void sharedFileIsTakenInAndTheLoginOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getFilesDir(), "report.txt");
        Files.write(source.toPath(), "quarterly report".getBytes(StandardCharsets.UTF_8));
        Intent send = send(source);
        // The explicit intent must resolve, which shows that the receiver is declared in the
        // manifest.
        assertNotNull(app.getPackageManager().resolveActivity(send, 0));

        ShareReceiveActivity activity = Robolectric.buildActivity(ShareReceiveActivity.class, send).setup().get();
        // The flag is already clear right after setup, and the first URI is a file copy with the
        // same bytes as the source. The copy has therefore finished within setup.
        assertFalse(ShareReceiveActivity.Companion.getFileCopying().get());
        Uri copied = ShareReceiveActivity.Companion.getFileUris().get(0);
        assertEquals("file", copied.getScheme());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(copied.getPath()).toPath()));

        Intent login = nextStarted(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(LoadActivity.class.getName(), login.getComponent().getClassName());
    }

    private static ShareActivity shareScreen(File shared) {
        TestRealms.reset();
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion("8.1.0");
        ServerInfoManager.setServerInfo(info);
        UserInfo user = new UserInfo();
        user.setServerID("s1");
        user.setUserID("-1234567890");
        user.setAccountID("-1234567890");
        CMPUserInfoManager.setUserInfo(user);
        // A changeable one-element list is stored, made from the immutable singleton list.
        ShareReceiveActivity.Companion.setFileUris(new ArrayList<>(Collections.singletonList(Uri.fromFile(shared))));
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** A shared file that is gone by the time it is saved gets no record among the saved files. */
    @Test
    public void aFileThatCannotBeCopiedGetsNoSaveRecord() {
        // The file is never written, so the copy has nothing to read.
        ShareActivity share = shareScreen(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.txt"));
        // The copy action wraps the commit action for this share screen and runs at once.
        new ShareFilesCopyAction(new ShareCommitAction(share)).invoke();
        // No saved-file record exists under the file-select key after the failed copy.
        assertEquals(0, DownloadedFileInfoManager.INSTANCE.getDownloadedFileInfo(FeatureSupportControl.getFileSelectKey(), false).size());
    }

    /** Once the shared files are saved the waiting spinner goes and only the notice is left. */
    @Test
    public void theProgressDialogClosesWhenTheCopyIsDone() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agenda.txt");
        Files.write(source.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));
        ShareCommitAction commit = new ShareCommitAction(shareScreen(source));
        // Starting the commit shows its progress dialog. The loop waits at most 5 s for any newer
        // dialog to replace it as the latest.
        commit.invoke();
        long end = System.currentTimeMillis() + 5000;
        while (ShadowDialog.getLatestDialog() == commit.getProgress() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The newer dialog, the notice, is showing, and the progress dialog is closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(commit.getProgress().isShowing());
    }

    /** A share without a file is refused. */
    @Test
    public void shareWithoutAFileIsRefused() {
        // Without EXTRA_STREAM the receiver is already finishing when setup returns.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        assertTrue(Robolectric.buildActivity(ShareReceiveActivity.class, send).setup().get().isFinishing());
    }
}
