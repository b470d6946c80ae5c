package com.rentedex.touchgallery

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.m3_base.TestRealms
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TouchGalleryActivityTest {

    private fun image(name: String, color: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return "file://" + file.absolutePath
    }

    @Test
    fun imagesArePagedWithTheirCounter() {
        // The Realm data is cleared first, then a current server and user are set, so earlier
        // tests leave nothing behind.
        TestRealms.reset()
        ShowDialogBroadReciver.init() // as the application does when it starts
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"))
        CMPUserInfoManager.setUserInfo(UserInfo().apply { serverID = "s1"; userID = "u1" })
        val urls = arrayOf(image("a.png", Color.RED), image("b.png", Color.GREEN), image("c.png", Color.BLUE))
        val intent = Intent(RuntimeEnvironment.getApplication(), TouchGalleryActivity::class.java)
            .putExtra(TouchGalleryActivity.URLS_KEY, urls)
            .putExtra(TouchGalleryActivity.INDEX_KEY, 1)
        val activity = Robolectric.buildActivity(TouchGalleryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val counter = activity.findViewById<TextView>(R.id.gallery_index_view)

        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("2/3", counter.text.toString())
        assertEquals(View.VISIBLE, counter.visibility)

        // The counter is updated through the main looper, so it is idled before each check.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3/3", counter.text.toString())
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/3", counter.text.toString())
    }
}
