/*
 * Builds a row of equal-width text tabs from string resource ids and slides an underline bar
 * beneath the chosen one. setTabs creates the TextViews and calls select(0). select retries on a
 * timer until the view has a width and the listener accepts the index, then places the bar at
 * once. A tap goes through the same listener and then animScrollBar, which slides the bar over 200
 * ms. curIndex is the tab the bar marks and targetIndex the one last requested; resetting curIndex
 * to -1 forces select to place the bar again. Hidden tabs are left out of the slot math, and the
 * whole layout hides itself when at most one tab stays visible.
 */
package com.rentedex.cmp.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import io.reactivex.disposables.Disposable

class ScrollTabLayout : LinearLayout {

    /**
     * Holds one TextView per entry of reses, so child positions match the indexes passed to the
     * listener.
     */
    internal val tabs: LinearLayout
    private val scrollBar: TextView
    /**
     * A stored 0 means unset, so the getter returns R.color.cont_fc instead; passing 0 (fully
     * transparent) therefore also yields that fallback.
     */
    private var color: Int = 0
        get() {
            if (field == 0) {
                return resources.getColor(R.color.cont_fc)
            }
            return field
        }
    private var selectedColor: Int = 0
        get() {
            if (field == 0) {
                return resources.getColor(R.color.cont_fc)
            }
            return field
        }
    /**
     * Stays 0 until setTextStyle is called; both places that apply it treat it as sp.
     */
    private var textSize: Int = 0
    var onTabSelectedListener: OnTabSelectedListener? = null
    /**
     * Time of the last tap that changed tabs; any tap within 300 ms after it is ignored.
     */
    internal var lastClick = 0L
    /**
     * Only the tab click handler reads this flag; setEnabled stores it and shows a disabled layout
     * at half alpha.
     */
    private var enabled = true

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        setAlpha(if (enabled) 1f else 0.5f)
    }

    constructor(context: Context) : super(context) {
        // Each constructor inflates without attaching and then adds the view itself, so the
        // inflated layout becomes this view's single child.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.login_anime_tab_layout, this, false)
        addView(view)
        tabs = view.findViewById(R.id.login_anime_tabs)
        scrollBar = view.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.login_anime_tab_layout, this, false)
        addView(view)
        tabs = view.findViewById(R.id.login_anime_tabs)
        scrollBar = view.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.login_anime_tab_layout, this, false)
        addView(view)
        tabs = view.findViewById(R.id.login_anime_tabs)
        scrollBar = view.findViewById(R.id.login_anime_scroll_bar)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.login_anime_tab_layout, this, false)
        addView(view)
        tabs = view.findViewById(R.id.login_anime_tabs)
        scrollBar = view.findViewById(R.id.login_anime_scroll_bar)
    }

    /**
     * Assigned only by setTabs; calling refreshLanguage before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reses: ArrayList<Int>
    /**
     * -1 means no tab is marked, which makes the next select place the bar even if the index is
     * unchanged.
     */
    internal var curIndex = -1
    internal var targetIndex = 0
    var disposable: Disposable? = null

    /**
     * Applies the style to tabs that already exist; setTabs reads the same fields, so later tabs
     * match. Returns this for chaining.
     */
    fun setTextStyle(
        color: Int,
        selectedColor: Int,
        textSize: Int = 14
    ): ScrollTabLayout {
        this.color = color
        this.selectedColor = selectedColor
        this.textSize = textSize
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as? TextView)?.setTextColor(if (curIndex == i) selectedColor else color)
            (tabs.getChildAt(i) as? TextView)?.textSize = textSize.toFloat()
        }
        return this
    }

    /**
     * Out-of-range or hidden indexes are ignored. Any pending retry is disposed first, so only the
     * latest request keeps running.
     */
    fun select(index: Int) {
        if (index in 0 until tabs.childCount) {
            if (tabs.getChildAt(index).visibility != View.VISIBLE) {
                return
            }
            targetIndex = index
            if (disposable != null && !disposable!!.isDisposed) {
                disposable?.dispose()
            }
            // Retries until the bar can be laid out and the listener accepts the tab; gives up after 10 ticks
            intervalUntilSuccessOnMain(
                300L,
                true,
                setDisposable = {
                    disposable = it
                },
                nextInterval = {
                    if (curIndex == targetIndex) {
                        // If the bar already marks the target and has a nonzero margin, it is
                        // done; a zero margin counts as not yet placed and falls through.
                        if ((scrollBar.layoutParams as LinearLayout.LayoutParams).marginStart != 0) {
                            return@intervalUntilSuccessOnMain true
                        }
                    }
                    var barIndex = index
                    var visibleCount = tabs.childCount
                    for (i in 0 until tabs.childCount) {
                        if (tabs.getChildAt(i).visibility != View.VISIBLE) {
                            visibleCount--
                            if (i < barIndex) {
                                barIndex--
                            }
                        }
                    }
                    val lineWidth = measuredWidth / visibleCount
                    if (lineWidth > 0 || visibleCount < 2) {
                        // The listener can veto the tab. With no listener the result is null, so
                        // the bar is never placed and the ticks run out.
                        var list = onTabSelectedListener?.onSelected(index)
                        if (list == true) {
                            curIndex = index
                            scrollBar.setMaxWidth(lineWidth)
                            // Centres the bar in its slot. With width 900 and 3 slots, lineWidth
                            // is 300; with a 100 px bar and barIndex 1, the margin is 100 + 300 =
                            // 400. Assigning layoutParams again requests a new layout.
                            scrollBar.layoutParams =
                                (scrollBar.layoutParams as LinearLayout.LayoutParams).also {
                                    it.marginStart =
                                        (lineWidth - scrollBar.measuredWidth) / 2 + barIndex * lineWidth
                                }
                            // Recolouring is skipped when both colours are equal.
                            if (color != selectedColor) {
                                for (i in 0 until tabs.childCount) {
                                    (tabs.getChildAt(i) as? TextView)?.setTextColor(color)
                                }
                                (tabs.getChildAt(index) as? TextView)?.setTextColor(selectedColor)
                            }
                            return@intervalUntilSuccessOnMain true
                        }
                    }
                    if (it > 10) {
                        return@intervalUntilSuccessOnMain true
                    }
                    return@intervalUntilSuccessOnMain false
                }
            )
        }
    }

    /**
     * Stops a pending select retry so it cannot touch the view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * Replaces all tabs. Each entry must be a string resource id, and weight 1 gives every tab an
     * equal share of the width. Finishes with select(0) to mark the first tab.
     */
    fun setTabs(arrayList: ArrayList<Int>) {
        var _res = arrayList
        reses = _res
        tabs.removeAllViews()
        _res.forEachIndexed { index: Int, res: Int ->
            var textView = TextView(getContext())
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            params.weight = 1f
            textView.setLayoutParams(params)
            textView.setText(context.getString(res))
            textView.gravity = Gravity.CENTER
            textView.setTextColor(color)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            tabs.addView(textView)
            // The lambda captures this tab's index. The order is: enabled check, 300 ms debounce,
            // listener veto, state update, recolour, animation.
            textView.setOnClickListener {
                if (!enabled) {
                    return@setOnClickListener
                }
                if (System.currentTimeMillis() - lastClick < 300) {
                    return@setOnClickListener
                }
                var list = onTabSelectedListener?.onSelected(index)
                if (list == true) {
                    // lastClick is refreshed only when the tab changes, so tapping the current tab
                    // again does not restart the debounce.
                    if (curIndex != index) {
                        lastClick = System.currentTimeMillis()
                        curIndex = index
                        targetIndex = index
                    }
                    if (color != selectedColor) {
                        for (i in 0 until tabs.childCount) {
                            (tabs.getChildAt(i) as? TextView)?.setTextColor(color)
                        }
                        (tabs.getChildAt(index) as? TextView)?.setTextColor(selectedColor)
                    }
                    // Slides the bar from its current margin, even when the same tab is tapped
                    // again.
                    animScrollBar(index)
                }
            }
        }
        select(0)
    }

    /**
     * Uses the same visible-slot math as select but animates the move. Before the first layout
     * lineWidth is 0, so nothing moves.
     */
    internal fun animScrollBar(index: Int) {
        var visibleCount = tabs.childCount
        var _index = index
        for (i in 0 until tabs.childCount) {
            if (tabs.getChildAt(i).visibility != View.VISIBLE) {
                visibleCount--
                if (i < _index) {
                    _index--
                }
            }
        }
        val lineWidth = measuredWidth / visibleCount
        if (lineWidth == 0) {
            return
        }
        scrollBar.setMaxWidth(lineWidth)
        ValueAnimator.ofFloat(
            (scrollBar.layoutParams as LinearLayout.LayoutParams).marginStart.toFloat(),
            ((lineWidth - scrollBar.measuredWidth) / 2 + _index * lineWidth).toFloat()
        ).also {
            // Each animation frame assigns layoutParams again, so the new margin is laid out.
            it.addUpdateListener {
                scrollBar.layoutParams = (scrollBar.layoutParams as LinearLayout.LayoutParams).also { params ->
                    params.marginStart = (it.animatedValue as Float).toInt()
                }
            }
        }.setDuration(200).start()
    }

    /**
     * Return true to accept the tab; false leaves the selection, colours and bar unchanged.
     */
    interface OnTabSelectedListener {
        fun onSelected(index: Int): Boolean
    }

    /**
     * Reloads every label through the given context, for example after a locale change. It then
     * clears curIndex so select places the bar on targetIndex again.
     */
    fun refreshLanguage(context: Context) {
        reses.forEachIndexed { index, it ->
            (tabs.getChildAt(index) as? TextView)?.setText(context.getString(it))
        }
        curIndex = -1
        select(targetIndex)
    }

    /**
     * Shows or hides one tab. If a visible tab that was marked or requested gets hidden, the
     * selection moves to the first visible tab.
     */
    fun setIndexVisibility(index: Int, visible: Boolean) {
        if (index !in 0 until tabs.childCount) {
            return
        }
        // Holds whether the tab was visible before this call changes it.
        var visibility = tabs.getChildAt(index).visibility == VISIBLE
        tabs.getChildAt(index).visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
        if (!visible && visibility && (index == curIndex || index == targetIndex)) {
            curIndex = -1
            for (i in 0 until tabs.childCount) {
                if (tabs.getChildAt(i).visibility == VISIBLE) {
                    select(i)
                    break
                }
            }
        } else {
            // Slot widths change when tabs show or hide, so the bar is placed again on the current
            // tab. If curIndex was -1, select rejects the index and does nothing.
            var temp = curIndex
            curIndex = -1
            select(temp)
        }
        // Counting stops at 2, because the only question is whether more than one tab is visible.
        var count = 0
        for (i in 0 until tabs.childCount) {
            if (tabs.getChildAt(i).visibility == VISIBLE) {
                count++
                if (count > 1) {
                    break
                }
            }
        }
        // With zero or one visible tab, the whole layout hides itself.
        if (count <= 1) {
            setVisibility(GONE)
        } else {
            setVisibility(VISIBLE)
        }
    }
}
