/*
 * Drives DownLoadManager end to end against a local HTTP server and checks its listeners, its
 * records and the download list screen. setUp resets the test databases, sets a server and a
 * logged-in user, and starts the server. Under /files/ it serves a 200 000 byte body for
 * report.pdf, holds slow.pdf until the latch opens and answers 404 to anything else. /reload
 * counts its calls and, once released, returns JSON with a url to report.pdf. Each test starts
 * downloads in the file-select group and runs the main looper until a finish or an error arrives.
 */
package com.rentedex.cmp.downloadManagement

import android.os.Looper
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.m3_base.TestRealms
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver
import com.rentedex.cmp.downloadManagement.activity.FileDownloadManageActivity
import com.rentedex.cmp.downloadManagement.activity.FileDownloadManageActivityMapProgressListener
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DownLoadManagerTest {
    /**
     * Byte i is i mod 251, so a chunk saved at the wrong offset changes the file; the size leaves
     * room for more than one progress report.
     */
    private val body = ByteArray(200_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var dir: File
    /**
     * Holds slow.pdf and /reload requests until tearDown counts it down, or for at most 30
     * seconds.
     */
    private val release = CountDownLatch(1)
    /**
     * Counts /reload requests; the last test uses it to see whether the reload url was asked for
     * twice.
     */
    private val reloads = AtomicInteger()
    /**
     * Set by the tests that open the list screen, so tearDown can destroy it.
     */
    private var listScreen: org.robolectric.android.controller.ActivityController<FileDownloadManageActivity>? = null

    @Before
    fun setUp() {
        TestRealms.reset()
        // Server s1 is set before the user, whose serverID refers to it.
        ServerInfoManager.setServerInfo(TestRealms.server("s1", "127.0.0.1").apply { serverVersion = "8.1.0" })
        CMPUserInfoManager.setUserInfo(UserInfo().apply { serverID = "s1"; userID = "u1"; loginName = "zhangsan" })
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Chosen by how the path ends: slow.pdf waits for the latch and then, like report.pdf,
        // gets the full body with its length, while anything else gets 404 with no body.
        server.createContext("/files/") { ex ->
            if (ex.requestURI.path.endsWith("slow.pdf")) {
                release.await(30, TimeUnit.SECONDS)
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } else if (ex.requestURI.path.endsWith("report.pdf")) {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } else {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
        }
        // The reply's url points back at report.pdf on this server, so a released reload leads to
        // an ordinary download.
        server.createContext("/reload") { ex ->
            reloads.incrementAndGet()
            release.await(30, TimeUnit.SECONDS)
            val reply = "{\"data\":{\"url\":\"${base}report.pdf\"}}".toByteArray()
            ex.sendResponseHeaders(200, reply.size.toLong())
            ex.responseBody.use { it.write(reply) }
        }
        // With the default executor, handlers run one at a time on the server's own thread, and a
        // request held by the latch would stall all the others.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        base = "http://127.0.0.1:${server.address.port}/files/"
        // mkdirs makes sure the download folder exists before any file is saved into it.
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("download")!!.apply { mkdirs() }
    }

    @After
    fun tearDown() {
        listScreen?.destroy()
        // Cancels the group, restores the limit of 5 after the test that lowered it to 1, and
        // opens the latch so that held handlers return.
        DownLoadManager.cancelAll(FeatureSupportControl.getFileSelectKey())
        DownLoadManager.setMaxDownloadingSize(FeatureSupportControl.getFileSelectKey(), 5)
        release.countDown()
        server.stop(0)
    }

    /**
     * Builds the request for one file: its url under /files/, its destination in the download
     * folder, the file-select group, and ext data with the given file id, origin s1 and
     * lastModified 1. getDownloadingMap is keyed by this file id, as the reload test shows.
     */
    private fun info(name: String, id: String) = DownLoadManager.ActionInfo().apply {
        path = base + name
        fileDownload = File(dir, name)
        filename = name
        groupKey = FeatureSupportControl.getFileSelectKey()
        extData = DownLoadManager.ActionInfo.ActionExtBean().apply {
            fileId = id
            origin = "s1"
            lastModified = "1"
        }
    }

    /**
     * Keeps every progress value and the latest save path or error; await stops once either is
     * set.
     */
    private class Recorder : DownLoadManager.DownloadListener() {
        val progress = ArrayList<Int>()
        var saved: String? = null
        var error: JSONObject? = null
        override fun onProgressChanged(progress: Int, currentSize: Long, totalSize: Long) {
            this.progress.add(progress)
        }
        override fun onError(e: JSONObject) { error = e }
        override fun onFinish(savePath: String) { saved = savePath }
    }

    /**
     * Runs the main looper every 10 ms for up to ten seconds so that listener calls posted to the
     * main thread are delivered. It stops at a finish or an error and returns silently on timeout,
     * which leaves the asserts to fail.
     */
    private fun await(r: Recorder) {
        val end = System.currentTimeMillis() + 10_000
        while (r.saved == null && r.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun fileIsDownloadedWithProgressAndListedAsDone() {
        val r = Recorder()
        DownLoadManager.startDownload(info("report.pdf", "f1"), r, true)
        await(r)

        assertEquals(null, r.error)
        // More than one progress value, ending at 100, shows progress was reported during the
        // transfer and at its end.
        assertArrayEquals(body, File(r.saved!!).readBytes())
        assertTrue(r.progress.size > 1)
        assertEquals(100, r.progress.last())
        // The finished download is listed under the group by name, and getDownloadedFile finds its
        // saved path again from a fresh ActionInfo with the same name and id.
        val listed = DownloadedFileInfoManager.getDownloadedFileInfo(FeatureSupportControl.getFileSelectKey(), false)
        assertEquals(listOf("report.pdf"), listed.map { it.fileName })
        assertEquals(r.saved, DownloadedFileInfoManager.getDownloadedFile(info("report.pdf", "f1")))
    }

    @Test
    fun aSecondFileOfTheSameNameGetsANumberedName() {
        val first = Recorder()
        DownLoadManager.startDownload(info("report.pdf", "f1"), first, true)
        await(first)
        val second = Recorder()
        // Same name, different file id: the second download must not overwrite the first.
        DownLoadManager.startDownload(info("report.pdf", "f2"), second, true)
        await(second)

        assertTrue(File(first.saved!!).exists())
        assertFalse(first.saved == second.saved)
        // report(1).pdf is the name the second copy is expected to receive.
        assertEquals(setOf("report.pdf", "report(1).pdf"),
            DownloadedFileInfoManager.getDownloadedFileInfo(FeatureSupportControl.getFileSelectKey(), false).map { it.fileName }.toSet())
    }

    @Test
    fun aFailedDownloadIsReportedAndRecordedAsFailed() {
        val r = Recorder()
        DownLoadManager.startDownload(info("missing.pdf", "f3"), r, true)
        await(r)

        // A 404 must reach onError, leave no file under the requested name and be listed among the
        // failed downloads.
        assertTrue(r.error != null)
        assertFalse(File(dir, "missing.pdf").exists())
        assertEquals(listOf("missing.pdf"),
            DownloadedFileInfoManager.getDownloadFailedFileInfo(FeatureSupportControl.getFileSelectKey()).map { it.fileName })
    }

    @Test
    fun theDownloadListShowsDownloadingFailedWaitingAndDoneFiles() {
        ShowDialogBroadReciver.init() // as the application does when it starts
        // One download slot: slow.pdf, held by the server, occupies it, so queued-report.pdf
        // waits.
        DownLoadManager.setMaxDownloadingSize(FeatureSupportControl.getFileSelectKey(), 1)
        val done = Recorder()
        DownLoadManager.startDownload(info("report.pdf", "f1"), done, true)
        await(done)
        // queued-report.pdf ends in report.pdf and would be served at once if it started, so its
        // waiting row shows the limit of one is kept.
        DownLoadManager.startDownload(info("slow.pdf", "f4"), Recorder(), true)
        DownLoadManager.startDownload(info("queued-report.pdf", "f5"), Recorder(), true)

        listScreen = Robolectric.buildActivity(FileDownloadManageActivity::class.java).setup()
        val activity = listScreen!!.get()
        // the one slot is taken by slow.pdf; a file opened without downloading it takes none, and its failure updates the list
        val failed = Recorder()
        // missing.pdf is started with saveInfoToDb off and the last flag false, and its 404 must
        // still appear as a failed row.
        DownLoadManager.startDownload(info("missing.pdf", "f3").apply { saveInfoToDb = false }, failed, false)
        await(failed)
        // A short sleep and one more looper pass let the screen's update after the failure run
        // before the rows are read.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(com.rentedex.cmp.downloadmanagment.R.id.attachment_manege_recycler)
        // Measured and laid out by hand so that the RecyclerView creates its rows over 1000 by
        // 2000.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)

        // Header rows are bare TextViews; file rows join item_desc and item_progress with a space.
        val rows = (0 until recycler.childCount).map { i ->
            val row = recycler.getChildAt(i)
            if (row is TextView) row.text.toString()
            else listOfNotNull(row.findViewById<TextView>(com.rentedex.cmp.downloadmanagment.R.id.item_desc)?.text,
                row.findViewById<TextView>(com.rentedex.cmp.downloadmanagment.R.id.item_progress)?.text).joinToString(" ")
        }
        assertEquals("下载中", rows[0])
        // slow.pdf and missing.pdf may come in either order, so they are compared as a set.
        assertEquals(setOf("slow.pdf 0.0%", "missing.pdf 下载失败"), setOf(rows[1], rows[2]))
        assertEquals("queued-report.pdf 等待下载", rows[3])
        // The remaining rows are the header of finished files and report.pdf alone.
        assertEquals(listOf("已下载", "report.pdf"), rows.subList(4, rows.size))
    }

    @Test
    fun aLongWaitingQueueWithSharedLevelsIsSortedByLevel() {
        listScreen = Robolectric.buildActivity(FileDownloadManageActivity::class.java).setup()
        val activity = listScreen!!.get()
        // 32 queued files whose levels go 0, 1, 2, 0, 1, 2, ...
        val queue = ArrayList((0 until 32).map { i ->
            DownLoadManager.Status(info("q$i.pdf", "q$i"), true, java.util.concurrent.CopyOnWriteArrayList()).apply { level = i % 3 }
        })
        // The listener hands the queue to the activity, whose waitList must come out ordered by
        // level, highest first.
        FileDownloadManageActivityMapProgressListener(activity).onProgressChanged(queue)
        shadowOf(Looper.getMainLooper()).idle()

        // sortedByDescending is stable, so equal levels keep queue order in the expected list, and
        // the activity's sort must keep that order too.
        assertEquals(queue.sortedByDescending { it.level }.map { it.actionInfo.filename }, activity.waitList.map { it.actionInfo.filename })
    }

    @Test
    fun anEncryptedDownloadIsRecordedWithTheSizeOfItsStoredFile() {
        // the stored copy's key comes from the 2nd to 5th characters of the user's id, which a real server gives that long
        CMPUserInfoManager.setUserInfo(CMPUserInfoManager.getUserInfo().apply { userID = "-1234567890" })
        val r = Recorder()
        // The single record's fileSize must equal body.size, 200 000, even with encryption
        // requested.
        DownLoadManager.startDownload(info("report.pdf", "f6").apply { extData.isEncryption = true }, r, true)
        await(r)

        assertEquals(null, r.error)
        val record = DownloadedFileInfoManager.getDownloadedFileInfo(FeatureSupportControl.getFileSelectKey(), false).single()
        assertEquals(body.size.toLong(), record.fileSize)
    }

    @Test
    fun whileTheReloadUrlIsFetchedTheFileIsDownloadingAndIsNotAskedForAgain() {
        // The reload url is the server's /reload context, derived from base.
        val reloadUrl = base.replace("/files/", "/reload")
        DownLoadManager.startDownload(info("report.pdf", "f7").apply { this.reloadUrl = reloadUrl }, Recorder(), true)
        // Looked up by file id f7, the download already reads DOWNLOADING while /reload is held by
        // the latch.
        val state = DownLoadManager.getDownloadingMap(false)["f7"]!!
        assertEquals(DownLoadManager.DOWNLOADING, state.status)

        // A retry and a second start of the same file while the reload is pending must not send
        // another /reload request.
        DownLoadManager.retry(state)
        DownLoadManager.startDownload(info("report.pdf", "f7").apply { this.reloadUrl = reloadUrl }, Recorder(), true)
        val end = System.currentTimeMillis() + 5_000
        // Waits up to five seconds for the first /reload request, then 300 ms more so that a
        // second request would have time to arrive.
        while (reloads.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(300)
        assertEquals(1, reloads.get())
        // The same Status object still reads DOWNLOADING.
        assertEquals(DownLoadManager.DOWNLOADING, state.status)
    }
}
