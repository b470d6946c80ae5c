/*
 * Shows a browsable list of folders and files in a RecyclerView, starting either from the external
 * storage root or from a set of shortcut folders grouped under labels, with a breadcrumb row of
 * path segments above it. onCreateView fills the label-to-folders map, loads the starting
 * directory's children into list and builds the breadcrumbs through remapCurrentPath. A row may
 * hold several absolute paths joined by commas, so listing, naming, counting and view-type checks
 * all split on commas first. list feeds the adapter, and lastRotate mirrors the segments currently
 * drawn in pathRotate. Mode and selection limits come from the FileSelectFragment two levels up.
 */
package com.rentedex.cmp.plugins.file.ui

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.appCtx
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.formatDate
import com.rentedex.cmp.common.extentions.getTime
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * The "type" argument picks the mode: SYS starts at the storage root and APP starts at the
 * shortcut rows. With any other value the listing starts from the shortcut rows, but the
 * breadcrumbs use the device label.
 */
class DeviceFileItemFragment : Fragment() {
    internal lateinit var recyclerView: RecyclerView
    /**
     * Stays null until onCreateView runs, so notifyDataSetChanged does nothing before then.
     */
    private var refreshAdapter: Adapter? = null
    /**
     * An empty currentPath means the shortcut root: getChildrenOfDir returns one row per label,
     * and remapCurrentPath shows only the common-app crumb.
     */
    internal val COMMON_PATH = ""
    /**
     * These fixed folders under the external storage root are checked in initCommonApps, and only
     * those that exist become shortcut rows.
     */
    private val QQ_PATH = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
    private val Wechat_PATH =
        Environment.getExternalStorageDirectory().absolutePath + "/tencent/MicroMsg/Download"
    private val Wechat_PATH1 = Environment.getExternalStorageDirectory().absolutePath + "/Download/WeiXin"
    private val TIM_PATH =
        Environment.getExternalStorageDirectory().absolutePath + "/tencent/TIMfile_recv"
    private val DingDing_PATH = Environment.getExternalStorageDirectory().absolutePath + "/DingTalk"
    /**
     * Registered under "M3" only when the new file-select type is off and the folder exists.
     */
    private val OLD_M3_PATH = FilePathUtils.getOldDownload(appCtx).absolutePath
    /**
     * Rows of the current listing; each is one absolute path or several paths joined by commas.
     */
    internal val list = arrayListOf<String>()
    internal var currentPath = COMMON_PATH
    /**
     * Maps a display label to its root folders. Insertion order is kept, and that order becomes
     * the order of the shortcut rows.
     */
    internal val commonPathes = linkedMapOf<String, ArrayList<String>>()
    /**
     * Holds TextView segments with a separator View between each pair, so n segments take 2n−1
     * children; the trimming in remapCurrentPath and handlePhysicalBack rely on this layout.
     */
    internal lateinit var pathRotate: LinearLayout

    companion object {
        const val APP = "app"
        const val SYS = "sys"
    }

    /**
     * This getter and the three below read settings from the FileSelectFragment two levels up.
     * Outside such a host they fall back to view mode, one item, no size limit and an empty
     * string.
     */
    internal fun getType(): Int {
        val parent = (parentFragment?.parentFragment as? FileSelectFragment)
        return parent?.type ?: FileSelectFragment.C_iFileSelect_Type_View
    }

    internal fun getMaxSelectCount(): Int {
        val parent = (parentFragment?.parentFragment as? FileSelectFragment)
        return parent?.maxSelectCount ?: 1
    }

    internal fun getMaxSelectFileSize(): Long {
        val parent = (parentFragment?.parentFragment as? FileSelectFragment)
        return parent?.maxSelectFileSize ?: Long.MAX_VALUE
    }

    internal fun getFormattedMaxSize(): String {
        val parent = (parentFragment?.parentFragment as? FileSelectFragment)
        return parent?.formattedMaxSize ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_device_file_item, container, false)

        // Runs on every view creation. Keys are overwritten, and the list under the second label
        // is reset before it is refilled, so repeated calls do not duplicate folders.
        initCommonApps()

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = Adapter()
        refreshAdapter = recyclerView.adapter as Adapter
        // Only SYS jumps to the storage root; in every other case currentPath keeps its current
        // value, which is empty at first.
        if (arguments?.getString("type") == SYS) {
            currentPath = Environment.getExternalStorageDirectory().absolutePath
        }
        list.clear()
        list.addAll(getChildrenOfDir(currentPath))

        pathRotate = view.findViewById(R.id.path_rotate)
        // A freshly inflated pathRotate has no children. remapCurrentPath compares its new
        // segments against lastRotate, so a stale list would make it trim or skip views that no
        // longer exist.
        lastRotate = arrayListOf()

        remapCurrentPath()

        return view
    }

    /**
     * Only folders that exist on this device are registered.
     */
    private fun initCommonApps() {
        if (!FeatureSupportControl.isFileSelectTypeNew() && File(OLD_M3_PATH).exists())
            commonPathes["M3"] = arrayListOf(OLD_M3_PATH)
        if (File(QQ_PATH).exists())
            commonPathes[context!!.getString(R.string.file_select_qq)] = arrayListOf(QQ_PATH)
        // The empty list is assigned first and each existing folder is then added, so one label
        // can cover two folders shown as a single comma-joined row.
        commonPathes[context!!.getString(R.string.file_select_wechat)] = arrayListOf()
        // An entry whose list stays empty produces no row, because getChildrenOfDir skips blank
        // joined strings.
        commonPathes["test"] = arrayListOf()
        if (File(Wechat_PATH).exists())
            commonPathes[context!!.getString(R.string.file_select_wechat)]?.add(Wechat_PATH)
        if (File(Wechat_PATH1).exists())
            commonPathes[context!!.getString(R.string.file_select_wechat)]?.add(Wechat_PATH1)
        if (File(DingDing_PATH).exists())
            commonPathes[context!!.getString(R.string.share_item_dingding)] = arrayListOf(DingDing_PATH)
    }

    /**
     * Builds the breadcrumb segments for currentPath, then updates pathRotate incrementally
     * against lastRotate instead of rebuilding it.
     */
    internal fun remapCurrentPath() {
        val pathes = arrayListOf<String>()
        // Example: if a label's root is R and currentPath is "R/x/y", the matching piece strips R
        // and leaves "/x/y", so the segments become [common-app, label, "x", "y"].
        val modifiedString = if (arguments?.getString("type") == APP) {
            var result = currentPath
            if (currentPath.isEmpty()) {
                pathes.add(getString(R.string.file_select_common_app))
            } else {
                commonPathes.forEach { (name, paths) ->
                    paths.forEach {
                        currentPath.split(",").forEach { path ->
                            if (path.startsWith(it)) {
                                // The two leading crumbs are added only for the first matching
                                // root; later matches only strip their root from result.
                                if (!pathes.contains(getString(R.string.file_select_common_app))) {
                                    pathes.add(getString(R.string.file_select_common_app))
                                    pathes.add(name)
                                }
                                result = result.replaceFirst(it,"")
                            }
                        }
                    }
                }
            }
            // For a row "R1,R2", both roots are stripped and leave ",", which becomes empty here,
            // so only the two leading crumbs remain.
            result.replace(",","")
        } else {
            pathes.add(getString(R.string.file_select_device))
            // Example: "<root>/Download/a" gives [device, "Download", "a"].
            currentPath.replaceFirst(Environment.getExternalStorageDirectory().absolutePath, "")
        }
        pathes += modifiedString.split("/").filter { it.isNotBlank() }

        // Shrinking case: each dropped segment removes one text view and its separator, so going
        // from 3 segments (5 children) to 1 removes 4. This assumes the new segments are a prefix
        // of the old ones.
        if (lastRotate.size > pathes.size) {
            for (index in 0 until 2 * (lastRotate.size - pathes.size)) {
                if (pathRotate.childCount > 0) {
                    pathRotate.removeViewAt(pathRotate.childCount - 1)
                }
            }
        } else {
            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.setTextColor(resources.getColor(R.color.theme_bgc))
            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = true
            // Growing or equal case: the previous last crumb becomes a clickable link in the theme
            // colour again, then only segments past lastRotate's size are appended. Equal sizes
            // append nothing.
            val size = lastRotate.size
            pathes.drop(size).forEachIndexed { index, item ->
                val textView = TextView(context).apply {
                    text = item
                    setPadding(3.dpToPx(), 3.dpToPx(), 3.dpToPx(), 3.dpToPx())
                }
                // separator arrow between path segments
                if (pathRotate.childCount > 0) {
                    pathRotate.addView(View(context).apply {
                        background = this@DeviceFileItemFragment.resources.getDrawable(R.drawable.selectfile_curr_right_normal)
                        layoutParams = LinearLayout.LayoutParams(12.dpToPx(), 16.dpToPx())
                        // Mirrored so the arrow points in the reading direction.
                        if (DisplayUtil.isRTL()) {
                            rotation = 180F
                        }
                    })
                }
                pathRotate.addView(textView)
                textView.setTextColor(resources.getColor(R.color.theme_bgc))
                textView.throttleFirstClick {
                    // The listener receives the segment, its index within the appended tail, the
                    // full segment list and the number of segments drawn before, so index plus
                    // size is its position in pathes.
                    DeviceFileItemFragmentOpenPathSegmentListener(item, index, this, pathes, size).invoke(it)
                }
            }
        }
        (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.setTextColor(resources.getColor(R.color.sup_fc1))
        (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = false
        // The final crumb has just been greyed out and made unclickable as the current location.
        // Storing pathes lets the next call compare against what is now drawn.
        lastRotate = pathes
        pathRotate.invalidate()
        // Waits 200 ms so the added crumbs can be laid out, then scrolls to the end that shows the
        // current segment (left in RTL).
        delayThenRunOnUiThread(200L) {
            (pathRotate.parent as? HorizontalScrollView)?.fullScroll(if (com.rentedex.cmp.common.utils.DisplayUtil.isRTL()) View.FOCUS_LEFT else View.FOCUS_RIGHT)
        }
    }

    /**
     * The segments drawn in pathRotate by the last remapCurrentPath call.
     */
    var lastRotate = arrayListOf<String>()

    fun getChildrenOfDir(path: String): ArrayList<String> {
        val names = arrayListOf<String>()
        if (path.isEmpty()) {
            // Example: a label with folders A and B becomes the row "A,B". These rows are returned
            // in map order without sorting.
            commonPathes.forEach { (_, value) ->
                var result = ""
                value.forEach {
                    result += "$it,"
                }
                if (!result.isBlank()) {
                    result = result.substring(0, result.length - 1)
                    names.add(result)
                }
            }
            return names
        } else {
            // Each comma piece is listed separately. A directory that cannot be listed returns
            // null and is skipped, and hidden entries are dropped. Entries from all pieces are
            // merged before sorting.
            path.split(",").forEach {
                File(it).list()?.forEach { item ->
                    if (!File("$it/$item").isHidden) {
                        names.add("$it/$item")
                    }
                }
            }
        }
        names.sortWith(DeviceFileItemFragmentFoldersFirstComparator)

        return names
    }

    /**
     * Children end as [..., crumb, separator, crumb], so childCount−3 is the previous crumb, and
     * clicking it reuses that crumb's listener. With a single crumb this returns false, leaving
     * back handling to the caller.
     */
    fun handlePhysicalBack(): Boolean =
        if (pathRotate.childCount > 2) {
            pathRotate.getChildAt(pathRotate.childCount - 3).performClick()
            true
        } else false


    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fragment = this@DeviceFileItemFragment
        private var TYPE_DIR = 0
        private val TYPE_FILE = 1
        /**
         * Formatting now as a date and parsing it back gives the start of today; thisYear likewise
         * gives the start of January 1. Both are thresholds for the timestamp format.
         */
        private val today = System.currentTimeMillis().formatDate("yyyy-MM-dd").getTime("yyyy-MM-dd")
        private val thisYear = System.currentTimeMillis().formatDate("yyyy").getTime("yyyy")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_DIR) {
                DirViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_file_select_item_dir, parent, false))
            } else {
                FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_file_item, parent, false))
            }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = list[position]
            // Directory rows use every piece; file rows use only the first.
            val paths = path.split(",")
            val files = paths.map { File(it) }

            if (getItemViewType(position) == TYPE_DIR) {
                holder as DirViewHolder
                holder.icon.setImageResource(R.drawable.file_select_folder)
                // In APP mode a row is named by its last path segment, unless one of its paths
                // equals a registered root exactly. In that case it shows the label, so only
                // top-level shortcut rows show labels.
                holder.name.text = if(arguments?.getString("type") == APP) {
                    var name = paths[0].substring(paths[0].lastIndexOf("/") + 1)
                    commonPathes.forEach { (key, value) ->
                        value.forEach {
                            paths.forEach { path ->
                                if (path == it) {
                                    name = key
                                }
                            }
                        }
                    }
                    name
                } else {
                    paths[0].substring(paths[0].lastIndexOf("/") + 1)
                }
                // Visible children are summed across every folder of the row; for example, "A,B"
                // with 3 and 2 visible entries shows 5. The same holder is passed to the click
                // listener.
                val countSize = AtomicReference<Int?>(0)
                files.forEach {
                    countSize.set((countSize.get() ?: 0) + (it.list()?.filter { item ->
                        !File("${it.absolutePath}/$item").isHidden
                    }?.size ?: 0))
                }
                holder.count.text = countSize.get().toString()
                holder.itemView.throttleFirstClick {
                    DeviceFileItemFragmentOpenFolderListener(this, countSize, path).invoke(it)
                }
                holder.itemView.setOnLongClickListener(null)
            } else {
                files[0].let {
                    holder as FileViewHolder
                    LoadIconUtil.loadIcon(holder.icon, paths[0])
                    holder.name.text = paths[0].substring(paths[0].lastIndexOf("/") + 1)
                    // A file modified this morning shows "HH:mm", one modified earlier this year
                    // shows "MM-dd HH:mm", and older files get the full date. The strict > sends a
                    // time exactly at a threshold to the next format.
                    val fileTimeSizeFormat = if (it.lastModified() - today > 0L) {
                        "HH:mm"
                    } else if (it.lastModified() - thisYear > 0L) {
                        "MM-dd HH:mm"
                    } else {
                        "yyyy-MM-dd HH:mm:ss"
                    }
                    val fileSize = it.length()
                    // Example: 1536 bytes gives "1.50KB". Exactly 1024 bytes stays "1024B" because
                    // the comparisons are strict.
                    val fileSizeString = if (fileSize > 1073741824) {
                        "${String.format(Locale.ENGLISH, "%.2f", (fileSize.toFloat() / (1073741824)))}GB"
                    } else if (fileSize > 1048576) {
                        "${String.format(Locale.ENGLISH, "%.2f", (fileSize.toFloat() / (1048576)))}MB"
                    } else if (fileSize > 1024) {
                        "${String.format(Locale.ENGLISH, "%.2f", (fileSize.toFloat() / 1024))}KB"
                    } else {
                        "${fileSize}B"
                    }
                    holder.timeSize.text = "${it.lastModified().formatDate(fileTimeSizeFormat, Locale.ENGLISH)}  $fileSizeString"

                    // The checkbox is visible only in multi-select mode. Its state is read again
                    // from FileSelectFragment on every bind because recycled holders keep old
                    // state, and the background follows it.
                    if (holder.check.visibility == View.VISIBLE) {
                        holder.check.isChecked = (parentFragment?.parentFragment as? FileSelectFragment)?.isPathSelect(paths[0]) ?: false
                        holder.itemView.setBackgroundColor(resources.getColor(if (holder.check.isChecked) R.color.input_bg else R.color.white_bg))
                    }

                    holder.itemView.throttleFirstClick {
                        DeviceFileItemFragmentSelectOrOpenFileListener(this, paths[0], holder).invoke(it)
                    }

                    // Long-press delete is attached only in view mode when the new file-select
                    // type is off.
                    if (getType() == FileSelectFragment.C_iFileSelect_Type_View &&
                        !FeatureSupportControl.isFileSelectTypeNew()) {
                        holder.itemView.setOnLongClickListener(DeviceFileItemFragmentDeleteFileListener(this, paths[0], position))
                    }
                }
            }
        }

        /**
         * A row is a directory if any piece is one. For example, "A,B" with A missing and B a
         * directory gives TYPE_DIR. Rows whose pieces do not exist count as files.
         */
        override fun getItemViewType(position: Int): Int =
            list[position].let {
                it.split(",").forEach { item ->
                    if (File(item).isDirectory) return TYPE_DIR
                }
                return TYPE_FILE
            }
    }

    inner class DirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val count: TextView = itemView.findViewById(R.id.count)
        init {
            // Flips the row's trailing indicator in right-to-left layouts.
            if (DisplayUtil.isRTL()) {
                itemView.findViewById<View>(R.id.rotate).rotation = 180F
            }
        }
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val timeSize: TextView = itemView.findViewById(R.id.time_size)
        val check: CheckBox = itemView.findViewById(R.id.check)

        init {
            check.apply {
                // Visibility is fixed when the holder is created: it is shown only in select mode
                // with more than one allowed item.
                visibility = if (getType() == FileSelectFragment.C_iFileSelect_Type_Select
                    && getMaxSelectCount() > 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                val checkedBg = itemView.resources.getDrawable(R.drawable.round_agree).apply {
                    setColorFilter(this@DeviceFileItemFragment.resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
                }
                val uncheckBg = itemView.resources.getDrawable(R.drawable.login_icon_server_not_select)

                // StateListDrawable uses the first state set that matches. The empty set matches
                // any state, so it must be added after the checked state.
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), checkedBg)
                stateListDrawable.addState(intArrayOf(), uncheckBg)
                buttonDrawable = stateListDrawable
            }
        }
    }

    /**
     * Reloads every row from list; callers change list before calling it.
     */
    fun notifyDataSetChanged() {
        this.refreshAdapter?.notifyDataSetChanged()
    }
}
