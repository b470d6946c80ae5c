/*
 * Detects when the soft keyboard is shown or hidden by watching global layout passes on a content
 * view. Each pass cancels the pending check and schedules a new one with a delay of 60. The check
 * compares the bottom of the visible window frame with a per-orientation height taken while the
 * keyboard was hidden. When the shown state flips, it switches a speech wake-up helper by
 * reflection and then tells the listener. Instances come from assistRoot or assistActivity.
 */
package com.rentedex.cmp.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.extentions.dpToPx
import io.reactivex.disposables.Disposable
import kotlin.math.max

open class KeyboardShowListener private constructor(content: View?) {

    /**
     * Usable height recorded while the keyboard is hidden, kept per orientation; 0 means no
     * baseline has been recorded yet.
     */
    private var portraitMaxHeight = 0
    private var landMaxHeight = 0
    /**
     * A check that finds the same usable height as the last one does nothing.
     */
    private var usableHeightPrevious = 0
    /**
     * Starts false, so a first check that finds the keyboard hidden sends no event.
     */
    private var lastShow = false

    private var disposable: Disposable? = null

    private lateinit var mChildOfContent: View
    private var listener: OnShowListener? = null

    companion object {
        @JvmStatic
        fun assistRoot(content: View): KeyboardShowListener {
            return KeyboardShowListener(content)
        }

        @JvmStatic
        fun assistActivity(content: Activity): KeyboardShowListener {
            return KeyboardShowListener(content.findViewById(android.R.id.content))
        }
    }

    init {
        content?.run {
            mChildOfContent = this
            mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Disposing the pending task lets a burst of layout passes produce a single
                    // check, which runs after the last pass's delay.
                    disposable?.run {
                        if (!isDisposed) disposable?.dispose()
                    }
                    disposable = delayThenRunOnUiThread(60) {
                        possiblyResizeChildOfContent()
                    }
                }
            })
        }
    }

    interface OnShowListener {
        fun onEvent(isShow: Boolean, keyboardHeight: Int)
    }

    fun setListener(listener: OnShowListener) {
        this.listener = listener
    }

    internal fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            usableHeightPrevious = usableHeightNow
            var keyboardHeight = 0
            var isShow = true
            //考虑键盘高度的处理
            if (mChildOfContent.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // With no baseline yet, the full display height is the reference. At density 3,
                // 100dp is 300px, so a display of 1920 and a usable height of 1100 give 820 > 300:
                // the keyboard counts as shown with height 820. A baseline is stored only when the
                // keyboard is judged hidden.
                if (landMaxHeight == 0) {
                    val mWindowManager = mChildOfContent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val localDisplayMetrics = DisplayMetrics()
                    mWindowManager.defaultDisplay.getMetrics(localDisplayMetrics)
                    val differ = localDisplayMetrics.heightPixels - usableHeightNow
                    keyboardHeight = differ
                    isShow = Math.abs(differ) > 100.dpToPx()
                    if (!isShow) {
                        landMaxHeight = Math.max(landMaxHeight, usableHeightNow)  //记录键盘隐藏时的可用高度
                    }
                } else {
                    // With a baseline, any shortfall counts as shown. A baseline of 1800 and a
                    // current height of 1000 give a keyboard height of 800; a current height of
                    // 1800 counts as hidden with height 0.
                    landMaxHeight = max(landMaxHeight, usableHeightNow)  //记录键盘隐藏时的可用高度
                    isShow = usableHeightNow != landMaxHeight
                    keyboardHeight = landMaxHeight - usableHeightNow
                }
            } else {
                if (portraitMaxHeight == 0) {
                    val mWindowManager = mChildOfContent.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val localDisplayMetrics = DisplayMetrics()
                    mWindowManager.defaultDisplay.getMetrics(localDisplayMetrics)
                    val differ = localDisplayMetrics.heightPixels - usableHeightNow
                    keyboardHeight = differ
                    isShow = Math.abs(differ) > 100.dpToPx()
                    if (!isShow) {
                        portraitMaxHeight = Math.max(portraitMaxHeight, usableHeightNow)  //记录键盘隐藏时的可用高度
                    }
                } else {
                    portraitMaxHeight = max(portraitMaxHeight, usableHeightNow)  //记录键盘隐藏时的可用高度
                    isShow = usableHeightNow != portraitMaxHeight
                    keyboardHeight = portraitMaxHeight - usableHeightNow
                }
            }

            // Only a flip of state is reported, so height changes while the keyboard stays open
            // send no event.
            if (isShow != lastShow) {
                lastShow = isShow
                handleXiaoZiWakeUp(isShow)
                listener?.run {
                    onEvent(isShow, keyboardHeight)
                }
            }
        }
    }

    /**
     * Looks up the speech helper class by name and calls its static method with the Context:
     * stopWeakUp when the keyboard shows and startWeakUp when it hides. Any failure, such as the
     * class or method not being found, is logged and then ignored.
     */
    private fun handleXiaoZiWakeUp(isShow: Boolean) {
        val context: Context? = mChildOfContent.context
        context?.run {
            try {
                val clz = Class.forName("com.rentedex.cmp.speech.domain.util.XiaoZhiUtil")
                if (isShow) {
                    val method = clz.getDeclaredMethod("stopWeakUp", Context::class.java)
                    method.invoke(null, this)
                } else {
                    val method = clz.getDeclaredMethod("startWeakUp", Context::class.java)
                    method.invoke(null, this)
                }
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        // The frame's bottom shrinks by the space the keyboard covers, so it serves as the usable
        // height.
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom
    }

}
