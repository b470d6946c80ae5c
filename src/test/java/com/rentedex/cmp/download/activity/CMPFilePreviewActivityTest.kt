package com.rentedex.cmp.download.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.TextView
import com.rentedex.cmp.R
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.lib_http.LoopbackOffice
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import officeserver.OfficeServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CMPFilePreviewActivityTest {
    private lateinit var server: OfficeServer

    // FileProvider keeps its roots in a static cache, which would hold another test's data directory
    private fun clearFileProviderRoots() {
        com.rentedex.cmp.common.utils.FileProviderRoots.forget()
    }

    @Before
    fun setUp() {
        // The roots are cleared both before and after, so no earlier test's directory is seen here
        // and none of this test's is left behind.
        clearFileProviderRoots()
        server = LoopbackOffice.start()
        LoopbackOffice.login("zhangsan", "123456")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // as on a phone: attachments go to external storage
        // the user's folder is named after the first 7 characters of his unit's id, which a real server gives that long
        CMPUserInfoManager.setUserInfo(CMPUserInfoManager.getUserInfo().apply { accountID = "670869647114347" })
    }

    @After
    fun tearDown() {
        // Downloads are cancelled before the server stops, so none is still fetching from it.
        DownLoadManager.cancelAll(FeatureSupportControl.getFileSelectKey())
        server.stop()
        clearFileProviderRoots()
    }

    /** The preview of a file stored on the office server, as AttachmentPlugin's openFileDir hands an attachment to it. */
    private fun preview(name: String, type: String, body: ByteArray): CMPFilePreviewActivity {
        val stored = server.store.addFile(name, type, "u1", body)
        val info = DownLoadManager.ActionInfo().apply {
            // The path and fileId both use the id the store gave the file, as a real attachment
            // would.
            path = server.url() + "/rest/attachment/file/" + stored.id
            filename = name
            groupKey = FeatureSupportControl.getFileSelectKey()
            extData = DownLoadManager.ActionInfo.ActionExtBean().apply {
                fileId = stored.id
                origin = server.url()
                lastModified = "1"
                // This must equal the body length, or the total shown in the progress text differs
                // from 292.97KB.
                fileSize = body.size.toLong()
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), CMPFilePreviewActivity::class.java)
            .putExtra(CMPFilePreviewActivity.FILE_PREVIEW_ACTION_BEAN, GsonUtil.toJson(info))
        return Robolectric.buildActivity(CMPFilePreviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun anAttachmentIsDownloadedWithProgressAndOpenedInAViewer() {
        val app = RuntimeEnvironment.getApplication()
        // 300,000 bytes is 292.97KB (300000 / 1024 = 292.96875), and large enough for several
        // progress updates.
        val body = ByteArray(300_000) { (it % 253).toByte() }
        val activity = preview("report.pdf", "application/pdf", body)
        val button = activity.findViewById<Button>(R.id.rc_ac_btn_download_button)
        val progressView = activity.findViewById<View>(R.id.rc_ac_ll_progress_view)
        val progressTexts = ArrayList<String>()
        activity.findViewById<TextView>(R.id.rc_ac_tv_download_progress).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { progressTexts.add(s.toString()) }
        })
        assertEquals("report.pdf", activity.findViewById<TextView>(R.id.rc_ac_tv_file_name).text.toString())
        assertEquals("开始下载", button.text.toString())

        button.performClick()
        assertEquals(View.VISIBLE, progressView.visibility)
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper runs what the download thread posts, and the sleep gives that
        // thread time. The 10 s limit makes a stuck download fail at the asserts below instead of
        // hanging.
        while (button.text.toString() != "打开文件" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("打开文件", button.text.toString())
        assertEquals(View.GONE, progressView.visibility)
        // More than two distinct texts means at least one update between the first and the last;
        // the list is the failure message.
        assertTrue(progressTexts.toString(), progressTexts.distinct().size > 2)
        assertTrue(progressTexts.first().endsWith(" 0B / 292.97KB"))
        assertTrue(progressTexts.last().endsWith(" 292.97KB / 292.97KB"))
        val saved = File(com.rentedex.cmp.m3_base.utils.FilePathUtils.getAttachment(activity), "report.pdf")
        assertArrayEquals(body, saved.readBytes())

        // The viewer is registered only after the download, so the click that follows resolves to
        // it.
        val viewer = ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        // The button now reads as the open label, so this click opens the file instead of
        // downloading it.
        button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
    }

    @Test
    fun anImageAttachmentIsFetchedAtOnceAndShownInTheGallery() {
        // Robolectric's MimeTypeMap starts without mappings, so png has to be added for the file
        // to be known as an image.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val body = ByteArray(2_000) { (it % 251).toByte() }
        val activity = preview("photo.png", "image/png", body)
        val end = System.currentTimeMillis() + 10_000
        // No tap is made here: the wait is for the preview to finish by itself.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // fetched without a tap, then shown in the app's gallery in place of the preview
        assertTrue(activity.isFinishing)
        val saved = File(com.rentedex.cmp.m3_base.utils.FilePathUtils.getAttachment(activity), "photo.png")
        assertArrayEquals(body, saved.readBytes())
        assertEquals("com.rentedex.touchgallery", shadowOf(activity).nextStartedActivity.action)
    }
}
