/*
 * A horizontal LinearLayout that keeps a list of Tab objects and the current selection, and tells
 * registered listeners when the selection changes. Each Tab puts its custom view into the layout
 * at its own position, stretched with weight 1 and centred, and gives that view a throttled click.
 * The click either selects the tab or, if it is already current, reports a reselection. addTab
 * only records the tab: nothing is shown until customView is assigned, so position must be set
 * before customView.
 */
package com.rentedex.cmp.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.rentedex.cmp.common.extentions.throttleFirstClick

/**
 * 顶部Tab条
 *
 */

class TabLayout : LinearLayout {
    interface OnTabSelectedListener {
        /**
         * 被选中
         */
        fun onTabSelected(tab: Tab)

        /**
         * 被反选
         */
        fun onTabUnselected(tab: Tab)

        /**
         * 重复被选中
         */
        fun onTabReselected(tab: Tab)
    }

    /**
     * Tab does not override equals, so the current-tab checks compare references.
     */
    private var curSelect: Tab? = null
    private val tabCheckListener = ArrayList<OnTabSelectedListener>()
    private var tabs = ArrayList<Tab>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 设置默认选中
     *
     * 慎用
     */
    fun setSelectedTabPosition(position: Int) {
        // Changes the current tab without calling any listener. A position outside the list
        // throws. A later click on this tab goes to reSelect.
        curSelect = tabs[position]
    }

    private fun select(tab: Tab) {
        // Each listener sees onTabUnselected for the old tab and then onTabSelected.
        val old = curSelect
        // If tab is already current, listeners get onTabUnselected and onTabSelected for the same
        // tab. A click only takes this path when selectAnyWay is set.
        curSelect = tab
        tabCheckListener.forEach {
            if (old != null) {
                it.onTabUnselected(old)
            }
            it.onTabSelected(tab)
        }
    }

    private fun reSelect() {
        tabCheckListener.forEach {
            // With nothing selected, a click on a current tab cannot happen, so no callback is
            // sent.
            if (curSelect != null) {
                it.onTabReselected(curSelect!!)
            }
        }
    }

    /**
     * curSelect is left as it was, so the cleared tab still counts as current.
     */
    fun removeAllTabs() {
        tabs.clear()
        removeAllViews()
    }

    fun addTab(tab: Tab) {
        tabs.add(tab)
    }

    fun getTabCount(): Int {
        return tabs.size
    }

    fun getTabAt(position: Int): Tab {
        return tabs[position]
    }

    fun clearOnTabSelectedListeners() {
        tabCheckListener.clear()
    }

    fun addOnTabSelectedListener(onTabSelectedListener: OnTabSelectedListener) {
        tabCheckListener.add(onTabSelectedListener)
    }

    /**
     * The new view is inserted at tabs[index].position, which can differ from index.
     */
    fun replaceCustomView(index: Int, view: View) {
        removeView(tabs[index].customView)
        tabs[index].customView = view
        postInvalidate()
    }

    class Tab {
        /**
         * When true, a click on the current tab runs the full unselect/select pair instead of
         * onTabReselected.
         */
        var selectAnyWay: Boolean = false

        var tag: Any? = null

        fun select() {
            parent.select(this)
        }

        constructor(parent: TabLayout) {
            this.parent = parent
        }

        var position = 0
        var parent: TabLayout
        var customView: View? = null
            /**
             * 设置显示在 [TabLayout] 上的view
             * 如果没有添加到 [TabLayout] 内则进行添加
             *
             */
            set(value) {
                field = value
                // Only a view with no parent is added. After addView the view carries LinearLayout
                // params, so the cast holds.
                if (value != null && value.parent == null) {
                    parent.addView(value, position)
                    (value.layoutParams as LinearLayout.LayoutParams).apply {
                        weight = 1f
                        gravity = Gravity.CENTER
                    }.let {
                        // Assigning layoutParams again requests a layout, so the new weight and
                        // gravity take effect.
                        value.layoutParams = it
                    }
                }

                if (value != null) {
                    // The click handler is attached on every non-null assignment, even when the
                    // view already had a parent.
                    value.throttleFirstClick {
                        // Example: with A current, a click on B sends onTabUnselected(A) and then
                        // onTabSelected(B). A click on A then calls reSelect.
                        if (parent.curSelect != this || selectAnyWay) {
                            select()
                        } else if (parent.curSelect == this) {
                            parent.reSelect()
                        }
                    }
                }
            }
    }
}
