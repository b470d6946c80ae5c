/*
 * Keeps a paged, keyword-filtered view of the current user's downloaded-file records, served from
 * a dedicated Looper thread that owns one Realm instance. reset() starts that thread, and its
 * first message opens Realm, moves files from the old per-user download folder into the current
 * download folder, and runs the live query. Later reset() calls only refresh Realm and drop the
 * loaded lists. Searches are posted as messages and fill the type buckets lazily from the query
 * results, a page at a time, until the requested window is covered or the results run out.
 * destroy() closes Realm and stops the thread.
 */
package com.rentedex.cmp.plugins.file

import android.os.Looper
import android.os.Message

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.appCtx
import com.rentedex.cmp.common.extentions.toObj
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.ImageTypeUtil
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.downloadManagement.LocalFileTypeHelper
import com.rentedex.cmp.m3_base.db.extentions.createOrUpdate
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo
import com.rentedex.cmp.m3_base.db.`object`.not_realm.CMPFileDownLoadInfoEntity
import com.rentedex.cmp.m3_base.db.`object`.not_realm.FromBean
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.io.File
import java.util.ArrayList

/**
 * Realm, listSearch and typeLists are touched only inside handleMessage and the helpers it calls,
 * so they stay on the looper thread; handler is the one field also used from callers' threads.
 */
object LocalDownloadedFileUtil {
    val ACTION_INIT = 1 //初始化
    val ACTION_DESTORY = 2 //销毁
    val ACTION_SEARCH = 3 //查询
    val ACTION_REFRESH = 4 //刷新
    /**
     * Null until the looper thread started by reset() assigns it, and null again after destroy();
     * while it is null, searches answer with an empty list at once.
     */
    internal var handler: Handler? = null
    private var realm: Realm? = null
    /**
     * Live query whose rows are loaded into typeLists in index order, so the size of bucket "0"
     * doubles as the next index to read.
     */
    private var listSearch: RealmResults<CMPFileDownLoadInfo>? = null

    //按类型分组的已加载文件，key 为类型，"0" 为全部
    private val typeLists =
        java.util.HashMap<String, ArrayList<ArrayList<CMPFileDownLoadInfoEntity>>>()

    /**
     * 分页查询本地已下载文件，type 为 "0" 时查询全部
     */
    @JvmStatic
    fun getPageLocalDownloadedFilesByType(
        type: String, keyWord: String = "", startIndex: Int = 0, pageCount: Int = 20,
        callBack: CMPResultCallback<ArrayList<ArrayList<CMPFileDownLoadInfoEntity>>>
    ) {
        // A start index below 0 becomes 0 and a page size below 1 becomes 1 before posting, so the
        // handler never drops a negative count.
        handler?.sendMessage(
            handler?.obtainMessage(
                ACTION_SEARCH,
                SearchObj(
                    type,
                    keyWord,
                    if (startIndex < 0) 0 else startIndex,
                    if (pageCount < 1) 1 else pageCount,
                    callBack
                )
            )
        ) ?: kotlin.run {
            // Reached only when handler is null, that is before reset() or after destroy().
            callBack.onSuccess(arrayListOf())
        }
    }

    /**
     * Message payload that carries one search request, with its bounds already clamped, to the
     * looper thread.
     */
    data class SearchObj(
        val type: String,
        val keyWord: String,
        val startIndex: Int,
        val pageCount: Int,
        val callBack: CMPResultCallback<ArrayList<ArrayList<CMPFileDownLoadInfoEntity>>>
    )


    /**
     * Synchronized so concurrent callers take turns checking handler; the first call starts the
     * looper thread, and later calls post ACTION_REFRESH so the next search reloads from refreshed
     * results.
     */
    @JvmStatic
    @Synchronized
    fun reset() {
        if (handler != null) {
            handler?.sendMessage(handler?.obtainMessage(ACTION_REFRESH))
        } else {
            // 在独立线程上创建 Looper 并初始化数据
            Thread {
                // Looper.prepare must run before the Handler is built on this thread; ACTION_INIT
                // is queued before loop() starts, so initialization runs ahead of requests posted
                // after it.
                Looper.prepare()
                handler = Handler(Looper.myLooper()!!)
                handler?.sendMessage(handler?.obtainMessage(ACTION_INIT))
                // Blocks this thread until ACTION_DESTORY calls quitSafely.
                Looper.loop()
            }.start()
        }
    }

    /**
     * Realm objects are confined to the thread that opened them, so initialization, searches,
     * refreshes and teardown must all come through this handler.
     */
    class Handler(looper: Looper) : android.os.Handler(looper) {

        override fun handleMessage(msg: Message?) {
            val what = msg?.what
            when (what) {
                ACTION_SEARCH -> {
                    val obj: SearchObj = msg?.obj as SearchObj
                    // A type key with no bucket gets an empty list; this includes every search
                    // made before ACTION_INIT has created the buckets.
                    val list =
                        typeLists[obj.type] ?: kotlin.run {
                            obj.callBack.onSuccess(arrayListOf())
                            return
                        }
                    // A keyword matches as a substring of the first entry's fileName or of its
                    // from text, which is already the formatted label from handleItemInfo; a blank
                    // keyword keeps every entry.
                    var list1 = list.filter {
                        var matchKeyWord = true
                        if (obj.keyWord.isNotBlank()) {
                            matchKeyWord =
                                (it[0].fileName?.contains(obj.keyWord) == true) || (it[0].from?.contains(
                                    obj.keyWord
                                ) == true)
                        }
                        matchKeyWord
                    }
                    // Loads more records while bucket "0" holds fewer than the query results and
                    // the filtered list cannot yet cover startIndex + pageCount. Example:
                    // startIndex 40, pageCount 20, 25 matches and 30 of 100 records loaded gives
                    // 60 > 25, so another 20 records are read and the list is filtered again.
                    while (typeLists["0"]!!.size < listSearch!!.size && obj.startIndex + obj.pageCount > list1.size) {
                        getMore(obj.pageCount)
                        list1 = list.filter {
                            var matchKeyWord = true
                            if (obj.keyWord.isNotBlank()) {
                                matchKeyWord =
                                    (it[0].fileName?.contains(obj.keyWord) == true) || (it[0].from?.contains(
                                        obj.keyWord
                                    ) == true)
                            }
                            matchKeyWord
                        }
                    }
                    val res = ArrayList(
                        list1.drop(obj.startIndex).take(obj.pageCount)
                    )
                    obj.callBack.onSuccess(res)
                }
                // Closes Realm and empties the buckets but keeps their keys; quitSafely lets
                // messages that are already due run before the loop exits.
                ACTION_DESTORY -> {
                    if (realm != null && !realm!!.isClosed) {
                        realm?.close()
                    }
                    realm = null
                    for (mutableEntry in typeLists) {
                        mutableEntry.value.clear()
                    }
                    looper.quitSafely()
                }
                // refresh brings the live listSearch up to date, and clearing the buckets makes
                // the next search read from index 0 again.
                ACTION_REFRESH -> {
                    realm?.refresh()
                    for (mutableEntry in typeLists) {
                        mutableEntry.value.clear()
                    }
                }
                ACTION_INIT -> {
                    realm = Realm.getDefaultInstance()
                    updateold()
                    // The query runs after updateold, so rows created or moved by the migration
                    // are included.
                    listSearch = realm?.where(CMPFileDownLoadInfo::class.java)
                        ?.equalTo(
                            "userKey", FeatureSupportControl.getFileSelectKey()
                        )?.equalTo("ext3", "1")?.sort("ext2", Sort.DESCENDING)?.findAll()
                    // Creates buckets "0" to "4"; "0" receives every loaded record and the others
                    // receive records by the key from LocalFileTypeHelper.getLocalType.
                    typeLists["0"] = ArrayList()
                    typeLists["1"] = ArrayList()
                    typeLists["2"] = ArrayList()
                    typeLists["3"] = ArrayList()
                    typeLists["4"] = ArrayList()
                }
            }
        }
    }

    /**
     * Moves each regular file from the old per-user folder into the current download folder and
     * records it in Realm.
     */
    private fun updateold() {
        val oldPath =
            appCtx.getExternalFilesDir("")?.absolutePath + "/download/" + CMPUserInfoManager.getUserInfo().userID + "/"
        val file = File(oldPath)
        if (file.exists()) {
            val listFiles = file.listFiles()?.filter {
                it.isFile
            } ?: arrayListOf()
            if (listFiles.isNotEmpty()) {
                var lastKey = 0L
                for (listFile in listFiles) {
                    try {
                        // Uses one transaction per file, so a failure rolls back only that file's
                        // rows and the loop goes on.
                        realm?.beginTransaction()
                        val find = realm?.where(CMPFileDownLoadInfo::class.java)
                            ?.equalTo("userKey", FeatureSupportControl.getFileSelectKey())
                            ?.equalTo("filePath", listFile.absolutePath)
                            ?.findAll()
                        val file1 = DownloadedFileInfoManager.getSuitableFile(
                            File(FilePathUtils.getDownload(appCtx), listFile.name)
                        )
                        // Rows that already point at the old path are moved to the new path.
                        // Otherwise a new row is created, keyed by the current time in
                        // milliseconds, or one past the previous key if that is not later.
                        if (!find.isNullOrEmpty()) {
                            for (it in find) {
                                it.filePath = file1.absolutePath
                                it.isTypeDownload = true
                                it.createOrUpdate()
                            }
                        } else {
                            val key = maxOf(System.currentTimeMillis(), lastKey + 1)
                            lastKey = key
                            val createObject = realm?.createObject(
                                CMPFileDownLoadInfo::class.java,
                                "$key"
                            )
                            createObject?.userKey = FeatureSupportControl.getFileSelectKey()
                            createObject?.fileId = file1.absolutePath
                            createObject?.origin = file1.absolutePath
                            createObject?.url = ""
                            createObject?.fileName = file1.name
                            createObject?.filePath = file1.absolutePath
                            createObject?.localLastModify = file1.lastModified().toString()
                            createObject?.fileId = createObject?.filePath
                            createObject?.fileSize = file1.length()
                            createObject?.isTypeDownload = true
                            createObject?.fileType =
                                ImageTypeUtil.getTrueType(file1, file1.name)
                            createObject?.from = ""
                            if (createObject != null) {
                                DownloadedFileInfoManager.handleValues(createObject)
                                createObject.createOrUpdate()
                            }
                        }
                        realm?.commitTransaction()
                        // The file is renamed only after the commit succeeds; if anything earlier
                        // throws, the transaction is cancelled and the file stays in the old
                        // folder.
                        listFile.renameTo(file1)
                    } catch (e: Exception) {
                        if (realm?.isInTransaction == true) {
                            realm?.cancelTransaction()
                        }
                    }
                }
            } else {
                // With no regular files present, the old folder is deleted; File.delete fails on a
                // folder that still holds entries such as subdirectories.
                file.delete()
            }
        }
    }

    @JvmStatic
    fun destroy() {
        // The message is queued before handler is cleared, so teardown still runs on the looper
        // thread; a later reset() then starts a fresh thread.
        handler?.sendMessage(handler?.obtainMessage(ACTION_DESTORY))
        handler = null
    }

    private fun getMore(limit: Int = 20) {
        // Each loaded record adds exactly one entry to bucket "0", so its size is the next index
        // into listSearch. Example: with 40 loaded, getMore(20) reads indices 40 to 59.
        val startIndex = typeLists["0"]!!.size
        getLimitList(listSearch!!, if (startIndex < 0) 0 else startIndex, limit)
    }

    private fun handleItemInfo(it: CMPFileDownLoadInfoEntity) {
        // Parses from into a FromBean. When that works, isSend and isGroup pick one of four labels
        // around bean.txt; otherwise non-blank raw text is wrapped with the plain from label.
        val bean: FromBean? = it.from?.toObj(FromBean::class.java)
        if (it.from != null && bean != null) {
            it.from = if (bean.isSend == true) {
                if (bean.isGroup == true) {
                    appCtx.getString(R.string.file_select_send_to_group, bean.txt)
                } else {
                    appCtx.getString(R.string.file_select_send_to, bean.txt)
                }
            } else {
                if (bean.isGroup == true) {
                    appCtx.getString(R.string.file_select_from_group, bean.txt)
                } else {
                    appCtx.getString(R.string.file_select_from, bean.txt)
                }
            }
        } else {
            if (!it.from.isNullOrBlank()) {
                it.from = appCtx.getString(R.string.file_select_from, it.from)
            }
        }
        val mime = FileUtils.getMimeType(
            if (it.fileType.isNullOrBlank()) it.filePath else "." + it.fileType
        )
        // The same one-element list goes into "0" and into its type bucket, so both buckets share
        // the entry that searches read through it[0].
        val it2 = arrayListOf(it)
        typeLists["0"]?.add(it2)
        typeLists[LocalFileTypeHelper.getLocalType(it.fileType, it.filePath)]?.add(it2)
    }

    /**
     * 数据库的list 是一个个文件item
     * 而处理后的list可能是总list filter条件后的
     */
    private fun getLimitList(
        realmResults: RealmResults<CMPFileDownLoadInfo>,
        startIndex: Int,
        limit: Int
    ) {
        var i = startIndex
        try {
            // The size check runs on every pass, so the loop stops at the end of the results.
            while (i < startIndex + limit + 0 && i < realmResults.size) {
                val it = realmResults[i]!!
                val file = File(it.filePath)
                if (file.exists() && file.isFile) {
                    // Thumbnail work runs on the copy, and the stored record is written only if
                    // thumbPath changed. One transaction is opened lazily and reused for later
                    // writes in this call.
                    val copy = it.copy
                    DownloadedFileInfoManager.handleThumb(copy)
                    if (copy.thumbPath != it.thumbPath) {
                        if (realm?.isInTransaction != true) {
                            realm?.beginTransaction()
                        }
                        it.thumbPath = copy.thumbPath
                        it.createOrUpdate()
                    }

                    val cmpFileDownLoadInfoEntity = it.cmpFileDownLoadInfoEntity
                    handleItemInfo(cmpFileDownLoadInfoEntity)
                } else {
                    if (realm?.isInTransaction != true) {
                        realm?.beginTransaction()
                    }
                    it.deleteFromRealm()
                    // i is not advanced after deleting a record whose file is gone, so the same
                    // index is read again.
                    continue
                }
                i++
            }
            // One commit covers all the thumbnail updates and deletions in this batch.
            if (realm?.isInTransaction == true) {
                realm?.commitTransaction()
            }
        } finally {
            // A transaction is still open here only if something threw before the commit, so those
            // writes are rolled back.
            if (realm?.isInTransaction == true) {
                realm?.cancelTransaction()
            }
        }
    }
}
