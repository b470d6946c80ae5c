/*
 * Builds a vertical LinearLayout that inflates a title bar with a status-bar placeholder, puts it
 * above its XML children, and exposes the back, close, title, left and right views for callers to
 * configure. Colour and title-position setters push changes into those views. Each change that
 * affects layout ends in dealTitlePaddingVisiables, which polls on the main thread until the
 * buttons have widths, then sets the title's margins and the left container's anchor. In landscape
 * on non-pad devices, vertical drags seen by dispatchTouchEvent collapse or expand the bar with a
 * height animation. Server version checks choose icon sizes, bold text, default colours and
 * left-title sizes.
 */
package com.rentedex.cmp.libCommonTitle

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DeviceUtils
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager.versionCompare

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic
import kotlin.math.abs

class TitledLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {


    /** 横屏时是否允许上下滑动显示/隐藏标题栏 */
    var slideShowWhenHide = true
    /** 标题栏原始高度 */
    var titleBarOriginHeight = 45.dpToPx()
    /** 标题栏默认色及默认字体颜色*/
    var defBgColor = resources.getColor(R.color.white_bg1)
        set(value) {
            // The setter runs only on assignment, not for the initial value; that value reaches
            // the status placeholder through the FakeStatusHolder constructor below.
            field = value
            titleBar.setBackgroundColor(value)
            fakeStatusBar.view.setBackgroundColor(value)
            fakeStatusBar.setStatusColor(value)

            // Any non-default colour hides the divider, and only reset shows it again.
            if (value != resources.getColor(R.color.white_bg1)) {
                divider.visibility = android.view.View.GONE
            }


        }
    /**
     * Starts from titleDefColorRes, which depends on the server version; the setter reads
     * rightDefaultTv through its getter, so assigning a colour also creates the right text view if
     * it is missing.
     */
    var defTextColor: Int = resources.getColor(titleDefColorRes)
        set(value) {
            field = value
            backTv.setTextColor(value)
            closeTv.setTextColor(value)
            backIv.setColorFilter(value)
            closeIv.setColorFilter(value)
            rightDefaultTv?.setTextColor(value)
        }

    /**
     * Inflated with attachToRoot false so the second init block can insert it at index 0;
     * fakeStatusBar and titleBar are looked up in it.
     */
    private var root: LinearLayout = (LayoutInflater.from(context).inflate(R.layout.cmp_base_title_bar, this, false)) as LinearLayout

    /** 填充适配状态栏背景view,更改此view背景色以达成状态栏背景颜色的改变 */
    val fakeStatusBar = LifecycleFragment.FakeStatusHolder(root.findViewById(R.id.fake_status_bar), defBgColor)
    /** include标题栏,所有操作针对此view,其余参数view均从此view实例化 */
    val titleBar: RelativeLayout = root.findViewById(R.id.title_bar)

    /**
     * These views are looked up inside titleBar, and the non-null property types make construction
     * fail if an id is absent there.
     */
    val backTv: TextView = titleBar.findViewById(R.id.action_back_text)
    val backLL: LinearLayout = titleBar.findViewById(R.id.action_back_ll)

    val closeLL: LinearLayout = titleBar.findViewById(R.id.action_close_ll)
    val closeIv: ImageView = titleBar.findViewById(R.id.action_close_img)
    val closeTv: TextView = titleBar.findViewById(R.id.action_close_text)

    val backIv: ImageView = titleBar.findViewById(R.id.action_back_img)
    val titleContainer: RelativeLayout = titleBar.findViewById<RelativeLayout>(R.id.action_title_container)
    /**
     * A getter, so the title view is looked up again on every access rather than cached.
     */
    val titleTv: TextView get() = titleContainer.findViewById(R.id.title_tv)


    val leftLL: LinearLayout = titleBar.findViewById(R.id.action_left)
    val rightLL: LinearLayout = titleBar.findViewById(R.id.action_right)

    val divider = titleBar.findViewById<View>(R.id.divider)


    var rightDefaultTv: TextView? = null
        get() {
            // Lazy creation: the first read builds the view with getRightTvInstance and inserts it
            // at index 0 of rightLL, ahead of views appended later. Assigning null makes the next
            // read create and insert a fresh one.
            if (field == null) {
                field = getRightTvInstance()
                rightLL.addView(field, 0)
            }
            return field
        }

    /**标题位置 默认居中,可选靠左 */
    var titlePosition = 0
        set(value) {

            field = value
            // 0 and 1 match MIDDLE and Start in the companion; any other value is stored and only
            // reruns dealTitlePaddingVisiables.
            when (value) {
                0 -> {
                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_START)
                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    (titleTv.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_START)
                    (titleTv.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    // Buttons that left-title mode made INVISIBLE become VISIBLE again, while GONE
                    // ones stay hidden.
                    backLL.visibility = if (backLL.visibility == View.GONE) View.GONE else View.VISIBLE
                    closeLL.visibility = if (closeLL.visibility == View.GONE) View.GONE else View.VISIBLE
                }
                1 -> {

                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_IN_PARENT)
                    (titleContainer.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    (titleTv.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_IN_PARENT)
                    (titleTv.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    // Left-aligned titles use leftTitleTvDefSize, which is 18sp or 24sp depending
                    // on the server check.
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTitleTvDefSize)

                    // INVISIBLE rather than GONE keeps the buttons' layout space, and
                    // dealTitlePaddingVisiables reads INVISIBLE to re-anchor leftLL.
                    if (backLL.visibility == View.VISIBLE) {
                        backLL.visibility = View.INVISIBLE
                    }
                    if (closeLL.visibility == View.VISIBLE) {
                        closeLL.visibility = View.INVISIBLE
                    }


                }
            }
            dealTitlePaddingVisiables()

        }


    /**
     * True while the translate animation runs; showTitleBar ignores new requests until
     * onAnimationEnd clears it.
     */
    private var anim = false
    /**
     * Y of the last ACTION_DOWN. Moves never update it, so drag distance is measured from where
     * the touch began.
     */
    var lastY = -1f

    /**
     * In Start mode it returns before re-layout, so the margins and leftLL's anchor keep their
     * earlier values. In MIDDLE mode the margins are recomputed to include the close button's
     * width.
     */
    fun setCloseVisible(visible: Boolean) {
        closeLL.visibility = if (visible) View.VISIBLE else View.GONE
        if (titlePosition == Start) {
            return
        }
        dealTitlePaddingVisiables()
    }

    /**
     * Does nothing unless the parent is a ViewGroup. Otherwise it takes root out of this layout
     * and replaces this layout in the parent with a new RelativeLayout holding this layout and
     * then root, so the bar overlays the content with transparent backgrounds. The wrapper is
     * appended after the parent's other children with default layout params.
     */
    fun bringTitleToFloat(window: Window) {
        (parent as? ViewGroup)?.let {
            removeView(root)
            val tmpTarget = this
            it.removeView(tmpTarget)
            val tmpRoot = RelativeLayout(context)
            it.addView(tmpRoot)
            tmpRoot.addView(this)
            tmpRoot.addView(root)
            root.setBackgroundColor(Color.TRANSPARENT)
            root.bringToFront()
            titleBar.setBackgroundColor(Color.TRANSPARENT)
            fakeStatusBar.view.setBackgroundColor(Color.TRANSPARENT)
            // The placeholder gets the status-bar height only when isFullScreen reports true for
            // the window; otherwise it is zero.
            fakeStatusBar.view.layoutParams.height = if (CMPStatusBarUtiles.isFullScreen(window)) DisplayUtil.getStatusBarHeight() else 0
        }
    }


    /**
     * Each call first disposes the previous polling subscription, so only the latest request
     * applies its layout changes.
     */
    fun dealTitlePaddingVisiables() {
        cacheDisposable?.apply {
            if (isDisposed.not()) {
                dispose()
            }
        }
        // The block returns false while a visible back or close button still has zero width, and
        // true after the margins are applied; its disposable is kept in cacheDisposable.
        intervalUntilSuccessOnMain(150, true, setDisposable = {
            cacheDisposable = it
        }) {
            val titleVisible = titleContainer.visibility == View.VISIBLE

            rightLL.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backLL.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            closeLL.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            leftLL.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // 按钮尚未完成布局时稍后重试
            if ((backLL.visibility == View.VISIBLE && backLL.width == 0) || (closeLL.visibility == View.VISIBLE && closeLL.width == 0)) {
                return@intervalUntilSuccessOnMain false
            }

            var rightWidth = rightLL.width + 7.dpToPx()
            var padding = 0

            if (titlePosition == 1) {
                // Left mode uses a fixed start margin of leftTitleTvLeftPadding dp (20 or 14) and
                // keeps rightLL's width plus 7dp as the end margin.
                padding = leftTitleTvLeftPadding.dpToPx()
            } else if (titlePosition == 0) {
                if (backLL.visibility == View.VISIBLE) {
                    padding += backLL.width
                }
                if (closeLL.visibility == View.VISIBLE) {
                    padding += closeLL.width
                }

                padding += leftLL.width + 5.dpToPx()
                // Centred mode gives both margins the larger side so the title stays centred.
                // Example at density 2 with back 40px, close GONE, leftLL empty and rightLL 60px:
                // start is 40+0+10=50, end is 60+14=74, so both margins become 74.
                padding = maxOf(padding, rightWidth)
                rightWidth = padding
            }

            titleContainer.layoutParams = (titleContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                this.marginEnd = rightWidth
                this.marginStart = padding
            }

            leftLL.run {
                val params = this.layoutParams as RelativeLayout.LayoutParams

                // An INVISIBLE close button anchors leftLL after backLL. The backLL check runs
                // second, so if back is also INVISIBLE it overrides this with a parent-start
                // anchor and a 7dp margin.
                if (closeLL.visibility == View.INVISIBLE) {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    params.removeRule(RelativeLayout.END_OF)
                    params.addRule(RelativeLayout.END_OF, backLL.id)
                    params.marginStart = 0
                }

                if (backLL.visibility == View.INVISIBLE) {
                    params.removeRule(RelativeLayout.END_OF)
                    params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                    params.marginStart = 7.dpToPx()

                }
                this.layoutParams = params
            }
            // Moves leftLL to the end of titleBar's child list, which RelativeLayout draws last,
            // on top of the others.
            leftLL.bringToFront()
            // Any custom view in leftLL replaces the title.
            if (leftLL.childCount > 0) {
                titleContainer.visibility = View.GONE
            } else if (titleVisible) {
                titleContainer.visibility = View.VISIBLE
            }
            true
        }

    }


    init {
        // With no server info, or when versionCompare(V_8_0) is true, the bar shows 20dp icons
        // instead of back and close text.
        if (ServerInfoManager.getServerInfo() == null || versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            backTv.visibility = View.GONE
            closeIv.visibility = View.VISIBLE
            closeTv.visibility = View.GONE
            backIv.layoutParams.width = DisplayUtil.dip2px(20f)
            backIv.layoutParams.height = DisplayUtil.dip2px(20f)
            closeIv.layoutParams.width = DisplayUtil.dip2px(20f)
            closeIv.layoutParams.height = DisplayUtil.dip2px(20f)
        }
        // The back icon is rotated for right-to-left layouts.
        if (DisplayUtil.isRTL()) {
            backIv.rotation = 180F
        }

        // Needed because the defTextColor setter does not run for its initial value.
        backTv.setTextColor(defTextColor)
        closeTv.setTextColor(defTextColor)
        backIv.setColorFilter(defTextColor)
        closeIv.setColorFilter(defTextColor)
    }

    /**
     * This must stay above the second init block. Property initializers run in declaration order,
     * so if it were placed later, its = null would run after that block's
     * dealTitlePaddingVisiables call and could discard the disposable stored there.
     */
    var cacheDisposable: Disposable? = null
    init {
        // All attributes are read before recycle(), after which the TypedArray must not be
        // touched.
        context.obtainStyledAttributes(attrs, R.styleable.TitledLinearLayout).run {
            val backImage = getResourceId(R.styleable.TitledLinearLayout_left_img, 0)
            val backText = getString(R.styleable.TitledLinearLayout_left_text)
            val rightText = getString(R.styleable.TitledLinearLayout_right_text)
            val title = getString(R.styleable.TitledLinearLayout_title)
            val titleColor = getResourceId(R.styleable.TitledLinearLayout_titleBackground, 0)

            recycle()


            if (backImage != 0) {
                backIv.setImageResource(backImage)
            }
            backText?.let {
                backTv.visibility = View.VISIBLE
                backTv.text = it
            }
            rightText?.let {
                // Setting right_text creates and inserts the right text view through its getter.
                rightDefaultTv?.visibility = View.VISIBLE
                rightDefaultTv?.text = it
            }
            title?.let {
                titleTv.text = it
            }
            // titleBackground is a colour resource id; without it the bar uses white_bg1, whatever
            // defBgColor holds.
            if (titleColor != 0) {
                titleBar.setBackgroundColor(this@TitledLinearLayout.resources.getColor(titleColor))
            } else {
                titleBar.setBackgroundColor(this@TitledLinearLayout.resources.getColor(R.color.white_bg1))
            }
            // Index 0 puts the bar above children inflated from XML, and VERTICAL stacks them
            // below it.
            addView(root, 0)
            orientation = LinearLayout.VERTICAL

            dealTitlePaddingVisiables()


        }
        // Reading rightDefaultTv goes through its getter, so whenever this branch runs the default
        // right text view is created and added to rightLL.
        if (ServerInfoManager.getServerInfo() == null || versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            backTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            closeTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            rightDefaultTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

    }

    /** 横屏时根据上下滑动显示或隐藏标题栏,事件照常向下分发 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // In portrait, and on pads, events pass straight through.
        return if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE || DeviceUtils.isPad(context)) {
            super.dispatchTouchEvent(ev)
        } else {
            if (slideShowWhenHide) {
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // A drag must go farther than the bar's full height from the down point.
                        // Moving down (greater y) shows the bar and moving up hides it.
                        if (abs(ev.y - lastY) > titleBarOriginHeight)
                            showTitleBar(ev.y > lastY)
                    }
                    MotionEvent.ACTION_DOWN -> {
                        lastY = ev.y
                    }
                }

            }
            // Children receive the event in every case, so the gesture never consumes touches.
            super.dispatchTouchEvent(ev)
        }
    }


    private fun showTitleBar(show: Boolean) {
        if (anim) {
            return
        }

        // Skips the animation when the bar already has the target height.
        if ((show && titleBar.height == titleBarOriginHeight) || (!show && titleBar.height == 0)) {
            return
        }
        var start = 0
        var end = 0
        // With height h, showing gives start 0 and end -h, so the height animates from 0 to h
        // while the bar slides from -h to 0. Hiding gives start -h and end 0, so the height goes
        // from h to 0 and the slide from 0 to -h.
        if (show) {
            end = -titleBarOriginHeight
        } else {
            start = -titleBarOriginHeight
        }
        val animator = ValueAnimator.ofInt(Math.abs(start), Math.abs(end))
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            val animatedValue = it.animatedValue
            (titleBar.layoutParams).run {
                height = animatedValue as Int
                titleBar.layoutParams = this
            }
        }
        val animation = TranslateAnimation(0f, 0f, end.toFloat(), start.toFloat())
        // fillBefore applies the starting offset before the first frame is drawn.
        animation.fillBefore = true
        animation.duration = 300
        animation.interpolator = LinearInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                anim = false
            }

            override fun onAnimationStart(animation: Animation?) {
                anim = true
            }

        })
        // Both animations run 300ms with linear timing so height and slide stay in step; only the
        // TranslateAnimation listener updates anim.
        titleBar.startAnimation(animation)
        animator.start()
    }


    override fun onAttachedToWindow() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the bar is attached collapsed, except on pads, where showTitleBarNoAnim
            // keeps the height.
            showTitleBarNoAnim(false)
        }
        fakeStatusBar.view.layoutParams.height = if (CMPStatusBarUtiles.isFullScreen(windowSystemUiVisibility)) DisplayUtil.getStatusBarHeight() else 0
        super.onAttachedToWindow()
    }


    /** 横竖屏切换后延时刷新状态栏占位高度 */
    override fun onConfigurationChanged(newConfig: Configuration?) {

        delayThenRunOnUiThread(300) { fakeStatusBar.view.layoutParams.height = if (CMPStatusBarUtiles.isFullScreen(windowSystemUiVisibility)) DisplayUtil.getStatusBarHeight() else 0 }

        if (newConfig != null) {
            // Leaving landscape restores the full bar; entering landscape does not collapse it
            // here.
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                showTitleBarNoAnim(true)
            }
        }

        super.onConfigurationChanged(newConfig)

    }

    /**
     * Passing false on a pad leaves the height unchanged; reassigning layoutParams is what applies
     * the new height.
     */
    fun showTitleBarNoAnim(show: Boolean) {
        titleBar.layoutParams.run {
            if (show) {
                height = titleBarOriginHeight
            } else if (!DeviceUtils.isPad(context)) {
                height = 0
            }
            titleBar.layoutParams = this
        }
    }

    /**
     * Builds 16sp centred text in defTextColor with 5dp side padding, bold under the same server
     * check as the constructor; the rightDefaultTv getter attaches it.
     */
    fun getRightTvInstance(): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setPadding(5.dpToPx(), 0, 5.dpToPx(), 0)
            setTextColor(defTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            if (ServerInfoManager.getServerInfo() == null || versionCompare(ServerInfoManager.VERSION.V_7_0_SP3))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Builds a 37x45dp icon with 6.5dp side and 10.5dp vertical padding and returns it unattached.
     */
    fun getRightIvInstance(): ImageView {
        return ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(37.dpToPx(), 45.dpToPx()).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            10.5f.dpToPx().apply {
                setPadding(6.5f.dpToPx(), this, 6.5f.dpToPx(), this)
            }


        }
    }

    /**
     * Clears custom left/right views; rightDefaultTv is dropped with them, so it is created and
     * re-added on next read.
     */
    fun reset() {
        leftLL.removeAllViews()
        rightLL.removeAllViews()
        // Assigning through the setters recolours the bar, the placeholder and the buttons. The
        // divider is restored explicitly because the defBgColor setter can only hide it.
        defBgColor = resources.getColor(R.color.white_bg1)
        defTextColor = resources.getColor(titleDefColorRes)
        rightDefaultTv = null
        // The title gets main_fc directly, not titleDefColorRes.
        titleTv.setTextColor(resources.getColor(R.color.main_fc))
        divider.visibility = android.view.View.VISIBLE

    }

    companion object {
        /**
         * Values for titlePosition.
         */
        const val MIDDLE = 0
        const val Start = 1

        /**
         * These getters re-run the server check on every read, so each result follows the server
         * info current at that moment.
         */
        @JvmStatic
        val titleDefColorRes: Int
            get() = if (ServerInfoManager.getServerInfo() != null && !versionCompare(ServerInfoManager.VERSION.V_8_0)) R.color.theme_bgc else R.color.main_fc

        @JvmStatic
        val leftTitleTvDefSize: Float
            get() = if (ServerInfoManager.getServerInfo() != null && !versionCompare(ServerInfoManager.VERSION.V_8_0)) 18f else 24f

        @JvmStatic
        val leftTitleTvLeftPadding: Float
            get() = if (ServerInfoManager.getServerInfo() != null && !versionCompare(ServerInfoManager.VERSION.V_8_0)) 20f else 14f
    }


}
