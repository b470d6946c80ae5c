/*
 * A full-screen overlay that blocks touches and shows the progress of an update download driven by
 * CMPCheckUpdate. Each constructor inflates layout_full_screen, builds a tinted two-layer progress
 * drawable and creates an UpdateListener that is stored but not yet registered. show registers
 * that listener once. After that, onChange refreshes the bar and text, onError swaps in an error
 * image and a retry button, and onFinish notifies onHideListener, hides the overlay and
 * unregisters itself. The listener's private progress string is written by onChange and read by
 * showUpdating, so the text can be redrawn after an error without a new value.
 */
package com.rentedex.cmp.ui.main.ftagment

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.runOnUiThread
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil

/**
 * The four constructors repeat the same body and differ only in which LinearLayout super
 * constructor they call. Each one must assign every lateinit field below before show is called.
 */
class FullScreenLoadingView : LinearLayout {

    constructor(context: Context) : super(context) {
        // Passing attachToRoot false returns the inflated root itself, which is then added with
        // addView after all child lookups are done.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_full_screen, this, false)
        progressBar = inflate.findViewById(R.id.progress) as ProgressBar
        val backgroundDrawable = resources.getDrawable(R.drawable.full_screen_progress_bg)
        val progressDrawable = resources.getDrawable(R.drawable.full_screen_progress_mask)
        // SRC_ATOP paints theme_bgc only over the mask's opaque pixels, so the fill keeps its
        // shape but takes the theme colour.
        progressDrawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        // Layer 0 is the track and layer 1 is the fill. The ids assigned next are the ones
        // ProgressBar looks up to find which layer to clip.
        val layerDrawable = LayerDrawable(arrayListOf(backgroundDrawable, progressDrawable).toTypedArray())
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable)
        // This replaces the progress layer with a ClipDrawable that reveals the mask from the
        // start edge in proportion to progress. For example, progress 42 out of a max of 100 shows
        // the left 42% of the tinted mask over the background.
        layerDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL))
        progressBar.progressDrawable = layerDrawable
        errorIv = inflate.findViewById(R.id.error_iv) as ImageView
        content = inflate.findViewById(R.id.text) as TextView
        retry = inflate.findViewById(R.id.retry) as TextView
        val retryBackground = resources.getDrawable(R.drawable.round12)
        retryBackground.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        retry.background = retryBackground

        // This first handler only asks CMPCheckUpdate to retry. The one installed in onError also
        // switches the view back to the progress state first.
        retry.throttleFirstClick {
            CMPCheckUpdate.retry()
        }
        addView(inflate)
        // Returning true consumes every touch, so views under the overlay get no input while it is
        // shown.
        setOnTouchListener { v, event -> true }

        // This listener is created here but only takes effect once show passes it to
        // addCMPUpdateListener.
        updateListener = object : CMPCheckUpdate.UpdateListener() {
            private var progress: String? = null
            // cProgress must parse as a whole number, because showUpdating calls toInt on it. For
            // example, "42" puts the bar at 42.
            override fun onChange(downloaded: Int, total: Int, cProgress: String) {
                progress = cProgress
                // The callback may arrive off the main thread, so the view changes are posted
                // through runOnUiThread.
                runOnUiThread {
                    showUpdating()
                }
            }

            // onHide runs at once on whatever thread delivers onFinish. The overlay itself is only
            // set to GONE 500 ms later on the UI thread, and the listener unregisters immediately,
            // so no callbacks follow.
            override fun onFinish() {
                onHideListener?.onHide()
                delayThenRunOnUiThread(500) {
                    visibility = View.GONE
                }
                CMPCheckUpdate.removeCMPUpdateListener(this)
            }

            // Only the view changes are posted to the UI thread. The two XiaoZhiUtil calls below
            // run directly on the calling thread.
            override fun onError(e: String) {
                runOnUiThread {
                    retry.visibility = View.VISIBLE
                    // Pressing retry after an error first restores the bar and text with the last
                    // known progress, then restarts the update.
                    retry.throttleFirstClick {
                        showUpdating()
                        CMPCheckUpdate.retry()
                    }
                    errorIv.visibility = View.VISIBLE
                    // Glide loads the error drawable into errorIv asynchronously.
                    Glide.with(context).load(R.drawable.error_iv).into(errorIv)
                    progressBar.visibility = View.GONE
                    content.visibility = View.GONE
                }

                if (context != null) {
                    XiaoZhiUtil.hideRobot(context)
                    XiaoZhiUtil.stopWeakUp(context)
                }

            }

            // This restores the downloading state and hides the error image and retry button. It
            // is used both for progress updates and when the user retries after an error.
            fun showUpdating() {
                progressBar.visibility = View.VISIBLE
                // The text takes the overlay's own visibility, which show sets to VISIBLE.
                content.visibility = visibility
                // With no progress yet, for example on a retry before any onChange, the bar is set
                // to 0 and the text says "0%".
                progressBar.progress = progress?.toInt() ?: 0
                // download_hint is formatted with the progress plus a percent sign. For example,
                // progress "42" fills the hint with "42%".
                content.text = String.format(context.getString(R.string.download_hint), progress?.let { "$progress%" }
                        ?: "0%")
                errorIv.visibility = View.GONE
                retry.visibility = View.GONE
            }
        }
    }

    /**
     * Used when the view is inflated from XML. The setup is the same as in the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_full_screen, this, false)
        progressBar = inflate.findViewById(R.id.progress) as ProgressBar
        val backgroundDrawable = resources.getDrawable(R.drawable.full_screen_progress_bg)
        val progressDrawable = resources.getDrawable(R.drawable.full_screen_progress_mask)
        progressDrawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        val layerDrawable = LayerDrawable(arrayListOf(backgroundDrawable, progressDrawable).toTypedArray())
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable)
        layerDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL))
        progressBar.progressDrawable = layerDrawable
        errorIv = inflate.findViewById(R.id.error_iv) as ImageView
        content = inflate.findViewById(R.id.text) as TextView
        retry = inflate.findViewById(R.id.retry) as TextView
        val retryBackground = resources.getDrawable(R.drawable.round12)
        retryBackground.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        retry.background = retryBackground

        retry.throttleFirstClick {
            CMPCheckUpdate.retry()
        }
        addView(inflate)
        setOnTouchListener { v, event -> true }

        // This listener has the same behaviour as the one built in the other constructors.
        updateListener = object : CMPCheckUpdate.UpdateListener() {
            private var progress: String? = null
            override fun onChange(downloaded: Int, total: Int, cProgress: String) {
                progress = cProgress
                runOnUiThread {
                    showUpdating()
                }
            }

            override fun onFinish() {
                onHideListener?.onHide()
                delayThenRunOnUiThread(500) {
                    visibility = View.GONE
                }
                CMPCheckUpdate.removeCMPUpdateListener(this)
            }

            override fun onError(e: String) {
                runOnUiThread {
                    retry.visibility = View.VISIBLE
                    retry.throttleFirstClick {
                        showUpdating()
                        CMPCheckUpdate.retry()
                    }
                    errorIv.visibility = View.VISIBLE
                    Glide.with(context).load(R.drawable.error_iv).into(errorIv)
                    progressBar.visibility = View.GONE
                    content.visibility = View.GONE
                }

                if (context != null) {
                    XiaoZhiUtil.hideRobot(context)
                    XiaoZhiUtil.stopWeakUp(context)
                }

            }

            fun showUpdating() {
                progressBar.visibility = View.VISIBLE
                content.visibility = visibility
                progressBar.progress = progress?.toInt() ?: 0
                content.text = String.format(context.getString(R.string.download_hint), progress?.let { "$progress%" }
                        ?: "0%")
                errorIv.visibility = View.GONE
                retry.visibility = View.GONE
            }
        }
    }

    /**
     * This constructor also applies a default style attribute. The body is otherwise the same
     * setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_full_screen, this, false)
        progressBar = inflate.findViewById(R.id.progress) as ProgressBar
        val backgroundDrawable = resources.getDrawable(R.drawable.full_screen_progress_bg)
        val progressDrawable = resources.getDrawable(R.drawable.full_screen_progress_mask)
        progressDrawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        val layerDrawable = LayerDrawable(arrayListOf(backgroundDrawable, progressDrawable).toTypedArray())
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable)
        layerDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL))
        progressBar.progressDrawable = layerDrawable
        errorIv = inflate.findViewById(R.id.error_iv) as ImageView
        content = inflate.findViewById(R.id.text) as TextView
        retry = inflate.findViewById(R.id.retry) as TextView
        val retryBackground = resources.getDrawable(R.drawable.round12)
        retryBackground.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        retry.background = retryBackground

        retry.throttleFirstClick {
            CMPCheckUpdate.retry()
        }
        addView(inflate)
        setOnTouchListener { v, event -> true }

        // Each constructor builds its own instance, so only the constructor that actually runs
        // determines updateListener.
        updateListener = object : CMPCheckUpdate.UpdateListener() {
            private var progress: String? = null
            override fun onChange(downloaded: Int, total: Int, cProgress: String) {
                progress = cProgress
                runOnUiThread {
                    showUpdating()
                }
            }

            override fun onFinish() {
                onHideListener?.onHide()
                delayThenRunOnUiThread(500) {
                    visibility = View.GONE
                }
                CMPCheckUpdate.removeCMPUpdateListener(this)
            }

            override fun onError(e: String) {
                runOnUiThread {
                    retry.visibility = View.VISIBLE
                    retry.throttleFirstClick {
                        showUpdating()
                        CMPCheckUpdate.retry()
                    }
                    errorIv.visibility = View.VISIBLE
                    Glide.with(context).load(R.drawable.error_iv).into(errorIv)
                    progressBar.visibility = View.GONE
                    content.visibility = View.GONE
                }

                if (context != null) {
                    XiaoZhiUtil.hideRobot(context)
                    XiaoZhiUtil.stopWeakUp(context)
                }

            }

            fun showUpdating() {
                progressBar.visibility = View.VISIBLE
                content.visibility = visibility
                progressBar.progress = progress?.toInt() ?: 0
                content.text = String.format(context.getString(R.string.download_hint), progress?.let { "$progress%" }
                        ?: "0%")
                errorIv.visibility = View.GONE
                retry.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the other constructors, this one requires a non-null AttributeSet and also accepts a
     * default style resource.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_full_screen, this, false)
        progressBar = inflate.findViewById(R.id.progress) as ProgressBar
        val backgroundDrawable = resources.getDrawable(R.drawable.full_screen_progress_bg)
        val progressDrawable = resources.getDrawable(R.drawable.full_screen_progress_mask)
        progressDrawable.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        val layerDrawable = LayerDrawable(arrayListOf(backgroundDrawable, progressDrawable).toTypedArray())
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable)
        layerDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL))
        progressBar.progressDrawable = layerDrawable
        errorIv = inflate.findViewById(R.id.error_iv) as ImageView
        content = inflate.findViewById(R.id.text) as TextView
        retry = inflate.findViewById(R.id.retry) as TextView
        val retryBackground = resources.getDrawable(R.drawable.round12)
        retryBackground.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        retry.background = retryBackground

        retry.throttleFirstClick {
            CMPCheckUpdate.retry()
        }
        addView(inflate)
        setOnTouchListener { v, event -> true }

        // This listener has the same behaviour as the one built in the other constructors.
        updateListener = object : CMPCheckUpdate.UpdateListener() {
            private var progress: String? = null
            override fun onChange(downloaded: Int, total: Int, cProgress: String) {
                progress = cProgress
                runOnUiThread {
                    showUpdating()
                }
            }

            override fun onFinish() {
                onHideListener?.onHide()
                delayThenRunOnUiThread(500) {
                    visibility = View.GONE
                }
                CMPCheckUpdate.removeCMPUpdateListener(this)
            }

            override fun onError(e: String) {
                runOnUiThread {
                    retry.visibility = View.VISIBLE
                    retry.throttleFirstClick {
                        showUpdating()
                        CMPCheckUpdate.retry()
                    }
                    errorIv.visibility = View.VISIBLE
                    Glide.with(context).load(R.drawable.error_iv).into(errorIv)
                    progressBar.visibility = View.GONE
                    content.visibility = View.GONE
                }

                if (context != null) {
                    XiaoZhiUtil.hideRobot(context)
                    XiaoZhiUtil.stopWeakUp(context)
                }

            }

            fun showUpdating() {
                progressBar.visibility = View.VISIBLE
                content.visibility = visibility
                progressBar.progress = progress?.toInt() ?: 0
                content.text = String.format(context.getString(R.string.download_hint), progress?.let { "$progress%" }
                        ?: "0%")
                errorIv.visibility = View.GONE
                retry.visibility = View.GONE
            }
        }
    }

    /**
     * added guards against registering updateListener twice. Nothing resets it, so after the first
     * show every later call returns early, even once onFinish has hidden the view.
     */
    private var added = false
    private lateinit var progressBar: ProgressBar
    private lateinit var errorIv: ImageView
    private lateinit var content: TextView
    private lateinit var retry: TextView
    /**
     * This must be assigned in the constructor, because show reads it and an unset lateinit would
     * throw on access.
     */
    private lateinit var updateListener: CMPCheckUpdate.UpdateListener
    /**
     * OnHideListener is notified from onFinish, ahead of the delayed hide.
     */
    interface OnHideListener {
        fun onHide()
    }

    /**
     * This may stay null, in which case onFinish only hides the overlay.
     */
    var onHideListener: OnHideListener? = null
    /**
     * show makes the overlay visible and registers the shared listener, passing the retry flag on
     * to addCMPUpdateListener unchanged. A second call while added is true does nothing.
     */
    fun show(retry: Boolean) {
        if (added) {
            return
        }
        added = true
        // The overlay becomes visible before the listener is added, so any immediate callback
        // finds it already on screen.
        visibility = View.VISIBLE
        CMPCheckUpdate.addCMPUpdateListener(updateListener, retry)
    }
}
