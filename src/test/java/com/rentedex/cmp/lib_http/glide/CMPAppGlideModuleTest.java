package com.rentedex.cmp.lib_http.glide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;

import java.util.concurrent.atomic.AtomicReference;

import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CMPAppGlideModuleTest {
    private OfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = LoopbackOffice.start();
        // The login comes first because the avatar request needs the session.
        LoopbackOffice.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An avatar from the server (it asks for the session), through the module's OkHttp loader into an ImageView. */
    @Test
    public void glideAppLoadsAnAvatarThroughTheModulesLoader() throws Exception {
        AtomicReference<String> loaded = new AtomicReference<>();
        CMPOnProgressListener listener = (url, bytesRead, total, done, e) -> {
            // The listener is called as bytes arrive. Only the final call, with done set, records
            // the URL.
            if (done) {
                loaded.set(url);
            }
        };
        CMPAppGlideModule.addProgressListener(listener);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A fixed 16x16 size lets Glide size the load without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        String url = M3UrlUtile.getUserAvatarUrl("u1");
        GlideApp.with(RuntimeEnvironment.getApplication()).load(url).into(view);

        // Only the prefix is checked, because the URL carries a query after "?".
        assertTrue(LoopbackOffice.await(loaded).startsWith(server.url() + "/rentedex/rest/orgMember/avatar/u1?"));
        long end = System.currentTimeMillis() + 10000;
        // Progress can report done before the image is decoded and set on the main thread, so the
        // loop waits again for the drawable.
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(view.getDrawable());
        // The listener is registered statically, so it is removed to keep it out of later loads.
        CMPAppGlideModule.removeProgressListener(listener);
    }
}
