/*
 * Shows a conversation's image, GIF and video messages as a four-column grid grouped under month
 * headings, with a multi-select mode for forwarding, collecting, saving and deleting. Loading
 * starts from the conversation's latest message and pages backwards 30 history messages at a time,
 * appending to the shared lists. A title entry goes before each run of items whose month label
 * differs from the entry before it. The grid's span lookup, the adapter and the separate listener
 * classes all read and change that same lists and its isSelected flags. Scrolling to the bottom
 * asks for the next page from the last entry's message, guarded by lock and by a 5-second pause
 * after a null result.
 */
package com.rentedex.rongyun.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dkzn.cmp.R
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.formatDate
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.getTime
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_http.glide.GlideApp
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity
import com.rentedex.cmp.manager.app.ServerAppInfoManager
import com.rentedex.cmp.view.SectorProgressBar
import com.rentedex.rongyun.message.VideoMessage
import com.rentedex.rongyun.utile.ContactForwardUtil
import io.rong.common.RLog
import io.rong.imkit.RongIM
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.GIFMessage
import io.rong.message.ImageMessage
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import android.net.Uri
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import io.rong.message.MediaMessageContent

/**
 * Returns remoteUri as is, except when a thumbnail exists and remoteUri has no scheme: then it is
 * treated as an attachment id and turned into a server download URL. With no server info, or an
 * absolute remoteUri, nothing changes, so the result can still be null.
 */
fun ImageMessage.getLargeImageUri(): Uri? {
    var uri = remoteUri
    if (thumUri != null && uri != null && ServerInfoManager.getServerInfo() != null && uri.scheme == null) {
        uri = Uri.parse(ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/attachment/file/$uri?ucFlag=yes")
    }
    return uri
}

/**
 * Does the same conversion for any media content's mediaUrl, but needs no thumbnail: a scheme-less
 * value becomes serverurlForRentedex + /rest/attachment/file/<value>?ucFlag=yes, while a null
 * value, an absolute URL or missing server info leaves it unchanged.
 */
fun MediaMessageContent.getHttpUri(): Uri? {
    var uri = mediaUrl
    if (uri != null) {
        if (ServerInfoManager.getServerInfo() != null) {
            if (uri.scheme == null) {
                uri = Uri.parse(ServerInfoManager.getServerInfo().serverurlForRentedex + "/rest/attachment/file/" + uri + "?ucFlag=yes")
            }
        }
    }
    return uri

}

/**
 * <pre>
 *     desc   : 聊天图片视频合集
 * </pre>
 */
class MultiPictureActivity : CMPBaseActivity() {

    /**
     * Flat backing data for the grid in display order, newest first; each TYPE_TITLE entry is
     * followed by the media entries of its month. The adapter, the span lookup and the listener
     * classes all share it.
     */
    val lists = arrayListOf<ItemInfo>()
    internal lateinit var titledLL: TitledLinearLayout
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var options: View
    /**
     * Set while a history page is being requested, so that scroll events don't start a second,
     * overlapping fetch; it is cleared in every callback path and when the conversation is
     * unknown.
     */
    private val lock = AtomicBoolean(false)
    /**
     * When true, the cells show their check boxes and the title button reads cancel.
     */
    private var isCheckMode = false
    /**
     * Time of the last null history result; scroll-triggered loads are skipped for 5000 ms after
     * it.
     */
    private var lastEndTime = 0L
    /**
     * Current time reduced to year and month by formatting it and parsing it back with the same
     * pattern; getTimeText labels anything sent after this as this month.
     */
    private val timeThisMonth = getTime(formatDate(System.currentTimeMillis(), "yyyy-MM"), "yyyy-MM")
    private var mConversationType: Conversation.ConversationType? = null
    private var mTargetId: String? = null
    /**
     * Lets the next idle scroll load more even when the first entry is still fully visible; the
     * delete listener sets it and the next load resets it.
     */
    var loadEvenIfFirstVisible = false

    override fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
        setContentView(R.layout.acitivity_multipic)
        val view = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        titledLL = view as TitledLinearLayout
        titledLL.titleTv.text = getString(R.string.rongyun_image_video)
        titledLL.rightDefaultTv?.text = getString(R.string.rc_multi_select)
        titledLL.backLL.throttleFirstClick {
            finish()
        }
        titledLL.rightDefaultTv?.throttleFirstClick {

            // Both directions of the mode switch go through this click; leaving the mode clears
            // every selection and hides the action bar, so no selection carries over into the next
            // session.
            isCheckMode = !isCheckMode
            if (isCheckMode) {
                titledLL.rightDefaultTv?.text = getString(cn.jzvd.R.string.cancel)
            } else {
                titledLL.rightDefaultTv?.text = getString(R.string.rc_multi_select)
                lists.forEach {
                    it.isSelected = false
                }
                options.visibility = View.GONE
            }
            // Rebinds all cells so that the check boxes appear or vanish with the new mode.
            recyclerView.adapter!!.notifyDataSetChanged()
        }
        options = findViewById(R.id.options)
        findViewById<ImageView>(R.id.send).setColorFilter(resources.getColor(cn.jzvd.R.color.main_fc))
        findViewById<ImageView>(R.id.collect).setColorFilter(resources.getColor(cn.jzvd.R.color.main_fc))
        findViewById<ImageView>(R.id.download).setColorFilter(resources.getColor(cn.jzvd.R.color.main_fc))
        findViewById<ImageView>(R.id.delete).setColorFilter(resources.getColor(cn.jzvd.R.color.main_fc))
        // The collect action is offered only when the server app info grants the doc app key.
        if (!ServerAppInfoManager.hasPermissionsByAppKey("doc")) {
            findViewById<View>(R.id.collect).visibility = View.GONE
        }

        findViewById<View>(R.id.send).throttleFirstClick {
            val intent = Intent(this, ContactForwardActivity::class.java)
            intent.putExtra(ContactForwardActivity.FORWARD_TYPE, 0)
            // Selected messages are handed over through the ContactForwardUtil singleton, not
            // through the intent; request code 121 is matched again in onActivityResult.
            ContactForwardUtil.getInstance().messageList = lists.filter { it.isSelected }.map { it.message }.toList()
            startActivityForResult(intent, 121)
        }


        findViewById<View>(R.id.collect).throttleFirstClick { MultiPictureActivityCollectListener(this).invoke(it) }

        findViewById<View>(R.id.download).throttleFirstClick { MultiPictureActivitySaveToGalleryListener(this).invoke(it) }

        findViewById<View>(R.id.delete).throttleFirstClick { MultiPictureActivityDeleteListener(this).invoke(it) }

        recyclerView = findViewById(R.id.recycler)
        val layoutManager = GridLayoutManager(this, LINE_COUNT)
        // Titles take the whole row, and the last item of a section stretches to fill the rest of
        // its row, so the next title always starts a fresh row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (lists[position].type == ItemInfo.TYPE_TITLE) {
                    return LINE_COUNT
                } else if (position + 1 < lists.size && lists[position + 1].type == ItemInfo.TYPE_TITLE) {
                    var itemCount = 0
                    for (i in position - 1 downTo 0) {
                        if (lists[i].type == ItemInfo.TYPE_TITLE) {
                            break
                        }
                        itemCount++
                    }
                    // Example: a section has 6 items. The sixth has itemCount 5, and 5 % 4 = 1, so
                    // it spans 3, and the second row holds items 5 and 6 across all 4 columns.
                    // With exactly 4 items, the last has itemCount 3 and gets span 1.
                    return LINE_COUNT - itemCount % LINE_COUNT
                } else {
                    // Items inside a section, and the last entry of the whole list, take one
                    // column.
                    return 1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = Adapter()
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging is considered only once scrolling has come to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition =
                        (recyclerView!!.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    val firstVisiblePosition =
                        (recyclerView.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val itemCount = recyclerView.layoutManager!!.itemCount
                    // Within 5 s of a null page nothing is requested, which holds back repeated
                    // requests at the end of history.
                    if (System.currentTimeMillis()-lastEndTime <= 5000) return
                    // Loads when the final entry is completely visible and the list is really
                    // scrolled (the first fully visible entry is past 0), or when
                    // loadEvenIfFirstVisible is set; the flag is reset so that it covers only one
                    // load.
                    if ((loadEvenIfFirstVisible || firstVisiblePosition > 0) &&
                        lastVisiblePosition == itemCount - 1 &&
                        lists.size > 0
                    ) {
                        loadEvenIfFirstVisible = false
                        // The sentTime of the oldest loaded message becomes the cursor for the
                        // next, older page.
                        getConversationImageUris(
                            lists[lists.size - 1].message
                        )
                    }
                }
            }
        })

        // Conversation type and target id come from the starting intent; without both,
        // getConversationImageUris queries no history.
        mConversationType =
            intent.getSerializableExtra("mConversationType") as? Conversation.ConversationType
        mTargetId = intent.getStringExtra("mTargetId")
        // A conversation with no messages has no latest message to start loading from.
        val message = RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, 1)?.firstOrNull()
        if (message != null) getConversationImageUris(message)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from forwarding with any result code other than -1023 clicks the multi-select
        // button; from check mode, that leaves the mode and clears the selection.
        if (requestCode == 121&&resultCode!=-1023) {
            titledLL.rightDefaultTv?.performClick()
        }
    }

    /**
     * Appends one page of media messages older than baseMessage to lists and refreshes the grid.
     * The check and then set on lock keep a second call out until a callback clears it.
     */
    private fun getConversationImageUris(baseMessage: Message) {
        if (lock.get()) return
        lock.set(true)

        // On an empty list, a media base message is added first with its own title, so the latest
        // item heads the grid; later pages start from an entry that is already listed, so they
        // skip this.
        if (lists.size == 0 &&
            (baseMessage.content is ImageMessage ||
                    baseMessage.content is VideoMessage ||
                    baseMessage.content is GIFMessage)
        ) {
            lists.add(ItemInfo(ItemInfo.TYPE_TITLE, baseMessage))
            lists.add(ItemInfo(
                if (baseMessage.content is ImageMessage) ItemInfo.TYPE_IMAGE
                else if (baseMessage.content is VideoMessage) ItemInfo.TYPE_VIDEO
                else ItemInfo.TYPE_GIF, baseMessage))
        }

        if (mConversationType != null && !TextUtils.isEmpty(mTargetId)) {
            val objectNames: MutableList<String> = ArrayList()
            // Only image, GIF and video object names are requested, 30 at a time, in the FRONT
            // direction from baseMessage's sentTime.
            objectNames.add("RC:ImgMsg")
            objectNames.add("RC:GIFMsg")
            objectNames.add("OA:VideoMsg")
            RongIMClient.getInstance().getHistoryMessages(mConversationType,
                mTargetId,
                objectNames,
                baseMessage.sentTime,
                30,
                RongCommonDefine.GetMessageDirection.FRONT,
                object : RongIMClient.ResultCallback<List<Message>?>() {
                    override fun onSuccess(message: List<Message>?) {
                        if (message != null) {
                            for (i in message.indices) {
                                val it = message[i]
                                // The content type is checked again; messages with other content
                                // are dropped.
                                if (it.content is ImageMessage ||
                                    it.content is VideoMessage ||
                                    it.content is GIFMessage
                                ) {
                                    // A title is inserted whenever this message's month label
                                    // differs from that of the last entry, so a page that crosses
                                    // a month boundary gets a new heading at the first message of
                                    // the earlier month. Every title holds a real message, so
                                    // comparing against a title also works.
                                    if (lists.size == 0 || getTimeText(it.sentTime) != getTimeText(lists[lists.size - 1].message.sentTime)) {
                                        lists.add(ItemInfo(ItemInfo.TYPE_TITLE, it))

                                    }
                                    lists.add(ItemInfo(
                                        if (it.content is ImageMessage) ItemInfo.TYPE_IMAGE
                                        else if (it.content is VideoMessage) ItemInfo.TYPE_VIDEO
                                        else ItemInfo.TYPE_GIF, it))
                                }
                            }
                            // The adapter is refreshed only for a non-null result.
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }else{
                            // A null result starts the 5-second pause checked by the scroll
                            // listener; an empty non-null list does not start it.
                            lastEndTime = System.currentTimeMillis()
                        }
                        // lock is released on success and on error alike; without this, paging
                        // would stop for good.
                        lock.set(false)
                    }

                    override fun onError(e: RongIMClient.ErrorCode) {
                        lock.set(false)
                    }
                })
        } else {
            // Without a conversation type or target id there is nothing to query, but the lock
            // must still be released.
            lock.set(false)
        }
    }

    private fun getTimeText(sentTime: Long): String {
        // Everything after the start of the current month shares one label, and older messages get
        // their yyyy-MM text; the same string decides both title grouping and the title's
        // displayed text.
        if ((sentTime - timeThisMonth) > 0) {
            return getString(R.string.common_time_this_month)
        } else {
            return formatDate(sentTime, "yyyy-MM")
        }
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val activity: MultiPictureActivity
            get() = this@MultiPictureActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View types equal ItemInfo types, so titles get a bare TextView and all three media
            // types share one cell layout.
            if (viewType == ItemInfo.TYPE_TITLE) {
                return TitleHolder(TextView(parent.context))
            } else {
                return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.rc_multi_picture_item, parent, false))
            }
        }

        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (holder is TitleHolder) {
                holder.text.text = getTimeText(lists[position].message.sentTime)
            } else if (holder is ItemHolder) {
                // Visibility and checked state are reset on every bind because holders are
                // recycled between positions.
                holder.check.visibility = if (isCheckMode) View.VISIBLE else View.GONE
                holder.checkHolder.visibility = if (isCheckMode) View.VISIBLE else View.GONE
                holder.check.isChecked = lists[position].isSelected
                // The listener captures this bind's position and holder; a later rebind replaces
                // it.
                holder.checkHolder.throttleFirstClick { MultiPictureActivitySelectionToggleListener(this, position, holder).invoke(it) }
                if (lists[position].type == ItemInfo.TYPE_IMAGE) {
                    holder.videoDesc.visibility = View.GONE
                    holder.videoProgress.visibility = View.GONE
                    val content = lists[position].message.content
                    // Images prefer the thumbnail uri and fall back to the server URL of the large
                    // image.
                    val imgUri = (content as? ImageMessage)?.thumUri
                        ?: (lists[position].message.content as? ImageMessage)?.getLargeImageUri()
                    if (imgUri != null) {
                        // If the uri is remote, the picture is read from the message's localPath
                        // instead; any other uri is read as a local file path, with an empty path
                        // when it has none.
                        var file = if (imgUri.scheme?.startsWith("http") == true) File(removeFileScheme(getFileTruePath((lists[position].message.content as ImageMessage).localPath)))
                        else File(imgUri.path ?: "")

                        // A missing file is cleared from the recycled view first and then
                        // downloaded through RongIM; the callback gets the holder so it can fill
                        // this cell in.
                        if (file.exists()) {
                            GlideApp.with(baseContext)
                                .load(file)
                                .into(holder.image)
                        } else {
                            GlideApp.with(baseContext).clear(holder.image)
                            RongIM.getInstance().downloadMediaMessage(lists[position].message, MultiPictureActivityImageDownloadCallback(this, holder))
                        }

                        // Tapping the image opens the picture at this position.
                        holder.image.throttleFirstClick { MultiPictureActivityOpenImageListener(this, position).invoke(it) }
                    } else {
                        RLog.e("PicturePagerActivity2", "large uri and thumbnail uri of the image should not be null.")
                    }
                } else if (lists[position].type == ItemInfo.TYPE_GIF) {
                    holder.videoDesc.visibility = View.GONE
                    holder.videoProgress.visibility = View.GONE

                    val imgUri = (lists[position].message.content as? GIFMessage)?.localUri
                        ?: (lists[position].message.content as? GIFMessage)?.getHttpUri()
                    if (imgUri != null) {
                        // A remote GIF uri is never treated as local; otherwise, the file behind
                        // its real path must exist.
                        val file = if (imgUri.scheme?.startsWith("http") == true) false
                        else File(getFileTruePath(imgUri)).exists()

                        if (file) {// 已经下载在本地
                            GlideApp.with(baseContext)
                                .load(getFileTruePath(imgUri))
                                .centerCrop()
                                .into(holder.image)
                        } else {
                            GlideApp.with(baseContext).clear(holder.image)
                            RongIM.getInstance().downloadMediaMessage(lists[position].message, MultiPictureActivityGifDownloadCallback(this, holder))
                        }

                        // The opener receives the same uri that was chosen above.
                        holder.image.throttleFirstClick { MultiPictureActivityOpenGifListener(this, position, imgUri).invoke(it) }
                    } else {
                        RLog.e("PicturePagerActivity2", "large uri and thumbnail uri of the image should not be null.")
                    }
                } else {
                    if (lists[position].type == ItemInfo.TYPE_VIDEO) {
                        holder.videoDesc.visibility = View.VISIBLE
                        holder.videoProgress.visibility = View.GONE
                        (lists[position].message.content as? VideoMessage)?.let {
                            // Durations over one hour (3,600,000 ms) include an hour field, so 75
                            // minutes shows hours, minutes and seconds, while 90 s shows as mm:ss.
                            holder.videoLength.text =
                                formatDate(it.timeDuration, if (it.timeDuration > 60 * 60 * 1000) "HH:mm:ss" else "mm:ss")
                        }
                        // Prefer the local thumbnail, then the local video file, then the remote uri
                        var imgUri = (lists[position].message.content as? VideoMessage)?.localImagePath
                        if (imgUri?.path?.let { File(it).exists() } != true) {
                            imgUri = (lists[position].message.content as? VideoMessage)?.localPath
                        }
                        if (imgUri?.path?.let { File(it).exists() } != true) {
                            imgUri = (lists[position].message.content as? VideoMessage)?.getHttpUri()
                        }

                        // imgUri may still be null here when the message has none of the three
                        // sources.
                        GlideApp.with(baseContext)
                            .load(imgUri)
                            .centerCrop()
                            .into(holder.image)
                        holder.image.throttleFirstClick { MultiPictureActivityPlayVideoListener(this, position, holder).invoke(it) }
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return lists[position].type
        }
    }

    /**
     * Month heading row: a plain TextView styled in code, so no layout is inflated for titles.
     */
    inner class TitleHolder(val text: TextView) : RecyclerView.ViewHolder(text) {

        init {
            text.textDirection = View.TEXT_DIRECTION_LOCALE
            text.setPadding(14.dpToPx(), 7.dpToPx(), 14.dpToPx(), 7.dpToPx())
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            text.setTextColor(resources.getColor(cn.jzvd.R.color.sup_fc1))
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(cn.jzvd.R.id.image)
        val check = itemView.findViewById<CheckBox>(R.id.check)
        val checkHolder = itemView.findViewById<RelativeLayout>(R.id.checkHolder)
        val videoDesc = itemView.findViewById<RelativeLayout>(R.id.video_desc)
        val videoLength = itemView.findViewById<TextView>(R.id.video_length)
        val videoProgress = itemView.findViewById<SectorProgressBar>(R.id.video_progress)

        init {
            val drawable1 = itemView.resources.getDrawable(R.drawable.oval_white_padding_2)
            val drawable2 = itemView.resources.getDrawable(R.drawable.round_agree)
            // The agree icon is tinted with the theme background colour before it is layered over
            // the white oval.
            drawable2.setColorFilter(itemView.context.resources.getColor(cn.jzvd.R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
            val drawable = LayerDrawable(arrayOf(drawable1, drawable2))
            val drawable3 = itemView.resources.getDrawable(R.drawable.round_unchecked)
            // A state list takes its first matching entry, so the checked state must come before
            // the empty catch-all set; otherwise the unchecked icon would always show.
            @SuppressLint("UseCompatLoadingForDrawables")
            val drawableSelect = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), drawable)
                addState(intArrayOf(), drawable3)
            }
            check.background = drawableSelect


            itemView.findViewById<View>(cn.jzvd.R.id.content).run {
                // Each cell's content is a square one LINE_COUNT-th of the screen width wide; for
                // example, a 1080 px wide screen gives 270 x 270.
                layoutParams.width = DisplayUtil.getScreenWidth(this@MultiPictureActivity) / LINE_COUNT
                layoutParams.height = layoutParams.width

            }
        }
    }

    /**
     * One grid entry, a title or a media item, each backed by a message; a title holds the first
     * message of its month for its label.
     */
    class ItemInfo(val type: Int, val message: Message) {
        /**
         * Selection flag read by the send and delete actions; it is cleared when check mode is
         * left.
         */
        var isSelected = false

        companion object {
            /**
             * These values also serve as RecyclerView view types, and the delete listener tests
             * for titles with the literal 0.
             */
            const val TYPE_TITLE = 0
            const val TYPE_IMAGE = 1
            const val TYPE_VIDEO = 2
            const val TYPE_GIF   = 3
        }
    }


    companion object {

        /**
         * Grid column count; also the divisor for the cell width and the span arithmetic.
         */
        const val LINE_COUNT = 4
    }
}
