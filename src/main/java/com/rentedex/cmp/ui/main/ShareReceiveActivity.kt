/*
 * Receives files shared into the app through VIEW, SEND or SEND_MULTIPLE intents. onCreate puts
 * the incoming URIs into the companion's fileUris, sets fileCopying, and runs initCopyFile.
 * initCopyFile copies each URI into share_cache, swaps in a file URI and clears fileCopying after
 * the last one. onCreate then polls every 500 ms through ShareWaitForLogin until the main screen
 * or the login flow takes over. Companion state is shared with ShareActivity's click handler and
 * the copy actions, and also outlives each activity instance.
 */
package com.rentedex.cmp.ui.main

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.doInBackground
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource

import io.reactivex.disposables.Disposable

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

class ShareReceiveActivity : AppCompatActivity() {
    companion object {

        /**
         * Subscription of the running login poll; SaveDisposable sets it and ShareWaitForLogin
         * clears it on timeout.
         */
        var dispose: Disposable? = null

        /**
         * Assigned in onCreate before any reader runs; initCopyFile replaces entries in place.
         */
        lateinit var fileUris: ArrayList<@JvmSuppressWildcards Uri>

        /**
         * True from onCreate until initCopyFile has passed every URI; item clicks are refused
         * meanwhile.
         */
        val fileCopying = AtomicBoolean(false)

        /**
         * Returns false when nothing or only part of the file was copied; a partial copy is deleted.
         */
        fun copyFile(activity: Activity, srcUri: Uri, dstFile: File): Boolean {
            try {
                val inputStream = activity.contentResolver.openInputStream(srcUri) ?: return false
                val outputStream: OutputStream = FileOutputStream(dstFile)
                // If this throws, copyStream has already closed both streams in its finally block,
                // and the catch below deletes the destination.
                copyStream(inputStream, outputStream)
                inputStream.close()
                outputStream.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                dstFile.delete()
                return false
            }
        }

        @Throws(Exception::class, IOException::class)
        fun copyStream(input: InputStream, output: OutputStream): Int {
            // 2 KB, used for the read buffer and both buffered wrappers.
            val BUFFER_SIZE = 1024 * 2
            val buffer = ByteArray(BUFFER_SIZE)
            val `in`: InputStream = BufferedInputStream(input, BUFFER_SIZE)
            val out: OutputStream = BufferedOutputStream(output, BUFFER_SIZE)
            var count = 0
            var n = 0
            try {
                // read returns -1 at end of stream and may return fewer bytes than asked, so only
                // n bytes are written; a 5000-byte input reads 2048, 2048, 904.
                while (`in`.read(buffer, 0, BUFFER_SIZE).also { n = it } != -1) {
                    out.write(buffer, 0, n)
                    count += n
                }
                out.flush()
            } finally {
                // Close failures are ignored so they don't replace the copy result or an earlier
                // exception.
                try {
                    out.close()
                } catch (e: IOException) {
                }
                try {
                    `in`.close()
                } catch (e: IOException) {
                }
            }
            return count
        }


    }

    var skinResources: Resources? = null

    //换肤资源，包装原始的 Resources
    override fun getResources(): Resources {
        // Created on first use so the skin wrapper delegates to the framework resources.
        if (skinResources == null) {
            skinResources = SkinResource(SkinResource.OriginResourceGetter { super.getResources() })
        }
        return skinResources!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears files left by an earlier share before new copies land in the same folder.
        File(externalCacheDir ?: cacheDir, "share_cache/").listFiles()?.forEach { it.delete() }
        if (Intent.ACTION_VIEW == intent?.action) {
            val uri: Uri = intent.data ?: kotlin.run {
                resources.getString(R.string.share_failed_null).toast()
                finish()
                return
            }
            ShareReceiveActivity.fileUris = arrayListOf(uri)
        } else if (Intent.ACTION_SEND == intent?.action) {
            val uri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            if (uri == null) {
                resources.getString(R.string.share_failed_null).toast()
                finish()
                return
            }
            ShareReceiveActivity.fileUris = arrayListOf(uri)
        } else if (Intent.ACTION_SEND_MULTIPLE == intent?.action) {
            val uris: ArrayList<Uri>? = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            if (uris == null) {
                resources.getString(R.string.share_failed_null).toast()
                finish()
                return
            }
            ShareReceiveActivity.fileUris = uris
            // An empty list is refused, and so is a list of more than nine URIs, each with its own
            // toast.
            if (ShareReceiveActivity.fileUris.size == 0) {
                resources.getString(R.string.share_failed_null).toast()
                finish()
                return
            } else if (ShareReceiveActivity.fileUris.size > 9) {
                resources.getString(R.string.share_error_over_count).toast()
                finish()
                return
            }
        } else {
            finish()
            return
        }
        // Set before copying starts so that clicks are blocked at once.
        ShareReceiveActivity.fileCopying.set(true)
        // From Android 11 the copy runs here on the main thread and ends before polling starts;
        // older versions copy on a background thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            initCopyFile()
        } else {
            doInBackground {
                initCopyFile()
            }
        }

        // Shared with ShareWaitForLogin to record that the login screen or a LoginWaitCheck was
        // already started.
        val pulled = Ref.BooleanRef()
        pulled.element = false

        // Cancels a poll left from an earlier share so that only one poll runs.
        if (ShareReceiveActivity.dispose != null && ShareReceiveActivity.dispose?.isDisposed == false) {
            ShareReceiveActivity.dispose?.dispose()
        }

        // Polls every 500 ms; ShareWaitForLogin returns true to stop the poll.
        500L.intervalUntilSuccessOnMain(true, null, SaveDisposable
                , ShareWaitForLogin(
                this@ShareReceiveActivity, pulled))
    }

    private fun initCopyFile() {
        var realCount = 0
        var index = 0
        ShareReceiveActivity.fileUris.forEach {
            var `val`: File? = null
            try {
                val cache = File(externalCacheDir ?: cacheDir, "share_cache/")
                if (!cache.exists()) {
                    cache.mkdirs()
                }
                // On null or an exception, the original URI stays in the list.
                `val` = FileProviderUtil.getFileFromConntentUri(it, this@ShareReceiveActivity, cache)
                if (`val` != null) {
                    ShareReceiveActivity.fileUris[index] = Uri.fromFile(`val`)
                }
                logD(action = ShareInitCopyLog(index))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            index++
            ++realCount
            // realCount counts failed URIs too, so fileCopying clears after the last entry either
            // way.
            if (realCount == ShareReceiveActivity.fileUris.size) {
                ShareReceiveActivity.fileCopying.set(false)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Turns off the exit animation.
        overridePendingTransition(0,0)
    }

}
