package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileProviderUtilTest {

    @Test
    public void appFilesAreSharedAsContentUrisOfTheAppsProviderAndMapBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file goes under the cache dir, which the provider's configured paths must cover for
        // getUriForFile to succeed.
        File file = new File(context.getCacheDir(), "share/report.txt");
        FileUtils.writeFile(file.getPath(), "report");

        Uri uri = FileProviderUtil.getUriForFile(context, file);

        assertEquals("content", uri.getScheme());
        assertEquals("com.dkzn.cmp.FileProvider", uri.getAuthority());
        File back = FileProviderUtil.getFileFromConntentUri(uri, context, context.getCacheDir());
        // Canonical paths compare as the same file even when one of them goes through a link.
        assertEquals(file.getCanonicalPath(), back.getCanonicalPath());
    }
}
