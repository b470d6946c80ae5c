/*
 * Shows one scrolling screen of file downloads: first a section of active and waiting transfers,
 * then a section of finished files. On create it takes a snapshot of the download manager's map
 * and loads the finished-file records for the current file-select key. It then builds the adapter,
 * registers a map progress listener that onDestroy removes again, and restarts every recorded
 * failed download. The inner adapter maps row positions onto the three lists plus one or two title
 * rows. It wires each row's buttons to DownLoadManager or to listener objects that receive the
 * adapter and reach the activity through it.
 */
package com.rentedex.cmp.downloadManagement.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.downloadmanagment.R
import com.rentedex.cmp.lib_swipeclose.SwipeCloseBaseActivity
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.OrientationControl
import java.io.File
import kotlin.math.abs

class FileDownloadManageActivity : SwipeCloseBaseActivity() {
    companion object {
        /**
         * View-type ids returned by getItemViewType and switched on in both onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val TYPE_DOWNLOADING_TITLE = 0
        private const val TYPE_DOWNLOADING = 1
        private const val TYPE_DOWNLOADED_TITLE = 2
        private const val TYPE_DOWNLOADED = 3
    }

    internal lateinit var recycler: RecyclerView

    /**
     * The adapter reads these lists directly on every bind, so any change to them must be followed
     * by a notify call on the adapter.
     */
    val downloadingList = ArrayList<DownLoadManager.Status>()
    val waitList = ArrayList<DownLoadManager.Status>()
    internal var downloadedList = arrayListOf<CMPFileDownLoadInfo>()
    /**
     * Kept so onDestroy can remove the same instance that onCreate added to DownLoadManager.
     */
    private lateinit var mapProgressListener: DownLoadManager.OnMapProgressListener

    /**
     * 设置横竖屏方向
     */
    override fun setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true)
    }

    /**
     * 设置国际化环境
     */
    override fun getCmpLanguageContext(newBase: Context): Context {
        return com.rentedex.cmp.m3_base.utils.LanguageUtil.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_activity_download_manager)

        findViewById<View>(R.id.ll_back).throttleFirstClick {
            finish()
        }
        // One pass over the map snapshot; entries whose status equals 2 are left out of the active
        // section.
        DownLoadManager.getDownloadingMap(false).forEach {
            if (it.value.status != 2)
                downloadingList.add(it.value)
        }

        // 获取已经下载的
        reFreshDownloaded()

        // The lists are filled before the adapter is attached, so the first layout already has
        // rows.
        recycler = findViewById(R.id.attachment_manege_recycler)
        recycler.layoutManager = LinearLayoutManager(originalContext)
        recycler.adapter = RecyclerAdapter()
        mapProgressListener = FileDownloadManageActivityMapProgressListener(this)
        DownLoadManager.addMapListener(mapProgressListener)

        // Each failed-download record is rebuilt into an ActionInfo and started again. This runs
        // after addMapListener, so the listener is already attached while these restarts change
        // the map.
        DownloadedFileInfoManager.getDownloadFailedFileInfo(FeatureSupportControl.getFileSelectKey()).forEach{
            val info = DownLoadManager.ActionInfo().apply {
                path = it.url
                fileDownload = File(it.filePath)
                filename = it.fileName
                extData = DownLoadManager.ActionInfo.ActionExtBean().apply {
                    isEncryption = it.isEncryption
                    fileId = it.fileId
                    lastModified = it.lastModify
                    origin = it.origin
                }
            }
            DownLoadManager.startDownload(info, null, it.isTypeDownload)
        }
    }

    /**
     * Refills the existing list in place instead of replacing it. Callers still have to notify the
     * adapter themselves.
     */
    fun reFreshDownloaded() {
        downloadedList.clear()
        downloadedList.addAll(DownloadedFileInfoManager.getDownloadedFileInfo(FeatureSupportControl.getFileSelectKey(), false))
    }

    override fun onDestroy() {
        super.onDestroy()
        DownLoadManager.removeMapListener(mapProgressListener)
    }

    inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Lets the separate listener classes, which are handed the adapter, reach the activity's
         * lists and methods.
         */
        internal val activity: FileDownloadManageActivity get() = this@FileDownloadManageActivity

        /**
         * 记录类型，
         *      正在下载是否显示Title
         *      是否显示下载中Item
         *      已下载是否显示Title
         *      是否显示已下载Item
         */
        override fun getItemViewType(position: Int): Int {
            // Example with 2 downloading, 1 waiting and 3 downloaded: row 0 is a title, rows 1 to
            // 3 are active items, row 4 is the downloaded title and rows 5 to 7 are finished
            // files. With no active items, row 0 becomes the downloaded title and every later row
            // is a downloaded item.
            return when {
                position == 0 -> // 需要显示正在下载标题
                    if (downloadingList.isNotEmpty()) TYPE_DOWNLOADING_TITLE else TYPE_DOWNLOADED_TITLE
                position < downloadingList.size + waitList.size + (if (downloadingList.isNotEmpty() || waitList.isNotEmpty()) 1 else 0) -> TYPE_DOWNLOADING
                position == downloadingList.size + waitList.size + (if (downloadingList.isNotEmpty() || waitList.isNotEmpty()) 1 else 0) -> TYPE_DOWNLOADED_TITLE
                else -> TYPE_DOWNLOADED
            }
        }

        /**
         * Both title types share one layout. Any other type falls through to the fallback holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TYPE_DOWNLOADING_TITLE -> TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.lib_download_manager_item_title, parent, false))
            TYPE_DOWNLOADING -> DownloadingHolder(LayoutInflater.from(parent.context).inflate(R.layout.lib_download_manager_item_downloading, parent, false))
            TYPE_DOWNLOADED_TITLE -> TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.lib_download_manager_item_title, parent, false))
            TYPE_DOWNLOADED -> DownloadedHolder(LayoutInflater.from(parent.context).inflate(R.layout.lib_download_manager_item_downloaded, parent, false))
            else -> FileDownloadManageActivityFallbackHolder(parent, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                // Title rows cast the holder's root view itself, so the title layout's root must
                // be a TextView.
                TYPE_DOWNLOADING_TITLE -> (holder as TitleHolder).itemView.let { it as TextView }.text = "下载中"
                TYPE_DOWNLOADING -> {
                    // Row 1 holds the first downloading item, so rows 1 to downloadingList.size
                    // index downloadingList[position - 1]. Later active rows belong to waitList.
                    if (position <= downloadingList.size) {
                        // 下载中
                        downloadingList[position - 1].let {
                            (holder as DownloadingHolder).let { h ->
                                h.desc.text = it.actionInfo.filename
                                // A progress of -1.0 is treated as a failed download. The
                                // comparison uses a small tolerance because progress is a floating
                                // value.
                                if (abs(it.progress - -1.0) < 0.001) {
                                    h.progress.setText(R.string.download_namager_download_error)
                                    h.retry.setText(R.string.retry)
                                    h.retry.visibility = View.VISIBLE
                                } else {
                                    h.progress.text = "${it.progress}%"
                                    h.retry.visibility = View.GONE
                                }

                                // Click handlers are attached on every bind, so a recycled holder
                                // acts on the item now shown in its row.
                                h.retry.throttleFirstClick { _ ->
                                    DownLoadManager.retry(it)
                                }

                                h.operator.setText(R.string.cancel)
                                // Cancelling removes the item locally and rebinds everything,
                                // because every later row shifts up by one position.
                                h.operator.throttleFirstClick { _ ->
                                    DownLoadManager.cancel(it)
                                    downloadingList.remove(it)
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        // 等待中
                        waitList[position - downloadingList.size - 1].let {
                            (holder as DownloadingHolder).let { h ->
                                h.desc.text = it.actionInfo.filename
                                h.progress.setText(R.string.download_manager_wait)
                                h.retry.visibility = View.GONE
                                // Waiting rows offer a move-to-front action instead of cancel. The
                                // status and the adapter go to a listener object that does the
                                // reordering.
                                h.operator.text = "置顶"
                                // 移到最前面
                                h.operator.throttleFirstClick(action = FileDownloadManageActivityMoveToFrontListener(this@RecyclerAdapter, it))
                            }
                        }
                    }
                }
                TYPE_DOWNLOADED_TITLE -> (holder as TitleHolder).itemView.let { it as TextView }.text = "已下载"
                TYPE_DOWNLOADED -> {
                    // Counts the title rows that come before the downloaded items: two when the
                    // active section is shown, otherwise one.
                    val index: Int = if (downloadingList.isNotEmpty() || waitList.isNotEmpty()) 2
                    else 1
                    // Example: with 2 downloading and 1 waiting, row 5 gives 5 - 2 - 2 - 1 = 0,
                    // the first downloaded record.
                    val index1 = position - index - downloadingList.size - waitList.size
                    val it = downloadedList[index1]
                    (holder as DownloadedHolder).let { h ->
                        h.desc.text = it.fileName
                        // Delete is bound to the delete button and opening to the whole row. Both
                        // are delegated to listener objects that get the adapter and the record.
                        h.delete.throttleFirstClick(action = FileDownloadManageActivityDeleteListener(this@RecyclerAdapter, it))
                        holder.itemView.throttleFirstClick(action = FileDownloadManageActivityOpenFileListener(this@RecyclerAdapter, it))
                    }
                }
            }
        }

        /**
         * Example: 3 downloaded, 2 downloading and 1 waiting gives 3 + 2 + 1 + 2 = 8 rows. When
         * every list is empty, the count is 1, just the downloaded title.
         */
        override fun getItemCount(): Int = downloadedList.size + downloadingList.size + waitList.size +
            if (downloadingList.isNotEmpty() || waitList.isNotEmpty()) 2 else 1

        inner class TitleHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        /**
         * View lookups are done once per holder and reused on every rebind.
         */
        inner class DownloadingHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val desc: TextView = itemView.findViewById(R.id.item_desc)
            val progress: TextView = itemView.findViewById(R.id.item_progress)
            val retry: TextView = itemView.findViewById(R.id.item_retry)
            val operator: TextView = itemView.findViewById(R.id.item_operator)
        }

        inner class DownloadedHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val desc: TextView = itemView.findViewById(R.id.item_desc)
            val delete: TextView = itemView.findViewById(R.id.item_delete)
        }
    }
}
