package com.rentedex.cmp.plugins.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.ShareUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import officeserver.OfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The share panel's buttons and where a file share goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class ShareHelperTest {

    @Test
    public void panelButtonsHandTheirKeyToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        // Unknown keys are skipped, so three keys give two items. The listener passes the item's
        // key to the callback.
        ArrayList<CustomerLogo> items = ShareHelper.INSTANCE.getPendingShareItems(activity, Arrays.asList("wechat", "nosuchkey", "print"), clicked::add);
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).type);
        assertEquals(2, items.get(1).type);
        items.get(1).listener.onClick(null);
        assertEquals("[print]", clicked.toString());
    }

    @Test
    public void fileItemsOfferSavingForPicturesOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.ShareInfo info = new ShareUtils.ShareInfo();
        // Only a picture path gets the download item. For a document the list must be exactly
        // these seven, in this order.
        info.path = new String[]{"/sdcard/a.png"};
        assertTrue(ids(ShareHelper.INSTANCE.getFilePendingShareItems(activity, info)).contains("download"));
        info.path = new String[]{"/sdcard/a.docx"};
        assertEquals(Arrays.asList("wechat", "qq", "uc", "other", "collect", "print", "screen_display"),
                ids(ShareHelper.INSTANCE.getFilePendingShareItems(activity, info)));
    }

    /** Collecting a file the server does not hold yet: it is uploaded, then kept in the user's collection. */
    @Test
    public void collectingAFileUploadsItAndTheServerKeepsIt() throws Exception {
        // Collecting uploads over the network and reports with a toast. The looper is idled until
        // the success toast shows, or until 10 seconds pass.
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            File file = new File(activity.getFilesDir(), "minutes.docx");
            Files.write(file.toPath(), "minutes of the meeting".getBytes("UTF-8"));
            ShareUtils.ShareInfo info = new ShareUtils.ShareInfo();
            info.path = new String[]{file.getPath()};
            for (CustomerLogo logo : ShareHelper.INSTANCE.getFilePendingShareItems(activity, info)) {
                if ("collect".equals(logo.id)) {
                    logo.listener.onClick(null);
                }
            }
            String collected = activity.getString(R.string.collect_success);
            long end = System.currentTimeMillis() + 10000;
            while (!collected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(collected, ShadowToast.getTextOfLatestToast());
            // The logged-in user is u1 on the server. Its collection must hold exactly one file,
            // whose stored bytes equal the local file's.
            List<String> mine = server.docs.collected.get("u1");
            assertEquals(1, mine.size());
            assertEquals("minutes of the meeting", new String(server.store.files.get(mine.get(0)).bytes, "UTF-8"));
        } finally {
            server.stop();
        }
    }

    /**
     * Keeps the logos' order, so list comparisons also check order.
     */
    private static List<String> ids(List<CustomerLogo> logos) {
        List<String> ids = new ArrayList<>();
        for (CustomerLogo logo : logos) {
            ids.add(logo.id);
        }
        return ids;
    }

    @Test
    public void filesGoToWechatOrToTheChatForwardScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the content provider keeps the roots of the first test that used it; this test's data dir is another
        com.rentedex.cmp.common.utils.FileProviderRoots.forget();
        File file = new File(activity.getFilesDir(), "report.pdf");
        file.createNewFile();
        ShareHelper.INSTANCE.shareWithWechat(activity, new String[]{"file://" + file.getPath()});
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());

        Uri[] uris = {Uri.fromFile(file)};
        // With the flags false and true, the forward screen gets forwardType 3 and toFileAssistant
        // set. The URIs reach it as given.
        ShareHelper.INSTANCE.fileShareToIm(activity, uris, false, true);
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.rentedex.rongyun.activity.ContactForwardActivity", forward.getComponent().getClassName());
        assertEquals(3, forward.getIntExtra("forwardType", -1));
        assertEquals("shareFile", forward.getStringExtra("shareType"));
        assertTrue(forward.getBooleanExtra("toFileAssistant", false));
        Parcelable[] sent = forward.getParcelableArrayExtra("fileUris");
        assertArrayEquals(uris, sent);
    }
}
