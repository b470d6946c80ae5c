/*
 * Checks where DownloadedFileInfoManager.showFile sends a downloaded file, chosen by its
 * extension: images to an in-app gallery activity, PDFs to an installed viewer, OFD files through
 * the system chooser, APKs to the installer and documents to an installed office package. Each
 * test writes a real file under the activity's cache directory and calls showFile. It then reads
 * the next intent that Robolectric recorded as started, along with the result codes the callback
 * collected. The results list fills up across calls within a test, so assertions read it in call
 * order.
 */
package com.rentedex.cmp.downloadManagement

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Looper
import com.rentedex.cmp.common.utils.ContentUriProvider
import com.rentedex.cmp.m3_base.TestRealms
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.common.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OpenFileTest {
    /**
     * Built again for each test in setUp, so file paths and started intents from one test never
     * reach another.
     */
    private lateinit var activity: Activity
    /**
     * Collects every result code handed to the callback, in call order; the decrypted path is
     * ignored.
     */
    private val results = ArrayList<Int>()
    private val callBack = object : ShowFileCallBack {
        override fun onResult(resultType: Int, decryptedPath: String?) {
            results.add(resultType)
        }
    }

    // FileProvider keeps its roots in a static cache, which would hold another test's data directory
    @After
    fun clearFileProviderRoots() {
        com.rentedex.cmp.common.utils.FileProviderRoots.forget()
    }

    @Before
    fun setUp() {
        // Also runs before the activity is built, so the first test of this class starts without
        // roots left by an earlier test class.
        clearFileProviderRoots()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Writes a small non-empty file under cacheDir/download, making the folder first if needed,
     * and returns its absolute path. For example, file("photo.png") gives
     * <cacheDir>/download/photo.png.
     */
    private fun file(name: String) = File(activity.cacheDir, "download/" + name).apply {
        parentFile!!.mkdirs()
        writeText("content")
    }.absolutePath

    @Test
    fun anImageOpensInTheAppsGallery() {
        DownloadedFileInfoManager.showFile(activity, null, file("photo.png"), null, callBack)

        // nextStartedActivity takes the oldest intent the shadow recorded, so this is the one
        // showFile started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.rentedex.touchgallery", started.action)
        // Resolving the intent shows that the gallery action maps to a concrete activity class
        // known to the package manager.
        assertEquals("com.rentedex.touchgallery.TouchGalleryActivity",
            started.resolveActivity(activity.packageManager).className)
        assertEquals(listOf(ShowFileCallBack.RESULT_OK), results)
    }

    @Test
    fun aPdfGoesToAnInstalledViewerAndWithoutOneTheCallerIsTold() {
        val pdf = file("report.pdf")
        // The first call names an existing PDF, but no app handles application/pdf yet. The second
        // call names a path with no file behind it. The assertion below expects these to give
        // RESULT_APP_NOT_FOUND and then RESULT_FILE_NOT_EXIST.
        DownloadedFileInfoManager.showFile(activity, null, pdf, null, callBack)
        DownloadedFileInfoManager.showFile(activity, null, pdf + ".gone", null, callBack)
        assertEquals(listOf(ShowFileCallBack.RESULT_APP_NOT_FOUND, ShowFileCallBack.RESULT_FILE_NOT_EXIST), results)

        val viewer = ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewActivity")
        // Registers a viewer with an ACTION_VIEW filter for application/pdf in the default
        // category, which implicit intents carry, so the third call can resolve to it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        DownloadedFileInfoManager.showFile(activity, null, pdf, null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
        // results now holds three entries, so only the last one belongs to the third call.
        assertEquals(ShowFileCallBack.RESULT_OK, results.last())
    }

    @Test
    fun anOfdFileIsHandedToTheSystemChooser() {
        DownloadedFileInfoManager.showFile(activity, null, file("invoice.ofd"), null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The chooser carries the real VIEW intent in EXTRA_INTENT, which is unwrapped here to
        // check its MIME type.
        val target = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals("application/ofd", target.type)
    }

    @Test
    fun anApkIsHandedToTheInstallerUnderItsOwnName() {
        DownloadedFileInfoManager.showFile(activity, null, file("Update.apk"), null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/vnd.android.package-archive", started.type)
        // The content Uri's last segment keeps the file's own name, here "Update.apk".
        assertEquals("Update.apk", started.data!!.lastPathSegment)
        assertEquals(listOf(ShowFileCallBack.RESULT_OK), results)
    }

    @Test
    fun aDocumentIsHandedToTheInstalledOfficeApp() {
        TestRealms.reset()
        // Stores a server and a logged-in user before showFile runs for the document.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1"))
        CMPUserInfoManager.setUserInfo(UserInfo().apply { serverID = "s1"; userID = "u1"; userName = "zhangsan" })
        val office = "com.kingsoft.moffice_pro"
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = office; versionName = "12.0" })
        // Installs the office package together with the entry activity that the test later expects
        // as the started component.
        pm.addActivityIfNotPresent(ComponentName(office, "cn.wps.moffice.documentmanager.PreStartActivity2"))
        // the office app's file provider is served here by the app's own, so its Uri can be made
        pm.addOrUpdateProvider(ProviderInfo().apply {
            authority = "$office.fileprovider"
            packageName = activity.packageName
            name = ContentUriProvider::class.java.name
            applicationInfo = activity.applicationInfo
            // Points the provider at the app's file-path XML, so a content Uri can be built for a
            // file under the cache directory.
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", com.rentedex.cmp.downloadmanagment.R.xml.cmp_file_paths) }
        })
        val doc = file("plan.docx")
        DownloadedFileInfoManager.showFile(activity, null, doc, null, callBack)
        // The result arrives after the call returns. The loop drains the main looper every 10 ms
        // until a result appears or 5 seconds pass; if the list is still empty, the assertion
        // below fails.
        val end = System.currentTimeMillis() + 5_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(ShowFileCallBack.RESULT_OK), results)
        // Several intents may have been recorded. The sequence pops them until one targets the
        // office entry activity; first throws if the queue runs out, because generateSequence
        // stops at the first null.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == "cn.wps.moffice.documentmanager.PreStartActivity2" }
        assertEquals("plan.docx", started.data!!.lastPathSegment)
    }
}
