/*
 * Shows a share screen that previews the first incoming file and lists destinations to send the
 * shared files to. onCreate builds a list of Item rows, filtered by server app permissions and a
 * feature flag, and the inner Adapter draws them, with icon 0 drawn as a thin spacer row. Each
 * destination action takes the file URIs held in ShareReceiveActivity, passes them to ShareHelper,
 * then closes the screen. While ShareReceiveActivity reports that files are still copying,
 * tryInitData shows a progress dialog and checks again every 500 ms before building the preview.
 * Resources are read through a SkinResource wrapper that is created lazily.
 */
package com.rentedex.cmp.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.setPadding
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.common.utils.ImageTypeUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_swipeclose.WindowIsTranslucentSetUtil
import com.rentedex.cmp.m3_base.skinlibrary.skins.SkinResource
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.manager.app.ServerAppInfoManager
import com.rentedex.cmp.plugins.file.ui.LoadIconUtil
import com.rentedex.cmp.plugins.share.ShareHelper

import java.io.File

class ShareActivity : AppCompatActivity() {
    lateinit var titledLL: TitledLinearLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Rows are added only in onCreate, and Adapter reads them in insertion order, so the order of
     * the add calls below is the order shown on screen.
     */
    val list = arrayListOf<Item>()
    var setData = false

    var skinResources: Resources? = null
    /**
     * Every use of resources in this activity goes through here, including the color lookups in
     * onCreate and the adapter. The wrapper is built on the first call and reused, and it reaches
     * the real resources through super.getResources.
     */
    override fun getResources(): Resources {
        if(skinResources == null){
           skinResources =  SkinResource(SkinResource.OriginResourceGetter { super.getResources() })
        }
        return skinResources!!
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowIsTranslucentSetUtil.convertActivityFromTranslucent(this)
        setContentView(R.layout.activity_share)
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg)

        val content = findViewById<ViewGroup>(android.R.id.content)
        // Requires the inflated layout's root view to be a TitledLinearLayout; any other root
        // makes this cast throw ClassCastException.
        titledLL = content.getChildAt(0) as TitledLinearLayout

        titledLL.backIv.setImageResource(R.drawable.ic_common_close)
        titledLL.backTv.setText(R.string.common_close)
        titledLL.titleTv.setText(R.string.app_name)
        titledLL.backLL.throttleFirstClick {
            finish()
        }
        titledLL.titleBar.setBackgroundColor(resources.getColor(R.color.white_bg))
        titledLL.divider.visibility = View.GONE

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached while list is still empty, so the notifyDataSetChanged call
        // after the rows are added is what makes them appear.
        recyclerView.adapter = Adapter()
        // Both messaging destinations need the "uc" permission. The second row makes the same call
        // as the first, plus one extra true argument.
        if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {

            list.add(Item(
                R.drawable.share_im,
                resources.getColor(R.color.app_bgc3),
                R.string.share_item_to_chat,
                clickAction = {
                    ShareHelper.fileShareToIm(this,  ShareReceiveActivity.fileUris.toTypedArray(), true)
                    finish()
                }))

            list.add(Item(
                R.drawable.share_file_assist,
                resources.getColor(R.color.theme_bgc),
                R.string.share_item_to_my_file,
                clickAction = {
                    ShareHelper.fileShareToIm(this, ShareReceiveActivity.fileUris.toTypedArray(), true, true)
                    finish()
                }))

        }
        // This row is always added, whatever the permissions are. It is also the only content row
        // built with divider set to false.
        list.add(Item(
            R.drawable.share_my_file,
            resources.getColor(R.color.theme_bgc),
            R.string.app_string_offlineDoc,
            false,
            {
                // Each mid-page row passes its own code and key pair: "2"/"offlineDoc" here,
                // "1"/"newCollaboration" and "3"/"otherDoc" below.
                ShareHelper.showMidPage(this, "2", "offlineDoc", ShareReceiveActivity.fileUris.toTypedArray())
                finish()
            }
        ))
        // With this flag off, the list ends at the offline row. With it on, a spacer follows, then
        // up to two rows depending on permissions.
        if (FeatureSupportControl.isFileSelectTypeNew()) {
            // Spacer row: icon 0 is rendered as a gap, so it has no action
            list.add(Item(0, 0, 0, false, {}))
            if (ServerAppInfoManager.hasPermissionsByAppKey("newcoll")) {
                list.add(Item(
                    R.drawable.share_coll,
                    resources.getColor(R.color.theme_bgc),
                    R.string.share_item_new_coll,
                    clickAction = {
                        ShareHelper.showMidPage(this, "1", "newCollaboration", ShareReceiveActivity.fileUris.toTypedArray())
                        finish()
                    }))
            }
            if (ServerAppInfoManager.hasPermissionsByAppKey("doc")) {
                // Passing iconbg 0 makes onBindViewHolder skip the tinted background and set the
                // icon padding to zero.
                list.add(Item(R.drawable.share_document_center, 0, R.string.share_item_other_document, false, clickAction = {
                    ShareHelper.showMidPage(this, "3", "otherDoc",  ShareReceiveActivity.fileUris.toTypedArray())
                    finish()
                }))
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
        tryInitData()
    }
    /**
     * Only the preview is refreshed here; the destination rows stay as onCreate built them. Their
     * actions still read the current fileUris when they are clicked.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tryInitData()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        val preview_image = findViewById<ImageView>(R.id.preview_image)
        val preview_file = findViewById<View>(R.id.preview_file)

        findViewById<TextView>(R.id.all).apply {
            // For example, with 3 shared files this label is shown and formatted with 3. With a
            // single file it is hidden.
            visibility = if(ShareReceiveActivity.fileUris.size > 1) View.VISIBLE else View.GONE
            text =  String.format(resources.getString(R.string.share_all), ShareReceiveActivity.fileUris.size)
        }

        // Only the first URI is previewed, and fileUris must be non-empty or this index throws.
        val path = getFileTruePath(ShareReceiveActivity.fileUris[0])
        // The image check comes first. Anything that is not an image is then sorted by its MIME
        // type prefix.
        if (ImageTypeUtil.isImage(File(path))) {
            preview_image.visibility = View.VISIBLE
            preview_file.visibility = View.GONE
            LogUtils.d("ShareActivity", "showShareImage: path = $path")
            LoadIconUtil.loadIcon(preview_image, path, scaleType = "centerInside")
        } else {
            val mimeType = FileUtils.getMimeType(path)
            // For example, "video/mp4" matches here: Glide loads the path into the image view, and
            // the play overlay is shown on top.
            if (mimeType.startsWith("video/")) {
                preview_image.visibility = View.VISIBLE
                preview_file.visibility = View.GONE
                Glide.with(preview_image).load(path).apply(RequestOptions.centerInsideTransform()).into(preview_image)
                findViewById<ImageView>(R.id.preview_play).visibility = View.VISIBLE
            } else {
                preview_image.visibility = View.GONE
                preview_file.visibility = View.VISIBLE
                LoadIconUtil.loadIcon(findViewById<ImageView>(R.id.preview_file_icon), path, scaleType = "centerInside")
                findViewById<TextView>(R.id.preview_file_name).text = File(path).name
            }
        }
    }

    private fun tryInitData(){
        if (ShareReceiveActivity.fileCopying.get()) {
            val dialog = CMPDialogUtil.showProgressDialog(this, getString(R.string.share_data_prepareing))
            dialog.setCanceledOnTouchOutside(false)
            // Outside touches cannot dismiss the dialog, but cancelling it closes the screen,
            // because nothing can be previewed yet.
            dialog.setOnCancelListener { finish() }
            // Poll until the shared files have finished copying
            intervalUntilSuccessOnMain(500) {
                // Returns true once the activity is finishing or destroyed, which ends the checks
                // without touching its views.
                if (isFinishing || isDestroyed) {
                    true
                } else if (!ShareReceiveActivity.fileCopying.get()) {
                    // The dialog is dismissed before initData runs, and true is returned so the
                    // polling stops after this single preview build.
                    dialog.safetyDismiss()
                    initData()
                    true
                }else{
                    // The copy is still running, so false is returned and the check repeats after
                    // the next 500 ms.
                    false
                }
            }
        }else{
            initData()
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val text = itemView.findViewById<TextView>(R.id.text)
        val container = itemView.findViewById<View>(R.id.container)
        val divider = itemView.findViewById<View>(R.id.divider)

        init {
            // In right-to-left layouts, the view with id rotate is turned 180 degrees.
            if(DisplayUtil.isRTL()){
                itemView.findViewById<View>(R.id.rotate).rotation = 180f
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>(){
        val activity: ShareActivity get() = this@ShareActivity

        /**
         * Holds the row height that was in place when a spacer row was last bound. Holders get
         * recycled, so a holder shrunk to 14dp as a spacer gets this height back when it later
         * shows a normal row.
         */
        var itemHeight = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.share_lib_item, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.divider.visibility = if(list[position].divider) View.VISIBLE else View.GONE

            // Icon 0 marks a spacer row. For example, a row inflated at height H is reduced to
            // 14dp here, and H is remembered in itemHeight.
            if(list[position].icon == 0){
                holder.container.visibility = View.GONE
                holder.itemView.setBackgroundColor(resources.getColor(R.color.p_bg))
                holder.itemView.apply {
                    itemHeight = layoutParams.height
                    layoutParams.height = dpToPx(14)
                }
                return
            }

            holder.container.visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(resources.getColor(R.color.white_bg))
            // If no spacer has been bound yet, itemHeight is 0 and the height from the inflated
            // layout is left as it is.
            if (itemHeight > 0){
                holder.itemView.layoutParams.height = itemHeight
            }
            holder.icon.setImageResource(list[position].icon)
            if (list[position].iconbg != 0) {
                // SRC_IN keeps the rounded shape's outline and fills it with iconbg, and the 5dp
                // padding keeps the icon inside that tinted box.
                val bg = holder.itemView.context.resources.getDrawable(R.drawable.round4_bg_white)
                bg.setColorFilter(list[position].iconbg, PorterDuff.Mode.SRC_IN)
                holder.icon.background = bg
                holder.icon.setPadding(dpToPx(5))
            } else {
                holder.icon.setPadding(0)
            }

            holder.text.setText(list[position].text)


            // A new listener is created on every bind, using the position of that bind.
            holder.itemView.throttleFirstClick(AdapterItemClick(this, position))
        }
    }

    /**
     * icon and text are resource ids, and iconbg is a color int where 0 means no tint. A row with
     * icon 0 is a spacer, and its other fields are not used.
     */
    data class Item(
        val icon: Int,
        val iconbg: Int,
        val text: Int,
        val divider: Boolean = true,
        val clickAction: ()->Unit
    )

    /**
     * Every exit goes through here, including the close button, item actions and dialog cancel, so
     * each one plays the blur_dialog_out animation, with 0 as the enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.blur_dialog_out)
    }
}
