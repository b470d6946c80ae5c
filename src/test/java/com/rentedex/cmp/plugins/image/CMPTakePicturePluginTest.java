package com.rentedex.cmp.plugins.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.PluginPage;
import com.rentedex.cmp.plugins.location.AMapLocationPluginTest;
import com.rentedex.cmp.ui.ShowPictureActivity;

import java.io.File;
import java.io.FileOutputStream;

import officeserver.OfficeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Taking a picture through the plugin: a refused permission, and a full shot with preview,
 * location and upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class CMPTakePicturePluginTest {

    // FileProvider keeps its roots in a static cache, which would hold another test's data directory
    @Before
    public void clearFileProviderRoots() throws Exception {
        com.rentedex.cmp.common.utils.FileProviderRoots.forget();
    }

    @Test
    public void refusedCameraEndsTheShotWithAnError() throws Exception {
        PluginPage page = new PluginPage();
        // No camera permission is granted, so refusing the request ends the shot with code 27003.
        page.call("CMPTakePicturePlugin", "takePicture", "[{\"userName\":\"zhangsan\",\"location\":\"302\"}]");
        page.refusePermissions();
        PluginPage.Answer answer = page.answer();
        assertTrue(String.valueOf(answer), !answer.ok && answer.message.contains("\"code\":27003"));
    }

    @Test
    @Config(shadows = AMapLocationPluginTest.Geocoding.class)
    public void aTakenPictureIsUsedAndUploadedForThePage() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        try {
            LoopbackOffice.login("zhangsan", "123456");
            AMapLocationPluginTest.beHere();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // the device's camera
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "com.example.camera.Shoot";
            // Without an activity for the capture intent the plugin would find no camera to start.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            PluginPage page = new PluginPage();
            page.call("CMPTakePicturePlugin", "takePicture", "[{\"userName\":\"zhangsan\",\"uploadPicUrl\":\"" + server.url() + "/rest/attachment\"}]");
            ShadowActivity.IntentForResult shoot = shadowOf(page.activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
            // the camera writes its photo where the plugin asked
            try (FileOutputStream out = new FileOutputStream(new File(FilePathUtils.getExternalDataCache(page.activity), "IMG_CAPTURE.jpg"))) {
                // A real 64x48 JPEG, so the preview can decode the file.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result carries no data, so the plugin reads the file it asked the camera to
            // write.
            shadowOf(page.activity).receiveResult(shoot.intent, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult show = shadowOf(page.activity).getNextStartedActivityForResult();
            // The preview is built from the intent the plugin started, so it sees the same extras.
            ActivityController<ShowPictureActivity> c = Robolectric.buildActivity(ShowPictureActivity.class, show.intent).setup();
            ShowPictureActivity preview = c.get();
            TextView location = preview.findViewById(R.id.location);
            long end = System.currentTimeMillis() + 10000;
            // Geocoding finishes off the main thread. Idle the looper for up to 10 s until the
            // place name shows.
            while (!location.getText().toString().contains("北京市") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            preview.findViewById(R.id.use).performClick();
            assertTrue(preview.isFinishing());
            // Hands the preview's result back to the page, which uploads the picture.
            shadowOf(page.activity).receiveResult(show.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            PluginPage.Answer answer = page.answer();
            assertTrue(String.valueOf(answer), answer.ok && answer.message.contains("\"listAttachment\""));
            // Exactly one stored file shows the picture was uploaded once.
            assertEquals(1, server.store.files.size());
        } finally {
            server.stop();
        }
    }
}
