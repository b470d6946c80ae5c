/*
 * Tracks file downloads in one shared map keyed by file id, each entry holding its request info,
 * the live HTTP call, progress, status and the listeners attached to it. The public startDownload
 * checks and normalises an ActionInfo, then the synchronized private overload merges it into the
 * map and chooses to fail it (network check), park it as WAITING (no free slot) or start it. Slots
 * are limited by a global cap of MAX_QUEUE_SIZE and an optional per-group cap. startNextWait,
 * retry and retryAll promote parked or failed entries. Per-entry listeners and the map-wide
 * progress listeners are notified through doOnFailed and callBackMapProgress.
 */
package com.rentedex.cmp.downloadManagement

import com.google.gson.annotations.SerializedName
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.replaceSpecialCharacters
import com.rentedex.cmp.common.utils.network.NetworkUtils
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import okhttp3.Call
import org.json.JSONObject
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DownLoadManager {
    const val FAILED = -1
    const val DOWNLOADED = 1
    const val DOWNLOADING = 0
    const val WAITING = 2
    /**
     * Time of the last map-wide progress broadcast, read by callBackMapProgress to throttle calls
     * made with grep set.
     */
    private var lastUpdateTime = 0L

    /**
     * Keyed by ActionInfo.extData.fileId. Entries stay after failure while they still have
     * listeners, so they can be retried.
     */
    internal val downloadingMap = ConcurrentHashMap<String, Status>()
    private val mapProgressListeners = CopyOnWriteArrayList<OnMapProgressListener>()
    /**
     * Per-group flag read by canDownload. A group with no entry counts as not allowed.
     */
    private val allow4g = ConcurrentHashMap<String, Boolean>()
    /**
     * Optional per-group cap on running downloads. Groups without an entry are limited only by
     * MAX_QUEUE_SIZE.
     */
    private val maxDownloadingSize = ConcurrentHashMap<String, Int>()
    private const val MAX_QUEUE_SIZE = 5
    /**
     * Values below 1 are stored as 1, so a group can never be stalled by a cap of 0; for example 0
     * or -3 become 1.
     */
    fun setMaxDownloadingSize(groupKey: String, value: Int) {
        maxDownloadingSize[groupKey] =
            if (value <= 1) {
                1
            } else {
                value
            }
    }

    fun isAllow4g(groupKey: String) = allow4g[groupKey] ?: false

    fun setAllow4g(groupKey: String, b: Boolean) {
        allow4g[groupKey] = b
    }

    /**
     * True while any entry of the group is in the map, whatever its status, so WAITING and FAILED
     * entries that are still kept also count.
     */
    fun isDownloading(groupKey: String) =
        !downloadingMap.isNullOrEmpty() && downloadingMap.entries.find {
            it.value.actionInfo.groupKey == groupKey
        } != null

    @JvmStatic
    fun removeListener(key: String, listener: DownloadListener) {
        downloadingMap[key]?.listeners?.remove(listener)
    }

    fun removeListeners(key: String, listeners: ArrayList<DownloadListener>) {
        downloadingMap[key]?.listeners?.removeAll(listeners)
    }

    fun addListeners(key: String, listeners: ArrayList<DownloadListener>) {
        downloadingMap[key]?.listeners?.addAll(listeners)
    }

    fun addMapListener(mapProgressListener: OnMapProgressListener) {
        mapProgressListeners.add(mapProgressListener)
    }

    fun removeMapListener(mapProgressListener: OnMapProgressListener) {
        mapProgressListeners.remove(mapProgressListener)
    }

    fun addMapListeners(listeners: ArrayList<OnMapProgressListener>) {
        mapProgressListeners.addAll(listeners)
    }

    fun removeMapListeners(listeners: ArrayList<OnMapProgressListener>) {
        mapProgressListeners.removeAll(listeners)
    }

    /**
     * Only FAILED entries are restarted. The existing Status is reused by key, and isIgnore4g is
     * true, so the network check never blocks a retry.
     */
    fun retry(state: Status) {
        if (state.status != FAILED) return
        DownloadedFileInfoManager.removeDownloadFailedFileInfo(state.actionInfo)
        startDownload(
            state.actionInfo,
            arrayListOf(),
            state.isDownload,
            true
        )
    }

    /**
     * Failed entries take priority: if any were retried, waiting entries are left alone and true
     * is returned.
     */
    @Synchronized
    fun retryAll(groupKey: String): Boolean {
        var downloaded = false
        val failedItemMap = mutableMapOf<String, Status>()
        downloadingMap.forEach {
            if (groupKey == it.value.actionInfo.groupKey && it.value.status == FAILED) {
                failedItemMap[it.key] = it.value
            }
        }
        failedItemMap.forEach {
            retry(it.value)
            downloaded = true
        }

        if (!downloaded) {
            val waitItemMap = mutableMapOf<String, Status>()
            downloadingMap.forEach {
                if (groupKey == it.value.actionInfo.groupKey && it.value.status == WAITING) {
                    waitItemMap[it.key] = it.value
                }
            }
            // The slot count is taken once here, but each startDownload re-checks it and parks the
            // entry again as WAITING if no slot is left.
            waitItemMap.values.toList().take(getCanDownloadCount(groupKey)).forEach {
                startDownload(it.actionInfo, arrayListOf(), isDownload = true, isIgnore4g = true)
                downloaded = true
            }
        }
        return downloaded
    }

    /**
     * Busy slots are counted over all groups: entries with a live call and isDownload set. Result
     * is min(MAX_QUEUE_SIZE - busy, groupCap - busy), floored at 0. Example: 3 busy and a group
     * cap of 2 give 0; 1 busy and a cap of 4 give min(4, 3) = 3.
     */
    private fun getCanDownloadCount(groupKey: String): Int {
        val canDownloadItemMap = mutableMapOf<String, Status>()
        downloadingMap.forEach {
            if (it.value.call != null && it.value.isDownload) {
                canDownloadItemMap[it.key] = it.value
            }
        }
        val canDownloadCount = canDownloadItemMap.size

        var remainingItem = MAX_QUEUE_SIZE - canDownloadCount

        if (remainingItem < 0) {
            remainingItem = 0
        }

        val maxCount = maxDownloadingSize[groupKey]
        if (maxCount != null) {
            var remainingSingleItem = maxCount - canDownloadCount
            if (remainingSingleItem < 0) {
                remainingSingleItem = 0
            }
            if (remainingSingleItem > remainingItem) {
                remainingSingleItem = remainingItem
            }
            return remainingSingleItem
        }
        return remainingItem
    }

    /**
     * Drops the entry silently: listeners get no callback and the partial file is not deleted,
     * unlike doOnFailed.
     */
    fun cancel(state: Status) {
        if (!(state.call?.isCanceled ?: true)) {
            state.call?.cancel()
        }
        state.call = null
        downloadingMap.remove(state.actionInfo.extData.fileId)
        DownloadedFileInfoManager.removeDownloadFailedFileInfo(state.actionInfo)
    }

    fun cancel(actionInfo: ActionInfo) {
        downloadingMap[actionInfo.extData.fileId]?.call?.cancel()
        downloadingMap.remove(actionInfo.extData.fileId)
        DownloadedFileInfoManager.removeDownloadFailedFileInfo(actionInfo)
    }

    /**
     * Entries are first copied out so doOnFailed can remove some of them from the live map. With
     * needCallback false it cancels the calls and deletes the partial files without notifying
     * anyone, then the iterator removes whatever group entries remain.
     */
    fun cancelAll(groupKey: String) {
        val waitItemMap = mutableMapOf<String, Status>()
        downloadingMap.forEach {
            if (groupKey == it.value.actionInfo.groupKey) {
                waitItemMap[it.key] = it.value
            }
        }
        waitItemMap.forEach {
            doOnFailed(
                it.key,
                MsgJson(),
                false
            )
        }
        downloadingMap.iterator().apply {
            while (hasNext()) {
                if (groupKey == next().value.actionInfo.groupKey) {
                    remove()
                }
            }
        }
    }

    /**
     * With true the caller gets a filtered copy. With false it gets the live map itself, so
     * changes made through it act on the manager's state.
     */
    fun getDownloadingMap(onlyTypeDownload: Boolean): ConcurrentHashMap<String, Status> {
        return if (onlyTypeDownload) {
            val temp = ConcurrentHashMap<String, Status>()
            downloadingMap.forEach {
                val key = it.key
                val value = it.value
                if (value.isDownload) {
                    temp[key] = value
                }
            }
            temp
        } else {
            downloadingMap
        }
    }

    /**
     * Fails through listener.onError instead of throwing when the request is incomplete.
     */
    @JvmStatic
    @JvmOverloads
    fun startDownload(
        actionInfo: ActionInfo,
        listener: DownloadListener?,
        isDownload: Boolean,
        isIgnore4g: Boolean = true
    ) {
        // Reading each lateinit property here throws if it was never set, so an incomplete
        // ActionInfo is rejected before it can enter the map.
        try {
            actionInfo.path
            actionInfo.fileDownload
            actionInfo.extData
            actionInfo.extData.fileId
            actionInfo.extData.origin
            actionInfo.extData.lastModified
        } catch (e: Exception) {
            listener?.onError(JSONObject().put("message", e.message))
            return
        }
        if (actionInfo.filename == null) {
            listener?.onError(JSONObject().put("message", "filename is null"))
            return
        }
        // escape special characters in the last path segment of the URL
        val lastIndexOf = actionInfo.path.lastIndexOf("/")

        val substring = actionInfo.path.substring(0, lastIndexOf)

        // Keeps the leading slash, so only the final segment is escaped and the rest of the URL
        // stays as given.
        val substring1 = actionInfo.path.substring(lastIndexOf)

        val lastPath = substring + substring1.replace("[", "%5B").replace(
            "]",
            "%5D"
        ).replace("{", "%7B").replace("}", "%7D").replace("#", "%23")

        actionInfo.path = lastPath
        // Requests without a group fall back to the current user's id, so per-group caps and the
        // 4G flag apply per user.
        if (actionInfo.groupKey.isBlank() && CMPUserInfoManager.getUserInfo() != null) {
            actionInfo.groupKey = CMPUserInfoManager.getUserInfo().userID
        }
        startDownload(
            actionInfo,
            ArrayList<DownloadListener>().apply { listener?.let { add(it) } },
            isDownload,
            isIgnore4g
        )
    }

    /**
     * Synchronized so the check on the map, the slot count and the status change happen as one
     * step across threads.
     */
    @Synchronized
    private fun startDownload(
        actionInfo: ActionInfo, listeners: ArrayList<DownloadListener>, isDownload: Boolean,
        isIgnore4g: Boolean
    ) {
        if (downloadingMap.containsKey(actionInfo.extData.fileId)) {
            downloadingMap[actionInfo.extData.fileId]?.listeners?.addAll(listeners)
            // A repeated request for a file already in the map joins the existing entry.
            // isDownload becomes true if either request wanted a download, for example a preview
            // entry followed by a download request.
            downloadingMap[actionInfo.extData.fileId]?.isDownload =
                downloadingMap[actionInfo.extData.fileId]?.isDownload == true || isDownload
        } else {
            downloadingMap[actionInfo.extData.fileId] =
                Status(actionInfo, isDownload, CopyOnWriteArrayList<DownloadListener>().apply {
                    addAll(listeners)
                })
        }

        // Requests with isDownload false skip both the network check and the slot limit and start
        // at once.
        if (isDownload && !canDownload(
                isIgnore4g,
                isAllow4g(actionInfo.groupKey)
            )
        ) {
            doOnFailed(actionInfo.extData.fileId, MsgJson("4g not allow"))
        } else if (isDownload && getCanDownloadCount(actionInfo.groupKey) == 0) {
            downloadingMap[actionInfo.extData.fileId]?.status = WAITING

        } else if (downloadingMap[actionInfo.extData.fileId]?.status != DOWNLOADING) {
            // When reloadUrl is set, that URL is requested first with timeout -1 and no headers,
            // and its callback takes over; otherwise the file request starts directly.
            if (actionInfo.reloadUrl.isNotEmpty()) {
                downloadingMap[actionInfo.extData.fileId]?.status = DOWNLOADING
                downloadingMap[actionInfo.extData.fileId]?.call = OkHttpRequestUtil.getAsync(
                    actionInfo.reloadUrl, -1, null,
                    DownLoadManagerReloadUrlCallback(actionInfo)
                )
            } else {
                actualStartDownload(actionInfo.extData.fileId)
            }
        }
    }

    /**
     * Allowed on Wi-Fi, when the caller ignores the check, or when the group allows mobile data.
     */
    private fun canDownload(
        ignore4g: Boolean,
        allow4g: Boolean
    ): Boolean {
        return (NetworkUtils.getNetworkState(BaseApplication.instance) == "wifi") || ignore4g || allow4g
    }

    /**
     * Synchronized, like startDownload, so a failure cannot interleave with queuing the same
     * entry.
     */
    @Synchronized
    internal fun doOnFailed(key: String, failInfo: JSONObject, needCallback: Boolean = true) {
        val downloadStatus = downloadingMap[key]
        downloadStatus?.call?.cancel()
        downloadStatus?.call = null
        downloadStatus?.progress = -1.0
        // Deletes the partial file so a later attempt does not find a truncated download.
        downloadStatus?.actionInfo?.fileDownload?.delete()
        if (needCallback) {
            // Listeners with removeOnFailed are detached after their onError. The copy-on-write
            // list lets them be removed during this forEach.
            downloadStatus?.listeners?.run {
                forEach {
                    it.onError(failInfo)
                    if (it.removeOnFailed) {
                        downloadStatus.listeners.remove(it)
                    }
                }
            }
            callBackMapProgress()
        }

        // Set after the callbacks. An entry that was DOWNLOADING already reads as FAILED there,
        // because call is now null.
        downloadStatus?.status = FAILED
        // An entry with no listeners left is dropped, so it can no longer be retried through
        // retryAll.
        if (downloadStatus?.listeners?.size == 0) {
            downloadingMap.remove(key)
        }
    }

    /**
     * The status is set before the call is assigned, so until getAsync returns, the getter reports
     * this entry as FAILED.
     */
    internal fun actualStartDownload(key: String) {
        downloadingMap[key]?.let { status ->
            val path = status.actionInfo.fileDownload.absolutePath.toByteArray(Charsets.UTF_8)
            // 240 is a byte length, not a character count: a path with many multi-byte characters
            // is shortened even when it has fewer than 240 characters.
            if (path.size > 240) {
                status.actionInfo.fileDownload =
                    File(fixFilePathLength(status.actionInfo.fileDownload.absolutePath))
            }
            logD("DownLoadManager", DownLoadManagerStartLogMessage(status))
            status.status = DOWNLOADING

            status.call = OkHttpRequestUtil.getAsync(
                status.actionInfo.path,
                status.actionInfo.timeout,
                status.actionInfo.headers,
                DownLoadManagerFileDownloadCallback(status, null, false)
            )

        }

    }

    // shortens the path to 240 UTF-8 bytes while keeping the file extension
    private fun fixFilePathLength(origin: String): String {
        // A dot counts as the extension only when it comes after the last slash, so dots in
        // directory names are ignored.
        val suffixIndex = origin.lastIndexOf("/")
        val suffixEnd = origin.lastIndexOf(".")

        val suffix = if (suffixEnd > 0 && suffixEnd > suffixIndex) {
            origin.substring(suffixEnd)
        } else {
            ""
        }
        val oldName = origin.toByteArray(Charsets.UTF_8)
        val newName = suffix.toByteArray(Charsets.UTF_8)
        // Keeps 240 minus the extension's byte length from the start of the whole path. For
        // example, 300 ASCII bytes ending in ".mp4" keep 236 bytes.
        val netNameArrays = oldName.copyOf(240 - newName.size)
        val netName = String(netNameArrays, Charsets.UTF_8)
        val builder = StringBuilder(netName)
        // One more character is dropped, which also removes a character cut in half by the byte
        // cut. The ".mp4" example ends at 235 + 4 = 239 bytes.
        return builder.deleteCharAt(builder.length - 1).append(suffix).toString()
    }

    internal fun callBackMapProgress(grep: Boolean = false) {
        // With grep set, broadcasts are limited to one per 300 ms; without it they are sent at
        // once. Listeners receive a snapshot list of every entry in all groups.
        if (mapProgressListeners.isNotEmpty() && (!grep || System.currentTimeMillis() - lastUpdateTime > 300)) {
            val progressList = ArrayList(downloadingMap.values)
            mapProgressListeners.forEach {
                it.onProgressChanged(progressList)
            }
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    internal fun startNextWait(groupKey: String) {
        val remainingItem = getCanDownloadCount(groupKey)

        val waitItemMap = mutableMapOf<String, Status>()
        downloadingMap.forEach {
            if (groupKey == it.value.actionInfo.groupKey && it.value.status == WAITING) {
                waitItemMap[it.key] = it.value
            }
        }

        // Waiting entries are started in the ConcurrentHashMap's iteration order, which is not the
        // order in which they were queued.
        waitItemMap.values.toList()
            .take(if (remainingItem <= 0) 0 else remainingItem).forEach {
                startDownload(
                    it.actionInfo,
                    arrayListOf(),
                    isDownload = true,
                    isIgnore4g = true
                )
            }
    }

    /**
     * removeOnFailed false keeps the listener attached after an error, so it also hears the
     * outcome of a retry.
     */
    abstract class DownloadListener(val removeOnFailed: Boolean = true) {
        open fun onProgressChanged(progress: Int, currentSize: Long, totalSize: Long) {}
        abstract fun onError(e: JSONObject)
        abstract fun onFinish(savePath: String)
    }

    /**
     * A blank message produces an empty object with no "message" key.
     */
    class MsgJson(msg: String = "") : JSONObject() {
        init {
            if (msg.isNotBlank()) {
                put("message", msg)
            }
        }
    }

    class ActionInfo {
        lateinit var fileDownload: File
        lateinit var path: String
        /**
         * Gson maps the JSON key "filename" onto this backing field.
         */
        @field:SerializedName("filename")
        private var _filename: String? = null
        /**
         * The getter returns the stored name after replaceSpecialCharacters and URL decoding. If
         * decoding throws, the same replaced name is returned without decoding.
         */
        var filename: String?
            get() {
                return try {
                    val filename = _filename
                    URLDecoder.decode(
                        if (filename != null)
                            filename.replaceSpecialCharacters()
                        else
                            _filename
                    )
                } catch (e: Exception) {
                    val filename = _filename
                    if (filename != null) filename.replaceSpecialCharacters() else _filename
                }
            }
            set(value) {
                _filename = value
            }
        lateinit var extData: ActionExtBean
        var videoMenuKey: VideoMenuKey? = null
        var headers: Map<String, String>? = null
        /**
         * A non-empty value routes the start through DownLoadManagerReloadUrlCallback instead of
         * requesting path directly.
         */
        var reloadUrl: String = ""
        /**
         * Key for the per-group cap, the 4G flag and the bulk retry and cancel operations. A blank
         * value is replaced with the user id on start.
         */
        var groupKey: String = ""
        var deleteIfExist = false
        var saveInfoToDb = true
        var onlinePlay = false
        var timeout = 60000L
        var from: String = ""
        var autoRetryTime = 0

        class ActionExtBean {
            var autoSave = false
            @JvmField
            var lastModified: String = ""
            /**
             * Serves as the key in downloadingMap, so two requests with the same fileId share one
             * entry.
             */
            lateinit var fileId: String
            lateinit var origin: String
            var isEncryption = false
            var fileSize: Long = 0L
        }

        class VideoMenuKey {
            var share = false
            var save = false
            var collect = false
        }
    }

    class Status(
        var actionInfo: ActionInfo,
        var isDownload: Boolean,
        var listeners: CopyOnWriteArrayList<DownloadListener>
    ) {
        /**
         * The current HTTP call. Null when not started or after a failure or cancel, which is what
         * getCanDownloadCount and the status getter test.
         */
        var call: Call? = null
        /**
         * Set to -1.0 by doOnFailed.
         */
        var progress: Double = 0.0
        var level = 0
        // a downloading entry without a live call is reported as failed
        var status: Int = WAITING
            get() {
                return if (field == DOWNLOADING) {
                    if (call?.isCanceled == false) {
                        DOWNLOADING
                    } else {
                        FAILED
                    }
                } else {
                    field
                }
            }
    }

    /**
     * Receives every entry across all groups, not only those of one group.
     */
    interface OnMapProgressListener {
        fun onProgressChanged(mapProgress: ArrayList<Status>)
    }
}
