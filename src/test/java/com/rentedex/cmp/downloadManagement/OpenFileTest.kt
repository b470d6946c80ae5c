package com.rentedex.cmp.downloadManagement

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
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
    private lateinit var activity: Activity
    private val results = ArrayList<Int>()
    private val callBack = object : ShowFileCallBack {
        // Results are kept in call order, so tests can check a sequence of calls.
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
        // The roots are cleared before as well, since an earlier test class may have left them
        // set.
        clearFileProviderRoots()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun file(name: String) = File(activity.cacheDir, "download/" + name).apply {
        // The download folder under cacheDir may not exist yet.
        parentFile!!.mkdirs()
        writeText("content")
    }.absolutePath

    @Test
    fun anImageOpensInTheAppsGallery() {
        DownloadedFileInfoManager.showFile(activity, null, file("photo.png"), null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.rentedex.touchgallery", started.action)
        // The gallery action has to resolve to the app's own gallery activity.
        assertEquals("com.rentedex.touchgallery.TouchGalleryActivity",
            started.resolveActivity(activity.packageManager).className)
        assertEquals(listOf(ShowFileCallBack.RESULT_OK), results)
    }

    @Test
    fun aPdfGoesToAnInstalledViewerAndWithoutOneTheCallerIsTold() {
        val pdf = file("report.pdf")
        DownloadedFileInfoManager.showFile(activity, null, pdf, null, callBack)
        // The first call fails because no viewer exists yet, the second because the file is
        // missing; the expected list keeps that order.
        DownloadedFileInfoManager.showFile(activity, null, pdf + ".gone", null, callBack)
        assertEquals(listOf(ShowFileCallBack.RESULT_APP_NOT_FOUND, ShowFileCallBack.RESULT_FILE_NOT_EXIST), results)

        val viewer = ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewActivity")
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        // An implicit intent passed to startActivity only reaches activities whose filter includes
        // CATEGORY_DEFAULT.
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
        DownloadedFileInfoManager.showFile(activity, null, pdf, null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/pdf", started.type)
        assertEquals(ShowFileCallBack.RESULT_OK, results.last())
    }

    @Test
    fun anOfdFileIsHandedToTheSystemChooser() {
        DownloadedFileInfoManager.showFile(activity, null, file("invoice.ofd"), null, callBack)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The chooser carries the real view intent in EXTRA_INTENT.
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
        // The installer gets the file's own name, case kept.
        assertEquals("Update.apk", started.data!!.lastPathSegment)
        assertEquals(listOf(ShowFileCallBack.RESULT_OK), results)
    }
}
