/*
 * Shows a browsable list of folders and of files whose names end in jpg, jpeg, png or pdf, for a
 * file picker that sits two fragment levels below a FileSelectFragment. With a "sys" type argument
 * it opens at the external storage root. Otherwise it opens at an empty path, which lists fixed
 * per-app folders under labels, and one row may join several folders with commas. Each row in list
 * is such a comma-joined string, and the adapter splits it again when binding. remapCurrentPath
 * rebuilds the breadcrumb in pathRotate by comparing it with lastRotate, so pathRotate must be
 * bound before it runs.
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

class PDFDeviceFileItemFragment : Fragment() {

    /**
     * Breadcrumb container whose children alternate segment TextView, arrow View, segment
     * TextView, with no arrow before the first segment.
     */
    internal lateinit var pathRotate : LinearLayout

    internal lateinit var recyclerView : RecyclerView

    /**
     * Typed reference to the adapter, kept so notifyDataSetChanged can reach it without casting.
     */
    private var refreshAdapter : Adapter? = null

    internal val COMMON_PATH = ""

    /**
     * Fixed folders under external storage, resolved when the fragment is constructed;
     * initCommonApps registers only the ones that exist.
     */
    private val QQ_PATH = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"

    private val Wechat_PATH = Environment.getExternalStorageDirectory().absolutePath +  "/tencent/MicroMsg/Download"
    private val Wechat_PATH1 = Environment.getExternalStorageDirectory().absolutePath +  "/Download/WeiXin"
    private val TIM_PATH = Environment.getExternalStorageDirectory().absolutePath +  "/tencent/TIMfile_recv"
    private val DingDing_PATH = Environment.getExternalStorageDirectory().absolutePath +  "/DingTalk"

    private val OLD_M3_PATH = FilePathUtils.getOldDownload(appCtx).absolutePath

    /**
     * Rows currently shown, each one or more absolute paths joined by commas.
     */
    internal val list : ArrayList<String> = ArrayList()
    internal var currentPath = COMMON_PATH
    /**
     * Label to folder list; insertion order becomes the order of the common-folder rows.
     */
    internal val commonPathes : LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    /**
     * Breadcrumb segments from the previous remapCurrentPath call, used to add or remove only the
     * views that differ.
     */
    var lastRotate = ArrayList<String>()

    /**
     * Settings read from the grandparent fragment, falling back to view type, 1 item, no size
     * limit and an empty string when it is not a FileSelectFragment.
     */
    internal fun getType()
            = (parentFragment?.parentFragment as? FileSelectFragment)?.type
            ?: FileSelectFragment.C_iFileSelect_Type_View

    internal fun getMaxSelectCount()
            = (parentFragment?.parentFragment as? FileSelectFragment)?.maxSelectCount ?: 1

    internal fun getMaxSelectFileSize()
            = (parentFragment?.parentFragment as? FileSelectFragment)?.maxSelectFileSize ?: Long.MAX_VALUE

    internal fun getFormattedMaxSize()
            = (parentFragment?.parentFragment as? FileSelectFragment)?.formattedMaxSize ?: ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_device_file_item, container, false)

        // Must run before getChildrenOfDir, because the empty starting path is answered from
        // commonPathes.
        initCommonApps()

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = Adapter()
        refreshAdapter = recyclerView.adapter as Adapter

        if(arguments?.getString("type") == "sys") {
            currentPath = Environment.getExternalStorageDirectory().absolutePath
        }

        list.addAll(getChildrenOfDir(currentPath))

        pathRotate = view.findViewById(R.id.path_rotate)

        // pathRotate is assigned just above, so the breadcrumb can be built here.
        remapCurrentPath()

        return view
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fragment = this@PDFDeviceFileItemFragment

        private var TYPE_DIR = 0

        /**
         * Formats now as a day (or year) string and parses it back, giving the boundaries that
         * pick a time format; both are fixed when the adapter is created.
         */
        private val today = getTime(formatDate(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
        private val thisYear = getTime(formatDate(System.currentTimeMillis(), "yyyy"), "yyyy")

        private val TYPE_FILE = 1

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val viewHolder : RecyclerView.ViewHolder

            if (viewType == TYPE_DIR) {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_file_select_item_dir, parent, false)
                viewHolder = DirViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_file_item, parent, false)
                viewHolder = FileViewHolder(v)
            }

            return viewHolder
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            val paths = item.split(",")
            val files = paths.map { File(it) }

            if (getItemViewType(position) == TYPE_DIR) {
                val dirViewHolder = holder as DirViewHolder

                dirViewHolder.icon.setImageResource(R.drawable.file_select_folder)
                dirViewHolder.name.text  = if(arguments?.getString("type") == "app") {
                    // Defaults to the last path segment of the first joined folder, then takes the
                    // label of any commonPathes entry holding one of the row's paths; with several
                    // matches the last one iterated wins.
                    var key = paths[0].substring(paths[0].lastIndexOf("/") + 1)

                    commonPathes.forEach { entry ->
                        entry.value.forEach {
                            paths.forEach { path ->
                                if (path == it) {
                                    key = entry.key
                                }
                            }
                        }
                    }

                    key
                } else {
                    paths[0].substring(paths[0].lastIndexOf("/") + 1)
                }

                // Sums the visible children of every joined folder, e.g. "a,b" with 3 and 2 shown
                // entries gives 5; the holder is also passed to the open-folder listener.
                val count = AtomicReference<Int?>(0)
                files.forEach { file ->
                    count.set((count.get() ?: 0) + (file.list()?.count { showFile(File(file.absolutePath + "/" + it)) } ?: 0))
                }

                dirViewHolder.count.text =  count.get().toString()

                holder.itemView.throttleFirstClick (action = PDFDeviceFileItemFragmentOpenFolderListener(this, count, item))
                // Clears any long-click a recycled file row may have set, since folders cannot be
                // deleted here.
                holder.itemView.setOnLongClickListener(null)
            } else {
                val path = paths[0]
                val file = files[0]

                val fileViewHolder = holder as FileViewHolder

                LoadIconUtil.loadIcon(fileViewHolder.icon, path)

                fileViewHolder.name.text = path.substring(path.lastIndexOf("/") + 1)

                // A file changed after the start of today shows only HH:mm, one changed earlier
                // this year shows MM-dd HH:mm, older ones the full date.
                val timeFormat = when {
                    file.lastModified() - today > 0 -> {
                        "HH:mm"
                    }
                    file.lastModified() - thisYear > 0 -> {
                        "MM-dd HH:mm"
                    }
                    else -> {
                        "yyyy-MM-dd HH:mm:ss"
                    }
                }

                val length = file.length()
                // Thresholds are strict, so exactly 1024 bytes prints "1024B" while 1536 bytes
                // prints "1.50KB".
                val lengthDesc =
                        if (length > 1024 * 1024 * 1024) {
                            String.format(Locale.ENGLISH, "%.2f", length.toFloat() / (1024 * 1024 * 1024)) + "GB"
                        } else if (length > 1024 * 1024) {
                            String.format(Locale.ENGLISH, "%.2f", length.toFloat() / (1024 * 1024)) + "MB"
                        }else if (length > 1024) {
                            String.format(Locale.ENGLISH, "%.2f", length.toFloat() / (1024)) + "KB"
                        }else {
                            length.toString() + "B"
                        }

                fileViewHolder.timeSize.text = formatDate(file.lastModified(), timeFormat, Locale.ENGLISH) + "  " + lengthDesc

                // The checkbox is visible only for multi-select, as set in FileViewHolder; then
                // the checked state and row background come from the grandparent's selection.
                if (fileViewHolder.check.visibility == View.VISIBLE) {
                    fileViewHolder.check.isChecked = (parentFragment?.parentFragment as? FileSelectFragment)?.isPathSelect(path) ?: false

                    holder.itemView.setBackgroundColor(resources.getColor(if (fileViewHolder.check.isChecked) R.color.input_bg else R.color.white_bg))
                }

                holder.itemView.throttleFirstClick (action = PDFDeviceFileItemFragmentSelectOrOpenFileListener(this, path, holder))

                // Delete on long press is wired only in view mode with the old select type.
                if (getType() == FileSelectFragment.C_iFileSelect_Type_View && !FeatureSupportControl.isFileSelectTypeNew()) {
                    holder.itemView.setOnLongClickListener(PDFDeviceFileItemFragmentDeleteFileListener(this, path, position))
                }
            }
        }

        /**
         * A row counts as a folder if any of its comma-joined paths is a directory.
         */
        override fun getItemViewType(position: Int): Int {
            val item = list[position]
            item.split(",").forEach {
                if (File(it).isDirectory) {
                    return TYPE_DIR
                }
            }

            return TYPE_FILE
        }

    }

    inner class DirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon  : ImageView = itemView.findViewById(R.id.icon)
        val name  : TextView = itemView.findViewById(R.id.name)
        val count : TextView = itemView.findViewById(R.id.count)

        init {
            // Mirrors the trailing arrow in right-to-left layouts.
            if (DisplayUtil.isRTL()) {
                itemView.findViewById<View>(R.id.rotate).rotation = 180f
            }
        }
    }

    inner class FileViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon  : ImageView = itemView.findViewById(R.id.icon)
        val name  : TextView = itemView.findViewById(R.id.name)
        val timeSize  : TextView = itemView.findViewById(R.id.time_size)
        val check : CheckBox = itemView.findViewById(R.id.check)

        init {
            // The checkbox shows only when selecting and more than one item may be chosen.
            if(getType() == FileSelectFragment.C_iFileSelect_Type_Select && getMaxSelectCount() > 1) {
                check.visibility = View.VISIBLE
            } else {
                check.visibility = View.GONE
            }

            // 设置checkbox颜色
            val drawableTrue = itemView.resources.getDrawable(R.drawable.round_agree)
            drawableTrue.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
            val drawableFalse = itemView.resources.getDrawable(R.drawable.login_icon_server_not_select)
            // The empty state set must come after the checked one, because StateListDrawable uses
            // the first matching state.
            val stateListDrawable = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), drawableTrue)
                addState(intArrayOf(), drawableFalse)
            }

            check.buttonDrawable = stateListDrawable
        }
    }

    private fun initCommonApps() {
        // Entries are added only for folders that exist, except one label entry, which is created
        // empty and then gets up to two folders; entries left empty give no row in
        // getChildrenOfDir.
        if(!FeatureSupportControl.isFileSelectTypeNew() && File(OLD_M3_PATH).exists()) {
            commonPathes["M3"] = arrayListOf(OLD_M3_PATH)
        }

        if (File(QQ_PATH).exists()) {
            commonPathes[context!!.getString(R.string.file_select_qq)] = arrayListOf(QQ_PATH)
        }

        commonPathes[context!!.getString(R.string.file_select_wechat)] = ArrayList()
        commonPathes["test"] = ArrayList()

        if (File(Wechat_PATH).exists()) {
            commonPathes[context!!.getString(R.string.file_select_wechat)]?.add(Wechat_PATH)
        }

        if (File(Wechat_PATH1).exists()) {
            commonPathes[context!!.getString(R.string.file_select_wechat)]?.add(Wechat_PATH1)
        }

        if (File(DingDing_PATH).exists()) {
            commonPathes[context!!.getString(R.string.share_item_dingding)] = arrayListOf(DingDing_PATH)
        }
    }

    internal fun remapCurrentPath() {
        val rotate = ArrayList<String>()

        // Builds the segment list. In app mode it starts with the common-app label, adds the
        // matching app label and strips that registered prefix from every joined path. For
        // example, "<registered>/sub" becomes [common, label, "sub"], and a joined row "d1,d2"
        // leaves only a comma, which is removed. In device mode the storage root is stripped after
        // the device label.
        val parts = if(arguments?.getString("type") == "app") {
            var realCurrentPath= currentPath

            if (realCurrentPath.isEmpty()) {
                rotate.add(getString(R.string.file_select_common_app))
            } else {
                commonPathes.forEach { importApp ->
                    importApp.value.forEach {
                        currentPath.split(",").forEach { path ->
                            if (path.startsWith(it)) {
                                if (!rotate.contains(getString(R.string.file_select_common_app))) {
                                    rotate.add(getString(R.string.file_select_common_app))
                                    rotate.add(importApp.key)
                                }

                                realCurrentPath = realCurrentPath.replaceFirst(it, "")
                            }
                        }
                    }

                }
            }

            realCurrentPath.replace(",", "")
        } else {
            rotate.add(getString(R.string.file_select_device))
            currentPath.replaceFirst(Environment.getExternalStorageDirectory().absolutePath, "")
        }.split("/").filter { !it.isNullOrBlank() }

        rotate.addAll(parts)

        // Each segment past the first owns an arrow and a text, so going from 4 segments to 2
        // removes 4 trailing views.
        if (lastRotate.size > rotate.size) {
            for (i in 0 until (lastRotate.size - rotate.size) * 2) {
                if (pathRotate.childCount > 0) {
                    pathRotate.removeViewAt(pathRotate.childCount - 1)
                }
            }
        } else {
            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.setTextColor(resources.getColor(R.color.theme_bgc))

            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = true

            val size = lastRotate.size

            // Only segments beyond the previous length are added, with an arrow before every one
            // except the first view. The listener receives i and size, whose sum is the segment's
            // index in rotate.
            rotate.drop(size).forEachIndexed { i, item ->
                val textView = TextView(context).apply {
                    text = item
                    setPadding(dpToPx(3), dpToPx( 3), dpToPx( 3), dpToPx( 3))

                    if (pathRotate.childCount > 0) {
                        val arrow = View(context).apply {
                            background = resources.getDrawable(R.drawable.selectfile_curr_right_normal)

                            layoutParams = LinearLayout.LayoutParams(dpToPx(12), dpToPx(16))

                            if (DisplayUtil.isRTL()) {
                                rotation = 180f
                            }
                        }

                        pathRotate.addView(arrow)
                    }
                }

                pathRotate.addView(textView)

                textView.setTextColor(resources.getColor(R.color.theme_bgc))
                textView.throttleFirstClick (action = PDFDeviceFileItemFragmentOpenPathSegmentListener(item, i, this, rotate, size))
            }
        }

        (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.setTextColor(resources.getColor(R.color.sup_fc1))

        (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = false

        // Stored for the next call's comparison.
        lastRotate = rotate

        pathRotate.invalidate()

        // Delayed so the new views are laid out before scrolling to the end, which is the left
        // edge in right-to-left layouts.
        delayThenRunOnUiThread(200) {
            (pathRotate.parent as? HorizontalScrollView)?.fullScroll(if(DisplayUtil.isRTL()) View.FOCUS_LEFT else View.FOCUS_RIGHT)
        }
    }

    /**
     * 路径为空时返回各常用应用的目录（同一应用的多个目录以逗号拼接），
     * 否则列出逗号分隔的各目录下可显示的文件并排序。
     */
    fun getChildrenOfDir(path : String) : ArrayList<String> {
        // An empty path returns one row per commonPathes entry, its folders joined by commas with
        // the trailing comma cut. Any other path lists the shown children of each comma-separated
        // folder and sorts them. Folders whose list() returns null add nothing.
        val list : ArrayList<String> = ArrayList()

        if(path.isEmpty()) {
            commonPathes.forEach {
                var path = ""
                it.value.forEach {
                    path += "$it,"
                }

                if (!path.isNullOrBlank()) {
                    // Drops the trailing comma, e.g. "x,y," becomes "x,y".
                    path = path.substring(0, path.length - 1)

                    list.add(path)
                }
            }

            return list
        }

        path.split(",").forEach { dir ->
            File(dir).list()?.forEach {
                if(showFile(File("$dir/$it")))
                {
                    list.add("$dir/$it")
                }
            }
        }

        // Sorting happens only in this branch; common-folder rows keep map order.
        list.sortWith  (PDFDeviceFileItemFragmentFoldersFirstComparator)

        return list
    }

    /**
     * With views [segment, arrow, segment], childCount - 3 is the parent segment, so clicking it
     * reuses its navigation listener. With a single segment it returns false so the caller handles
     * back itself.
     */
    fun handlePhysicalBack()
            = if(pathRotate.childCount > 2) {
        pathRotate.getChildAt(pathRotate.childCount - 3).performClick()
        true
    } else {
        false
    }

    fun notifyDataSetChanged() {
        refreshAdapter?.notifyDataSetChanged()
    }

    fun showFile(file: File) : Boolean {
        // Hidden entries are rejected first, folders included.
        if (file.isHidden) {
            return false
        }

        if (file.isDirectory) {
            return true
        }

        if (file.isFile) {
            val fileName = file.name.lowercase()

            if (isPicture(fileName)) {
                return true
            }
        }

        return false
    }

    /**
     * Checks only the suffix of the lowercased name that showFile passes in.
     */
    fun isPicture(fileName : String) : Boolean {
        if (fileName.endsWith("jpg")) {
            return true
        }
        if (fileName.endsWith("jpeg")) {
            return true
        }
        if (fileName.endsWith("png")) {
            return true
        }
        if (fileName.endsWith("pdf")) {
            return true
        }

        return false
    }

    companion object {
        /**
         * Same values as the literals compared against the "type" argument.
         */
        const val SYS = "sys"
        const val APP = "app"
    }

}
